/*
 * Binds the three input fields and the proceed button of PasswordRecoveryActivity to views looked
 * up by id, and unbind reverses that. The click listener forwards to onButtonProceedClick through
 * a debouncing listener, so rapid repeated taps collapse into one call. unbind may run only once;
 * a second call throws because target is already cleared.
 */
package ru.fenrivex.physical.ui.info.recovery;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.widgets.PmCardEditField;
import ru.fenrivex.physical.ui.widgets.PmEditField;

public class PasswordRecoveryActivity_ViewBinding implements Unbinder {

    private PasswordRecoveryActivity target;

    private View btnProceedView;

    public PasswordRecoveryActivity_ViewBinding(PasswordRecoveryActivity activity) {
        // When no root view is given, lookups start at the window's decor view, which contains the
        // whole content layout.
        this(activity, activity.getWindow().getDecorView());
    }

    public PasswordRecoveryActivity_ViewBinding(final PasswordRecoveryActivity target, View view) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type; the
        // quoted text names the field in that failure message.
        target.fieldLogin = Utils.findRequiredViewAsType(view, R.id.field_login, "field 'fieldLogin'", PmEditField.class);
        target.fieldCard = Utils.findRequiredViewAsType(view, R.id.field_card, "field 'fieldCard'", PmCardEditField.class);
        target.fieldPhone = Utils.findRequiredViewAsType(view, R.id.field_phone, "field 'fieldPhone'", PmEditField.class);

        btnProceedView = Utils.findRequiredView(view, R.id.btn_proceed, "method 'onButtonProceedClick'");
        btnProceedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonProceedClick();
            }
        });
    }

    @Override
    public void unbind() {
        PasswordRecoveryActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call hit the check above.
        this.target = null;

        target.fieldLogin = null;
        target.fieldCard = null;
        target.fieldPhone = null;

        btnProceedView.setOnClickListener(null);
        btnProceedView = null;
    }
}
