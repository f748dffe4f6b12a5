/*
 * Base for dialogs that confirm an operation with an SMS code. onReceiveCode records the code
 * number, starts listening for incoming codes and shows the input. Proceed sends the typed code
 * through the presenter. A result, a fatal error or a cancellation ends in dispatchResult, which
 * tells the Listener. Subclasses supply the presenter and must inject and attach it before calling
 * onReceiveCode.
 */
package ru.fenrivex.physical.ui.common.signing;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.AuthCodeManager;
import ru.fenrivex.physical.ui.base.dialog.PresenterViewDialog;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

import rx.Subscription;

import spike.views.Singletoast;

public abstract class AbstractSigningDialog extends PresenterViewDialog {

    private Listener listener;
    private Subscription subscribeForCode;
    String codeNumber;

    @BindView(R.id.layout) protected LinearLayout layout;
    @BindView(R.id.btn_proceed) protected Button proceed;
    @BindView(R.id.lce) protected PmLceLayout lce;
    @BindView(R.id.additional_signing_text) protected TextView textMessage;
    @BindView(R.id.text_retry) protected TextView textRetry;
    @BindView(R.id.toolbar) protected Toolbar toolbar;
    @BindView(R.id.field_code) protected PmEditField fieldCode;

    public AbstractSigningDialog(Context context) {
        super(context, R.style.Pervomay_Dialog);
        // Calls Dialog's own setter because the override below is final and throws. Any cancel,
        // including the toolbar arrow, then reports failure with an empty message, and that route
        // can't be changed.
        super.setOnCancelListener(_dialog -> {
            dispatchResult(false, "");
        });
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dialog_signing);
        // Binding must follow setContentView because it looks up views in the inflated layout. The
        // toolbar listener can only be set after binding.
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(v -> cancel());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    protected abstract AbstractSigningPresenter<?> getPresenter();

    @OnClick(R.id.text_retry)
    void onButtonRetryClick() {
        // Clearing the number makes onSubstituteCode ignore codes that arrive before the new
        // request's number comes back.
        codeNumber = null;
        lce.showProgress();
        addSubscription(getPresenter().requestCode());
    }

    @OnClick(R.id.btn_proceed)
    protected void onButtonProceedClick() {
        String code = fieldCode.getCurrentValue();
        if (code.isEmpty()) {
            fieldCode.setError(R.string.signing_error_empty);
            return;
        }
        lce.showProgress();
        addSubscription(getPresenter().sendCode(code));
    }

    protected void onReceiveResult(Boolean result, String optionalMessage) {
        dismiss();
        dispatchResult(result, optionalMessage);
    }

    void onSubstituteCode(AuthCodeManager.Code code) {
        // Only a code whose number matches the current request fills the field, so a code from an
        // older request is not entered.
        if (codeNumber != null && codeNumber.equals(code.getNumber())) {
            fieldCode.setCurrentValue(code.getValueAndConsume());
        }
    }

    protected void onReceiveCode(String codeNumber) {
        this.codeNumber = codeNumber;
        subscribeForCode();
        App.core().getSmsRetrieverStarter().startSmsRetriever(getContext());
        lce.showContent();
        String codeHint = getContext().getString(R.string.signing_code_hint_format, codeNumber);
        fieldCode.setTitle(codeHint);
    }

    void dispatchResult(boolean success, String optionalMessage) {
        if (listener != null)
            listener.onSigningResult(success, optionalMessage);
    }

    void subscribeForCode() {
        // Keeps at most one live subscription, so repeated onReceiveCode calls after retries don't
        // stack duplicate code listeners.
        if (subscribeForCode == null || subscribeForCode.isUnsubscribed()) {
            subscribeForCode = getPresenter().subscribeForCode();
            addSubscription(subscribeForCode);
        }
    }

    @Override
    public void onError(String message) {
        // Returns from progress to the input so the user can try again after the message.
        lce.showContent();
        Singletoast.show(getContext(), message);
    }

    protected void onCodeError() {
        // A wrong code clears the input, flags it and requests a new code at once.
        fieldCode.setCurrentValue("");
        fieldCode.setError(R.string.signing_error_code);
        addSubscription(getPresenter().requestCode());
    }

    public void onFatalError() {
        cancel();
    }

    @Override
    public final void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        throw new UnsupportedOperationException();
    }

    public void setRequestCodeNumber(String codeNumber) {
        this.codeNumber = codeNumber;
    }

    public interface Listener {
        void onSigningResult(boolean isSuccess, String message);
    }

}
