/*
 * Fetches a live room's details asynchronously by room number and, on success, writes its gifts,
 * ranking and room info into the static CurLiveInfo before handing the detail to the attached
 * RoomDetailView. Common request headers come from the injected IMoa when one exists. The gift
 * with type 0 is split out as the danmaku gift, and the remaining gifts are preloaded as bitmaps
 * into GlobalCache's image span cache, keyed by gift id. onDestroy drops the view and context, so
 * responses that arrive afterwards update no view.
 */
package com.qq.reader.liveshow.presenters;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.android.internal.util.Predicate;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.qq.reader.liveshow.inject.IMoa;
import com.qq.reader.liveshow.inject.QavsdkInitializer;
import com.qq.reader.liveshow.model.CurLiveInfo;
import com.qq.reader.liveshow.model.GlobalCache;
import com.qq.reader.liveshow.model.RoomDetail;
import com.qq.reader.liveshow.model.im.viewdata.GiftItem;
import com.qq.reader.liveshow.presenters.viewinface.RoomDetailView;
import com.qq.reader.liveshow.utils.CenterImageSpan;
import com.qq.reader.liveshow.utils.ServerUrl;
import com.qq.reader.liveshow.utils.SxbLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class RoomDetailHelper implements IPresenter {
    public static final String TAG = RoomDetailHelper.class.getSimpleName();
    /**
     * Receives every result, success or null; each callback checks it for null because onDestroy
     * clears it.
     */
    private RoomDetailView mRoomDetailView;
    /**
     * Used for Glide requests and for resolving the gift icon size.
     */
    private Context mContext;

    public RoomDetailHelper(RoomDetailView view, Context context) {
        this.mRoomDetailView = view;
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Every response path updates an attached view: the detail only when HTTP 200 and mCode 0,
     * null otherwise. An IOException from starting the request is logged and an attached view gets
     * null.
     */
    public void getRoomDetail(int roomNum) {
        try {
            IMoa moa;
            QavsdkInitializer initializer = QavsdkInitializer.getInitalizer();
            Map commonRequestHeader = null;
            // With no IMoa injected, the header map stays null and is passed to getAsync as is.
            if (((moa = initializer.getIMoa()) != null)) {
                commonRequestHeader = moa.getCommonRequestHeader();
            }
            OKhttpHelper.getInstance().getAsync(ServerUrl.getRoomInfoUrl(roomNum), new RequestListener<RoomDetail>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Predicate.class);
                    }
                }

                @Override
                public void onSuccess(int code, @Nullable RoomDetail rooDetail) {
                    // A non-200 code or an empty body skips straight to the null update at the end
                    // of this method.
                    if (code == HttpURLConnection.HTTP_OK && rooDetail != null) {
                        try {
                            // Only mCode 0 counts as success; any other value breaks out and ends
                            // in the null update.
                            switch (rooDetail.mCode) {
                                case 0:
                                    // With no view attached, nothing is written to CurLiveInfo;
                                    // control breaks out, and the tail finds no view either.
                                    if (mRoomDetailView != null) {
                                        // 取出弹幕礼物并缓存
                                        GiftItem danmakuGift = null;
                                        // The loop does not stop at the first match, so the last
                                        // type-0 gift wins: for types [1, 0, 2, 0] the gift at
                                        // index 3 is chosen. A null gift list throws here, and the
                                        // catch below turns that into a null update.
                                        for (int i = 0; i < rooDetail.gift.size(); i++) {
                                            if (rooDetail.gift.get(i).mType == 0) {
                                                danmakuGift = rooDetail.gift.get(i);
                                            }
                                        }
                                        if (danmakuGift != null) {
                                            // Removed before storing and preloading, so the
                                            // danmaku gift is kept only in its own CurLiveInfo
                                            // slot and gets no cached span.
                                            rooDetail.gift.remove(danmakuGift);
                                            CurLiveInfo.setmDanmukuGift(danmakuGift);
                                        }
                                        CurLiveInfo.setGiftItems(rooDetail.gift);
                                        preLoadGiftDrawable(rooDetail.gift);
                                        CurLiveInfo.setRankItems(rooDetail.rank);
                                        // 服务器返回的房间信息，更新到model数据层
                                        if (rooDetail.roomInfo != null) {
                                            CurLiveInfo.setRoomNum(rooDetail.roomInfo.mRoomId);//房间号
                                            CurLiveInfo.setHostID(rooDetail.roomInfo.mHostUid);//主播ID
                                            CurLiveInfo.setTitle(rooDetail.roomInfo.mTitle);//直播标题
                                            CurLiveInfo.setCoverurl(rooDetail.roomInfo.mCover);//直播封面
                                            // A null or empty avatar falls back to the default
                                            // host icon URL from the injected config.
                                            if (!TextUtils.isEmpty(rooDetail.roomInfo.mHostAvatar)) {
                                                CurLiveInfo.setHostAvator(rooDetail.roomInfo.mHostAvatar);//主播头像
                                            } else {
                                                CurLiveInfo.setHostAvator(QavsdkInitializer.getInitalizer().getInjectConfig().getHostDefaultIconUrl());
                                            }
                                            CurLiveInfo.setHostName(rooDetail.roomInfo.mHostUserName);//主播昵称
                                            CurLiveInfo.setAdmires(rooDetail.roomInfo.mAdmireCount);//点赞数
                                            CurLiveInfo.setMembers(rooDetail.roomInfo.mTotalWatchCount);//房间人数
                                            CurLiveInfo.setHostTimeSpan(rooDetail.roomInfo.mTimeSpan);
                                            CurLiveInfo.setRoomState(rooDetail.roomInfo.mState);//房间状态
                                            CurLiveInfo.setAuthorID(rooDetail.roomInfo.mAuthorId);
                                            CurLiveInfo.setShowVipLevel(rooDetail.roomInfo.showVipLevel);
                                            CurLiveInfo.setAuthorLevel(rooDetail.roomInfo.authorLevel);
                                            CurLiveInfo.setRtmpLink(rooDetail.roomInfo.mRtmpLink);
                                            CurLiveInfo.setHlsLink(rooDetail.roomInfo.mHlsLink);
                                        }
                                        // The return is what keeps the null update below from
                                        // running after a successful delivery.
                                        mRoomDetailView.onRoomDetailUpdate(rooDetail);
                                        return;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            SxbLog.e(TAG, e.getMessage());
                        }
                    }
                    if (mRoomDetailView != null) {
                        mRoomDetailView.onRoomDetailUpdate(null);
                    }
                }

                // Errors and failures both report null, so the view cannot tell them apart from a
                // bad response code.
                @Override
                public void onError(int code, String error) {
                    if (mRoomDetailView != null) {
                        mRoomDetailView.onRoomDetailUpdate(null);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (mRoomDetailView != null) {
                        mRoomDetailView.onRoomDetailUpdate(null);
                    }
                }
            }, commonRequestHeader);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            if (mRoomDetailView != null) {
                mRoomDetailView.onRoomDetailUpdate(null);
            }
        }
    }

    /**
     * Starts one Glide bitmap load per gift; a null list starts none, because the loop condition
     * checks it. Loads finish asynchronously and in no fixed order. Each finished load is wrapped
     * in a CenterImageSpan and stored under the gift's mId, so a later gift with the same id
     * replaces the earlier span.
     */
    private void preLoadGiftDrawable(final List<GiftItem> giftItems) {
        for (int i = 0; giftItems != null && i < giftItems.size(); i++) {
            // Captures the index as a final copy for the anonymous target, which looks up the gift
            // again when the bitmap is ready.
            final int finalI = i;
            Glide.with(mContext)
                    .asBitmap()
                    .load(giftItems.get(i).mImgUrl)
                    .apply(new RequestOptions().h().override(mContext.getResources().getDimensionPixelOffset(com.qq.reader.liveshow.R.dimen.chat_list_gift_height), mContext.getResources().getDimensionPixelOffset(com.qq.reader.liveshow.R.dimen.chat_list_gift_height)))
                    .into(new SimpleTarget<Bitmap>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Predicate.class);
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            SxbLog.i("gift", giftItems.get(finalI).mImgUrl);
                            CenterImageSpan centerImageSpan = new CenterImageSpan(mContext, resource);
                            GlobalCache.getImageSpanCache().put(giftItems.get(finalI).mId, centerImageSpan);
                        }
                    });
        }
    }

    /**
     * Only clears references; pending HTTP and Glide requests still complete, and the response
     * callbacks then skip the null view.
     */
    @Override
    public void onDestroy() {
        mRoomDetailView = null;
        mContext = null;
    }
}
