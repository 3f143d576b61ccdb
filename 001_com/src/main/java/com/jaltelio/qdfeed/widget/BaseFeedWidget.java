/*
 * Base for feed cards: a FrameLayout that inflates its subclass's layout into itself, holds the
 * bound widgetBean, and reports clicks and tracking data through two optional listeners.
 * Construction runs init, which sets the root id and vertical padding, inflates getLayoutId, calls
 * findView and makes the whole card clickable. Callers then set the bean and listeners and call
 * bindView. Tracking data comes from getFixedExtraData, which fills the bean's extra data from its
 * action URL and the view's resource name; subclasses extend it with their own keys.
 */
package com.jaltelio.qdfeed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.qdfeed.bean.base.BaseExtraBean;
import com.jaltelio.qdfeed.bean.base.BaseFeedWidgetBean;

import app.feed.listener.FeedExtraListener;
import app.feed.listener.WidgetActionListener;

import java.util.Map;

public abstract class BaseFeedWidget<T extends BaseFeedWidgetBean> extends FrameLayout implements View.OnClickListener {
    protected T widgetBean;
    protected WidgetActionListener clickContract;
    protected FeedExtraListener trackerContract;

    public BaseFeedWidget(Context context) {
        super(context);
        init();
    }

    public BaseFeedWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseFeedWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * findView runs inside this superclass constructor, before a subclass's own field
     * initializers; an initializer on a subclass view field would run afterwards and overwrite
     * what findView assigned.
     */
    private void init() {
        setId(ViewIds.rootView);
        // Horizontal padding keeps its XML or default value; top and bottom both get
        // getVerticalPadding, which is 4dp unless overridden.
        setPadding(getPaddingLeft(), getVerticalPadding(), getPaddingRight(), getVerticalPadding());
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        findView();
        setOnClickListener(this);
    }

    protected int getVerticalPadding() {
        return DensityUtil.dpToPx(4.0F);
    }

    public View getView() {
        return this;
    }

    public void onHandleActionUrl(boolean handled) {
    }

    protected abstract int getLayoutId();

    protected abstract void findView();

    public void bindView(int position) {

    }

    public void clear() {

    }

    public void setWidgetBean(T biData) {
        this.widgetBean = biData;
    }



    public void setClickContract(WidgetActionListener clickContract) {
        this.clickContract = clickContract;
    }

    public void setAutoTrackerContract(FeedExtraListener trackerContract) {
        this.trackerContract = trackerContract;
    }

    @Override
    public void onClick(View v) {
        // Both listeners are optional; with no clickContract the click is still tracked.
        if (clickContract != null) {
            clickContract.onWidgetAction(this, getActionRootUrl());
        }

        triggerClickTracker(null);
        AppClickTracker.trackView(v);
    }

    public String getActionRootUrl() {
        // Returns "" when either the bean or its action bean is missing, so listeners never
        // receive null from this path.
        if (widgetBean == null || widgetBean.getActionBean() == null) {
            return "";
        }

        return widgetBean.getActionBean().getActionUrl();
    }

    protected abstract String getTrackId();

    public BaseExtraBean getExtraData() {
        return getFixedExtraData(null);
    }

    protected BaseExtraBean getFixedExtraData(Map<String, String> extra) {
        // Returns null unless the bean, its extra bean and its action bean all exist. The extra
        // map is not read here; overriding subclasses use it. The view id is the resource entry
        // name of getId, which init set to ViewIds.rootView.
        if (widgetBean != null && widgetBean.getExtraBean() != null && widgetBean.getActionBean() != null) {
            String action = widgetBean.getActionBean().getActionUrl();
            widgetBean.getExtraBean().setSPDataType("5");
            widgetBean.getExtraBean().setSPDataId(action);
            String viewId = getResources().getResourceEntryName(getId());
            widgetBean.getExtraBean().setViewId(viewId);

            return widgetBean.getExtraBean();
        }

        return null;
    }

    protected void triggerClickTracker(Map<String, String> extra) {
        // Does nothing without trackerContract; otherwise the fixed extra data, which may be null,
        // is handed on.
        if (trackerContract != null) {
            BaseExtraBean extraBean = getFixedExtraData(extra);
            trackerContract.onExtraExposure(extraBean);
        }
    }

    protected void triggerImpressionTracker(Map<String, String> extra, int pos) {
        // pos is forwarded unchanged along with the fixed extra data.
        if (trackerContract != null) {
            BaseExtraBean extraBean = getFixedExtraData(extra);
            trackerContract.onExtraClick(extraBean, pos);
        }
    }
}
