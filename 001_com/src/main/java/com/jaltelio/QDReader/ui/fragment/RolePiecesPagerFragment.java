/*
 * Loads role card pieces page by page through CardApi and shows them in a grid whose adapter is
 * bound directly to mCardItems. onViewInject builds the views and starts the first fetch. After
 * that, getCards either resets to page 1 or moves to the next page, and its subscriber updates the
 * shared list and the shared fields (mGodPieceNum, help text and URLs) that the adapter reads
 * while binding. Each request is held in a CompositeSubscription that is cancelled in onDestroy,
 * and the EventBus registration made in onCreate is undone there too. Tapping a card opens an
 * ExchangeDialog for that card.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.CardApi;
import com.jaltelio.QDReader.component.rx.RxSchedulers;
import com.qd.ui.component.util.CosImageUrlHelper;
import com.jaltelio.QDReader.core.bus.EventBus;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.core.util.NumberFormatUtil2;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtil2;
import app.resources.ResourceHub;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.framework.imageloader.ImageLoader2;
import com.jaltelio.QDReader.framework.widget.recyclerview.LoadMoreViewHolder;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.role.RoleCardItem;
import com.jaltelio.QDReader.repository.entity.role.RoleCardPrecesConcat;
import com.jaltelio.QDReader.ui.activity.RoleCardActivity;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.ui.dialog.ExchangeDialog;
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Shows role card pieces in a three-column grid, 18 per page. A full reload runs on retry, on an
 * BaseParam with id 8, and on the first resume after the call-card page was opened.
 */
public class RolePiecesPagerFragment extends BasePagerFragment implements View.OnClickListener, QDSuperRefreshLayout.OnLoadMoreListener {

    private TextView btnRetry;
    private TextView mTvEmpty;

    /**
     * Collects every card request so that onDestroy can cancel all of them at once, which stops
     * late responses from reaching destroyed views.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private QDSuperRefreshLayout mRefreshLayout;
    private ImageView btnCallCard;
    private BaseRecyclerAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<RoleCardItem> mCardItems = new ArrayList<>();
    /**
     * Overwritten by each successful response and added to every card's own count in convert, so a
     * new value changes the progress and compose state of all cells.
     */
    private int mGodPieceNum;
    /**
     * Set only when the call-card URL is opened, and consumed once in onResume.
     */
    private boolean mNeedReload;
    private String mHelpText;
    private String mCallActionUrl;
    /**
     * 1-based page number: reset to 1 on a reload and incremented before each load-more request is
     * sent.
     */
    private int mPageIndex;
    private String mHelpActionUrl;

    public RolePiecesPagerFragment() {
        // Never runs; only references Predicate.
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; while registered, handleEvent receives
        // BaseParam events.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisibleToUser) {
        if(isVisibleToUser){
            Map<String,Object> deps = new HashMap<>();
            configActivityData(RolePiecesPagerFragment.this,deps);
        }
        super.onVisibilityChangedToUser(isVisibleToUser);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_role_piece;
    }

    @Override
    public void onViewInject(View parentView) {
        // spacing is the screen width left after three item widths. Dividing it by 4 below spreads
        // it over two edge gaps and two column gaps; for example, 1080 px minus 3 × 156 px leaves
        // 612 px, giving 153 px per gap.
        int dp52 = activity.getResources().getDimensionPixelOffset(R.dimen.hl);
        int spacing = ((ScreenUtil.getScreenWidth()) - 3 * dp52);
        btnRetry = parentView.findViewById(R.id.btnRetry);
        btnRetry.setOnClickListener(this);
        mTvEmpty = parentView.findViewById(R.id.tv_empty);
        mRefreshLayout = (QDSuperRefreshLayout) parentView.findViewById(R.id.recycler_view);
        btnCallCard = (ImageView) parentView.findViewById(R.id.btnCallCard);
        btnCallCard.setOnClickListener(this);
        // Pull-to-refresh is off, so new data arrives only through load-more, retry, events or
        // reload().
        mRefreshLayout.setRefreshEnable(false);
        mRefreshLayout.setRowCount(3);
        mRefreshLayout.setIsEmpty(false);
        mRefreshLayout.setOnLoadMoreListener(this);
        mAdapter = new PieceCardAdapter(activity, R.layout.item_role_card_pieces, mCardItems);
        mRefreshLayout.setAdapter(mAdapter);
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(3, (spacing / 4), activity.getResources().getDimensionPixelOffset(R.dimen.kb));
        mRefreshLayout.addItemDecoration2(gridSpacingDecoration);
        // First fetch shows the loading indicator and starts from page 1.
        getCards(true, true);
        configLayoutData(new int[]{R.id.btnCallCard},new Object());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so each opening of the call-card page causes at
        // most one reload.
        if (mNeedReload) {
            mNeedReload = false;
            reload();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(this);
        if (subscriptions != null && !subscriptions.isUnsubscribed())
            subscriptions.unsubscribe();
        super.onDestroy();
    }

    /**
     * Does nothing before onViewInject has set mRefreshLayout. Otherwise it scrolls to the top and
     * fetches page 1 about 200 ms later on the layout's message queue, without the loading
     * indicator.
     */
    public void reload() {
        if (mRefreshLayout != null) {
            mRefreshLayout.scrollLayoutToPosition(0);
            mRefreshLayout.postDelayed(this::reloadCards, 200);
        }
    }

    private void reloadCards() {
        getCards(false, true);
    }

    @Override
    public void loadMore() {
        getCards(false, false);
    }

    /**
     * showLoading only decides whether the loading indicator is shown. isReload resets to page 1
     * and re-enables load-more, and the list is cleared only when a response arrives, so old items
     * stay visible until new data replaces them.
     */
    private void getCards(boolean showLoading, boolean isReload) {
        // Offline: shows the message for that error code and the retry button, and hides the list.
        // No request is made and mPageIndex is left unchanged.
        if(!NetworkUtil.isNetworkAvailable()){
            mTvEmpty.setVisibility(View.VISIBLE);
            mTvEmpty.setText(ErrorCode.getResultMessage(-10004));
            btnRetry.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }else {
            if (showLoading)
                mRefreshLayout.showLoading();
            if (isReload) {
                mPageIndex = 1;
                // Undoes any earlier end-of-list state, so load-more works again after a reload.
                mRefreshLayout.setLoadMoreComplete(false);
            } else {
                mPageIndex++;
            }
            // The anonymous TypeToken subclass keeps the full generic type
            // ServerResponse<RoleCardPrecesConcat>, which erasure would otherwise lose, for Gson
            // to parse the response into.
            Type type = new TypeToken<ServerResponse<RoleCardPrecesConcat>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Predicate.class);
                    }
                }
            }.getType();
            // Asks for 18 items per page. The work goes through RxSchedulers.io() and results are
            // observed on the Android main thread, so the callbacks below can touch views.
            Subscription subscription = CardApi.getRoleCardPieces(activity, mPageIndex, 18, type).compose(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RoleCardPrecesConcat>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Predicate.class);
                    }
                }

                @Override
                public void onCompleted() {
                    // Under the Rx contract, onCompleted and onError are mutually exclusive
                    // terminal calls, so this runs only after a request ends without error.
                    mRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onError(Throwable error) {
                    // Any failure, including one on a load-more page, hides the whole list and
                    // shows the error text with the retry button; retry then restarts from page 1.
                    mTvEmpty.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                    mTvEmpty.setText(error.getMessage());
                    btnRetry.setVisibility(View.VISIBLE);
                    mRefreshLayout.setLoadingError(error.getMessage());
                }

                @Override
                public void onNext(RoleCardPrecesConcat roleCardPrecesConcat) {
                    // A null payload changes nothing, including the list and the empty state.
                    if (roleCardPrecesConcat != null) {
                        mGodPieceNum = roleCardPrecesConcat.getGodPieceNum();
                        mHelpText = roleCardPrecesConcat.getHelpTitle();
                        mHelpActionUrl = roleCardPrecesConcat.getHelpActionUrl();
                        List<RoleCardItem> cardItems = roleCardPrecesConcat.getCards();
                        mCallActionUrl = roleCardPrecesConcat.getCallActionUrl();
                        // The help title goes to the host only when that host is a
                        // RoleCardActivity.
                        if (activity instanceof RoleCardActivity) {
                            ((RoleCardActivity) activity).setMoreText(mHelpText);
                        }
                        // Clearing happens here, after a successful reload response, not when the
                        // request is sent.
                        if (isReload) {
                            mCardItems.clear();
                        }
                        // A non-empty page is appended, and the full rebind also refreshes
                        // existing cells with the new mGodPieceNum.
                        if(cardItems != null && cardItems.size() > 0) {
                            mTvEmpty.setVisibility(View.GONE);
                            btnRetry.setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            mCardItems.addAll(cardItems);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page ends paging when items are already shown; otherwise it
                            // shows the empty text. For example, a reload that returns 0 cards
                            // clears the list first, so it lands in the empty-text branch.
                            if (mCardItems.size() > 0) {
                                mRefreshLayout.setLoadMoreComplete(true);
                            } else {
                                mTvEmpty.setVisibility(View.VISIBLE);
                                mRefreshLayout.setVisibility(View.GONE);
                                mTvEmpty.setText(activity.getResources().getString(R.string.a4f));
                            }
                        }
                    }
                }
            });
            // Kept so that onDestroy can cancel it.
            subscriptions.add(subscription);
        }
    }

    /**
     * Inner class, so binding reads the fragment's activity, mGodPieceNum and lightWebpUrl
     * directly.
     */
    class PieceCardAdapter extends BaseRecyclerAdapter{
        public PieceCardAdapter(Context ctx, int layoutId, List datas) {
            super(ctx, layoutId, datas);
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        @Override
        protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindFooterItemViewHolder(holder, position);
            if (holder instanceof LoadMoreViewHolder) {
                LoadMoreViewHolder infoViewHolder = (LoadMoreViewHolder) holder;
                infoViewHolder.getLoadMoreView().setBackgroundColor(ctx.getResources().getColor(R.color.tq));
                infoViewHolder.getLoadMoreView().getInfoText().setTextColor(ctx.getResources().getColor(R.color.t));
            }
        }

        @Override
        public void convert(BaseViewHolder holder, int position, Object item) {
            ImageView ivCard = holder.getView(R.id.iv_card);
            ImageView ivComposeTint = holder.getView(R.id.iv_compose_tint);
            FrameLayout flComposeLayout = holder.getView(R.id.fl_compose);
            ImageView ivComposeAnimation = holder.getView(R.id.iv_compose_animation);
            ProgressBar progressBar = holder.getView(R.id.progressBar);
            TextView tvCircleProgress = holder.getView(R.id.tv_circle_progress);
            ImageView ivCardAngle = holder.getView(R.id.iv_card_angle);
            RelativeLayout rlCard = holder.getView(R.id.rl_card);
            RelativeLayout rlProgress = holder.getView(R.id.rl_progress);
            TextView tvCardName = holder.getView(R.id.tv_card_name);
            QDUIRoundImageView roundImageView = holder.getView(R.id.roundLayout);
            final RoleCardItem cardItem = (RoleCardItem) item;
            if (cardItem != null) {
                // The tint's size is the sum of two dimensions, and it is set again on every bind.
                ivComposeTint.getLayoutParams().width = activity.getResources().getDimensionPixelOffset(R.dimen.hd) + ctx.getResources().getDimensionPixelSize(R.dimen.mv);
                ivComposeTint.getLayoutParams().height = activity.getResources().getDimensionPixelOffset(R.dimen.id) + ctx.getResources().getDimensionPixelSize(R.dimen.mv);
                tvCardName.setLineSpacing(0, 1.2f);
                if (cardItem.getAllCanUse() == 1) {
                    tvCardName.setText(String.format(activity.getResources().getString(R.string.a91), mGodPieceNum));
                    ivCard.setImageDrawable(null);
                    ivCardAngle.setVisibility(View.GONE);
                    flComposeLayout.setVisibility(View.GONE);
                    rlProgress.setVisibility(View.GONE);
                    tvCircleProgress.setVisibility(View.GONE);
                    ivComposeTint.setVisibility(View.GONE);
                    rlCard.setBackground(ctx.getResources().getDrawable(R.drawable.a_1));
                } else {
                    rlProgress.setVisibility(View.VISIBLE);
                    tvCircleProgress.setVisibility(View.VISIBLE);
                    String tvCardNameStr = "";
                    if (!StringUtil2.isEmpty(cardItem.getCardName())) {
                        tvCardNameStr = cardItem.getCardName();
                    }
                    tvCardName.setText(tvCardNameStr);
                    // Requests the image at 105 × 140 through CosImageUrlHelper before Glide loads
                    // it.
                    String imageUrl = CosImageUrlHelper.buildBucketImageUrl(cardItem.getImageUrl(), 105, 140);
                    GlideLoaderUtil.loadImage(ivCard, imageUrl);
                    StringBuffer stringBuffer = new StringBuffer();
                    // The label reads "has / need". Only the owned count goes through
                    // NumberFormatUtil2; the needed count is appended as it is.
                    stringBuffer.append(NumberFormatUtil2.format(cardItem.getHasNum())).append(" / ").append(cardItem.getMixNeedNum());
                    progressBar.setMax(100);
                    // These are integer percentages: the secondary bar counts owned plus god
                    // pieces, and the primary bar counts owned pieces only. With 3 owned, 2 god
                    // and 10 needed, they are 50 and 30. A need of 0 gives 0 and avoids division
                    // by zero, and ProgressBar clamps values above max to 100.
                    progressBar.setSecondaryProgress(((cardItem.getMixNeedNum() == 0) ? 0 : ((cardItem.getHasNum() + mGodPieceNum) * 100 / cardItem.getMixNeedNum())));
                    progressBar.setProgress((cardItem.getMixNeedNum() == 0) ? 0 : (cardItem.getHasNum() * 100 / cardItem.getMixNeedNum()));
                    tvCircleProgress.setText(stringBuffer.toString());
                    ResourceHub.applyTextStyle(tvCircleProgress);
                    // Shows the compose state when owned plus god pieces reach the need; for
                    // example, 3 + 2 >= 5 shows it, while 3 + 1 does not.
                    if ((cardItem.getHasNum() + mGodPieceNum) >= cardItem.getMixNeedNum()) {
                        ivComposeTint.setVisibility(View.VISIBLE);
                        ivComposeTint.setImageResource(R.drawable.fm);
                        flComposeLayout.setVisibility(View.VISIBLE);
                        // The animated image comes from lightWebpUrl.
                        ImageLoader2.loadAnimatedImage(ivComposeAnimation, lightWebpUrl, -1);
                    } else {
                        // INVISIBLE keeps the tint's space in the layout, while GONE removes the
                        // compose frame entirely.
                        ivComposeTint.setVisibility(View.INVISIBLE);
                        flComposeLayout.setVisibility(View.GONE);
                    }
                    ivCardAngle.setVisibility(View.VISIBLE);
                    // Types 1, 2 and 3 each get their own background and corner badge.
                    if (cardItem.getType() == 1) {
                        rlCard.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.ali));
                        ivCardAngle.setImageResource(R.drawable.aeg);
                    } else if (cardItem.getType() == 2) {
                        rlCard.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.alh));
                        ivCardAngle.setImageResource(R.drawable.aef);
                    } else if (cardItem.getType() == 3) {
                        rlCard.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.alg));
                        ivCardAngle.setImageResource(R.drawable.aee);
                    }
                }
                // The lambda captures this bind's cardItem, so a recycled holder opens the card it
                // was most recently bound to.
                roundImageView.setOnClickListener(view -> showExchangeDialog(cardItem, view));
            }
        }

        /**
         * The dialog gets the card's id, name, owned count and needed count.
         */
        private void showExchangeDialog(RoleCardItem cardItem,View view){
            ExchangeDialog dialog = new ExchangeDialog(activity);
            dialog.setCardInfo(cardItem.getCardId(), cardItem.getCardName(), cardItem.getHasNum(), cardItem.getMixNeedNum());
            dialog.show();
        }

    }

    /**
     * Instance field, so it is already set when the inner adapter first binds.
     */
    private String lightWebpUrl = "https://static.example/images/rolecard/rolecard_light_effect.webp";
    @Subscribe
    public void handleEvent(BaseParam messageEvent) {
        int action = messageEvent.getEventId();
        if (action == 8) {
            getCards(false, true);
        }
    }

    @Override
    public void onClick(View v){
        switch ((v.getId())){
            case R.id.btnRetry:
                getCards(false,true);
                break;
            case R.id.btnCallCard:
                if(!StringUtil2.isEmpty(mCallActionUrl)){
                    mNeedReload = true;
                    activity.openInternalUrl(mCallActionUrl);
                }
                break;
            default:
                return ;
        }
    }

    /**
     * Holds the value from the latest successful response, or null before one arrives.
     */
    public String getHelpActionUrl() {
        return mHelpActionUrl;
    }
}
