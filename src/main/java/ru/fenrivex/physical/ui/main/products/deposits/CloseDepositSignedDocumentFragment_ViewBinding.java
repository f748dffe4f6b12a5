/*
 * Binds the complete-payment button of CloseDepositSignedDocumentFragment to its click handler, on
 * top of the bindings the parent class sets up. unbind removes that listener and then hands over
 * to the parent's unbind.
 */
package ru.fenrivex.physical.ui.main.products.deposits;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.payments.docs.verify.SignedDocumentFragment_ViewBinding;

public class CloseDepositSignedDocumentFragment_ViewBinding extends SignedDocumentFragment_ViewBinding {
  private CloseDepositSignedDocumentFragment target;

  private View btnPaymentComplete;

  public CloseDepositSignedDocumentFragment_ViewBinding(final CloseDepositSignedDocumentFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks btn_payment_complete, and the text names the
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.btn_payment_complete, "method 'onButtonPaymentCompleteClick'");
    btnPaymentComplete = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so the petition list is not started
    // twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonPaymentCompleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind may run only once, and a second call throws. This class clears its own state before
    // super.unbind clears the parent's.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    btnPaymentComplete.setOnClickListener(null);
    btnPaymentComplete = null;

    super.unbind();
  }
}
