package ru.fenrivex.physical.ui.common.signing;

import android.content.Context;

import javax.inject.Inject;

import ru.fenrivex.physical.App;

/**
 * The one-time code the server may still ask for after a login was accepted. A code is requested
 * as soon as the dialog is made; the outcome goes to the Listener: true once the server accepted
 * the code, false on cancel.
 */
public class AuthDialog extends AbstractSigningDialog {

    @Inject
    AuthPresenter presenter;

    public AuthDialog(Context context) {
        super(context);

        // Injection must come before attach, because presenter is null until then.
        App.injector().inject(this);
        presenter.attach(this);

        lce.showProgress();
        addSubscription(presenter.requestCode());
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaching lets the presenter drop the view so late responses find no dialog.
        presenter.detach();
        super.onDetachedFromWindow();
    }

    @Override
    protected AuthPresenter getPresenter() {
        return presenter;
    }
}
