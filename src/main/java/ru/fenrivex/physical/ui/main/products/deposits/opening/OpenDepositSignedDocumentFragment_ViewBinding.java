/*
 * ButterKnife binding for the petition completion fragment, layered on the signed-document
 * binding. After the base constructor binds the inherited views, it wires the complete button to
 * onButtonPaymentCompleteClick through a debouncing listener, which ignores rapid repeat taps.
 */
package ru.fenrivex.physical.ui.main.products.deposits.opening;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.payments.docs.verify.SignedDocumentFragment_ViewBinding;

public class OpenDepositSignedDocumentFragment_ViewBinding extends SignedDocumentFragment_ViewBinding {
  private OpenDepositSignedDocumentFragment target;

  private View btnPaymentCompleteView;

  public OpenDepositSignedDocumentFragment_ViewBinding(final OpenDepositSignedDocumentFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_payment_complete, "method 'onButtonPaymentCompleteClick'");
    btnPaymentCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonPaymentCompleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here. Otherwise this binding removes its own listener before letting
    // the base binding release the inherited views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnPaymentCompleteView.setOnClickListener(null);
    btnPaymentCompleteView = null;

    super.unbind();
  }
}
