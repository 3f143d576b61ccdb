package com.jaltelio.qdfeed.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;

import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.drawable.ColorRes2;
import com.jaltelio.QDReader.drawable.DrawableRes2;
import com.jaltelio.QDReader.drawable.LayoutIds;
import com.jaltelio.QDReader.drawable.StringResourceIds;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.QDReaderGank.ApiActionUrl.ApiActionUrlRouterKt;
import com.jaltelio.qdfeed.bean.base.BaseExtraBean;
import com.jaltelio.qdfeed.bean.base.data.LostInterestBean;
import com.jaltelio.qdfeed.bean.biz.CornerCardNotInterestBean;

import java.util.ArrayList;
import java.util.Map;

public class CornerMoreWidget extends BaseFeedWidget<CornerCardNotInterestBean> {

    private View mTextView;
    /**
     * Replaced with a new dialog on each open, so it always refers to the dialog opened last;
     * submitNotInterest dismisses through this field.
     */
    private com.jaltelio.qdfeed.feedback.QDFeedbackDialog mPopupWindow;

    public CornerMoreWidget(Context context) {
        super(context);
    }


    @Override
    public void bindView(int pos) {
        super.bindView(pos);
    }

    @Override
    protected void findView() {
        mTextView = findViewById(ViewIds.tvMore);
        /* 修改关闭按钮的颜色 */
        DrawableTintHelper.setTintedDrawable(
                getContext(),
                findViewById(ViewIds.more),
                DrawableRes2.vector_close_stroke,
                ColorRes2.surface_gray_200);
    }

    /**
     * Submit interceptor for the feedback dialog. It routes actionUrl with an encoded "reason" query parameter, so
     * actionUrl "a" and content "b" give "a?reason=b". It always returns true, even when no
     * request was sent because the action bean or URL is missing.
     */
    private boolean submitNotInterest(ArrayList list, String content, com.jaltelio.qdfeed.feedback.QDFeedbackDialog dialog) {
        if (widgetBean.getActionBean() != null) {
            String actionUrl = widgetBean.getActionBean().getActionUrl();
            if (!TextUtils.isEmpty(actionUrl)) {
                StringBuilder sbBuilder = new StringBuilder();
                sbBuilder.append(actionUrl);
                // Picks the separator so an existing query string is extended rather than
                // restarted: actionUrl "a?x=1" with content "b" gives "a?x=1&reason=b".
                sbBuilder.append(actionUrl.contains("?") ? "&reason=" : "?reason=");
                // Uri.encode escapes the free text, so a space or '&' in the reason becomes %20 or
                // %26 and cannot split the query.
                sbBuilder.append(Uri.encode(content));
                ApiActionUrlRouterKt.process(Uri.parse(sbBuilder.toString()));
                // Order of steps: the request is routed, the bean is flagged as not shown, the
                // host gets the delete action and the dialog is dismissed, and the confirmation
                // toast comes last.
                widgetBean.setShow(false);
                if (clickContract != null) {
                    clickContract.onWidgetAction(this, "feed://del");
                    mPopupWindow.dismiss();
                }
                QDToast.show(getContext(), getContext().getString(StringResourceIds.no_interest_result_toast), true);
            }
        }
        return true;
    }

    private void openFeedbackDialog() {
        // A click on a widget with no bean or no reason data returns without opening anything or
        // firing the tracker.
        if (widgetBean == null || widgetBean.getDataBean() == null) return;

        LostInterestBean explainData = widgetBean.getDataBean();

        BaseExtraBean extraBean = widgetBean.getExtraBean();

        if (widgetBean == null || explainData == null) return;

        // Defaults to empty when there is no extra bean, so the dialog is still built for cards
        // without column data.
        String colName = "";
        if (extraBean != null) {
            colName = extraBean.getColName();
        }

        // Style, description and reason list all come from the LostInterestBean, and the column
        // name comes from the extra bean.
        mPopupWindow = new com.jaltelio.qdfeed.feedback.QDFeedbackDialog(getContext(), "QDFeedFragment", colName, explainData.getStyle(), explainData.getDesc(), null);
        mPopupWindow.setFeedbackBeanList(explainData.getReasons());
        // The lambda's parameter named mPopupWindow hides the field inside the lambda only;
        // submitNotInterest itself dismisses through the field.
        mPopupWindow.setSubmitInterceptor((list, content, mPopupWindow) -> CornerMoreWidget.this.submitNotInterest(list, content, mPopupWindow));
        mPopupWindow.show(this);

        // The close view's resource entry name goes under "viewId" here, and getFixedExtraData
        // reads it back from that key.
        Map<String, String> exMap = new ArrayMap<>();
        exMap.put("viewId", getResources().getResourceEntryName(ViewIds.more));
        triggerClickTracker(exMap);
    }

    @Override
    protected int getVerticalPadding() {
        // Do not add vertical padding in corner more widget
        return 0;
    }

    /**
     * Adds the "viewId" from the tracker's extend map to the base extra data. When there is no
     * map, or the base returns null, the base result is returned unchanged.
     */
    @Override
    protected BaseExtraBean getFixedExtraData(Map<String, String> extendMap) {
        BaseExtraBean extraJson = super.getFixedExtraData(extendMap);
        if (extraJson != null && extendMap != null) {
            String viewId = extendMap.get("viewId");
            extraJson.setViewId(viewId);
        }
        return extraJson;
    }

    @Override
    public void onClick(View v) {
        // Only a click on the widget itself opens the dialog, but every view passed in still goes
        // to the click tracker.
        if (v == this) {
            openFeedbackDialog();
        }
        AppClickTracker.trackView(v);
    }

    @Override
    protected String getTrackId() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.widget_corner_more;
    }

}
