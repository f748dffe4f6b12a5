// Stand-in for the maker's utility library (spike.views.StateLayout), not available outside the
// maker: a layout that shows one layer at a time - content, empty, error or loading.
package spike.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Layers: 0 content (every child the layout is given), 1 empty, 2 error, 3 loading. The empty,
 * error and loading views come from the generate* methods, called once from the constructor.
 * The content layer is shown first.
 */
public abstract class StateLayout extends FrameLayout {

    private static final int LAYER_CONTENT = 0;
    private static final int LAYER_EMPTY = 1;
    private static final int LAYER_ERROR = 2;
    private static final int LAYER_LOADING = 3;

    private final View emptyView;
    private final View errorView;
    private final View loadingView;
    private final List<Animator> running = new ArrayList<>();
    private Animator animIn;
    private Animator animOut;
    private int visibleLayer = LAYER_CONTENT;

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        emptyView = generateEmptyView(inflater);
        errorView = generateErrorView(inflater);
        loadingView = generateLoadingView(inflater);
        addView(emptyView, new LayoutParams(LAYER_EMPTY));
        addView(errorView, new LayoutParams(LAYER_ERROR));
        addView(loadingView, new LayoutParams(LAYER_LOADING));
    }

    protected abstract View generateLoadingView(LayoutInflater inflater);

    protected abstract View generateEmptyView(LayoutInflater inflater);

    protected abstract View generateErrorView(LayoutInflater inflater);

    public View getLoadingView() {
        return loadingView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getErrorView() {
        return errorView;
    }

    public int getVisibleLayer() {
        return visibleLayer;
    }

    /**
     * Animators for a layer switch: animIn plays on the view coming in, animOut on the one going
     * out (each switch plays copies). Without them the switch is immediate.
     */
    public void setTransitionAnimators(Animator animIn, Animator animOut) {
        this.animIn = animIn;
        this.animOut = animOut;
    }

    /**
     * Switches to layer. Running transitions are ended first; showing the visible layer again only
     * re-syncs the children.
     */
    public void showLayer(int layer) {
        for (Animator animator : new ArrayList<>(running)) animator.end();
        if (layer == visibleLayer) {
            syncLayerVisibility();
            return;
        }
        View fromView = firstViewOfLayer(visibleLayer);
        View toView = firstViewOfLayer(layer);
        visibleLayer = layer;
        startAnimations(fromView, animOut == null ? null : animOut.clone(),
                toView, animIn == null ? null : animIn.clone());
    }

    public boolean hasRunningAnimations() {
        return !running.isEmpty();
    }

    /**
     * Plays animIn on toView and animOut on fromView (any of them may be null), then syncs the
     * visibility of all layers.
     */
    protected void startAnimations(View fromView, Animator animOut, View toView, Animator animIn) {
        if (toView != null) toView.setVisibility(VISIBLE);
        play(toView, animIn);
        play(fromView, animOut);
        if (running.isEmpty()) syncLayerVisibility();
    }

    /**
     * Shows the children of the visible layer and hides the others (GONE).
     */
    protected void syncLayerVisibility() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(layerOf(child) == visibleLayer ? VISIBLE : GONE);
        }
    }

    private void play(View target, Animator animator) {
        if (target == null || animator == null) return;
        animator.setTarget(target);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                running.remove(animation);
                if (running.isEmpty()) syncLayerVisibility();
            }
        });
        running.add(animator);
        animator.start();
    }

    private View firstViewOfLayer(int layer) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (layerOf(child) == layer) return child;
        }
        return null;
    }

    private static int layerOf(View child) {
        return ((LayoutParams) child.getLayoutParams()).layer;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (!hasRunningAnimations()) {
            child.setVisibility(layerOf(child) == visibleLayer ? VISIBLE : GONE);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LAYER_CONTENT);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Children added without a layer belong to the content layer.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {

        public int layer = LAYER_CONTENT;

        public LayoutParams(int layer) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.layer = layer;
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) layer = ((LayoutParams) source).layer;
        }
    }
}
