/*
 * Wraps an inflated layout holding a thin line and an error text, and restyles them by state: 1
 * normal, 2 focused, 3 error, with any other value acting like 1. setEditText ties an EditText's
 * focus changes to states 2 and 1, and setError switches to state 3 with a message. Each state
 * change sets the line's colour and height again and shows or hides the error text.
 */
package com.jaltelio.QDReader.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;

/**
 * 获得焦点的时候 底部对应的横线会变
 * 同时增加警示文案（可选）
 */
public class QDFocusLineView extends LinearLayout
{
    private LinearLayout lineView;
    /**
     * Shown only in state 3 with a non-empty message; otherwise INVISIBLE, which keeps its space
     * so the layout does not jump.
     */
    private TextView errorTextView;
    private Context context;
    private EditText editText;

    public QDFocusLineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initViews();
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public QDFocusLineView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public QDFocusLineView(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
    {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
        initViews();
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    public void setEditText(EditText editText)
    {
        if (editText != null)
        {
            this.editText = editText;
            // Replaces any focus listener already on the EditText; a null argument is ignored and
            // the previous EditText stays hooked. Losing focus goes to state 1, which also hides
            // an error shown earlier.
            this.editText.setOnFocusChangeListener(new OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    if (hasFocus)
                    {
                        setLineState(2, null);
                    }
                    else
                    {
                        setLineState(1, null);
                    }
                }
            });
        }

    }

    private void initViews()
    {
        setOrientation(VERTICAL);
        // Attaches the layout's children to this view so findViewById can find them; R.id.line
        // must be a LinearLayout or the cast below throws.
        LayoutInflater.from(context).inflate(R.layout.focus_line_view, this, true);
        lineView = (LinearLayout) findViewById(R.id.line);
        errorTextView = (TextView) findViewById(R.id.error_txt);
    }

    /**
     * 设置字框线的状态
     *
     * @param errorTxt    （可选）
     */
    public void setLineState(int focusStatus, String errorTxt)
    {
        // Zero works as "not set": a colour resource that resolves to 0, fully transparent, leaves
        // the line unchanged because of the check below.
        int lineColor = 0;
        int lineHeight = 0;
        boolean showErrorText;
        switch (focusStatus)
        {
            case 1: //默认状态
                lineColor = context.getResources().getColor(R.color.edit_text_bottom_line_normal);
                lineHeight = 1;
                showErrorText = false;
                break;
            case 2://获得焦点状态
                lineColor = context.getResources().getColor(R.color.search_edit_text_bottom_line_normal);
                lineHeight = 2;
                showErrorText = false;
                break;
            // The error state uses the focused colour at thickness 1; without a message only the
            // line changes.
            case 3://错误状态
                lineColor = context.getResources().getColor(R.color.search_edit_text_bottom_line_normal);
                lineHeight = 1;
                if (!TextUtils.isEmpty(errorTxt))
                {
                    showErrorText = true;
                }
                else
                {
                    showErrorText = false;
                }
                break;
            default:
                lineColor = context.getResources().getColor(R.color.edit_text_bottom_line_normal);
                lineHeight = 1;
                showErrorText = false;
                break;
        }

        if (lineColor != 0 && lineHeight != 0)
        {
            //设置线的状态
            lineView.setBackgroundColor(lineColor);
            // lineHeight is in dp and goes through DensityUtil.dip2px; the new params replace any
            // margins or weight set in the layout file.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(context, (float) lineHeight));
            lineView.setLayoutParams(params);
        }

        if (showErrorText)
        {
            //设置警示文案
            errorTextView.setVisibility(VISIBLE);
            errorTextView.setText(errorTxt);
        }
        else
        {
            errorTextView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 设置警示文案的字体大小
     */
    public void setErrorTextSize(int textSize)
    {
        // TextView.setTextSize(float) takes sp units.
        errorTextView.setTextSize(textSize);
    }

    /**
     * 设置脚框线的状态
     */
    public void setError(String errorTxt)
    {
        // A null or empty message is ignored, so the line keeps its current state.
        if (!TextUtils.isEmpty(errorTxt))
        {
            setLineState(3, errorTxt);
        }
    }

}
