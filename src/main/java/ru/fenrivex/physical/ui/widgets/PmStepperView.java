/*
 * Creates three equal-width numbered TextViews, keeps them in stepViews and restyles all of them
 * from currentStep in updateViews. setCurrentStep is the only place the step changes, and nextStep
 * and previousStep go through it, so clamping and the listener call apply to both.
 */
package ru.fenrivex.physical.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.fenrivex.physical.R;

import spike.utils.ResUtils;

/**
 * Row of numbered steps of a document: fill in, sign, result. Steps up to the current one are
 * highlighted. Steps are 0-based; changes are reported to OnStepChangedListener.
 */
public class PmStepperView extends LinearLayout {

    public static final int STEP_COUNT = 3;

    /**
     * Index i holds the view labelled i + 1.
     */
    private final TextView[] stepViews = new TextView[STEP_COUNT];
    private int currentStep = 0;
    private OnStepChangedListener listener;

    public PmStepperView(Context context) {
        this(context, null);
    }

    public PmStepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        final int padding = ResUtils.dp2px(context, 8);
        setPadding(padding, padding, padding, padding);

        for (int i = 0; i < STEP_COUNT; i++) {
            final TextView step = new TextView(context);
            step.setText(String.valueOf(i + 1));
            step.setGravity(Gravity.CENTER);
            // Zero width with weight 1 splits the row equally among the steps.
            addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            stepViews[i] = step;
        }
        // Applies the initial styling directly, so no listener is told about step 0.
        updateViews();
    }

    public void setOnStepChangedListener(OnStepChangedListener listener) {
        this.listener = listener;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    /**
     * Out-of-range values are clamped to the first or last step. The listener is told only when
     * the step changes.
     */
    public void setCurrentStep(int step) {
        // Clamping example: 5 gives min(2, 5) = 2, and -1 gives max(0, -1) = 0. nextStep on the
        // last step therefore clamps back to the current step, returns early and sends no
        // callback.
        final int newStep = Math.max(0, Math.min(STEP_COUNT - 1, step));
        if (newStep == currentStep) return;
        currentStep = newStep;
        updateViews();
        if (listener != null) listener.onStepChanged(newStep);
    }

    public void nextStep() {
        setCurrentStep(currentStep + 1);
    }

    public void previousStep() {
        setCurrentStep(currentStep - 1);
    }

    private void updateViews() {
        final int active = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        final int inactive = ContextCompat.getColor(getContext(), R.color.grey_light);
        for (int i = 0; i < STEP_COUNT; i++) {
            // With currentStep 1, steps 0 and 1 are selected and in the primary colour, step 2 is
            // grey, and only step 1 is bold.
            final boolean done = i <= currentStep;
            stepViews[i].setSelected(done);
            stepViews[i].setTextColor(done ? active : inactive);
            stepViews[i].setTypeface(null, i == currentStep ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * Receives the clamped 0-based index.
     */
    public interface OnStepChangedListener {
        void onStepChanged(int newStep);
    }
}
