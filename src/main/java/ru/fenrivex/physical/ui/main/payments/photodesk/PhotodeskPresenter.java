package ru.fenrivex.physical.ui.main.payments.photodesk;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import javax.inject.Inject;

import ru.fenrivex.physical.deps.scopes.ForApplication;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.utils.Store;
import ru.fenrivex.physical.utils.UriUtils;

import rx.Observable;
import rx.Subscription;

/**
 * Prepares the invoice image for the photodesk: the file the camera writes into, and the copy of
 * a picked image in the app's photodesk folder.
 */
public class PhotodeskPresenter extends Presenter<PhotodeskActivity> {

    /** What the image picker is asked for; the type of the pick is checked afterwards. */
    private static final String MIME_TYPE_PICK = "image/*";

    private final Context context;
    private final Store store;

    /** The file of the pending camera shot, null when there is none. */
    private File cameraOutputFile;

    @Inject
    public PhotodeskPresenter(@ForApplication Context context, Store store) {
        this.context = context;
        this.store = store;
    }

    /** The view gets a content uri the camera app may write to. */
    public Subscription createCameraOutputFile() {
        return Observable.fromCallable(() -> {
                    File file = PhotodeskUtils.createImageFile(store, ".jpg");
                    cameraOutputFile = file;
                    return UriUtils.getPublicUri(context, file);
                })
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new PmSub<Uri>() {
                    @Override
                    protected void callOnNext(PhotodeskActivity view, Uri uri) {
                        view.onCameraOutputFileCreated(uri);
                    }
                });
    }

    /** Removes the file of a shot that was refused or cancelled. */
    public void deleteCameraOutputFile() {
        if (cameraOutputFile != null) {
            cameraOutputFile.delete();
            cameraOutputFile = null;
        }
    }

    public String getMimeType() {
        return MIME_TYPE_PICK;
    }

    public boolean checkMimeType(String mimeType) {
        return PhotodeskUtils.isSupported(mimeType);
    }

    public String guessMimeType(Uri uri) {
        return PhotodeskUtils.guessMimeType(context, uri);
    }

    /** Copies the picked image into the photodesk folder; the view gets the copy's uri. */
    public Subscription prepareResource(Uri uri) {
        return Observable.fromCallable(() -> PhotodeskUtils.copyResource(context, store, uri))
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new PmSub<Uri>() {
                    @Override
                    protected void callOnNext(PhotodeskActivity view, Uri copy) {
                        view.onExternalResourcePrepared(copy);
                    }

                    @Override
                    protected void callOnError(PhotodeskActivity view, Throwable error, String errorMessage) {
                        view.onExternalResourcePrepareError(error instanceof PhotodeskUtils.UnsupportedTypeException);
                    }
                });
    }
}
