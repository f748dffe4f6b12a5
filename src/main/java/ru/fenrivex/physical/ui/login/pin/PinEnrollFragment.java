package ru.fenrivex.physical.ui.login.pin;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.utils.TextWatcherAdapter;

/**
 * The PIN is entered twice; when both entries match it is set. A mismatch or a failure starts
 * over from the first entry.
 */
public class PinEnrollFragment extends BaseFragment {

    /** The number of digits of a PIN, here and on the PIN login form. */
    static final int PIN_LENGTH = 4;

    private static final String KEY_FIRST_PIN = "first_pin";

    public static PinEnrollFragment newInstance() {
        return new PinEnrollFragment();
    }

    @Inject PinEnrollPresenter presenter;

    private TextView textTitle;
    private EditText editPin;
    /** The first entry, while the second is awaited; null before it. */
    private String firstPin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.injector().inject(this);
        presenter.attach(this);
        if (savedInstanceState != null) {
            firstPin = savedInstanceState.getString(KEY_FIRST_PIN);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FIRST_PIN, firstPin);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_pin_enroll, container, false);
        textTitle = v.findViewById(R.id.text_title);
        editPin = v.findViewById(R.id.edit_pin);
        editPin.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == PIN_LENGTH) {
                    onPinEntered(s.toString());
                }
            }
        });
        updateTitle();
        return v;
    }

    private void onPinEntered(String pin) {
        if (firstPin == null) {
            firstPin = pin;
            editPin.getText().clear();
            updateTitle();
        } else if (firstPin.equals(pin)) {
            showProgress(dialog -> {
                clearSubscriptions();
                startOver();
            });
            addSubscription(presenter.enroll(pin));
        } else {
            onError(getString(R.string.pin_enroll_mismatch));
        }
    }

    private void startOver() {
        firstPin = null;
        editPin.getText().clear();
        updateTitle();
    }

    private void updateTitle() {
        textTitle.setText(firstPin == null ? R.string.pin_enroll_enter : R.string.pin_enroll_repeat);
    }

    @Override
    public void onError(String message) {
        hideProgress();
        startOver();
        super.onError(message);
    }

    void onEnrollSuccess() {
        hideProgress();
        if (getActivity() instanceof PinEnrollActivity) {
            ((PinEnrollActivity) getActivity()).onPinEnrolled();
        }
    }
}
