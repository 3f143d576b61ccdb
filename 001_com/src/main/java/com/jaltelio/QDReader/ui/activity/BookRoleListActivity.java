/*
 * Shows a paged list of the roles for one book, whose id arrives as the "BOOK_ID" intent extra,
 * and handles liking a role. Pages of 20 come from the presenter; onRoleListSuccess puts them into
 * mRoleItems, the same list object the adapter was built with, so in-place changes are what the
 * screen shows. The refresh flag, set before each request, decides whether a result replaces the
 * list or is added to its end. Each row binds its tags, a like control and two nested horizontal
 * lists that show up to three role cards and up to three topic cards. A finished like updates the
 * row and posts a TextHolder on the bus; other senders' events make this screen reload.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.skin.SkinManager2;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.event.TextHolder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.CardItem;
import com.jaltelio.QDReader.repository.entity.role.BookRoleDetail;
import com.jaltelio.QDReader.repository.entity.role.BookRoleDetailItem;
import com.jaltelio.QDReader.repository.entity.role.RoleItem;
import com.jaltelio.QDReader.repository.entity.role.RoleTagItem;
import com.jaltelio.QDReader.ui.contract.IBookRoleContract;
import com.jaltelio.QDReader.ui.contract.RolePresenter;
import com.jaltelio.QDReader.ui.presenter.BookRolePresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's view contract and also receives pull-to-refresh and load-more
 * callbacks from QDSuperRefreshLayout.
 */
public class BookRoleListActivity extends BaseActivity implements IBookRoleContract.View, SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener {
    /**
     * Created in setAdapter, replaced by setPresenter only with a non-null value, and nulled in
     * onDestroy so that requestList sends nothing afterwards.
     */
    private RolePresenter mPresenter;
    /**
     * Read from the intent in onCreate; stays 0 when the extra or the intent is missing.
     */
    private long mBookId;
    private QDSuperRefreshLayout mRefreshLayout;
    /**
     * The adapter keeps this exact reference, so it must be filled with clear/addAll and never
     * reassigned.
     */
    private List<RoleItem> mRoleItems;
    /**
     * One-based page index: reset to 1 by a refresh, raised by 1 for load-more, and lowered again
     * when a load-more fails.
     */
    private int mPageNum;
    /**
     * Records whether the request in flight is a refresh; onRoleListSuccess and onRoleListError
     * read it. Overlapping requests share this single flag.
     */
    private boolean refresh = false;
    private BaseRecyclerAdapter<RoleItem> mAdapter;
    /**
     * Reassigned on every row bind, so they only ever hold the adapters of the row bound last.
     */
    private BaseRecyclerAdapter<CardItem> mCardAdapter, mTopicCardAdapter;

    /**
     * Puts the book id under "BOOK_ID", the key that onCreate reads back.
     */
    public static void start(Context context, long bookId) {
        AppMethodBeat.i(19481);
        Intent intent = new Intent(context, BookRoleListActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        context.startActivity(intent);
        AppMethodBeat.o(19481);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(19501);
        super.onCreate(savedInstanceState);
        this.showToolbar(true);
        // Must exist before setAdapter, which gives this list to the row adapter.
        mRoleItems = new ArrayList<>();
        setContentView(R.layout.activity_role_list);
        // Registers handleRoleEvent on the bus; onDestroy balances this with unregister.
        BusHolder.getBus().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            mBookId = intent.getLongExtra("BOOK_ID", 0);
        }
        // findViews must come first because setAdapter and addListener both use mRefreshLayout.
        // setAdapter also creates the presenter that checkTeenagerMode's first request needs.
        findViews();
        setAdapter();
        addListener();
        checkTeenagerMode();

        // The book id is passed as a string under the key "mBookId".
        Map<String, Object> params = new HashMap<>();
        params.put("mBookId", String.valueOf(mBookId));
        this.configActivityData(this, params);
        AppMethodBeat.o(19501);
    }

    @Override
    public void checkTeenagerMode() {
        AppMethodBeat.i(19509);
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.b3u));
        } else {
            requestList(true, true);
        }
        AppMethodBeat.o(19509);
    }

    private void findViews() {
        AppMethodBeat.i(19521);
        setTitle(getString(R.string.b3u));
        mRefreshLayout = findViewById(R.id.recycler_view);
        // Divider between role rows, using a dimension and skin color from resources; load-more is
        // enabled from the start.
        mRefreshLayout.addItemDecoration2(new DividerDecoration(this, 1, getResources().getDimensionPixelSize(R.dimen.je), SkinManager2.getColorWithContext(this, R.color.z2)));
        mRefreshLayout.setLoadMoreEnable(true);
        AppMethodBeat.o(19521);
    }


    private void addListener() {
        AppMethodBeat.i(19538);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        AppMethodBeat.o(19538);
    }

    private void setAdapter() {
        AppMethodBeat.i(19534);
        // The presenter is built here, before checkTeenagerMode, which triggers the first
        // getRoleList call.
        mPresenter = new BookRolePresenter(this, this);
        mAdapter = new BaseRecyclerAdapter<RoleItem>(BookRoleListActivity.this, R.layout.item_role_list, mRoleItems) {
            @Override
            public void convert(BaseViewHolder holder, int position, final RoleItem roleItem) {
                AppMethodBeat.i(19330);
                ArrayList<RoleTagItem> tags = roleItem.getTagList();
                ImageView ivBixin = holder.getView(R.id.iv_bixin);
                QDUIButton btn = holder.getView(R.id.topicCardButton);
                QDUIRoundRelativeLayout roleCardLayout = holder.getView(R.id.roleCardLayout);
                RecyclerView recyclerView = holder.getView(R.id.roleCardRecyclerView);
                QDUIButton roleCardButton = holder.getView(R.id.roleCardButton);
                QDUIRoundRelativeLayout topicCardLayout = holder.getView(R.id.topicCardLayout);
                RecyclerView topicCardRecyclerView = holder.getView(R.id.topicCardRecyclerView);
                TextView roleCardName = holder.getView(R.id.roleCardName);
                TextView topicCardName = holder.getView(R.id.topicCardName);
                QDUITagView tv_role_position = holder.getView(R.id.tv_role_position);
                TextView tv_bixin = holder.getView(R.id.tv_bixin);

                // A null or empty position is shown as empty text.
                tv_role_position.setText((TextUtils.isEmpty(roleItem.getPosition()) ? "" : roleItem.getPosition()));

                // The "new" tag is shown only when isNew is exactly 1.
                holder.setVisable(R.id.tv_new_tag, (roleItem.getIsNew() == 1 ? View.VISIBLE : View.GONE));
                holder.loadCropCircle(R.id.ivRoleHead, roleItem.getRoleHeadIcon(), R.drawable.alv, R.drawable.alv);
                holder.setText(R.id.tv_role_name, (TextUtils.isEmpty(roleItem.getRoleName()) ? "" : roleItem.getRoleName()));
                FontHelper.applyFont(tv_bixin);
                // The like count is formatted by NumberFormatter; its color depends on whether
                // likeStatus is 1.
                tv_bixin.setText(NumberFormatter.formatChinese(roleItem.getLikes()));
                if (roleItem.getLikeStatus() == 1) {
                    tv_bixin.setTextColor(SkinManager2.getColor(R.color.zm));
                } else {
                    tv_bixin.setTextColor(SkinManager2.getColor(R.color.a25));
                }

                // The tap goes onLikeClick → setRoleLikeStatus → presenter. The outcome comes back
                // in onRoleLikeStatusChange or onSetLikeStatusError.
                holder.setOnClickListener(R.id.ll_bixin, (view) -> onLikeClick(roleItem, view));

                if (tags != null && tags.size() > 0) {
                    StringBuilder tagString = new StringBuilder();
                    int i = 0;
                    // Because the bound is i <= 4, at most five tags are joined with " / ". For
                    // example, [A,B,C,D,E,F] gives "A / B / C / D / E". A null tag adds empty text
                    // but still gets a separator: [A,null,C] gives "A /  / C".
                    while (i < tags.size() && i <= 4) {
                        RoleTagItem tag = tags.get(i);
                        if (tagString.length() > 0) {
                            tagString.append(" / ");
                        }
                        tagString.append(tag != null ? tag.getTagName() : "");
                        i++;
                    }
                    holder.setText(R.id.tv_role_tag, tagString.toString());
                } else {
                    holder.setText(R.id.tv_role_tag, "");
                }

                // When likeIconStatus is 1, the icon comes from server image URLs chosen by like
                // state, with a null or empty URL passed as "". Otherwise built-in vectors are
                // used: a birthday or heart shape, filled and tinted when liked. On both paths the
                // like area is enabled only while likeStatus is 0.
                if (roleItem.getLikeIconStatus() == 1) {
                    if (roleItem.getLikeStatus() == 0) {
                        holder.setEnable(R.id.ll_bixin, true);
                        holder.load(R.id.iv_bixin, ((roleItem.getLikeIconBefore() == null || TextUtils.isEmpty(roleItem.getLikeIconBefore())) ? "" : roleItem.getLikeIconBefore()), 0, 0);
                    } else {
                        holder.setEnable(R.id.ll_bixin, false);
                        holder.load(R.id.iv_bixin, ((roleItem.getLikeIconAfter() == null || TextUtils.isEmpty(roleItem.getLikeIconAfter())) ? "" : roleItem.getLikeIconAfter()), 0, 0);
                    }
                } else {
                    holder.setEnable(R.id.ll_bixin, roleItem.getLikeStatus() == 0);
                    if (roleItem.getLikeStatus() == 1) {
                        if (roleItem.getIsBirthday() == 1) {
                            DrawableTintHelper.setTintedDrawable(BookRoleListActivity.this, ivBixin, R.drawable.vector_shengri_shixin, R.color.zm);
                        } else {
                            DrawableTintHelper.setTintedDrawable(BookRoleListActivity.this, ivBixin, R.drawable.vector_aixin_shixin, R.color.zm);
                        }
                    } else {
                        if (roleItem.getIsBirthday() == 1) {
                            DrawableTintHelper.setTintedDrawable(BookRoleListActivity.this, ivBixin, R.drawable.vector_shengri, R.color.a26);
                        } else {
                            DrawableTintHelper.setTintedDrawable(BookRoleListActivity.this, ivBixin, R.drawable.vector_aixin_kongxin, R.color.a26);
                        }
                    }
                }

                // Holds at most the first three role cards. cardUrl is read once here and captured
                // by both click lambdas.
                List<CardItem> data = new ArrayList<>();
                String cardUrl = roleItem.getCallCardActionUrl();
                if (roleItem.getCards() != null && roleItem.getCards().size() > 0) {
                    roleCardLayout.setVisibility(View.VISIBLE);
                    roleCardLayout.setOnClickListener(view -> {
                        onRoleCardLayoutClick(cardUrl, view);
                    });
                    roleCardButton.setOnClickListener(view -> {
                        onRoleCardButtonClick(cardUrl, view);
                    });
                    // The single-card name label appears only when the role has exactly one card.
                    if (roleItem.getCards().size() == 1) {
                        roleCardName.setVisibility(View.VISIBLE);
                        roleCardName.setText(roleItem.getCards().get(0).getCardName());
                    } else
                        roleCardName.setVisibility(View.GONE);
                    for (int i = 0; i < roleItem.getCards().size() && i < 3; i++) {
                        data.add(roleItem.getCards().get(i));
                    }
                    // Holders are recycled, so this inner list may already have a manager and
                    // decoration. Without this check, each rebind would add one more divider
                    // decoration and the spacing would grow.
                    if (recyclerView.getLayoutManager() == null) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false));
                        DividerDecoration itemDecoration = new DividerDecoration(BookRoleListActivity.this, 0, BookRoleListActivity.this.getResources().getDimensionPixelSize(R.dimen.he), ContextCompat.getColor(BookRoleListActivity.this, R.color.a3b));
                        itemDecoration.setIncludeEdges(true);
                        recyclerView.addItemDecoration(itemDecoration);
                    }
                    // A new adapter is built on every bind over this row's capped card list.
                    mCardAdapter = new BaseRecyclerAdapter<CardItem>(ctx, R.layout.item_card_role, data) {
                        @Override
                        public void convert(BaseViewHolder holder, int position, final CardItem cardItem) {
                            AppMethodBeat.i(21460);
                            AppCompatImageView iv = holder.getView(R.id.imageView);
                            AppCompatImageView ivBorder = holder.getView(R.id.ivBorder);
                            YWImageLoader.loadRoundImage(iv, cardItem.getImageUrl(), 8);
                            // Card types 1, 2 and 3 pick a border drawable; any other type leaves
                            // ivBorder as it was.
                            switch (cardItem.getType()) {
                                case 1:
                                    ivBorder.setImageResource(R.drawable.adf);
                                    break;
                                case 2:
                                    ivBorder.setImageResource(R.drawable.ade);
                                    break;
                                case 3:
                                    ivBorder.setImageResource(R.drawable.add);
                                    break;
                                default:
                                    break;
                            }
                            // Sends a tracking record with dt "18" and the role id every time a
                            // card is bound.
                            AutoTracker.track(new AutoTrackerItem.Builder().setPn("BookRoleListActivity").setDt("18").setDid(String.valueOf(roleItem.getRoleId())).buildCol());
                            AppMethodBeat.o(21460);
                        }
                    };

                    // Tapping a single card opens that card's own action URL, not the row's
                    // cardUrl.
                    mCardAdapter.setOnItemClickListener((View view, Object data1, int position1) -> {
                        onRoleCardItemClick(view, data1, position1);
                    });
                    recyclerView.setAdapter(mCardAdapter);
                } else {
                    roleCardLayout.setVisibility(View.GONE);
                }

                // Follows the same pattern as role cards, but with topic cards, their own border
                // drawables, and tracking dt "45" keyed by topic id.
                List<CardItem> topicUrls = new ArrayList<>();
                if (roleItem.getTopicCards() != null && roleItem.getTopicCards().size() > 0) {
                    topicCardLayout.setVisibility(View.VISIBLE);
                    // The layout and the button open the first topic card's callCardActionUrl.
                    // They are attached only when the list is non-empty, and the click reads
                    // roleItem's list again at tap time.
                    topicCardLayout.setOnClickListener(view -> {
                        onTopicCardLayoutClick(roleItem, view);
                    });
                    btn.setOnClickListener(view -> {
                        onTopicCardButtonClick(roleItem, view);
                    });
                    for (int i = 0; i < roleItem.getTopicCards().size() && i < 3; i++) {
                        topicUrls.add(roleItem.getTopicCards().get(i));
                    }

                    // The name label appears only for exactly one topic card and uses getName
                    // rather than getCardName.
                    if (roleItem.getTopicCards().size() == 1) {
                        topicCardName.setVisibility(View.VISIBLE);
                        topicCardName.setText(roleItem.getTopicCards().get(0).getName());
                    } else
                        topicCardName.setVisibility(View.GONE);

                    // Same guard as for the role card list, so that recycled holders do not
                    // collect extra decorations.
                    if (topicCardRecyclerView.getLayoutManager() == null) {
                        topicCardRecyclerView.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false));
                        DividerDecoration itemDecoration = new DividerDecoration(BookRoleListActivity.this, 0, BookRoleListActivity.this.getResources().getDimensionPixelSize(R.dimen.he), ContextCompat.getColor(BookRoleListActivity.this, R.color.a3b));
                        itemDecoration.setIncludeEdges(true);
                        topicCardRecyclerView.addItemDecoration(itemDecoration);
                    }

                    mTopicCardAdapter = new BaseRecyclerAdapter<CardItem>(ctx, R.layout.item_card_role, topicUrls) {
                        @Override
                        public void convert(BaseViewHolder holder, int position, final CardItem cardItem) {
                            AppMethodBeat.i(22228);
                            AppCompatImageView iv = holder.getView(R.id.imageView);
                            AppCompatImageView ivBorder = holder.getView(R.id.ivBorder);
                            YWImageLoader.loadRoundImage(iv, cardItem.getImageUrl(), 8);
                            switch (cardItem.getType()) {
                                case 1:
                                    ivBorder.setImageResource(R.drawable.ada);
                                    break;
                                case 2:
                                    ivBorder.setImageResource(R.drawable.adb);
                                    break;
                                case 3:
                                    ivBorder.setImageResource(R.drawable.adc);
                                    break;
                                default:
                                    break;
                            }
                            AutoTracker.track(new AutoTrackerItem.Builder().setPn("BookRoleListActivity").setDt("45").setDid(String.valueOf(cardItem.getTopicId())).buildCol());
                            AppMethodBeat.o(22228);
                        }
                    };

                    mTopicCardAdapter.setOnItemClickListener((View view, Object data1, int position1) -> {
                        onTopicCardItemClick(view, data1, position1);
                    });
                    topicCardRecyclerView.setAdapter(mTopicCardAdapter);
                } else
                    topicCardLayout.setVisibility(View.GONE);
                AppMethodBeat.o(19330);
            }

            // Forwards to setRoleLikeStatus and then records the click on the tapped view.
            private void onLikeClick(RoleItem roleListItem, View view) {
                AppMethodBeat.i(19403);
                setRoleLikeStatus(view, roleListItem);
                AppClickTracker.trackView(view);
                AppMethodBeat.o(19403);
            }

            // Does the same as onRoleCardButtonClick: opens the role's cardUrl and logs btn
            // "roleCardButton".
            private void onRoleCardLayoutClick(String url, View view) {
                AppMethodBeat.i(19400);
                openInternalUrl(url);
                AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("BookRoleListActivity").setBtn("roleCardButton").buildClick());
                AppClickTracker.trackView(view);
                AppMethodBeat.o(19400);
            }

            private void onRoleCardButtonClick(String url, View view) {
                AppMethodBeat.i(19390);
                openInternalUrl(url);
                AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("BookRoleListActivity").setBtn("roleCardButton").buildClick());
                AppClickTracker.trackView(view);
                AppMethodBeat.o(19390);
            }

            // The click data is cast to CardItem, because this adapter only holds CardItem
            // entries.
            private void onRoleCardItemClick(View view, Object o, int position1) {
                AppMethodBeat.i(19378);
                CardItem item = (CardItem) o;
                openInternalUrl(item.getCardActionUrl());
                AutoTracker.track(new AutoTrackerItem.Builder().setPn("BookRoleListActivity").setBtn("layoutRoot").setDt("18").setDid(String.valueOf(item.getRoleId())).buildClick());
                AppMethodBeat.o(19378);
            }

            // Reads index 0 of the topic cards, which depends on the list still being non-empty as
            // it was when bound.
            private void onTopicCardLayoutClick(RoleItem roleItem, View view) {
                AppMethodBeat.i(19366);
                openInternalUrl(roleItem.getTopicCards().get(0).getCallCardActionUrl());
                AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("BookRoleListActivity").setBtn("topicCardButton").buildClick());
                AppClickTracker.trackView(view);
                AppMethodBeat.o(19366);
            }

            private void onTopicCardButtonClick(RoleItem roleItem, View view) {
                AppMethodBeat.i(19358);
                openInternalUrl(roleItem.getTopicCards().get(0).getCallCardActionUrl());
                AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("BookRoleListActivity").setBtn("topicCardButton").buildClick());
                AppClickTracker.trackView(view);
                AppMethodBeat.o(19358);
            }

            // Opens the tapped topic card's action URL and tracks it with dt "45" and its topic
            // id.
            private void onTopicCardItemClick(View view, Object o, int position1) {
                AppMethodBeat.i(19348);
                CardItem item = (CardItem) o;
                openInternalUrl(item.getCardActionUrl());
                AutoTracker.track(new AutoTrackerItem.Builder().setPn("BookRoleListActivity").setBtn("layoutRoot").setDt("45").setDid(String.valueOf(item.getTopicId())).buildClick());
                AppMethodBeat.o(19348);
            }

        };
        // Tapping a whole row opens the detail screen for that role.
        mAdapter.setOnItemClickListener((View view, Object o, int position) -> {
            openRoleDetail(view, o, position);
        });
        mRefreshLayout.setAdapter(mAdapter);
        mRefreshLayout.setIsEmpty(false);
        AppMethodBeat.o(19534);
    }

    /**
     * A null item is ignored; otherwise it starts QDRoleDetailActivity with this book id and the
     * role id.
     */
    private void openRoleDetail(View view, Object o, int position) {
        AppMethodBeat.i(19629);
        RoleItem item = (RoleItem) o;
        if (item != null) {
            QDRoleDetailActivity.start(this, mBookId, item.getRoleId());
        }
        AppMethodBeat.o(19629);
    }

    @Override
    public void onRefresh() {
        AppMethodBeat.i(19561);
        requestList(true, false);
        AppMethodBeat.o(19561);
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(19566);
        requestList(false, false);
        AppMethodBeat.o(19566);
    }

    /**
     * Without a network it shows an error and returns before mPageNum or refresh change. A refresh
     * sets page 1 and re-opens load-more; load-more adds 1. Example: after pages 1–2, mPageNum is
     * 2, load-more asks for page 3, and a failure sets it back to 2.
     */
    private void requestList(boolean fromRefresh, boolean showLoading) {
        AppMethodBeat.i(19555);
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRefreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(19555);
            return;
        }
        if (fromRefresh) {
            mPageNum = 1;
            mRefreshLayout.setLoadMoreComplete(false);
        } else {
            mPageNum += 1;
        }
        if (showLoading) {
            mRefreshLayout.showLoading();
        }
        // Set before the call so the async callbacks know whether to replace or append.
        refresh = fromRefresh;
        if (mPresenter != null) {
            mPresenter.getRoleList(mBookId, mPageNum, 20);
        }
        AppMethodBeat.o(19555);
    }

    /**
     * Passes the current likeStatus so the presenter knows the state the tap started from; a null
     * item is ignored.
     */
    public void setRoleLikeStatus(View view, RoleItem roleListItem) {
        AppMethodBeat.i(19557);
        if (roleListItem == null) {
            AppMethodBeat.o(19557);
            return;
        }
        mPresenter.setRoleLikeStatus(view, mBookId, roleListItem.getRoleId(), roleListItem, roleListItem.getLikeStatus());
        AppMethodBeat.o(19557);
    }

    @Subscribe
    public void handleRoleEvent(TextHolder textHolder) {
        AppMethodBeat.i(19594);
        if (textHolder == null || BookRoleListActivity.class.getSimpleName().equals(textHolder.getText())) {
            AppMethodBeat.o(19594);
            return;
        }
        if (textHolder.getType() == 1) {
            requestList(true, false);
        }
        AppMethodBeat.o(19594);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(19596);
        super.onDestroy();
        BusHolder.getBus().unregister(this);
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        AppMethodBeat.o(19596);
    }

    @Override
    public void onRoleDetailSuccess(List<BookRoleDetailItem> items, int totalCount, BookRoleDetail roleDetail) {
    }

    @Override
    public void onRoleListSuccess(ArrayList<RoleItem> items, int totalCount) {
        AppMethodBeat.i(19583);
        if (refresh) {
            setSubTitle(new StringBuffer().append(totalCount).append(getString(R.string.aq7)).toString());
        }
        if (items != null && items.size() > 0) {
            if (refresh) {
                mRefreshLayout.setRefreshing(false);
                mRoleItems.clear();
            }
            mRoleItems.addAll(items);
        } else {
            if (refresh) {
                mRefreshLayout.setLoadingError(getString(R.string.api));
            }
        }
        // Load-more is marked complete once the item count equals totalCount. Example: totalCount
        // 45 with pages of 20, 20 and 5 gives 45 after the third page.
        if (mRoleItems.size() == totalCount) {
            mRefreshLayout.setLoadMoreComplete(true, false);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(19583);
    }

    @Override
    public void onRoleTagListSuccess(ArrayList<BookRoleDetailItem> items, int totalCount) {
    }

    @Override
    public void onTagLikeStatusChange(View view, RoleTagItem tagItem, int likeStatus) {

    }

    @Override
    public void onRoleDetailError(String msg) {
    }

    @Override
    public void onRoleListError(String msg) {
        AppMethodBeat.i(19588);
        if (!refresh && mPageNum > 1) {
            mPageNum -= 1;
        }
        if (!mRefreshLayout.isErrorViewShowing()) {
            mRefreshLayout.setLoadingError(msg);
        }
        AppMethodBeat.o(19588);
    }

    @Override
    public void onRoleLikeStatusChange(View view, RoleItem roleItem, int likeStatus, int likes) {
        AppMethodBeat.i(19624);
        if (roleItem == null) {
            AppMethodBeat.o(19624);
            return;
        }
        if (likeStatus == 1) {
            roleItem.setLikes(roleItem.getLikes() + likes);
        } else {
            roleItem.setLikes(roleItem.getLikes() >= likes ? roleItem.getLikes() - likes : 0);
        }
        roleItem.setLikeStatus(likeStatus);
        // Re-enables the tapped view; notifyDataSetChanged then rebinds, and convert sets enabled
        // state again from likeStatus.
        view.setEnabled(true);
        mAdapter.notifyDataSetChanged();
        // Type 1 tells other subscribers to reload, and the class-name text makes this screen's
        // own handler ignore it.
        TextHolder textHolder = new TextHolder(1);
        textHolder.setText(BookRoleListActivity.class.getSimpleName());
        BusHolder.getBus().post(textHolder);
        AppMethodBeat.o(19624);
    }

    @Override
    public void onSetLikeStatusError(QDHttpResp httpRsp, String msg, View likeView) {
        AppMethodBeat.i(19609);
        if (httpRsp != null) {
            if (httpRsp.getErrorCode() == 401) {
                login();
            } else {
                QDToast.show(this, msg, 1);
            }
            likeView.setEnabled(true);
        }
        AppMethodBeat.o(19609);
    }

    @Override
    public void setPresenter(RolePresenter presenter) {
        if (presenter != null)
            mPresenter = presenter;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
