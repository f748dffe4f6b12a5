package ru.fenrivex.physical.ui.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Two layers: the first child is the base (the map), the second an overlay (the list) that slides
 * up over it and down out of sight. The overlay starts hidden.
 *
 * Drag progress is the part of the overlay slid out of view: 0 - fully shown, 1 - fully hidden.
 * Listeners get every value while the overlay moves, 0 and 1 included.
 */
public class SlidingLayout extends FrameLayout {

    private static final long ANIMATION_DURATION = 250;

    private final List<OnDragProgressListener> listeners = new ArrayList<>();
    private float progress = 1f;
    private boolean overlayShowing = false;
    private ValueAnimator animator;

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnDragProgressListener(OnDragProgressListener listener) {
        listeners.add(listener);
    }

    public boolean isOverlayShowing() {
        return overlayShowing;
    }

    public void showOverlay() {
        overlayShowing = true;
        animateTo(0f);
    }

    public void hideOverlay() {
        overlayShowing = false;
        animateTo(1f);
    }

    private View overlayView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void animateTo(float target) {
        if (animator != null) animator.cancel();
        if (progress == target) return;
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> setProgress((float) a.getAnimatedValue()));
        animator.start();
    }

    private void setProgress(float progress) {
        this.progress = progress;
        applyProgress();
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onDragProgress(progress);
        }
    }

    /**
     * A fully hidden overlay is also made invisible, so touches reach the base layer.
     */
    private void applyProgress() {
        final View overlay = overlayView();
        if (overlay == null) return;
        overlay.setTranslationY(progress * getHeight());
        overlay.setVisibility(progress >= 1f ? INVISIBLE : VISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyProgress();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyProgress();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Jumps to the end state, so the overlay is where isOverlayShowing says.
        if (animator != null) animator.end();
        super.onDetachedFromWindow();
    }

    public interface OnDragProgressListener {
        void onDragProgress(float progress);
    }
}
