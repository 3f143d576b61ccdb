/*
 * Shows the user's role cards in a three-column paged grid, fetched from CardApi 18 at a time and
 * appended as the list scrolls. getCards handles every load. onViewInject starts at page 1 with
 * the loading view, and loadMore asks for the next page. reload, the retry button, bus event id 8
 * and a return from a browser page opened here each restart at page 1. Results arrive on the main
 * thread and update mCardItems, which CardAdapter displays, and the help and call URLs used by the
 * call button and getHelpActionUrl. Bus registration from onCreate and the pending requests both
 * end in onDestroy.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.CardApi;
import com.jaltelio.QDReader.component.rx.RxSchedulers;
import com.qd.ui.component.util.CosImageUrlHelper;
import com.jaltelio.QDReader.core.bus.EventBus;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.NumberFormatUtil2;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtil2;
import com.jaltelio.QDReader.core.util.UrlUtil;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.framework.imageloader.GlideImageLoaderConfig;
import com.jaltelio.QDReader.framework.imageloader.ImageLoader2;
import com.jaltelio.QDReader.framework.widget.recyclerview.LoadMoreViewHolder;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.role.RoleCardConcat;
import com.jaltelio.QDReader.repository.entity.role.RoleCardItem;
import com.jaltelio.QDReader.ui.activity.QDBrowserActivity;
import com.jaltelio.QDReader.ui.activity.RoleCardActivity;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.ui.widget.ratingbar.QDRatingBar;
import com.jaltelio.QDReader.ui.widget.ratingbar.RatingViewImpl;
import com.jaltelio.QDReader.image.holder.BitmapLoader;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RoleCardPagerFragment extends BasePagerFragment implements View.OnClickListener, QDSuperRefreshLayout.OnLoadMoreListener
{
    private TextView mTvEmpty;
    private TextView btnRetry;
    private ImageView btnCallCard;
    private QDSuperRefreshLayout mRefreshLayout;
    private BaseRecyclerAdapter mAdapter;
    /**
     * Handed to CardAdapter at construction; getCards only clears it and adds to it and never
     * reassigns the field.
     */
    private List<RoleCardItem> mCardItems = new ArrayList<>();
    /**
     * Collects each card request so onDestroy can cancel whichever are still running.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private String mHelpText;
    /**
     * Taken from the latest non-null response and null until one arrives, so onClick ignores the
     * call button before then.
     */
    private String mCallActionUrl;
    private String mHelpActionUrl;
    /**
     * Page last requested: set to 1 on a refresh, raised by one before each load-more, and lowered
     * again when a load-more fails so the same page is asked for next time.
     */
    private int mPageIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so handleEvent receives bus events while
        // the fragment exists.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser)
    {
        if (isVisibleToUser)
        {
            // Each time the page becomes visible it hands itself and an empty map to
            // configActivityData.
            configActivityData(RoleCardPagerFragment.this, new HashMap<String, String>());

        }
        super.onVisibilityChangedToUser(isVisibleToUser);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_role_card;
    }

    @Override
    public void onViewInject(View layout)
    {
        btnRetry = layout.findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(this);
        mTvEmpty = layout.findViewById(R.id.tv_empty);
        btnCallCard = layout.findViewById(R.id.btnCallCard);
        mRefreshLayout = (QDSuperRefreshLayout) layout.findViewById(R.id.recycler_view);
        mRefreshLayout.setIsEmpty(false);
        // Pull-to-refresh is off, so new data comes only from the load-more callback and the
        // explicit reloads; three is also the column count given to GridSpacingDecoration below.
        mRefreshLayout.setRefreshEnable(false);
        mRefreshLayout.setRowCount(3);
        mRefreshLayout.setOnLoadMoreListener(this);
        mAdapter = new CardAdapter(activity, R.layout.item_role_card, mCardItems);
        // A tap opens the card's own action URL; openH5Page does nothing when that URL is null.
        mAdapter.setOnItemClickListener((view, item, position) ->
        {
            RoleCardItem cardItem = (RoleCardItem) item;
            if (cardItem != null)
            {
                openH5Page(cardItem.getCardActionUrl(), false);
            }
        });
        mRefreshLayout.setAdapter(mAdapter);
        int itemMargin = activity.getResources().getDimensionPixelOffset(R.dimen.hd);
        // Three margins are taken off the screen width and the rest is divided by four in integer
        // arithmetic before the float conversion, e.g. a 1080 px screen with a 24 px margin gives
        // (1080 - 72) / 4 = 252 px per item.
        int totalWidth = ScreenUtil.getScreenWidth() - itemMargin * (3);
        float itemWidth = totalWidth / 4;
        GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(3, (int) itemWidth,
                activity.getResources().getDimensionPixelOffset(R.dimen.kb));
        mRefreshLayout.addItemDecoration2(spacingDecoration);

        // First load shows the loading view and starts from page 1.
        getCards(true, true);

        btnCallCard.setOnClickListener(this);
        configLayoutData(new int[]{R.id.btnCallCard}, new Object());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode)
        {
            // 2007 is the request code openH5Page uses, so returning from any browser page opened
            // here reloads the first page whatever the result code.
            case 2007:
                reload();
                break;
        }
    }

    @Override
    public void loadMore()
    {
        // No loading view and no refresh: getCards moves mPageIndex forward one page and appends
        // what comes back.
        getCards(false, false);
    }

    public void reload()
    {
        // Does nothing before onViewInject has set mRefreshLayout; otherwise it scrolls to the top
        // and reloads page 1 200 ms later, without the loading view.
        if (mRefreshLayout != null)
        {
            mRefreshLayout.scrollLayoutToPosition(0);
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    reloadCards();
                }
            }, 200);
        }
    }

    private void reloadCards()
    {
        // Shared by reload and the bus event: page 1 again, but without the loading view.
        getCards(false, true);
    }

    /**
     * isShowingLoadingInitView only controls the loading view; isRefresh chooses between
     * restarting at page 1, where the result may replace the list, and fetching the next page,
     * which is appended.
     */
    private void getCards(boolean isShowingLoadingInitView, final boolean isRefresh)
    {
        // Offline: show the error text and retry button and hide the list, returning before
        // mPageIndex changes so a later load asks for the same page.
        if (!NetworkUtil.isNetworkAvailable())
        {
            mTvEmpty.setVisibility(View.VISIBLE);
            mTvEmpty.setText(ErrorCode.getResultMessage(-10004));
            btnRetry.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
            return;
        }
        if (isShowingLoadingInitView)
        {
            mRefreshLayout.showLoading();
        }
        if (isRefresh)
        {
            mPageIndex = 1;
        } else
        {
            mPageIndex++;
        }
        // The anonymous TypeToken subclass keeps the generic type ServerResponse<RoleCardConcat>
        // at runtime; that Type goes to CardApi.getCardList with the page index and a page size of
        // 18.
        final Type type = new TypeToken<ServerResponse<RoleCardConcat>>() {
        }.getType();
        // Subscription threading comes from RxSchedulers.io(), and the callbacks are moved to the
        // main thread, where they touch views.
        Subscription subscription = CardApi.getCardList(activity, mPageIndex, 18, type)
                .compose(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RoleCardConcat>() {
                    @Override
                    public void onCompleted()
                    {
                        // Stops the refresh indicator once the stream finishes without error.
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        mTvEmpty.setText(e.getMessage());
                        mRefreshLayout.setLoadingError(e.getMessage());
                        // A failed refresh hides the list behind the error text; a failed
                        // load-more keeps the list and steps mPageIndex back, e.g. from 3 to 2, so
                        // the next loadMore asks for page 3 again.
                        if (isRefresh)
                        {
                            mTvEmpty.setVisibility(View.VISIBLE);
                            mRefreshLayout.setVisibility(View.GONE);
                            mRefreshLayout.setLoadMoreComplete(false);
                        } else
                        {
                            mPageIndex--;
                        }
                    }

                    @Override
                    public void onNext(RoleCardConcat roleCardConcat)
                    {
                        // A null response changes nothing, not even the stored URLs.
                        if (roleCardConcat != null)
                        {
                            mHelpText = roleCardConcat.getHelpTitle();
                            mHelpActionUrl = roleCardConcat.getHelpActionUrl();
                            mCallActionUrl = roleCardConcat.getCallActionUrl();
                            List<RoleCardItem> cards = roleCardConcat.getCards();

                            // The help title is passed on only when the host is RoleCardActivity.
                            if (activity instanceof RoleCardActivity)
                            {
                                ((RoleCardActivity) activity).setMoreText(mHelpText);

                            }
                            if (cards != null && cards.size() > 0)
                            {
                                mTvEmpty.setVisibility(View.GONE);
                                btnRetry.setVisibility(View.GONE);
                                mRefreshLayout.setVisibility(View.VISIBLE);
                                if (isRefresh)
                                {
                                    // A refresh replaces the list if it holds more cards than the
                                    // new first page, or if the new first page holds at least one
                                    // card not already in it, compared with equals. Otherwise the
                                    // list and the load-more state stay as they are.
                                    boolean isRefreshPage = mCardItems.size() > cards.size();
                                    for (RoleCardItem item : cards)
                                    {
                                        if (!mCardItems.contains(item))
                                        {
                                            isRefreshPage = true;
                                            break;
                                        }
                                    }
                                    if (isRefreshPage)
                                    {
                                        mCardItems.clear();
                                        mCardItems.addAll(cards);
                                        mRefreshLayout.setLoadMoreComplete(false);
                                    }
                                } else
                                {
                                    // Load-more pages are appended with no duplicate check.
                                    mCardItems.addAll(cards);
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else
                            {
                                // Empty page: a refresh clears the list first. If cards remain, as
                                // after an empty load-more following earlier pages, the footer is
                                // marked finished; if none remain, the empty message replaces the
                                // list.
                                if (isRefresh)
                                {
                                    mCardItems.clear();
                                }
                                if (mCardItems.size() > 0)
                                {
                                    mRefreshLayout.setLoadMoreComplete(true);
                                } else
                                    {
                                    mTvEmpty.setVisibility(View.VISIBLE);
                                    mRefreshLayout.setVisibility(View.GONE);
                                    mTvEmpty.setText(activity.getResources().getString(R.string.a4f));
                                }
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Subscribe
    public void handleEvent(BaseParam message)
    {
        // Event id 8 reloads page 1 without the loading view; other ids are ignored.
        int eventType = message.getEventId();
        switch (eventType)
        {
            case 8:
                reloadCards();
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnCallCard:
                // The call URL comes from the last response, so the button does nothing until one
                // has arrived with a non-empty URL.
                if (!StringUtil2.isEmpty(mCallActionUrl))
                {
                    openH5Page(mCallActionUrl, false);
                }
                break;
            case R.id.btnRetry:
                // Retry restarts at page 1 without the loading view.
                getCards(false, true);
                break;
        }
    }

    @Override
    public void onDestroy()
    {
        EventBus.getInstance().unregister(this);
        // Cancelling the pending requests stops their callbacks from updating views after the
        // fragment is destroyed.
        if (subscriptions != null && !subscriptions.isUnsubscribed())
        {
            subscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Null until a non-null response has been received.
     */
    public String getHelpActionUrl()
    {
        return mHelpActionUrl;
    }

    /**
     * Null URLs are ignored. The browser is started for a result with request code 2007, which
     * onActivityResult answers by reloading the list.
     */
    public void openH5Page(String url, boolean showProgress)
    {
        if(url != null)
        {
            if (url.toLowerCase().startsWith("http://"))
            {
                url = url.replace("http://", "https://").replace("Http://", "https://").replace("HTTP://", "https://");
            }
            url = UrlUtil.toHttpsUrl(url);
            Intent intent = new Intent();
            intent.setClass(activity, QDBrowserActivity.class);
            intent.putExtra("Url", url);
            intent.putExtra("isShowProgress", showProgress);
            startActivityForResult(intent, 2007);
        }
    }

    /**
     * Binds RoleCardItem rows: cards with hasNum 0 are drawn gray and locked, the rest in colour
     * with a count, a star rating and type-specific frames.
     */
    class CardAdapter extends BaseRecyclerAdapter
    {
        public CardAdapter(Context context, int layoutId, List mData)
        {
            super(context, layoutId, mData);
        }

        @Override
        protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int viewType)
        {
            super.onBindFooterItemViewHolder(holder, viewType);
            // Recolours the load-more footer's background and text for this page.
            if (holder instanceof LoadMoreViewHolder)
            {
                LoadMoreViewHolder holder1 = (LoadMoreViewHolder) holder;
                holder1.getLoadMoreView().setBackgroundColor(ctx.getResources().getColor(R.color.tq));
                holder1.getLoadMoreView().getInfoText().setTextColor(ctx.getResources().getColor(R.color.t));
            }
        }

        @Override
        public void convert(BaseViewHolder holder, int position, Object item)
        {
            ImageView multipleView = (ImageView) holder.getView(R.id.iv_multiple);
            final ImageView cardImage = (ImageView) holder.getView(R.id.iv_card);
            ImageView lockView = (ImageView) holder.getView(R.id.iv_card_lock);//卡牌加锁
            ImageView angleView = (ImageView) holder.getView(R.id.iv_card_angle);//卡牌上标签的斜角图片
            RelativeLayout cardLayout = (RelativeLayout) holder.getView(R.id.rl_card);
            RelativeLayout ratingLayout = (RelativeLayout) holder.getView(R.id.rl_rating_bar);
            QDRatingBar ratingBar = (QDRatingBar) holder.getView(R.id.rating_bar);
            TextView nameText = (TextView) holder.getView(R.id.tv_card_name);
            TextView countText = (TextView) holder.getView(R.id.tv_card_count);
            final RoleCardItem item2 = (RoleCardItem) item;
            if (item2 != null)
            {
                // Tags the image view with the item it now shows, so a bitmap that finishes
                // loading after the view was recycled for another card can be dropped.
                cardImage.setTag(R.id.iv_card, item2);
                nameText.setText(!StringUtil2.isEmpty(item2.getCardName())
                        ? item2.getCardName()
                        : "");
                // Unowned card: the image is fetched as a bitmap and turned gray before being set,
                // the count text is a fixed string, the lock shows, and rating and multiple marker
                // are hidden; type 1, 2 or 3 picks the corner badge.
                if (item2.getHasNum() == 0)
                {
                    // Requests the image at 105 x 140 from the bucket helper and decodes it at
                    // that size converted from dp to pixels.
                    ImageLoader2.loadBitmap(activity, CosImageUrlHelper.buildBucketImageUrl(item2.getImageUrl(), 105, 140),
                            DensityUtil.dp2px(105.0f), DensityUtil.dp2px(140.0f),
                            new GlideImageLoaderConfig.BitmapLoadCallback() {
                                @Override
                                public void onLoaded(Bitmap bitmap)
                                {
                                    // Reference comparison with the tag: the gray bitmap is set
                                    // only if the view still shows this same item object.
                                    if (bitmap != null && cardImage.getTag(R.id.iv_card) == item2)
                                    {
                                        Bitmap blackBitmap = BitmapLoader.toGrayBitmap(bitmap);
                                        if (blackBitmap != null)
                                        {
                                            cardImage.setImageBitmap(blackBitmap);
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(Exception e)
                                {

                                }
                            });
                    countText.setText(activity.getResources().getString(R.string.c43));
                    lockView.setVisibility(View.VISIBLE);
                    ratingLayout.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the marker's space in the layout.
                    multipleView.setVisibility(View.INVISIBLE);
                    cardLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.alm));
                    if (item2.getType() == 1)
                    {
                        angleView.setImageResource(R.drawable.aem);
                    } else if (item2.getType() == 2)
                    {
                        angleView.setImageResource(R.drawable.ael);
                    } else if (item2.getType() == 3)
                    {
                        angleView.setImageResource(R.drawable.aek);
                    }
                } else
                {
                    // Owned card: the image loads straight into the view, and once loaded the type
                    // picks the image's background frame.
                    ImageLoader2.loadImage(cardImage, CosImageUrlHelper.buildBucketImageUrl(item2.getImageUrl(), 105, 140),
                            ImageLoader2.DEFAULT_OPTIONS,
                            new GlideImageLoaderConfig.BitmapLoadCallback() {
                                @Override
                                public void onLoaded(Bitmap bitmap) {
                                    if (item2.getType() == 1) {
                                        cardImage.setBackgroundResource(R.drawable.a_8);
                                    } else if (item2.getType() == 2) {
                                        cardImage.setBackgroundResource(R.drawable.a_7);
                                    } else if (item2.getType() == 3) {
                                        cardImage.setBackgroundResource(R.drawable.a_5);
                                    }
                                }

                                @Override
                                public void onFailed(Exception e) {

                                }
                            });
                    countText.setText(String.format(activity.getString(R.string.a9k),//写了这里中间显示的是我拥有的这张卡的数量也就是hasNum
                            NumberFormatUtil2.formatNumber(item2.getHasNum())));
                    lockView.setVisibility(View.GONE);
                    ratingLayout.setVisibility(View.VISIBLE);
                    // maxLevel sets the total stars and currentLevel the filled ones, e.g. 5 and 3
                    // show three of five.
                    ratingBar.setNumStars(item2.getMaxLevel());
                    ratingBar.setRatingView(new RatingViewImpl());
                    ratingBar.setRating((float) item2.getCurrentLevel());
                    // The multiple marker appears only when the user holds more than one copy,
                    // e.g. hasNum 2.
                    multipleView.setVisibility(item2.getHasNum() > 1
                            ? View.VISIBLE
                            : View.INVISIBLE);
                    // Type 1, 2 or 3 picks the matching card frame, corner badge and multiple
                    // marker together.
                    if (item2.getType() == 1)
                    {
                        cardLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.ali));
                        angleView.setImageResource(R.drawable.aeg);
                        multipleView.setImageResource(R.drawable.all);
                    } else if (item2.getType() == 2)
                    {
                        cardLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.alh));
                        angleView.setImageResource(R.drawable.aef);
                        multipleView.setImageResource(R.drawable.alk);
                    } else if (item2.getType() == 3)
                    {
                        cardLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.alg));
                        angleView.setImageResource(R.drawable.aee);
                        multipleView.setImageResource(R.drawable.alj);
                    }
                }
            }
        }
    }
}
