package ru.fenrivex.physical.ui.main.messaging;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import ru.fenrivex.physical.ui.base.Presenter;
import ru.fenrivex.physical.utils.Store;
import ru.fenrivex.physical.utils.UriUtils;
import ru.isfront.api.IsFrontApi;
import ru.isfront.api.model.MessageAttachment;

import rx.Observable;
import rx.Subscription;

/**
 * Opens the attachments of a message: loads one from the server once, keeps it in the attachments
 * cache and hands the view a uri that another app may read.
 */
public abstract class AbstractMessageActivityPresenter<V extends AbstractMessageActivity> extends Presenter<V> {

    protected final Context context;
    protected final IsFrontApi api;
    protected final Store store;

    protected AbstractMessageActivityPresenter(Context context, IsFrontApi api, Store store) {
        this.context = context;
        this.api = api;
        this.store = store;
    }

    /** The attachment with its content, from the endpoint of the message kind. */
    protected abstract Observable<MessageAttachment> loadAttachment(String id);

    /**
     * Cached files sit in a folder of their owner (the current customer), so one customer never
     * opens another's file from the cache.
     */
    public Subscription openAttachment(MessageAttachment attachment, String owner) {
        File dir = new File(store.getAttachmentsCacheDir(), owner);
        File file = new File(dir, attachment.id + "_" + safeName(attachment.name));

        Observable<File> source = file.exists()
                ? Observable.just(file)
                : loadAttachment(attachment.id).map(loaded -> save(loaded, dir, file));

        return source
                .map(saved -> UriUtils.getPublicUri(context, saved))
                .compose(withIo())
                .compose(toMainThread())
                .subscribe(new PmSub<Uri>() {
                    @Override
                    protected void callOnNext(V view, Uri uri) {
                        view.onAttachmentReady(uri, attachment.mimeType);
                    }
                });
    }

    private static File save(MessageAttachment attachment, File dir, File file) {
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("Cannot create " + dir);
        }
        // A partly written file would be taken from the cache later, so it is written aside and
        // renamed when complete.
        File temp = new File(dir, file.getName() + ".part");
        try (OutputStream out = new FileOutputStream(temp)) {
            out.write(attachment.content != null ? attachment.content : new byte[0]);
        } catch (Exception e) {
            temp.delete();
            throw new IllegalStateException(e);
        }
        if (!temp.renameTo(file)) {
            temp.delete();
            throw new IllegalStateException("Cannot save " + file);
        }
        return file;
    }

    /** "отчёт 1/2.pdf" becomes "отчёт 1_2.pdf": no path separators or other unsafe characters. */
    private static String safeName(String name) {
        if (name == null || name.trim().isEmpty()) return "attachment";
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}
