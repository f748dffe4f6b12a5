/*
 * Collects an SMS code before a login request and hands it to Callbacks instead of sending it.
 * Proceed closes the dialog and passes the typed code to onReceiveCode. A cancel or a fatal error
 * ends in onCancel. Retry still goes through the presenter to request a new code.
 */
package ru.fenrivex.physical.ui.common.signing;

import android.content.Context;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;

public class PreIsFrontLoginSigningDialog extends AbstractSigningDialog {

    @Inject
    PreIsFrontLoginSigningPresenter presenter;

    private final Callbacks callbacks;

    public interface Callbacks {

        void onReceiveCode(String code);

        void onCancel();
    }

    public PreIsFrontLoginSigningDialog(Context context, String signMethod, String codeNumber, Callbacks callbacks) {
        super(context);

        // Injection and attach come first because onReceiveCode, called last, subscribes through
        // the presenter.
        App.injector().inject(this);
        presenter.attach(this);

        presenter.setSignMethod(signMethod);

        this.callbacks = callbacks;

        onReceiveCode(codeNumber);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onButtonProceedClick() {
        String code = fieldCode.getCurrentValue();
        if (code.isEmpty()) {
            fieldCode.setError(R.string.signing_error_empty);
            return;
        }
        // Unlike cancel, dismiss doesn't fire the cancel listener, so onCancel is not reported for
        // a successful entry.
        dismiss();
        callbacks.onReceiveCode(code);
    }

    @Override
    public void onDetachedFromWindow() {
        presenter.detach();
        super.onDetachedFromWindow();
    }

    @Override
    protected PreIsFrontLoginSigningPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void dispatchResult(boolean success, String optionalMessage) {
        callbacks.onCancel();
    }

    @Override
    @Deprecated
    public void setListener(AbstractSigningDialog.Listener listener) {
        throw new UnsupportedOperationException();
    }

}
