/*
 * Produces a local PDF file for a product number and hands it to the attached action. It looks in
 * the app's external Downloads folder first and falls back to a network download when no non-empty
 * file exists. Both paths build the same name from getFilePrefix and the product number, so a file
 * saved by the network path is found by the cache path next time. For example, prefix "card" and
 * number "123" give "card_123.pdf". The file work runs on the io scheduler and the result is
 * delivered on the main thread.
 */
package ru.fenrivex.physical.ui.main.products.base.actions;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

import ru.fenrivex.physical.R;
import ru.fenrivex.physical.ui.base.Presenter;
import ru.isfront.apijson.JsonApi;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class AbstractSaveRequisitesPresenter extends Presenter<AbstractSaveRequisitesAction> {

    protected final JsonApi jsonApi;

    public AbstractSaveRequisitesPresenter(JsonApi jsonApi) {
        this.jsonApi = jsonApi;
    }

    Subscription download(final String productNumber) {
        // fromCache emits null when no usable file exists, and flatMap turns that null into a
        // network request. switchIfEmpty covers a source that completes without emitting.
        return fromCache(productNumber)
                .flatMap(file -> file == null
                        ? fromNetwork(productNumber)
                        : Observable.just(file))
                .switchIfEmpty(fromNetwork(productNumber))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PmSub<File>() {
                    @Override
                    protected void callOnNext(AbstractSaveRequisitesAction action, File file) {
                        action.onRequisitesDownloaded(file);
                    }
                });
    }

    private Observable<File> fromCache(final String productNumber) {
        return Observable.fromCallable(() -> {
            File appFiles = getViewContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

            // A missing external storage directory, or one that cannot be created, ends the chain
            // with an IOException instead of a file.
            if (appFiles == null || (!appFiles.exists() && !appFiles.mkdirs()))
                throw new IOException();

            String fileName = String.format("%1$s_%2$s.pdf", getFilePrefix(), productNumber);
            File file = new File(appFiles.getAbsolutePath() + File.separator + fileName);
            if (file.exists()) {
                // A zero-length file counts as absent. It is deleted so that the network path
                // rewrites it.
                if (file.length() != 0)
                    return file;
                else file.delete();
            }

            return null;
        });
    }

    private Observable<File> fromNetwork(final String productNumber) {
        return getDownloadRequest(productNumber)
                .flatMapObservable(body -> {
                    File appFiles = getViewContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    if (appFiles == null || (!appFiles.exists() && !appFiles.mkdirs())) {
                        body.close();
                        return Observable.error(new IOException());
                    }

                    String fileName = String.format("%1$s_%2$s.pdf", getFilePrefix(), productNumber);
                    File file = new File(appFiles, fileName);

                    // Any existing file is overwritten. try-with-resources closes the output
                    // stream and the response body even when a write fails.
                    try (ResponseBody responseBody = body; FileOutputStream fos = new FileOutputStream(file)) {
                        // The body is copied in 1024-byte chunks until read returns -1.
                        byte[] buffer = new byte[1024];

                        int read;
                        while ((read = body.byteStream().read(buffer)) != -1) {
                            fos.write(buffer, 0, read);
                        }

                        fos.flush();
                    } catch (Exception ex) {
                        // A partly written file is removed so that the cache path never returns
                        // it.
                        file.delete();
                        return Observable.error(ex);
                    }

                    // An empty response still fails, with the no_file_save message, so an empty
                    // file is never emitted.
                    if (file.exists() && file.length() != 0) {
                        return Observable.just(file);
                    } else {
                        return Observable.error(new Exception(getViewContext().getString(R.string.no_file_save)));
                    }
                });
    }

    protected abstract Single<ResponseBody> getDownloadRequest(String productNumber);

    protected abstract String getFilePrefix();
}
