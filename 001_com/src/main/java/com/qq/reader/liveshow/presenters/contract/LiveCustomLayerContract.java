/*
 * Declares the presenter and view contract for the live room's custom layer. It covers coin
 * balance checks, likes, buying and charging gifts and danmaku, toasts, login prompts and enabling
 * host sharing.
 */
package com.qq.reader.liveshow.presenters.contract;

import androidx.annotation.NonNull;

import com.qq.reader.liveshow.inject.FillDataCallback;
import com.qq.reader.liveshow.model.im.viewdata.GiftItem;
import com.qq.reader.liveshow.presenters.IPresenter;
import com.qq.reader.liveshow.presenters.viewinface.LiveUIView;

public interface LiveCustomLayerContract {
    interface LiveCustomLayerPresenter extends IPresenter {
        /**
         * The result comes back through the non-null callback as an Integer rather than as a
         * return value.
         */
        void judgeBalance(int needCoins, @NonNull FillDataCallback<Integer> callback);

        void admires();
    }

    interface LiveCustomLayerView extends LiveUIView {
        void giftBuySuccess(int totalCoins);

        void chargeDanmaku(GiftItem item, int totalCoins);

        void showToast(int resId);

        void chargeGift(GiftItem item, int point);

        void showToast(String msg);

        void refreshThumbUp();

        void doLogin();

        void enableHostShare();
    }
}
