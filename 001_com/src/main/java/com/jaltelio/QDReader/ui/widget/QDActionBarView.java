/*
 * Builds an action bar holding a back button, a title and a right-hand slot that shows either a
 * text button or an image button. The constructor reads the title, right text and right drawable
 * from XML attributes, and initViews then inflates the layout, looks up the child views and
 * applies those values. Right text takes priority over any image: once rightText is non-empty,
 * both image setters do nothing. Most methods wrap their work in AppMethodBeat.i/o calls, each
 * with its own number.
 */
package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ViewStyleables;
import com.jaltelio.QDReader.core.util.Logger;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDActionBarView extends FrameLayout
{
    private ImageView backBtn;
    private ImageView rightImageView;
    private TextView rightTextView;
    private TextView titleView;
    private String title;
    private String rightText;
    private Drawable rightDrawable;
    public QDActionBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        AppMethodBeat.i(12886);
        // The indices passed to getString and getDrawable are positions in
        // ViewStyleables.ActionBar (R.styleable.ActionBar), named by R.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewStyleables.ActionBar);
        title = typedArray.getString(R.styleable.ActionBar_title);
        rightText = typedArray.getString(R.styleable.ActionBar_rightText);
        // getDrawable can throw when the attribute points at a resource that cannot be loaded; the
        // error is logged and rightDrawable is left null, so initViews skips the image.
        try{
            rightDrawable = typedArray.getDrawable(R.styleable.ActionBar_rightDrawable);
        }catch (Resources.NotFoundException e){
            Logger.exception(e);
            rightDrawable = null;
        }
        // All attribute reads must happen before recycle, because the TypedArray must not be used
        // after it.
        typedArray.recycle();
        // Runs after the fields are read, since initViews applies title, rightText and
        // rightDrawable.
        initViews();
        AppMethodBeat.i(12886);
        AppMethodBeat.o(12886);
    }

    // Caps the title width at 70% of the screen width when the text is wider.
    private void limitTitleWidth(TextView textView) {
        AppMethodBeat.i(12955);
        String text = textView.getText().toString();
        Rect textRect = new Rect();
        Paint paint = textView.getPaint();
        // The text's bounds depend on the paint's size and typeface, so this must run after
        // setText. For example, on a 1080 px wide screen maxWidth is 1080 * 7 / 10 = 756, and an
        // 800 px title gets width 756.
        paint.getTextBounds(text, 0, text.length(), textRect);
        int textWidth = textRect.width();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int maxWidth = screenWidth * 7 / 10;
        if (textWidth >= maxWidth)
        {
            // The cast requires the title's parent in action_bar_layout to be a RelativeLayout.
            // The width is only ever narrowed here, so a shorter title set later keeps the capped
            // width.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)textView.getLayoutParams();
            params.width = maxWidth;
            textView.setLayoutParams(params);
        }
        AppMethodBeat.o(12955);
    }

    private void initViews()
    {
        AppMethodBeat.i(12900);
        // attachToRoot is true, so the inflated children belong to this view and the findViewById
        // calls below can reach them.
        LayoutInflater.from(this.getContext()).inflate(R.layout.action_bar_layout, this, true);
        this.backBtn = ((ImageView)findViewById(R.id.tvBackBtn));
        this.titleView = ((TextView)findViewById(R.id.tvTitle));
        // An empty title attribute leaves whatever text the layout sets.
        if (!TextUtils.isEmpty(this.title))
        {
            this.titleView.setText(this.title);
            limitTitleWidth(this.titleView);
        }
        this.rightTextView = ((TextView)this.findViewById(R.id.tvRightBtn));
        this.rightImageView = ((ImageView)this.findViewById(R.id.ivRightImage));
        // With no right text and no drawable, neither right view's visibility is touched, so the
        // layout's defaults apply.
        if(!TextUtils.isEmpty(this.rightText)){
            setRightTextviewStr(this.rightText);
        }else if (rightDrawable != null){
            setRightDrawable(this.rightDrawable);
        }
        AppMethodBeat.o(12900);
    }

    /**
     * Returns the image view so the caller can attach a listener, or null when right text is set.
     * For example, after setRightTextviewStr(null) rightText is empty again and this call
     * succeeds.
     */
    public ImageView setRightDrawable(Drawable drawable)
    {
        AppMethodBeat.i(12936);
        if (!TextUtils.isEmpty(this.rightText))
        {
            AppMethodBeat.o(12936);
            return null;
        }
        this.rightTextView.setVisibility(View.GONE);
        this.rightImageView.setVisibility(View.VISIBLE);
        this.rightImageView.setImageDrawable(drawable);
        ImageView imageView = this.rightImageView;
        AppMethodBeat.o(12936);
        return imageView;
    }

    public ImageView getBackIv()
    {
        return this.backBtn;
    }

    public void setActionBarBgDrawable(Drawable drawable)
    {
        AppMethodBeat.i(12994);
        // If the layout has no browser_top view, nothing happens.
        View view = findViewById(R.id.browser_top);
        if (view != null)
            view.setBackgroundDrawable(drawable);
        AppMethodBeat.o(12994);
    }

    public void setActionBarColor(int color)
    {
        AppMethodBeat.i(12987);
        View view = findViewById(R.id.browser_top);
        if (view != null)
            view.setBackgroundColor(color);
        AppMethodBeat.o(12987);
    }

    public void setBackButtonOnClickListener(View.OnClickListener listener)
    {
        AppMethodBeat.i(12958);
        this.backBtn.setOnClickListener(listener);
        AppMethodBeat.o(12958);
    }

    /**
     * Only right views that are visible now get the listener, so a later switch between text and
     * image leaves the newly shown view without it. The listener is shared, so it has to tell the
     * views apart itself.
     */
    public void setChildOnClickListener(View.OnClickListener listener)
    {
        AppMethodBeat.i(12980);
        this.backBtn.setOnClickListener(listener);
        if(this.rightTextView.getVisibility()==View.VISIBLE){
            this.rightTextView.setOnClickListener(listener);
        }
        if(this.rightImageView.getVisibility()==View.VISIBLE){
            this.rightImageView.setOnClickListener(listener);
        }
        AppMethodBeat.o(12980);
    }

    public void setRightImageviewDrawable(int resId)
    {
        AppMethodBeat.i(12925);
        if (!TextUtils.isEmpty(this.rightText))
        {
            AppMethodBeat.o(12925);
        }
        else
        {
            // Visibility is switched before loading the resource, so a failed lookup still shows
            // the image view with its previous drawable.
            this.rightTextView.setVisibility(View.GONE);
            this.rightImageView.setVisibility(View.VISIBLE);
            try
            {
                Drawable drawable = ContextCompat.getDrawable(this.getContext(), resId);
                this.rightImageView.setImageDrawable(drawable);
            }
            catch (Resources.NotFoundException e)
            {
                Logger.exception(e);
            }
            AppMethodBeat.o(12925);
        }
    }

    public void setRightIvButtonOnClickListener(View.OnClickListener listener)
    {
        AppMethodBeat.i(12965);
        this.rightImageView.setOnClickListener(listener);
        AppMethodBeat.o(12965);
    }

    public void setRightTextviewStr(String text)
    {
        AppMethodBeat.i(12914);
        // Storing the text blocks later image setters until this is called again with an empty or
        // null string.
        this.rightText = text;
        this.rightTextView.setVisibility(View.VISIBLE);
        this.rightImageView.setVisibility(View.GONE);
        this.rightTextView.setText(text);
        AppMethodBeat.o(12914);
    }

    public void setRightTvButtonOnClickListener(View.OnClickListener listener)
    {
        AppMethodBeat.i(12963);
        this.rightTextView.setOnClickListener(listener);
        AppMethodBeat.o(12963);
    }

    public void setStyle(int style)
    {
        AppMethodBeat.i(13010);
        // Style 0 and style 1 tint the back arrow and color the title and right text with
        // different color resources. Any other value changes nothing.
        switch (style) {
            case 0:
                DrawableTintHelper.setTintedDrawable(getContext(), this.backBtn, R.drawable.vector_zuojiantou, R.color.aj);
                this.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.aj));
                this.rightTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.aj));
                break;
            case 1:
                DrawableTintHelper.setTintedDrawable(getContext(), this.backBtn, R.drawable.vector_zuojiantou, R.color.a2a);
                this.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.a2a));
                this.rightTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.a2a));
                break;
            default:
                break;
        }
        AppMethodBeat.o(13010);
    }

    public void setTitle(String text)
    {
        AppMethodBeat.i(12905);
        // An empty string is ignored, so the title cannot be cleared through this method.
        if ((this.titleView == null) || (TextUtils.isEmpty(text)))
        {
            AppMethodBeat.o(12905);
        }
        else
        {
            this.titleView.setText(text);
            limitTitleWidth(this.titleView);
            AppMethodBeat.o(12905);
        }
    }
}
