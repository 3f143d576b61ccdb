/*
 * Binds a FeedCardBean into a FeedCardView and acts as that card's click and tracking contract,
 * registering itself for both callbacks in the constructor. Widget actions are routed by their
 * string: like actions need a logged-in user, actions starting with feed are handled here, and all
 * others go to the API router first and then to the general URL processor. The extra callbacks
 * turn a BaseExtraBean into an AutoTrackerItem for the QDFeedFragment page and send it to
 * AutoTracker.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.net.Uri;
import android.view.View;

import app.feed.listener.FeedExtraListener;
import app.feed.listener.WidgetActionListener;

import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.bus.IndexedParam;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReaderGank.ApiActionUrl.ApiActionUrlRouterKt;
import com.jaltelio.qdfeed.bean.base.BaseExtraBean;
import com.jaltelio.qdfeed.bean.biz.FeedCardBean;
import com.jaltelio.qdfeed.widget.BaseFeedWidget;
import com.jaltelio.qdfeed.widget.FeedCardView;

public class BookStoreFeedViewHolder extends SimpleViewHolder implements
        WidgetActionListener,
        FeedExtraListener {

    protected FeedCardView feedCard;

    public BookStoreFeedViewHolder(View itemView) {
        super(itemView);
        // The cast requires the item view to be a FeedCardView; any other view type throws
        // ClassCastException here.
        feedCard = (FeedCardView) itemView;
        feedCard.setClickContract(this);
        feedCard.setAutoTrackerContract(this);
    }

    /**
     * Matching is by substring, so any action containing interact/like counts as a like, whatever
     * its scheme or query.
     */
    private boolean isLikeAction(String action) {
        return action.contains("interact/like");//是不是点赞行为
    }

    @Override
    public void onWidgetAction(BaseFeedWidget widget, String action) {
        if (widget != null) {
            if (StringUtils2.isBlank(action)) return;
            //没登录唤起登录
            if (isLikeAction(action) && !QDUserManager.getInstance().isLoggedIn()) {
                ActionUrlProcess.processLogin(widget.getContext(), null);
                return;
            }
            if (action.startsWith("feed")) {
                if ("feed://del".equals(action)) BusHolder.getBus().post(new IndexedParam(601, getAdapterPosition()));
            } else {
                // The API router gets the first chance; only when it returns false is the URL
                // passed to ActionUrlProcess.
                if (!ApiActionUrlRouterKt.process(Uri.parse(action))) {
                    ActionUrlProcess.process(widget.getContext(), Uri.parse(action));
                }
            }
            // Reached for every non-blank action except the logged-out like case.
            widget.onHandleActionUrl(true);
        }
    }

    @Override
    public void onExtraClick(BaseExtraBean extra, int position) {
        if (extra != null) {
            AutoTrackerItem clickItem = new AutoTrackerItem.Builder()
                    .setPn("QDFeedFragment")
                    .setDid(extra.getDataId())
                    .setDt(extra.getDataType())
                    .setSpdid(extra.getSPDataId())
                    .setSpdt(extra.getSPDataType())
                    .setCol(extra.getColName())
                    .setChapid(String.valueOf(extra.getStatusId()))
                    .setKeyword(extra.getRecommend())
                    .setPos(String.valueOf(position))
                    .setAlgid(extra.getAlgid())
                    .setEx1(extra.getCardId())//卡片id
                    .setEx2(extra.getItemId())//单元id
                    .buildCol();
            AutoTracker.track(clickItem);
        }
    }

    @Override
    public void onExtraExposure(BaseExtraBean extra) {
        if (extra != null) {
            AutoTrackerItem exposureItem = new AutoTrackerItem.Builder()
                    .setPn("QDFeedFragment")
                    .setBtn(extra.getViewId())
                    .setDid(extra.getDataId())
                    .setDt(extra.getDataType())
                    .setSpdid(extra.getSPDataId())
                    .setSpdt(extra.getSPDataType())
                    .setCol(extra.getColName())
                    .setChapid(String.valueOf(extra.getStatusId()))
                    .setKeyword(extra.getRecommend())
                    .setPos(String.valueOf(getAdapterPosition()))
                    .setAlgid(extra.getAlgid())
                    .setEx1(extra.getCardId())//卡片id
                    .setEx2(extra.getItemId())//单元id
                    .buildClick();
            AutoTracker.track(exposureItem);
        }
    }

    /**
     * A null bean leaves the card showing whatever it was last bound to.
     */
    public void bindData(FeedCardBean bean, int position) {
        if (bean != null) {
            feedCard.setWidgetBean(bean);
            feedCard.bindView(position);
        }
    }

    /**
     * Asks the card to clear itself when the holder is recycled.
     */
    public void onViewRecycled() {
        if (feedCard != null) feedCard.clear();
    }

}
