/*
 * Builds a footer for a pull-up list from an inflated layout and switches its progress bar, hint
 * text and divider by an integer state. The constructors run initView, which inflates the layout,
 * caches the child views and then calls the onInit hook, so the other methods rely on construction
 * having finished. setState first resets the shared visibility and colour and then applies one of
 * four looks: 3 shows the no-more-data hint with a divider, 4 shows the error hint in the fail
 * colour, 5 hides the content, and any other value shows the loading spinner and hint.
 */
package com.ixlefen.readercore.paragraphcomment.view.pullupdownlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.readercore.ColorRes2;
import com.ixlefen.readercore.IdRes2;
import com.ixlefen.readercore.LayoutRes2;
import com.ixlefen.readercore.StringRes2;

/*
 * Footer view of the pull-up list, showing the loading state
 */
public class XListViewFooter extends FrameLayout {

    protected Context context;

    protected RelativeLayout footerView;

    protected View contentView;

    protected View progressBarView;

    protected TextView hintView;

    protected View dividerView;

    /**
     * Holds the last value passed to setState. It is 0 until the first call, and setting it alone
     * does not change any view.
     */
    public int state = 0;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressWarnings({"deprecation", "ResourceType"})
    public void setState(int state) {
        // Every call first resets to the common look so nothing from the previous state lingers.
        // For example, going from 3 to 4 hides the divider again, because only state 3 turns it
        // back on.
        dividerView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        hintView.setTextColor(getResources().getColor(ColorRes2.listview_footer_normal_color));
        if (state == 3) {// no more data
            progressBarView.setVisibility(View.GONE);
            hintView.setText(StringRes2.xlistview_footer_hint_nonedata);
            hintView.setVisibility(VISIBLE);
            dividerView.setVisibility(VISIBLE);
        } else if (state == 4) {// show error view
            progressBarView.setVisibility(View.GONE);
            hintView.setTextColor(getResources().getColor(ColorRes2.listview_footer_fail_color));
            hintView.setText(StringRes2.xlistview_footer_hint_errordata);
            hintView.setVisibility(VISIBLE);
        } else if (state == 5) {// hide view
            contentView.setVisibility(View.GONE);
            progressBarView.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
        } else {
            // loading
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(StringRes2.xlistview_header_hint_loading);
            progressBarView.setVisibility(View.VISIBLE);
        }
        // Stored after the views change, so getState returns the value as given, including unknown
        // values that are drawn as loading.
        this.state = state;
    }

    public void setBottomMargin(int height) {
    }

    public int getBottomMargin() {
        return ((LinearLayout.LayoutParams) contentView.getLayoutParams()).bottomMargin;
    }

    protected void initView(Context context) {
        this.context = context;
        // Inflated with no parent, so the layout's root params are not applied. addView then
        // attaches it with this frame's default params.
        footerView = (RelativeLayout) LayoutInflater.from(this.context).inflate(LayoutRes2.xlistview_footer, null);
        addView(footerView);
        contentView = footerView.findViewById(IdRes2.xlistview_footer_content);
        progressBarView = footerView.findViewById(IdRes2.xlistview_footer_progressbar);
        hintView = (TextView) footerView.findViewById(IdRes2.xlistview_footer_hint_textview);
        // Looked up from this frame rather than from footerView. The search still reaches the
        // inflated children because footerView was added above.
        dividerView = findViewById(IdRes2.xlistview_footer_divider);
        // The hook runs last, once all view fields are set, so subclass overrides can use them.
        onInit();
    }

    public void onInit() {
    }

    public int getState() {
        return state;
    }

    public void setProgressBarIndeterminateDrawable(int id) {
        if (progressBarView instanceof ProgressBar) {
            ProgressBar bar = (ProgressBar) progressBarView;
            // An id of 0, or a progress view that is not a ProgressBar, leaves the current
            // drawable unchanged.
            if (id != 0) {
                bar.setIndeterminateDrawable(getResources().getDrawable(id));
            }
        }
    }
}
