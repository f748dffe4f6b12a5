/*
 * Links a GisgmpDataActivity to its views. Each bound field is looked up by id in the source view
 * and cast to its declared type, and clicks on btn_proceed are forwarded to onButtonProceedClick.
 * unbind reverses this by clearing the fields and the click listener, and it may run only once per
 * instance.
 */
package ru.fenrivex.physical.ui.main.payments.gisgmp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmEditField;
import ru.fenrivex.physical.ui.widgets.PmLceLayout;
import ru.fenrivex.physical.ui.widgets.PmSpinner;
import ru.fenrivex.physical.ui.widgets.textHistoryView.TextHistoryView;

public class GisgmpDataActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private GisgmpDataActivity target;

    /**
     * Kept so that unbind can remove the click listener installed here.
     */
    private View btnProceedView;

    public GisgmpDataActivity_ViewBinding(GisgmpDataActivity target) {
        // Uses the window's decor view as the root to search, so the layout must already be set;
        // onCreate sets it before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public GisgmpDataActivity_ViewBinding(final GisgmpDataActivity target, View source) {
        this.target = target;

        // Each lookup carries the field's name in its description, so a missing or wrongly typed
        // view can be traced back to that field.
        target.lce = Utils.findRequiredViewAsType(source, R.id.lce, "field 'lce'", PmLceLayout.class);
        target.fieldInn = Utils.findRequiredViewAsType(source, R.id.field_inn, "field 'fieldInn'", TextHistoryView.class);
        target.fieldUin = Utils.findRequiredViewAsType(source, R.id.field_uin, "field 'fieldUin'", TextHistoryView.class);
        target.fieldCcn = Utils.findRequiredViewAsType(source, R.id.field_ccn, "field 'fieldCcn'", TextHistoryView.class);
        target.fieldDln = Utils.findRequiredViewAsType(source, R.id.field_dln, "field 'fieldDln'", TextHistoryView.class);
        target.fieldSnils = Utils.findRequiredViewAsType(source, R.id.field_snils, "field 'fieldSnils'", TextHistoryView.class);
        target.tabDocNumber = Utils.findRequiredView(source, R.id.tab_doc_number, "field 'tabDocNumber'");
        target.fieldDocType = Utils.findRequiredViewAsType(source, R.id.field_doc_type, "field 'fieldDocType'", PmSpinner.class);
        target.fieldDocNUmber = Utils.findRequiredViewAsType(source, R.id.field_doc_number, "field 'fieldDocNUmber'", PmEditField.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btn_proceed, "method 'onButtonProceedClick'");
        btnProceedView = view;
        // DebouncingOnClickListener drops repeat taps that arrive before it re-enables, so a quick
        // double tap calls onButtonProceedClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonProceedClick();
            }
        });
    }

    @Override
    public void unbind() {
        GisgmpDataActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lce = null;
        target.fieldInn = null;
        target.fieldUin = null;
        target.fieldCcn = null;
        target.fieldDln = null;
        target.fieldSnils = null;
        target.tabDocNumber = null;
        target.fieldDocType = null;
        target.fieldDocNUmber = null;
        target.tabs = null;

        btnProceedView.setOnClickListener(null);
        btnProceedView = null;
    }
}
