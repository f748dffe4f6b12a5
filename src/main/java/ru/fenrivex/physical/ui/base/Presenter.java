/*
 * Base for presenters that hold their view through a weak reference and deliver Rx results to it.
 * attach and detach set the reference and an attached flag, and getView reads them each time a
 * PmSub result or error arrives, so a result that lands after detach is dropped instead of
 * reaching a dead screen. PmSub also routes errors: session-ending ones stop the session, and the
 * rest become a readable message via getErrorMessage and go to the view's onError. The two shared
 * transformers move subscription to the IO scheduler and delivery to the Android main thread.
 */
package ru.fenrivex.physical.ui.base;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.api.PmException;
import ru.fenrivex.physical.api.SessionController;
import ru.isfront.api.IsFrontApiException;
import ru.isfront.api.ServiceUnavailableException;
import ru.isfront.apijson.JsonError;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public abstract class Presenter<T extends PresenterView> {

    /**
     * One shared instance per transformer serves every element type; toMainThread and withIo cast
     * it, which works because it only changes scheduling and never touches the items.
     */
    public static final Observable.Transformer<Object, Object> OBSERVE_ON_MAIN_THREAD = new ObserveOnMainThreadTransformer<>();
    public static final Observable.Transformer<Object, Object> SUBSCRIBE_ON_IO = new SubscribeOnIoTransformer<>();

    /**
     * Weak so the presenter does not keep a finished Activity or Fragment in memory; the referent
     * can be collected even while mAttached is still true.
     */
    private WeakReference<T> mRef;
    private boolean mAttached = false;

    /** метод привязывает {@link Activity} или {@link Fragment} к {@link Presenter} */
    public void attach(T view) {
        // view must be non-null, since both branches call toString on it. Attaching the same
        // instance again does nothing; a different instance replaces the old reference.
        if (mRef != null && view == mRef.get()) {
            Timber.d("already attached to: %s", view.toString());
        } else {
            Timber.d("attach to: %s", view.toString());
            mRef = new WeakReference<>(view);
            mAttached = true;
        }
    }

    /** метод отвязывает {@link Activity} или {@link Fragment} от {@link Presenter} */
    public void detach() {
        // Only clears when a live view is referenced, but the flag is reset in every case, so
        // getView logs an error afterwards.
        if (mRef != null && mRef.get() != null) {
            Timber.d("detach: %s", mRef.get());
            mRef.clear();
            mRef = null;
        }

        mAttached = false;
    }

    /** получить {@link Activity} или {@link Fragment} привязанного к этому {@link Presenter} */
    public final T getView() {
        // Being unattached is only logged; the reference is still read, so after detach this
        // returns null and callers must check for it.
        if (!mAttached) {
            Timber.e("%s is not attached to any view", getClass().getSimpleName());
        }
        return (mRef == null) ? null : mRef.get();
    }

    /** возвращает строку приложения */
    protected String getAppString(int id) {
        return App.core().getContext().getString(id);
    }

    /** возвращает {@link Context} привязанного {@link Activity} или {@link Fragment} */
    protected Context getViewContext() {
        // Throws NullPointerException when no view is attached or the view was collected.
        return getView().getContext();
    }

    @SuppressWarnings("unchecked")
    public <D> Observable.Transformer<D, D> toMainThread() {
        return (Observable.Transformer<D, D>) OBSERVE_ON_MAIN_THREAD;
    }

    @SuppressWarnings("unchecked")
    public <D> Observable.Transformer<D, D> withIo() {
        return (Observable.Transformer<D, D>) SUBSCRIBE_ON_IO;
    }

    /**
     * Объект {@link Observer}, который доставляет данные
     * в метод {@link #callOnNext(PresenterView, Object)}, если view не равно null.
     *
     * @param <E> тип данных
     */
    public abstract class PmSub<E> implements Observer<E> {

        protected PmSub() {
        }

        @Override
        public void onCompleted() {
            // nothing here!
        }

        @Override
        public void onNext(E object) {
            // The view is looked up when data arrives, not at subscription, so data arriving after
            // detach or collection is silently dropped.
            T view = getView();
            if (view != null) {
                callOnNext(view, object);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Every error is logged first, whichever branch follows.
            reportError(e);
            // An invalid session, as judged by PmException.isInvalidSession, stops the session if
            // it is still running and never reaches the view.
            if (isErrorFatal(e)) {
                final SessionController session = App.core().getSessionController();
                if (session.isRunning()) {
                    session.stop();
                }
                return;
            }
            // The service-unavailable message goes to the session stop call instead of to the
            // view.
            if (e instanceof ServiceUnavailableException) {
                App.core().getSessionController().stop(e.getMessage());
                return;
            }
            final T view = getView();
            if (view != null) {
                // Any other error becomes text for the view: an IOException maps to err_general,
                // for example, and a PmException with an empty message maps to err_api_general.
                callOnError(view, e, getErrorMessage(view.getContext(), e));
            }
        }

        /** вызывается при получении новых данных, реализация не обязательна */
        protected void callOnNext(T view, E object) {
            // nothing here!
        }

        /**
         * By default only the message is shown; subclasses can override this to use the raw
         * Throwable or react differently.
         */
        protected void callOnError(T view, Throwable error, String errorMessage) {
            view.onError(errorMessage);
        }
    }

    public static final class SubscribeOnIoTransformer<D> implements Observable.Transformer<D, D> {
        @Override
        public Observable<D> call(Observable<D> observable) {
            return observable.subscribeOn(Schedulers.io());
        }
    }

    public static final class ObserveOnMainThreadTransformer<D> implements Observable.Transformer<D, D> {
        @Override
        public Observable<D> call(Observable<D> observable) {
            return observable.observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * Picks the message by exception type in this order; only PmException, IsFrontApiException and
     * JsonError supply their own text, and every other type gets the generic err_general string.
     */
    public static String getErrorMessage(Context context, Throwable error) {
        if (error instanceof PmException) {
            return filterEmptyMessage(context, error.getMessage());
        }
        else if (error instanceof IsFrontApiException) {
            final IsFrontApiException exception = (IsFrontApiException) error;
            // Uses the text of the first error that the API exception carries, with the usual
            // fallback when it is empty.
            return filterEmptyMessage(context, exception.getFirstError().text);
        }
        else if (error instanceof JsonError) {
            return filterEmptyMessage(context, error.getMessage());
        }
        else {
            return context.getString(R.string.err_general);
        }
    }

    protected static String filterEmptyMessage(Context context, String message) {
        // A null or empty message falls back to err_api_general, so the view never gets a blank
        // message.
        return TextUtils.isEmpty(message) ? context.getString(R.string.err_api_general) : message;
    }

    protected static boolean isErrorFatal(Throwable error) {
        return PmException.isInvalidSession(error);
    }

    protected static void reportError(Throwable error) {
        reportError(error, "reportError:");
    }

    protected static void reportError(Throwable error, String message) {
        Timber.e(error, message);
    }
}
