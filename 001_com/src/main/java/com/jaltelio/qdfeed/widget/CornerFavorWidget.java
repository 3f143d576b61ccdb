/*
 * Shows a like toggle with its count in a corner area, keeping the liked state and the count in
 * member fields. bindView copies both from the data bean, getActionRootUrl asks the host for the
 * opposite state, and once the host allows the action onHandleActionUrl flips the local state,
 * adjusts the count and writes both back to the bean. Tracking reports the layout's entry name as
 * the view id and the current like state as the status.
 */
package com.jaltelio.qdfeed.widget;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.drawable.ColorRes2;
import com.jaltelio.QDReader.drawable.DrawableRes2;
import com.jaltelio.QDReader.drawable.LayoutIds;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.qdfeed.bean.base.BaseExtraBean;
import com.jaltelio.qdfeed.bean.base.data.FavorDataBean;
import com.jaltelio.qdfeed.bean.biz.CornerFavorBean;
import com.yw.baseutil.qdutils.NumberUtils;

import app.resources.ResourceHub;

import java.util.Map;

public class CornerFavorWidget extends BaseFeedWidget<CornerFavorBean> {

    private TextView mTextView;
    private TextView mLike;
    private RelativeLayout mLayoutFav;

    /**
     * Local copy of the like state; it runs ahead of the bean until updateDataBean writes it back.
     */
    private boolean mIsLike;
    private int mCount;

    public CornerFavorWidget(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.widget_corner_favor;
    }

    @Override
    protected void findView() {
        mLayoutFav = findViewById(ViewIds.layoutFav);
        mTextView = findViewById(ViewIds.tvFavor);
        FontHelper.applyFont(mTextView);
        mLike = findViewById(ViewIds.ivFavor);
    }

    @Override
    public void bindView(int position) {
        super.bindView(position);

        if (widgetBean == null || widgetBean.getDataBean() == null) {
            return;
        }

        FavorDataBean dataBean = widgetBean.getDataBean();
        mIsLike = dataBean.getIsLike();
        mCount = dataBean.getCount();

        changeFavorStatus();

        mTextView.setText(getCountStr());
    }

    @Override
    public String getActionRootUrl() {
        if (widgetBean == null || widgetBean.getActionBean() == null) {
            return "";
        }

        // type names the state being requested, the opposite of the current one: not liked gives
        // type=1, liked gives type=0. The suffix is joined with '&' and adds no '?'.
        String url = widgetBean.getActionBean().getActionUrl() + "&type=" + (mIsLike ? "0" : "1");
        return url;
    }

    @Override
    public void onHandleActionUrl(boolean canAction) {
        super.onHandleActionUrl(canAction);

        // Nothing changes unless the host allowed the action. For example, not liked with count 9
        // becomes liked with count 10, and the bean then holds isLike 1 and count 10, so a rebind
        // from the same bean shows the new state.
        if (canAction) {
            mIsLike = !mIsLike;
            changeFavorStatus();

            if (mIsLike) {
                mCount++;
            } else {
                mCount--;
            }
            mTextView.setText(getCountStr());
            updateDataBean();
        }
    }

    private void changeFavorStatus() {
        // The liked state tints the icon view and the text red; otherwise the unlike icon and a
        // grey text colour are used.
        if (mIsLike) {
            DrawableTintHelper.setTintedDrawable(getContext(), mLike, DrawableRes2.vector_like, ColorRes2.primary_red_500);
            mTextView.setTextColor(ResourceHub.getColorValue(ColorRes2.primary_red_500));
        } else {
            DrawableTintHelper.setTintedDrawable(getContext(), mLike, DrawableRes2.vector_unlike, ColorRes2.color_000000);
            mTextView.setTextColor(ResourceHub.getColorValue(ColorRes2.surface_gray_900));
        }
    }

    private String getCountStr() {
        String text = NumberUtils.formatCountOrDefault(getContext(), mCount, "");
        return text;
    }

    private void updateDataBean() {
        if (widgetBean == null || widgetBean.getDataBean() == null) {
            return;
        }

        // The boolean is stored in the bean as 1 or 0.
        widgetBean.getDataBean().setIsLike(mIsLike ? 1 : 0);
        widgetBean.getDataBean().setCount(mCount);
    }

    @Override
    protected String getTrackId() {
        return getResources().getResourceEntryName(mLayoutFav.getId());
    }

    @Override
    protected int getVerticalPadding() {
        return 0;
    }

    @Override
    protected BaseExtraBean getFixedExtraData(Map<String, String> extraMap) {
        BaseExtraBean baseExtraBean = super.getFixedExtraData(extraMap);
        if (baseExtraBean != null) {
            baseExtraBean.setViewId(getTrackId());
            // The status reflects mIsLike at the moment the extra data is built, 1 for liked.
            baseExtraBean.setStatusId(String.valueOf(mIsLike ? 1 : 0));
        }

        return baseExtraBean;
    }
}
