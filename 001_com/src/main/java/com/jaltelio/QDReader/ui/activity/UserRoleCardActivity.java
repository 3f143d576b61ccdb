/*
 * Shows a user's role cards in a three-column, paged grid loaded through CardApi, and opens a
 * card's action link in QDBrowserActivity. onCreate reads the user id from the launching intent,
 * then initView sets up the refresh layout, adapter and spacing and starts the first load.
 * getCards is the one fetch path used by the first load, pull-to-refresh, load-more and the reload
 * after returning from the browser. It keeps mPageIndex and mCardItems in step with what the
 * server returned. Each started request's subscription is collected so that onDestroy can cancel
 * any that are still pending.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.CardApi;
import com.jaltelio.QDReader.component.rx.RxSchedulers;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.NumberFormatUtil2;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.core.util.UrlUtil;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.UserRoleCardConcat;
import com.jaltelio.QDReader.repository.entity.role.RoleCardItem;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.ui.widget.ratingbar.RatingViewImpl;
import com.jaltelio.QDReader.ui.widget.ratingbar.QDRatingBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class UserRoleCardActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    private QDSuperRefreshLayout mRefreshLayout;
    private long mUserId;
    /**
     * List handed to the adapter at construction; getCards clears it or appends to it and then
     * notifies the adapter.
     */
    private List<RoleCardItem> mCardItems = new ArrayList<>();
    private BaseRecyclerAdapter mAdapter;
    /**
     * Holds every request subscription so that onDestroy can unsubscribe all of them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * 1-based page number of the last request. It is reset to 1 on reload, raised before a
     * load-more request, and lowered again if that request fails.
     */
    private int mPageIndex;

    /**
     * Puts the user id under the "UserID" extra, the key onCreate reads back.
     */
    public static void start(Context context, long userId) {
        Intent intent = new Intent(context, UserRoleCardActivity.class);
        intent.putExtra("UserID", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_user_role_card);
        if (getIntent() != null) {
            // Falls back to 0 when the extra is absent.
            mUserId = getIntent().getLongExtra("UserID", 0);
        }
        initView();
    }


    private void initView() {
        mRefreshLayout = findViewById(R.id.recycler_view);
        mRefreshLayout.setIsEmpty(false);
        mRefreshLayout.setRefreshEnable(false);
        // Three rows per line, matching the three columns given to the spacing decoration below.
        mRefreshLayout.setRowCount(3);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mAdapter = new RoleCardAdapter(this, R.layout.item_user_role_card, mCardItems);
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int itemPosition) {
                RoleCardItem cardItem = (RoleCardItem) object;
                if (cardItem != null) {
                    openH5Page(cardItem.getCardActionUrl(), false);
                }
            }
        });
        mRefreshLayout.setAdapter(mAdapter);
        // Leftover width is the screen width minus three times the hd dimension, and it is split
        // into four equal gaps. Example: a 1080 px screen with hd = 300 px leaves 180 px, so each
        // gap is 45 px.
        int dividerWidth = ScreenUtil.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.hd) * 3;
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(3, dividerWidth / 4, getResources().getDimensionPixelOffset(R.dimen.kb));
        mRefreshLayout.addItemDecoration2(gridSpacingDecoration);
        // First load shows the loading view and starts from page 1.
        getCards(true, true);

        configActivityData(this, new HashMap<>());
    }

    /**
     * showLoading only controls the loading view. isReload restarts at page 1 and replaces the
     * list once data arrives; otherwise the next page is appended.
     */
    private void getCards(boolean showLoading, final boolean isReload) {
        // Returns before mPageIndex is touched, so a failed offline attempt needs no rollback.
        if (!NetworkUtil.isNetworkAvailable()) {
            // -10004: no network
            mRefreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
            return;
        }

        if (showLoading) {
            mRefreshLayout.showLoading();
        }

        if (isReload) {
            mPageIndex = 1;
            // Re-arms load-more in case an earlier load marked the end of the list.
            mRefreshLayout.setLoadMoreComplete(false);
        } else {
            // Raised before the request is sent; onError undoes it.
            mPageIndex++;
        }
        // The anonymous TypeToken subclass keeps the full generic type,
        // ServerResponse<UserRoleCardConcat>, for parsing the response.
        Type type = new TypeToken<ServerResponse<UserRoleCardConcat>>() {
        }.getType();
        // Requests 18 cards per page, which is six full rows of three.
        Subscription subscription = CardApi.getUserRoleCards(this, mPageIndex, 18, mUserId, type)
                .compose(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserRoleCardConcat>() {
                    @Override
                    public void onCompleted() {
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls back the page so the next loadMore asks for the same page again.
                        // Example: page 3 fails, mPageIndex returns to 2, and the next loadMore
                        // requests 3 again.
                        if (!isReload) {
                            mPageIndex--;
                        }
                        mRefreshLayout.setLoadingError(e.getMessage());
                    }

                    @Override
                    public void onNext(UserRoleCardConcat consignConcat) {
                        if (consignConcat != null) {
                            //设置标题
                            String title = !StringUtil2.isEmpty(consignConcat.getTitle()) ? consignConcat.getTitle() : "";
                            setTitle(title);

                            List<RoleCardItem> cardItems = consignConcat.getCards();
                            // The list is cleared only after a reload succeeds, so a failed reload
                            // keeps the old cards on screen.
                            if (isReload) {
                                mCardItems.clear();
                            }
                            if (cardItems != null && cardItems.size() > 0) {
                                mCardItems.addAll(cardItems);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page after existing cards means the end of the list.
                                // With no cards at all, including just after a reload cleared
                                // them, the empty state is shown.
                                if (mCardItems.size() > 0) {
                                    mRefreshLayout.setLoadMoreComplete(true);
                                } else {
                                    mRefreshLayout.setIsEmpty(true);
                                }
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Triggered by the refresh layout when scrolling nears the end; it fetches the next page
     * without the loading view.
     */
    @Override
    public void loadMore() {
        getCards(false, false);
    }

    /**
     * Pull-to-refresh reloads page 1.
     */
    @Override
    public void onRefresh() {
        getCards(false, true);
    }

    /**
     * Inner class, so it can use the activity's getString and context when binding.
     */
    class RoleCardAdapter extends BaseRecyclerAdapter {

        public RoleCardAdapter(Context context, int layoutId, List datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(BaseViewHolder holder, int position, Object object) {
            ImageView ivMultiple = holder.getView(R.id.iv_multiple);
            ImageView iv_card = holder.getView(R.id.iv_card);
            ImageView iv_card_lock = holder.getView(R.id.iv_card_lock);
            ImageView iv_card_angle = holder.getView(R.id.iv_card_angle);
            RelativeLayout rl_card = holder.getView(R.id.rl_card);
            RelativeLayout rl_rating_bar = holder.getView(R.id.rl_rating_bar);
            QDRatingBar rating_bar = holder.getView(R.id.rating_bar);
            TextView tvCardName = holder.getView(R.id.tv_card_name);
            TextView tvCardCount = holder.getView(R.id.tv_card_count);
            TextView tvCardDes = holder.getView(R.id.tv_card_des);

            // The bound object is a RoleCardItem from mCardItems.
            RoleCardItem cardItem = (RoleCardItem) object;

            if (cardItem != null) {
                String cardName = !StringUtil2.isEmpty(cardItem.getCardName()) ? cardItem.getCardName() : "";
                tvCardName.setText(cardName);
                GlideLoaderUtil.loadImage(iv_card, cardItem.getImageUrl());
                tvCardCount.setText(String.format(getString(R.string.a9k), NumberFormatUtil2.format(cardItem.getHasNum())));
                tvCardDes.setText(String.format(getString(R.string.a97), NumberFormatUtil2.format(cardItem.getRank(), "")));
                // The lock and rating visibility are set on every bind, because holders are reused
                // across items.
                iv_card_lock.setVisibility(View.GONE);
                rl_rating_bar.setVisibility(View.VISIBLE);
                // The star count equals the card's max level, and the filled stars show its
                // current level.
                rating_bar.setNumStars(cardItem.getMaxLevel());
                rating_bar.setRatingView(new RatingViewImpl());
                rating_bar.setRating(cardItem.getCurrentLevel());
                //只有一张卡片的时候隐藏一个icon
                ivMultiple.setVisibility(cardItem.getHasNum() > 1 ? View.VISIBLE : View.INVISIBLE);

                // Card types 1, 2 and 3 each choose a background, corner image and multiple icon.
                // Any other type sets none of these three images.
                if (cardItem.getType() == 1) {
                    rl_card.setBackgroundDrawable(ContextCompat.getDrawable(UserRoleCardActivity.this, R.drawable.ali));
                    iv_card_angle.setImageResource(R.drawable.aeg);
                    ivMultiple.setImageResource(R.drawable.all);
                } else if (cardItem.getType() == 2) {
                    rl_card.setBackgroundDrawable(ContextCompat.getDrawable(UserRoleCardActivity.this, R.drawable.alh));
                    iv_card_angle.setImageResource(R.drawable.aef);
                    ivMultiple.setImageResource(R.drawable.alk);
                } else if (cardItem.getType() == 3) {
                    rl_card.setBackgroundDrawable(ContextCompat.getDrawable(UserRoleCardActivity.this, R.drawable.alg));
                    iv_card_angle.setImageResource(R.drawable.aee);
                    ivMultiple.setImageResource(R.drawable.alj);
                }
            }
        }
    }

    /**
     * A null url does nothing. The http-to-https replacement covers three spellings of the scheme,
     * and UrlUtil.toHttpsUrl is then applied to the result. Request code 2007 is what
     * onActivityResult matches.
     */
    public void openH5Page(String url, boolean isShowProgress) {
        if (url != null) {
            String tmpUrl = url;
            if (url.toLowerCase().startsWith("http://")) {
                tmpUrl = url.replace("http://", "https://").replace("Http://", "https://").replace("HTTP://", "https://");
            }
            tmpUrl = UrlUtil.toHttpsUrl(tmpUrl);
            Intent webintent = new Intent();
            webintent.setClass(this, QDBrowserActivity.class);
            webintent.putExtra("Url", tmpUrl);
            webintent.putExtra("isShowProgress", isShowProgress);

            startActivityForResult(webintent, 2007);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 2007: returned from QDBrowserActivity
        if (requestCode == 2007) {
            // Any result code triggers a reload, so changes made in the browser show up in the
            // grid.
            reload();
        }
    }

    /**
     * Scrolls to the top, then reloads page 1 without the loading view after 200 ms. It does
     * nothing if the views are not set up yet.
     */
    public void reload() {
        if (mRefreshLayout != null) {
            mRefreshLayout.scrollLayoutToPosition(0);
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCards(false, true);
                }
            }, 200);

        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing cancels pending requests, so their callbacks do not update the views of a
        // destroyed activity.
        if (subscriptions != null
                && !subscriptions.isUnsubscribed())
            subscriptions.unsubscribe();
        super.onDestroy();
    }
}
