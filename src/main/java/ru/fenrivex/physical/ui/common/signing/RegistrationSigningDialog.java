/*
 * Fills in the masked phone notice, attaches the presenter, gives it the registration data and
 * opens the input for the given code number. Errors go to the listener instead of a toast, and a
 * wrong code only clears the input without requesting another.
 */
package ru.fenrivex.physical.ui.common.signing;

import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.utils.HtmlUtils;

/**
 * Signing dialog for automatic registration. It shows which phone the code was sent to and signs
 * the registration request.
 */
public class RegistrationSigningDialog extends AbstractSigningDialog {

    @Inject
    RegistrationSigningPresenter presenter;

    @BindView(R.id.additional_signing_text)
    TextView additionalText;

    public RegistrationSigningDialog(Context context, String guid, String login, String phone, String password, String codeNumber) {
        super(context);
        // additionalText is already bound here because the base constructor binds the views. The
        // presenter is not yet set, so onReceiveCode must follow inject and attach.
        setAdditionalText(phone);
        App.injector().inject(this);
        presenter.attach(this);
        presenter.createRequest(guid, login, phone, password);
        onReceiveCode(codeNumber);
        proceed.setText(R.string.p2p_transfer_sign);
    }

    private void setAdditionalText(String phone) {
        // Only the last four characters are shown, so +79001234567 becomes 4567. A phone of four
        // characters or fewer is used whole.
        if (phone.length() > 4) {
            phone = phone.substring(phone.length() - 4);
        }
        Spanned spanned =
                HtmlUtils.getSpannedFromHtml(getContext().getString(R.string.auto_registration_confirm_additional_text, phone));
        spanned = HtmlUtils.correctLinkPaths(spanned);
        additionalText.setClickable(true);
        additionalText.setMovementMethod(LinkMovementMethod.getInstance());
        additionalText.setText(spanned);
        additionalText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String message) {
        dispatchResult(false, message);
    }

    /**
     * Unlike the base, no new code is requested. The progress is hidden so the user can type the
     * code again.
     */
    @Override
    public void onCodeError() {
        lce.showContent();
        fieldCode.setCurrentValue("");
        fieldCode.setError(R.string.signing_error_code);
    }

    @Override
    public void onDetachedFromWindow() {
        presenter.detach();
        super.onDetachedFromWindow();
    }

    @Override
    protected AbstractSigningPresenter<?> getPresenter() {
        return presenter;
    }

}
