package com.jaltelio.QDReader.framework.widget.loadbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that shows the progress of the request it starts: showProgress disables it and shows a
 * progress text, setButtonSuccess shows the success mark and then hands over to the
 * OnCompleteListener, and resetState brings back the idle button.
 */
public class CircularProgressButton extends AppCompatButton {

    /** Called when the success state has been shown. */
    public interface OnCompleteListener {
        void onComplete();
    }

    /** How long the success mark stays before the listener runs and the button goes idle. */
    private static final long SUCCESS_SHOW_MILLIS = 600;
    private static final String SUCCESS_MARK = "\u2713";

    private CharSequence idleText;
    private boolean inProgress;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Disables the button and shows the progress text textResId. */
    public void showProgress(int textResId) {
        if (!inProgress) {
            idleText = getText();
            inProgress = true;
        }
        setEnabled(false);
        setText(textResId);
    }

    /** Back to the idle button with its own text. */
    public void resetState() {
        if (inProgress) {
            setText(idleText);
            inProgress = false;
        }
        setEnabled(true);
    }

    /** Shows the success mark; then listener.onComplete runs and the button goes idle. */
    public void setButtonSuccess(final OnCompleteListener listener) {
        if (!inProgress) {
            idleText = getText();
            inProgress = true;
        }
        setEnabled(false);
        setText(SUCCESS_MARK);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                resetState();
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }, SUCCESS_SHOW_MILLIS);
    }
}
