/*
 * Connects AutoRegistrationActivity to its layout. Six input fields and the agreement checkbox are
 * looked up by id and assigned to the activity, and the register button gets a debouncing listener
 * that calls onButtonRegisterClick. Binding happens once, in the constructor, and unbind nulls
 * every assigned field and removes the listener, so the activity must not use those fields
 * afterward. A second unbind throws because target is already null.
 */
package ru.fenrivex.physical.ui.info.register.auto;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmCardEditField;
import ru.fenrivex.physical.ui.widgets.PmEditField;

public class AutoRegistrationActivity_ViewBinding implements Unbinder {

    private AutoRegistrationActivity target;

    private View btnRegisterView;

    public AutoRegistrationActivity_ViewBinding(AutoRegistrationActivity activity) {
        // When only the activity is given, its decor view is the root for all lookups.
        this(activity, activity.getWindow().getDecorView());
    }

    public AutoRegistrationActivity_ViewBinding(final AutoRegistrationActivity target, View view) {
        this.target = target;

        // Each lookup fails if the id is absent or the view is not of the given class. Both
        // field_account and field_card are required here, even though onCreate later hides one of
        // them.
        target.fieldAccount = Utils.findRequiredViewAsType(view, R.id.field_account, "field 'fieldAccount'", PmEditField.class);
        target.fieldCard = Utils.findRequiredViewAsType(view, R.id.field_card, "field 'fieldCard'", PmCardEditField.class);
        target.fieldDesiredLogin = Utils.findRequiredViewAsType(view, R.id.field_desired_login, "field 'fieldDesiredLogin'", PmEditField.class);
        target.fieldEmail = Utils.findRequiredViewAsType(view, R.id.field_email, "field 'fieldEmail'", PmEditField.class);
        target.fieldQuestion = Utils.findRequiredViewAsType(view, R.id.field_question, "field 'fieldQuestion'", PmEditField.class);
        target.fieldAnswer = Utils.findRequiredViewAsType(view, R.id.field_answer, "field 'fieldAnswer'", PmEditField.class);
        target.agreementCheckbox = Utils.findRequiredViewAsType(view, R.id.agreement_checkbox, "field 'agreementCheckbox'", CheckBox.class);

        btnRegisterView = Utils.findRequiredView(view, R.id.btn_register, "method 'onButtonRegisterClick'");
        // Debouncing drops a second tap that arrives right after the first, so a quick double tap
        // doesn't run validation twice.
        btnRegisterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonRegisterClick();
            }
        });
    }

    @Override
    public void unbind() {
        AutoRegistrationActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the fields means a repeated unbind hits the check above.
        this.target = null;

        target.fieldAccount = null;
        target.fieldCard = null;
        target.fieldDesiredLogin = null;
        target.fieldEmail = null;
        target.fieldQuestion = null;
        target.fieldAnswer = null;
        target.agreementCheckbox = null;

        btnRegisterView.setOnClickListener(null);
        btnRegisterView = null;
    }
}
