/*
 * Splash screen that either closes at once when a session is already active, or runs the
 * presenter's startup sequence and then routes to the info screen. The optional external resource
 * in the start intent does two jobs: its absence marks the launch as a possible first launch for
 * the presenter, and its value, or null, is what the router receives. The presenter must be
 * injected before it is attached and used, and it is detached in onDestroy. A result for request
 * code 2 leads into the same routing as a finished startup.
 */
package ru.fenrivex.physical.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.utils.content.ExternalResource;

public class SplashActivity extends BaseActivity {
    /**
     * Intent extra key; whether it is present is checked both in onCreate and in startApp.
     */
    private final static String EXTRA_RESOURCE = "resource";

    private static final int REQUEST_CODE_NTFS_REGISTER = 2;

    /**
     * The resource is read back with getParcelableExtra in startApp, so it travels as a parcelable
     * extra.
     */
    public static Intent getStartIntent(Context context, ExternalResource resource) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(EXTRA_RESOURCE, resource);

        return intent;
    }

    @Inject SplashPresenter presenter;

    private final SplashActivityRouter router = new SplashActivityRouter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);

        // Injection must come first: until it runs, the presenter field is null and the next line
        // would fail.
        App.injector().inject(this);
        presenter.attach(this);

        setContentView(R.layout.activity_splash);

        // With an active session the screen just finishes without routing; the topic subscription
        // below still runs in both branches.
        if (presenter.isSessionActive()) {
            finish();
        } else {
            // Only a launch without the resource extra is passed on as a first launch, so only
            // then may the presenter purge stored data.
            boolean allowInfoOnFirstLaunch
                    = !getIntent().hasExtra(EXTRA_RESOURCE);
            addSubscription(
                    presenter.init(allowInfoOnFirstLaunch)
            );
        }

        presenter.subscribeTopic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    protected boolean isSessionAware() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for this code, whatever its resultCode, continues into routing.
        if (requestCode == REQUEST_CODE_NTFS_REGISTER) {
            startApp();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Callback from the presenter once its startup chain has emitted.
     */
    public void onInitCompleted() {
        startApp();
    }

    /**
     * Hands the router the resource from the start intent, or null when the intent has none.
     */
    private void startApp() {
        if (getIntent().hasExtra(EXTRA_RESOURCE)) {
            router.showInfo(getIntent().getParcelableExtra(EXTRA_RESOURCE));
        }
        else {
            router.showInfo(null);
        }
    }
}
