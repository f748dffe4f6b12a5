/*
 * Assigns the fragment's bound fields from the inflated layout and wires the retry and pay buttons
 * to the fragment's abstract click handlers. The constructor looks up each id as a required view,
 * so a missing view or a view of the wrong type fails at bind time with the quoted description.
 * unbind reverses all of it once: it nulls the fields and removes both click listeners.
 */
package ru.fenrivex.physical.ui.main.payments.docs.sign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.main.payments.docs.views.AmountFieldInfoView;
import ru.fenrivex.physical.ui.main.payments.docs.views.AssetInfoView;
import ru.fenrivex.physical.ui.main.payments.docs.views.FieldInfoView;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;

public class AbstractDocumentSignFragment_ViewBinding implements Unbinder {
  private AbstractDocumentSignFragment target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View viewBtnCodeRetry;

  private View viewBtnPay;

  public AbstractDocumentSignFragment_ViewBinding(final AbstractDocumentSignFragment target,
      View source) {
    this.target = target;

    View view;
    target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
    target.fieldName = Utils.findRequiredViewAsType(source, R.id.field_name, "field 'fieldName'", FieldInfoView.class);
    target.assetInfo = Utils.findRequiredViewAsType(source, R.id.asset_info, "field 'assetInfo'", AssetInfoView.class);
    target.payeeAssetInfo = Utils.findRequiredViewAsType(source, R.id.asset_info_payee, "field 'payeeAssetInfo'", AssetInfoView.class);
    target.layoutFields = Utils.findRequiredViewAsType(source, R.id.layout_fields, "field 'layoutFields'", ViewGroup.class);
    target.fieldAmount = Utils.findRequiredViewAsType(source, R.id.field_amount, "field 'fieldAmount'", AmountFieldInfoView.class);
    target.feesBlock = Utils.findRequiredViewAsType(source, R.id.feesInfo, "field 'feesBlock'", LinearLayout.class);
    target.fieldDebitAmount = Utils.findRequiredViewAsType(source, R.id.field_debit_amount, "field 'fieldDebitAmount'", FieldInfoView.class);
    target.fieldCode = Utils.findRequiredViewAsType(source, R.id.field_code, "field 'fieldCode'", PmEditField.class);
    // The button is first looked up as a plain View, so the same instance gets both the typed
    // field and the click listener; the description names both for the failure message.
    view = Utils.findRequiredView(source, R.id.btn_code_retry, "field 'btnCodeRetry' and method 'onButtonCodeRetryClick'");
    target.btnCodeRetry = Utils.castView(view, R.id.btn_code_retry, "field 'btnCodeRetry'", TextView.class);
    viewBtnCodeRetry = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not start the
    // retry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonCodeRetryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onButtonPayClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    viewBtnPay = view;
    // The pay button gets the same debouncing, which keeps a double tap from calling
    // onButtonPayClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonPayClick();
      }
    });
  }

  @Override
  public void unbind() {
    AbstractDocumentSignFragment target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lce = null;
    target.fieldName = null;
    target.assetInfo = null;
    target.payeeAssetInfo = null;
    target.layoutFields = null;
    target.fieldAmount = null;
    target.feesBlock = null;
    target.fieldDebitAmount = null;
    target.fieldCode = null;
    target.btnCodeRetry = null;
    target.btnPay = null;

    // Removing the listeners drops their hold on the fragment, which the anonymous classes capture
    // through target.
    viewBtnCodeRetry.setOnClickListener(null);
    viewBtnCodeRetry = null;
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
  }
}
