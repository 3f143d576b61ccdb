package com.jaltelio.qdfeed.bean.base;

/**
 * One widget of a feed card as the server sends it: its widget name (which picks the bean and
 * the view class, see FeedWidgetRegistry), its data, display attributes, action and tracking
 * data. D is the data type of the widget.
 */
public class BaseFeedWidgetBean<D> {

    private String widgetName;
    private D data;
    private BaseAttrBean attr;
    private BaseActionBean action;
    private BaseExtraBean extra;
    private boolean show = true;

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public D getDataBean() {
        return data;
    }

    public BaseAttrBean getAttrBean() {
        return attr != null ? attr : new BaseAttrBean();
    }

    public BaseActionBean getActionBean() {
        return action;
    }

    public BaseExtraBean getExtraBean() {
        return extra;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * Hides the widget (a card the user marked as not interesting is no longer shown).
     */
    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * Whether the widget can be shown: it has a name and has not been hidden.
     */
    public boolean isLegal() {
        return show && widgetName != null && !widgetName.isEmpty();
    }
}
