/*
 * Shows an underline and an error label that react to an attached EditText's focus and to error
 * messages. applyState maps a state code to a line colour and decides whether the error text
 * shows. setEditText maps focus gain to state 2 and focus loss to state 1, and setError drives
 * state 3.
 */
package com.jaltelio.QDReader.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;

public class QDFocusLineLayout extends LinearLayout {
    private LinearLayout lineView;
    private TextView errorText;
    private EditText editText;
    private Context context;

    public QDFocusLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @TargetApi(11)
	public QDFocusLineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Inflates focus_line_view into this layout; it must contain views with the ids line and
     * error_txt, which applyState and setErrorTextSize rely on.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.focus_line_view, this, true);
        lineView = findViewById(R.id.line);
        errorText = findViewById(R.id.error_txt);
    }

	/**
	 * State 1 and any unknown value use colour s2, while states 2 and 3 use a1g. Only state 3 with
	 * a non-empty message shows the error. Every other call hides it as INVISIBLE, which keeps its
	 * space in the layout.
	 */
	public void applyState(int state, String errorMsg) {
        int lineBgColor = 0;
        boolean isChangeText = false;
        switch (state) {
            case 1:
                lineBgColor = ContextCompat.getColor(context, R.color.s2);
                break;
            case 2:
                lineBgColor = ContextCompat.getColor(context, R.color.a1g);
                break;
            case 3:
                lineBgColor = ContextCompat.getColor(context, R.color.a1g);
                if (!TextUtils.isEmpty(errorMsg)) {
                    isChangeText = true;
                }
                break;
            default:
                lineBgColor = ContextCompat.getColor(context, R.color.s2);
                break;

        }
        // Each call also resets the line to parent width and 1 dp height.
        if (lineBgColor != 0) {
            lineView.setBackgroundColor(lineBgColor);
            LayoutParams lineparm = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(1));
            lineView.setLayoutParams(lineparm);
        }
        if (isChangeText) {
            errorText.setVisibility(VISIBLE);
            errorText.setText(errorMsg);
        } else {
            errorText.setVisibility(INVISIBLE);
        }

    }

    public void setEditText(EditText edittext) {
        if (edittext != null) {
            editText = edittext;
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Any focus change calls applyState with a null message, which hides any error
                    // being shown.
                    if (hasFocus) {
                        applyState(2, null);
                    } else {
                        applyState(1, null);
                    }
                }
            });
        }
    }

    public void setError(String message) {
        // A null or empty message returns without changing anything, so it does not clear an error
        // already shown.
        if (TextUtils.isEmpty(message)) return;
        applyState(3, message);
    }

    /**
     * TextView.setTextSize with a single argument takes the size in sp.
     */
    public void setErrorTextSize(int size) {
        errorText.setTextSize(size);
    }
}
