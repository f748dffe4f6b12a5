package ru.fenrivex.physical.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseFragment;
import ru.fenrivex.physical.ui.base.TabPagerFragment;
import ru.fenrivex.physical.ui.login.isfront.IsFrontLoginFragment;
import ru.fenrivex.physical.ui.login.pin.PinLoginFragment;
import ru.fenrivex.physical.utils.Store;

/**
 * The login tab of the info screen. It holds the PIN form when PIN login is on, else the login and
 * password form (which itself offers the fingerprint when that is on), and passes a successful
 * login on to the activity.
 */
public class LoginHolderFragment extends BaseFragment implements TabPagerFragment,
        PinLoginFragment.Callbacks {

    public static LoginHolderFragment newInstance() {
        return new LoginHolderFragment();
    }

    @Inject Store store;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Forms restored after a recreation are attached in super.onCreate without passing through
        // showLoginForm, so the callbacks are set on every attach, from before it.
        getChildFragmentManager().addFragmentOnAttachListener((fragmentManager, child) -> {
            if (child instanceof PinLoginFragment) {
                ((PinLoginFragment) child).setCallbacks(this);
            } else if (child instanceof IsFrontLoginFragment) {
                ((IsFrontLoginFragment) child).setCallbacks(this);
            }
        });
        super.onCreate(savedInstanceState);
        App.injector().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout view = new FrameLayout(inflater.getContext());
        view.setId(R.id.container);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            showLoginForm(store.isPinAuthEnabled());
        }
    }

    private void showLoginForm(boolean pin) {
        final Fragment form = pin ? PinLoginFragment.newInstance() : IsFrontLoginFragment.newInstance();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, form)
                .commit();
    }

    @Override
    public String getTitle() {
        return getAppString(R.string.login_title);
    }

    @Override
    public int getTabIconRes() {
        return R.drawable.ic_tab_main;
    }

    /**
     * The host activity opens the main screen; one that does not listen gets nothing.
     */
    @Override
    public void onLoginSuccess() {
        if (getActivity() instanceof IsFrontLoginFragment.Callbacks) {
            ((IsFrontLoginFragment.Callbacks) getActivity()).onLoginSuccess();
        }
    }

    @Override
    public void onPasswordLoginRequested() {
        showLoginForm(false);
    }
}
