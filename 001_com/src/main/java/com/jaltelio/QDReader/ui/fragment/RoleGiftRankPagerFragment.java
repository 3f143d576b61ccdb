/*
 * Shows one role's gift ranking as a paged list with pull-to-refresh and load-more, plus a header
 * with the signed-in user's own rank. setArguments supplies the role id and rank type.
 * onViewInject wires the views and adapter and starts the first load, and later refresh and
 * load-more callbacks all go through getListData. getListData and its asynchronous callback share
 * mPageIndex and mGiftRankItems: a refresh resets the page and clears the rows, while a load-more
 * appends to them. Each successful change to the rows ends with notifyDataSetChanged on the
 * adapter built over mGiftRankItems.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.DateUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.GiftRankItem;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.jaltelio.QDReader.widget.drawable.RoundedBorderDrawable;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleGiftRankPagerFragment extends BasePagerFragment implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener
{
    private long mBookId;
    /**
     * 1-based number of the last requested page; it moves forward before a load-more request and
     * steps back if that request fails.
     */
    private int mPageIndex;
    /**
     * Sent with every request, and picks the star-count format in the header: 1 uses aoo, any
     * other value uses aom.
     */
    private int mRankType;
    private long mRoleId;
    /**
     * Header views for the current user's own rank, filled only on a refresh whose reply contains
     * MyRank.
     */
    private RelativeLayout rankLayout;
    private ImageView ivUserIcon;
    private TextView tvStarCount, tvRank;

    private QDSuperRefreshLayout mRecyclerView;
    private BaseRecyclerAdapter mAdapter;
    /**
     * Rows handed to the adapter at construction; a successful refresh replaces its contents and a
     * load-more appends to them.
     */
    private List<GiftRankItem> mGiftRankItems;

    public RoleGiftRankPagerFragment() {
        AppMethodBeat.i(25288);
        mGiftRankItems = new ArrayList<>();
        AppMethodBeat.o(25288);
    }

    /**
     * True means refresh (page 1, replace rows) and false means the next page. With no network it
     * only shows ErrorCode's message for -10004, and it neither moves the page nor sends a
     * request.
     */
    private void getListData(boolean paramBoolean) {
        AppMethodBeat.i(25358);
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRecyclerView.setLoadingError(ErrorCode.getResultMessage(-10004));
            AppMethodBeat.o(25358);
            return;
        }
        if (paramBoolean) {
            mPageIndex = 1;
        } else {
            // Example: after pages 1 and 2 have loaded, load-more requests page 3.
            mPageIndex += 1;
        }
        // Asks for 20 rows of mRoleId's ranking at mPageIndex. The callback reads paramBoolean to
        // tell a refresh from a load-more.
        BookRoleApi.fetchRoleRanking(activity, mRoleId, mRankType, mPageIndex, 20, new ResultCallback() {
            @Override
            public void onError(QDHttpResp paramAnonymousQDHttpResp) {
                AppMethodBeat.i(25698);
                // Undo the increment so a retry asks for the same page: page 3 fails, mPageIndex
                // returns to 2, and the next load-more requests 3 again.
                if (!paramBoolean) {
                    mPageIndex -= 1;
                }
                mRecyclerView.setRefreshing(false);
                mRecyclerView.setLoadingError(paramAnonymousQDHttpResp.getErrorMessage());
                AppMethodBeat.o(25698);
            }

            @Override
            public void onSuccess(QDHttpResp paramAnonymousQDHttpResp) {
                AppMethodBeat.i(25695);
                JSONObject respObject = paramAnonymousQDHttpResp.toJsonObject();
                JSONObject localObject;
                JSONArray  jSONArray;
                if (respObject != null) {
                    try {
                        // A non-zero Result counts as a server-side failure: a refresh shows its
                        // Message, and a load-more just ends further paging.
                        if (respObject.optInt("Result") != 0) {
                            if (paramBoolean) {
                                mRecyclerView.setLoadingError(respObject.optString("Message"));
                            } else {
                                mRecyclerView.setLoadMoreComplete(true);
                            }
                        } else {
                            localObject = respObject.optJSONObject("Data");
                            if (localObject != null) {
                                if (paramBoolean) {
                                    // Rows are cleared only here, after a successful reply, so a
                                    // failed refresh leaves the old rows on screen.
                                    mGiftRankItems.clear();
                                    JSONObject jSONObject = localObject.optJSONObject("MyRank");
                                    if (jSONObject != null) {
                                        rankLayout.setVisibility(View.VISIBLE);
                                        int starCount = jSONObject.optInt("MyStarCount");
                                        int starRank = jSONObject.optInt("MyStarRank");
                                        String icon = jSONObject.optString("Icon");
                                        if (ivUserIcon != null)
                                            YWImageLoader.loadCircleCrop(ivUserIcon, icon, R.drawable.alv, R.drawable.alv);
                                        // Rank type 1 formats the star count with aoo, and every
                                        // other type with aom.
                                        tvStarCount.setText((mRankType == 1 ? String.format(activity.getString(R.string.aoo), starCount) : String.format(activity.getString(R.string.aom), starCount)));
                                        // Ranks above 100 show the fixed cpo text instead of a
                                        // number: 101 shows cpo, while 100 shows aon formatted
                                        // with 100.
                                        if (starRank > 100)
                                            tvRank.setText(activity.getString(R.string.cpo));
                                        else
                                            tvRank.setText(String.format(activity.getString(R.string.aon), starRank));
                                    }
                                    // Checked after MyRank is applied, so a signed-out user never
                                    // sees the header even when the server sends MyRank.
                                    if (!activity.isLogin()) {
                                        rankLayout.setVisibility(View.GONE);
                                    }
                                }
                                jSONArray = localObject.optJSONArray("RankList");
                                // Non-empty page: append every row in server order, then stop the
                                // spinner and redraw.
                                if ((jSONArray != null) && (jSONArray.length() > 0)) {
                                    for (int i = 0; i < jSONArray.length(); i += 1) {
                                        GiftRankItem localGiftRankItem = new GiftRankItem(jSONArray.getJSONObject(i));
                                        mGiftRankItems.add(localGiftRankItem);
                                    }
                                    mRecyclerView.setRefreshing(false);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // Empty page: a load-more ends paging. On a refresh the rows
                                    // were just cleared, so the empty state is shown instead.
                                    mRecyclerView.setRefreshing(false);
                                    if (!paramBoolean) {
                                        mRecyclerView.setLoadMoreComplete(true);
                                    } else {
                                        mRecyclerView.setIsEmpty(true);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    } catch (Exception localException) {
                        localException.getStackTrace();
                    }
                }
                AppMethodBeat.o(25695);
            }
        });
        AppMethodBeat.o(25358);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_role_rank;
    }

    @Override
    public void loadMore() {
        AppMethodBeat.i(25366);
        getListData(false);
        AppMethodBeat.o(25366);
    }

    @Override
    public void onRefresh()
    {
        AppMethodBeat.i(25363);
        getListData(true);
        AppMethodBeat.o(25363);
    }

    @Override
    public void onViewInject(View paramView) {
        AppMethodBeat.i(25335);
        rankLayout = ((RelativeLayout)paramView.findViewById(R.id.rank_layout));
        ivUserIcon = ((ImageView)paramView.findViewById(R.id.iv_user_head));
        tvStarCount = ((TextView)paramView.findViewById(R.id.tv_star_count));
        tvRank = ((TextView)paramView.findViewById(R.id.tv_star_rank));
        mRecyclerView = ((QDSuperRefreshLayout)paramView.findViewById(R.id.recycler_view));
        mRecyclerView.setIsEmpty(false);
        mRecyclerView.setEmptyLayoutPaddingTop(0);
        mRecyclerView.setEmptyIconAndText(getString(R.string.ake), R.drawable.v7_ic_empty_recharge_or_subscript, false);
        // Binds each GiftRankItem to the item_role_gift_rank layout.
        mAdapter = new BaseRecyclerAdapter(activity, R.layout.item_role_gift_rank, mGiftRankItems)
        {
            // The generic adapter passes rows as Object; this casts each one and forwards it to
            // the typed overload below.
            @Override
            public void convert(BaseViewHolder holder, int paramAnonymousInt, Object itemData)
            {
                AppMethodBeat.i(26458);
                convert(holder, paramAnonymousInt, (GiftRankItem) itemData);
                AppMethodBeat.o(26458);
            }

            // A null row returns at once and leaves the holder showing whatever it was bound to
            // before.
            public void convert(BaseViewHolder position, int paramAnonymousInt, GiftRankItem itemData)
            {
                AppMethodBeat.i(26453);
                if (itemData == null) {
                    AppMethodBeat.o(26453);
                    return;
                }
                ImageView imageView = (ImageView)position.getView(R.id.ivImage);
                TextView textView = (TextView)position.getView(R.id.tv_point);
                textView.setText(DateUtil.formatCount(String.valueOf(itemData.getPoint())));
                // the top three ranks get a coloured ring around the avatar
                if (itemData.getRank() == 1)
                {
                    // A 1dp ring in colour zm, with 2dp padding so the ring shows around the
                    // avatar; ranks 2 and 3 do the same with op and ot.
                    imageView.setBackgroundDrawable(new RoundedBorderDrawable(ContextCompat.getColor(RoleGiftRankPagerFragment.this.activity, R.color.zm), DensityUtil.dpToPx(1.0F), -1.0F));
                    imageView.setPadding(DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F));
                }
                else if (itemData.getRank() == 2)
                {
                    imageView.setBackgroundDrawable(new RoundedBorderDrawable(ContextCompat.getColor(RoleGiftRankPagerFragment.this.activity, R.color.op), DensityUtil.dpToPx(1.0F), -1.0F));
                    imageView.setPadding(DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F));
                }
                else if (itemData.getRank() == 3)
                {
                    imageView.setBackgroundDrawable(new RoundedBorderDrawable(ContextCompat.getColor(RoleGiftRankPagerFragment.this.activity, R.color.ot), DensityUtil.dpToPx(1.0F), -1.0F));
                    imageView.setPadding(DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F), DensityUtil.dpToPx(2.0F));
                } else {
                    // Holders are reused across rows, so every other rank resets the background
                    // and padding; otherwise a ring from an earlier top-three row could remain.
                    imageView.setBackgroundResource(R.drawable.wg);
                    imageView.setPadding(0, 0, 0, 0);
                }

                YWImageLoader.loadCircleCrop(imageView, itemData.getImageIcon(), R.drawable.alv, R.drawable.alv);
                // The name line is the rank, a dot and a space, then the user name, or nothing
                // when the name is blank: rank 4 with a blank name shows "4. ".
                position.setText(R.id.tvName, (new StringBuffer()).append(String.valueOf(itemData.getRank())).append(". ").append(!StringUtils2.isBlank(itemData.getUserName()) ? itemData.getUserName() : "").toString());
                AppMethodBeat.o(26453);
            }
        };
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(View paramAnonymousView, Object paramAnonymousObject, int paramAnonymousInt)
            {
                AppMethodBeat.i(26264);
                GiftRankItem item = (GiftRankItem)paramAnonymousObject;
                // Tapping a row opens that ranker's home page by user id.
                NavigationHelper.openUserHomePage(RoleGiftRankPagerFragment.this.activity, item.getUserId());
                AppMethodBeat.o(26264);
            }
        });
        // Dividers use thickness je and the skin colour z2, inset by ng at the start and by
        // length_16 at the end.
        DividerDecoration decoration = new DividerDecoration(activity, 1, getResources().getDimensionPixelSize(R.dimen.je), SkinManager2.getColorWithContext(activity, R.color.z2));
        decoration.setStartOffset(getResources().getDimensionPixelSize(R.dimen.ng));
        decoration.setEndOffset(getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        mRecyclerView.getQDRecycleView().addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh routes to onRefresh and load-more to loadMore, and both go into
        // getListData.
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
        // Show the loading state, then fetch page 1. mRoleId and mRankType must already be set by
        // setArguments.
        mRecyclerView.showLoading();
        getListData(true);
        AppMethodBeat.o(25335);
    }

    @Override
    protected void onVisibilityChangedToUser(boolean paramBoolean) {
        AppMethodBeat.i(25347);
        // Only on becoming visible are the rank type and role id passed as strings to
        // configActivityData; super runs in both cases.
        if (paramBoolean) {
            Map<String, Object> localHashMap = new HashMap<>();
            localHashMap.put("mRankType", String.valueOf(this.mRankType));
            localHashMap.put("mRoleId", String.valueOf(this.mRoleId));
            configActivityData(this, localHashMap);
        }
        super.onVisibilityChangedToUser(paramBoolean);
        AppMethodBeat.o(25347);
    }

    /**
     * Takes book id, role id and rank type in that order. Call it before the view is injected,
     * because the first fetch reads mRoleId and mRankType.
     */
    public void setArguments(long paramLong1, long paramLong2, int paramInt) {
        mBookId = paramLong1;
        mRoleId = paramLong2;
        mRankType = paramInt;
    }
}
