/*
 * Finds the signed-document screen's views inside a source view tree, stores them in the
 * fragment's fields and connects three buttons to the fragment's click handlers. The constructor
 * does every lookup at once, and each lookup throws if its id is missing from the source tree.
 * unbind undoes the work: it clears the fragment's fields and removes the listeners, and it may be
 * called only once for each binding.
 */
package ru.fenrivex.physical.ui.main.payments.docs.verify;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.payments.docs.views.AmountFieldInfoView;
import ru.fenrivex.physical.ui.main.payments.docs.views.AssetInfoView;
import ru.fenrivex.physical.ui.main.payments.docs.views.FieldInfoView;

public class SignedDocumentFragment_ViewBinding implements Unbinder {
  private SignedDocumentFragment target;

  /**
   * The clickable views are also held here, so unbind can remove their listeners after the
   * fragment's fields are cleared; for btn_payment_complete this holder is the only reference,
   * since the fragment has no field for it.
   */
  private View btnPaymentSaveTemplateClickView;

  private View btnPaymentInfoClickView;

  private View btnPaymentCompleteClickView;

  public SignedDocumentFragment_ViewBinding(final SignedDocumentFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, so a layout that lacks any of
    // these views fails while binding, not later when the field is used.
    target.layoutInfo = Utils.findRequiredView(source, R.id.layout_info, "field 'layoutInfo'");
    target.layoutFields = Utils.findRequiredViewAsType(source, R.id.layout_fields, "field 'layoutFields'", ViewGroup.class);
    target.fieldName = Utils.findRequiredViewAsType(source, R.id.field_name, "field 'fieldName'", FieldInfoView.class);
    target.assetInfo = Utils.findRequiredViewAsType(source, R.id.asset_info, "field 'assetInfo'", AssetInfoView.class);
    target.payeeAssetInfo = Utils.findRequiredViewAsType(source, R.id.asset_info_payee, "field 'payeeAssetInfo'", AssetInfoView.class);
    target.fieldAmount = Utils.findRequiredViewAsType(source, R.id.field_amount, "field 'fieldAmount'", AmountFieldInfoView.class);
    target.feesBlock = Utils.findRequiredViewAsType(source, R.id.feesInfo, "field 'feesBlock'", LinearLayout.class);
    target.fieldDebitAmount = Utils.findRequiredViewAsType(source, R.id.field_debit_amount, "field 'fieldDebitAmount'", FieldInfoView.class);
    view = Utils.findRequiredView(source, R.id.btn_payment_save_template, "field 'btnPaymentSaveTemplate' and method 'onButtonPaymentSaveTemplateClick'");
    target.btnPaymentSaveTemplate = view;
    btnPaymentSaveTemplateClickView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not start two
    // template saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonPaymentSaveTemplateClick();
      }
    });
    target.resultTextView = Utils.findRequiredViewAsType(source, R.id.result_text_view, "field 'resultTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_payment_info, "field 'btnPaymentInfo' and method 'onButtonPaymentInfoClick'");
    target.btnPaymentInfo = view;
    btnPaymentInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler gets the clicked view passed in; the other two take no arguments.
        target.onButtonPaymentInfoClick(p0);
      }
    });
    // This button is bound for its click only and is not stored in any fragment field.
    view = Utils.findRequiredView(source, R.id.btn_payment_complete, "method 'onButtonPaymentCompleteClick'");
    btnPaymentCompleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonPaymentCompleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    SignedDocumentFragment target = this.target;
    // A second unbind throws IllegalStateException, because the target reference is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutInfo = null;
    target.layoutFields = null;
    target.fieldName = null;
    target.assetInfo = null;
    target.payeeAssetInfo = null;
    target.fieldAmount = null;
    target.feesBlock = null;
    target.fieldDebitAmount = null;
    target.btnPaymentSaveTemplate = null;
    target.resultTextView = null;
    target.btnPaymentInfo = null;

    // Removing the listeners drops the references the anonymous listeners hold to the fragment.
    btnPaymentSaveTemplateClickView.setOnClickListener(null);
    btnPaymentSaveTemplateClickView = null;
    btnPaymentInfoClickView.setOnClickListener(null);
    btnPaymentInfoClickView = null;
    btnPaymentCompleteClickView.setOnClickListener(null);
    btnPaymentCompleteClickView = null;
  }
}
