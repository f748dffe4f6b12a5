/*
 * Receives a single file shared from another app through a send intent, copies it into the app's
 * store off the main thread, and hands it on as a resource. When a session is active the resource
 * goes to the main screen, otherwise to the splash screen. onCreate checks the intent and starts
 * prepareResource, whose Rx chain ends in onResourcePrepared on success or showError on failure.
 * Each of these paths finishes the activity, so it does not stay on screen.
 */
package ru.fenrivex.physical.ui.main.payments.photodesk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.ui.base.BaseActivity;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.ui.main.MainActivity;
import ru.fenrivex.physical.ui.splash.SplashActivity;
import ru.fenrivex.physical.utils.content.PhotodeskResource;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import spike.rx.TransformerDelayResult;

/**
 * Принимает файлы, отправленные из других приложений.
 */
public final class PhotodeskReceiver extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Only ACTION_SEND with a non-null EXTRA_STREAM uri goes on; any other intent, including
        // one with no action, falls through to finish().
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

            if (uri != null) {
                // The mime type comes from the intent, can be null, and is carried unchanged into
                // the resulting PhotodeskResource.
                prepareResource(uri, getIntent().getType());
                return;
            }
        }
        finish();
    }

    private void showError(String errorText) {
        hideProgress();
        onError(errorText);
        finish();
    }

    private void onResourcePrepared(PhotodeskResource resource) {
        hideProgress();
        // The session state is read only after the copy finishes, so a session that becomes active
        // meanwhile sends the user straight to the main screen.
        startActivity(App.core().getSession().isActive()
                ? MainActivity.getStartIntent(this, resource)
                : SplashActivity.getStartIntent(this, resource));
        finish();
    }

    private void prepareResource(final Uri uri, final String mimeType) {
        showProgress();
        addSubscription(Observable
                .fromCallable(() -> PhotodeskUtils.copyResource(this, App.core().getStore(), uri))
                .subscribeOn(Schedulers.io())
                .compose(TransformerDelayResult.second())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Uri>() {
                    @Override
                    public void onNext(Uri uri) {
                        onResourcePrepared(new PhotodeskResource(uri, mimeType));
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(Presenter.getErrorMessage(PhotodeskReceiver.this, e));
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    @Override
    protected boolean isSessionAware() {
        return false;
    }
}
