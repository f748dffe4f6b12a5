package ru.fenrivex.physical.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text input of the form fields. Besides a plain EditText it reports keys that arrive before the
 * keyboard handles them (the back key that closes the keyboard), see setOnKeyPreImeListener.
 */
public class PmEditText extends AppCompatEditText {

    private OnKeyPreImeListener onKeyPreImeListener;

    public PmEditText(Context context) {
        super(context);
    }

    public PmEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PmEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyPreImeListener(OnKeyPreImeListener listener) {
        this.onKeyPreImeListener = listener;
    }

    /**
     * A listener returning true consumes the key; false lets the default handling run.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (onKeyPreImeListener != null && onKeyPreImeListener.onKeyPreIme(keyCode, event)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface OnKeyPreImeListener {
        boolean onKeyPreIme(int keyCode, KeyEvent event);
    }
}
