/*
 * Landing screen that offers two ways to register and passes the choice to its router as a
 * boolean: true for the auto-registration button, false for the foreign-user button. It has no
 * presenter or injection; ButterKnife only wires the two click handlers.
 */
package ru.fenrivex.physical.ui.info.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.ToolbarActivity;

public class RegistrationLandingActivity extends ToolbarActivity {

    private final RegistrationLandingActivityRouter router =
            new RegistrationLandingActivityRouter(this);

    public static Intent getStartIntent(Context ctx) {
        return new Intent(ctx, RegistrationLandingActivity.class);
    }

    @Override
    protected boolean isSessionAware() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_landing);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_auto_registration)
    void onButtonAutoRegistrationClick() {
        router.openAutoRegistrationActivity(true);
    }

    @OnClick(R.id.btn_foreign_user)
    void onButtonForeignUserClick() {
        router.openAutoRegistrationActivity(false);
    }
}
