/*
 * Lets the user pick one of the phone numbers supplied at creation and reports the choice to the
 * host activity. The list travels in the fragment arguments as a serializable ArrayList;
 * onCreateView reads it back and feeds it to the spinner. The host must implement Callbacks: the
 * reference is taken on attach and cleared on detach. The proceed button rejects an empty
 * selection before calling back.
 */
package ru.fenrivex.physical.ui.ntfs.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.widgets.PmSpinner;

/**
 * Select phone number to use in registration process
 */
public class NtfsPhoneSelectFragment extends BaseFragment {
    private static final String BUNDLE_ARGS = "args";

    /////////////////////////////////////////////////////////////
    // UI
    @BindView(R.id.field_phone)
    PmSpinner<String> phoneNumber;

    //////////////////////////////////////////////////////////////
    // Data

    private Callbacks callbacks;

    ////////////////////////////////////////////////////////////
    // Lifecycle

    public static NtfsPhoneSelectFragment newInstance(@NonNull List<String> phones) {
        NtfsPhoneSelectFragment result = new NtfsPhoneSelectFragment();
        Bundle bundle = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        bundle.putSerializable(BUNDLE_ARGS, (ArrayList<String>) phones);
        result.setArguments(bundle);
        return result;
    }

    @Override
    protected void onActivityAttach(@NonNull BaseActivity activity) {
        super.onActivityAttach(activity);
        // Throws ClassCastException if the host activity does not implement Callbacks.
        callbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to an activity it has left.
        callbacks = null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ntfs_register_device, container, false);

        // Must run before setItems, because phoneNumber stays null until the view is bound.
        bind(view);

        List<String> list = (List<String>) getArguments().getSerializable(BUNDLE_ARGS);
        phoneNumber.setItems(list);

        return view;
    }

    //////////////////////////////////////////////////////////
    // Actions
    @OnClick(R.id.btn_proceed)
    void onButtonProceedClick() {
        // A null or empty current value shows the error on the spinner, and the callback is not
        // called.
        if (TextUtils.isEmpty(phoneNumber.getCurrentValue())) {
            phoneNumber.setError(R.string.ntfs_register_empty_phone);
            return;
        }

        callbacks.oPhoneSelected(phoneNumber.getCurrentValue());
    }


    @Override
    public void onError(String message) {
        // Stops the progress indicator before the base class reports the message.
        hideProgress();
        super.onError(message);
    }

    public interface Callbacks {
        void oPhoneSelected(String phone);
    }
}
