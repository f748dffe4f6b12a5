/*
 * Attaches click handlers to the two registration buttons of RegistrationLandingActivity, each
 * wrapped in a debouncing listener that forwards to the matching activity method. The activity has
 * no bound fields, so unbind only detaches the listeners and drops the view references. A second
 * unbind throws.
 */
package ru.fenrivex.physical.ui.info.register;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.fenrivex.physical.R;

public class RegistrationLandingActivity_ViewBinding implements Unbinder {

    private RegistrationLandingActivity target;

    private View btnAutoRegistrationView;
    private View btnForeignUserView;

    public RegistrationLandingActivity_ViewBinding(RegistrationLandingActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public RegistrationLandingActivity_ViewBinding(final RegistrationLandingActivity target, View view) {
        this.target = target;

        // The lookup fails at bind time if the layout lacks this id; the quoted text names the
        // method in that failure.
        btnAutoRegistrationView = Utils.findRequiredView(view, R.id.btn_auto_registration,
                "method 'onButtonAutoRegistrationClick'");
        btnAutoRegistrationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonAutoRegistrationClick();
            }
        });
        btnForeignUserView = Utils.findRequiredView(view, R.id.btn_foreign_user, "method 'onButtonForeignUserClick'");
        btnForeignUserView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButtonForeignUserClick();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target makes the check above reject a repeated unbind.
        this.target = null;

        btnAutoRegistrationView.setOnClickListener(null);
        btnAutoRegistrationView = null;
        btnForeignUserView.setOnClickListener(null);
        btnForeignUserView = null;
    }
}
