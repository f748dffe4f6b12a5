/*
 * Base fragment that hides itself again after recreation if it was hidden when saved, collects
 * ButterKnife unbinders released in onDestroyView, and keeps a CompositeSubscription cleared in
 * onDestroy. While an enter or exit animation runs, its view is disabled. Progress and dialog
 * calls are passed to the host, which must be a BaseActivity, as onAttach casts to it. Subclasses
 * hook into onActivityAttach, and into startRequest, which runs from onActivityCreated.
 */
package ru.fenrivex.physical.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import ru.fenrivex.physical.App;
import ru.fenrivex.physical.R;
import ru.fenrivex.physical.utils.DeferredQueue;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import spike.views.Singletoast;

public abstract class BaseFragment extends Fragment implements PresenterView {

    /**
     * Bundle key under which the hidden state is saved and restored.
     */
    public static final String KEY_FRAGMENT_VISIBILITY = "hidden";

    /**
     * Filled by bind and emptied by unbindAll when the view is destroyed.
     */
    private final List<Unbinder> unbinders = new ArrayList<>(0);

    private CompositeSubscription subscriptions;

    private final DeferredQueue deferredQueue;

    {
        deferredQueue = new DeferredQueue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment that was hidden when its state was saved is hidden again after recreation.
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean(KEY_FRAGMENT_VISIBILITY, false);
            if (isHidden) {
                getFragmentManager().beginTransaction().hide(this).commit();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_FRAGMENT_VISIBILITY, isHidden());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        onActivityAttach((BaseActivity) context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bindings are dropped along with the view, so no bound references outlive it.
        unbindAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions last until the fragment itself is destroyed, not just until its view is.
        clearSubscriptions();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // startRequest runs once the host activity has been created; subclasses start loading
        // there.
        startRequest();
    }

    protected void startRequest() {

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the framework gives no animation, the nextAnim resource is loaded, provided it is
        // non-zero.
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);

        if (anim == null && nextAnim != 0) {
            anim = AnimationUtils.loadAnimation(this.getActivity(), nextAnim);
        }

        if (anim != null) {
            // block input on the view while the transition animation runs
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    View view = getView();
                    if (view != null) view.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    View view = getView();
                    if (view != null) view.setEnabled(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        return anim;
    }

    public String getTitle() {
        return getAppString(R.string.app_name);
    }

    /**
     * Uses the application context, so it works even while the fragment is detached.
     */
    protected static String getAppString(int resId) {
        return App.core().getContext().getString(resId);
    }

    @Override
    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void removeSubscription(Subscription subscription) {
        if (subscriptions != null) {
            subscriptions.remove(subscription);
        }
    }

    @Override
    public void clearSubscriptions() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    protected View inflateAndBind(LayoutInflater inflater, ViewGroup container, @LayoutRes int layoutResId) {
        // attachToRoot is false, so the container only supplies layout params; the fragment itself
        // is the binding target.
        final View view = inflater.inflate(layoutResId, container, false);
        bind(this, view);
        return view;
    }

    protected Unbinder bind(View view) {
        return bind(this, view);
    }

    protected Unbinder bind(Object target, View view) {
        final Unbinder unbinder = ButterKnife.bind(target, view);
        // Every unbinder is kept so unbindAll can release bindings to any target, not only this
        // fragment.
        unbinders.add(unbinder);
        return unbinder;
    }

    protected void unbindAll() {
        // Each unbinder is unbound and removed, which leaves the list empty for the next view.
        for (ListIterator<Unbinder> iterator = unbinders.listIterator(); iterator.hasNext(); ) {
            Unbinder unbinder = iterator.next();
            unbinder.unbind();
            iterator.remove();
        }
    }

    public Dialog showProgress() {
        // Cancelling clears only this fragment's subscriptions, not the host activity's.
        return showProgress(dialog -> clearSubscriptions());
    }

    public Dialog showProgress(final DialogInterface.OnCancelListener dialogCancelListener) {
        return showProgress(true, dialogCancelListener);
    }

    public Dialog showProgress(boolean cancelable, DialogInterface.OnCancelListener dialogCancelListener) {
        // Needs the fragment to be attached, since getActivity returns null when it is not.
        return getHostActivity().showProgress(cancelable, dialogCancelListener);
    }

    public void hideProgress() {
        getHostActivity().hideProgress();
    }

    public void showDialog(final Dialog dialog) {
        getHostActivity().showDialog(dialog);
    }

    public void showDialog(final AlertDialog.Builder builder) {
        getHostActivity().showDialog(builder);
    }

    @Override
    public void onError(final String message) {
        Singletoast.show(getContext(), message);
    }

    public final BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    public final boolean isLargeLayout() {
        return getHostActivity().isLargeLayout();
    }

    protected void onActivityAttach(BaseActivity activity) {
    }

    public void reloadData() {
    }

    protected DeferredQueue getDeferredActions() {
        return deferredQueue;
    }
}
