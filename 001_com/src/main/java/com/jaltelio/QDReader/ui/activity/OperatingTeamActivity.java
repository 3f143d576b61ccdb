/*
 * Shows a book's operating teams in a refreshable list, where each team row holds a four-column
 * grid of its members plus at most one trailing apply or full tile. onCreate reads bookId from the
 * intent, builds the views, then requests the team data. The success callback keeps the apply URL
 * in actionUrl, drops teams whose status is 0 and hands the rest to the outer adapter;
 * pull-to-refresh repeats the same request. Tapping an apply tile opens a URL built from
 * actionUrl, or for admin type 18 first fetches the book's roles and lets the user pick one from a
 * bottom sheet. bookId and actionUrl are shared by the activity and its inner grid adapter.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.qd.ui.component.widget.roundwidget.QDUIRoundFrameLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.OperatingInfo;
import com.jaltelio.QDReader.repository.entity.RoleInformation;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperatingTeamActivity extends BaseActivity {

    /**
     * Values of a team's status. The row binder compares status with TYPE_APPLY (1) and TYPE_FULL
     * (3) to choose the trailing tile, and the load callback drops teams whose status is 0.
     */
    private static final int TYPE_HIID_ITEM = 0;
    private static final int TYPE_APPLY = 1;
    private static final int TYPE_HIDE_BUTTON = 2;
    private static final int TYPE_FULL = 3;

    private QDSuperRefreshLayout mRecyclerView;
    private BaseRecyclerAdapter refreshAdapter;
    /**
     * Holds the teams kept after filtering. It is cleared and refilled on each non-empty response,
     * and is the same list handed to the outer adapter.
     */
    private List<OperatingInfo.OperatingBean> mItems;
    private AppCompatImageView mLeftBack;
    private QDUITopBar toolBar;
    private long bookId;
    private int totalCount;
    /**
     * Reassigned on every convert call, so it refers to the grid of the row bound most recently.
     */
    private RecyclerView containRecyclerView;
    /**
     * Starts empty and is replaced only when a response carries a non-empty apply URL, so a later
     * response without one keeps the earlier value. Apply URLs are built by appending a query
     * string to it.
     */
    private String actionUrl = "";


    public OperatingTeamActivity() {
        mItems = new ArrayList<>();
    }

    /**
     * A null context is ignored. The book id travels as the "bookId" extra that onCreate reads
     * back.
     */
    public static void start(Context context, long bookId) {
        if (context != null) {
            Intent intent = new Intent(context, OperatingTeamActivity.class);
            intent.putExtra("bookId", bookId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operating_team);
        // Falls back to 0 when the extra is missing, and that 0 is then sent in the request.
        bookId = getIntent().getLongExtra("bookId", 0);
        // initView must run before the request, because the response callback uses mRecyclerView,
        // refreshAdapter and toolBar.
        initView();
        getOperatingList(bookId);
        //埋点信息
        Map<String, Object> pageParams = new HashMap<>();
        pageParams.put("bookId", String.valueOf(bookId));
        configActivityData(this, pageParams);
    }

    private void initView() {
        toolBar = findViewById(R.id.titleBar);
        toolBar.setTitle(R.string.d4j);
        mLeftBack = toolBar.addBackButton();
        mLeftBack.setOnClickListener(v -> onBackClick(v));
        mRecyclerView = findViewById(R.id.recycle_view);
        // The empty icon and text are set up now but held back: the list shows the loading state
        // until the first response decides between the data and the empty state.
        mRecyclerView.setEmptyIconAndText(getString(R.string.ahc), 0, false);
        mRecyclerView.setIsEmpty(false);
        mRecyclerView.showLoading();
        mRecyclerView.setOnRefreshListener(() -> {
            refreshOperatingList();
        });

        // Starts with an empty list; notifyData later replaces its values with the filtered teams.
        refreshAdapter = new BaseRecyclerAdapter<OperatingInfo.OperatingBean>(this, R.layout.item_operating_team, new ArrayList<>()) {

            @Override
            public void convert(BaseViewHolder holder, int position, OperatingInfo.OperatingBean item) {
                holder.setText(R.id.tvOperatingType, item.getAdminName());
                // Reset before the checks below because row holders are reused, and a recycled row
                // could otherwise keep a visible complaint button from another team.
                holder.setVisable(R.id.tvComplaint, View.GONE);
                // The count text is set and the complaint button may show only for teams with a
                // positive count; otherwise the count text is cleared. The button also needs admin
                // type 5 and isCompalin equal to 1.
                if (item.getCount() > 0) {
                    if (item.getAdminType() == 5 && item.getIsCompalin() == 1) {
                        holder.getView(R.id.tvComplaint).setOnClickListener(v -> {
                            onComplaintClick(item, v);
                        });
                        holder.setVisable(R.id.tvComplaint, View.VISIBLE);
                    }
                    holder.setText(R.id.tvOperatingCount, String.format(getString(R.string.b5y), item.getCount()));
                } else {
                    holder.setText(R.id.tvOperatingCount, "");
                }
                // Member beans are tagged USER and followed by at most one placeholder. For
                // example, three members and status 1 give four cells, which fill exactly one grid
                // row of four.
                List<OperatingInfo.UserInfosBean> roleInfoList = new ArrayList<>();
                for (OperatingInfo.UserInfosBean userInfosBean : item.getUserInfos()) {
                    userInfosBean.setViewType(OperatingInfo.UserInfosBean.OperatingViewType.USER);
                    roleInfoList.add(userInfosBean);
                }

                OperatingInfo.UserInfosBean addInfosBean = new OperatingInfo.UserInfosBean();

                // Any other status adds no trailing tile.
                if (item.getStatus() == TYPE_APPLY) {
                    addInfosBean.setViewType(OperatingInfo.UserInfosBean.OperatingViewType.APPLY);
                    roleInfoList.add(addInfosBean);
                } else if (item.getStatus() == TYPE_FULL) {
                    addInfosBean.setViewType(OperatingInfo.UserInfosBean.OperatingViewType.FULL);
                    roleInfoList.add(addInfosBean);
                }

                // A new layout manager and grid adapter are created on every bind, so each row's
                // grid always reflects the item just bound.
                containRecyclerView = (RecyclerView) holder.getView(R.id.qdRecyclerView);
                containRecyclerView.setLayoutManager(new GridLayoutManager(ctx, 4));
                OperatingGridAdapter adapter = new OperatingGridAdapter(ctx, roleInfoList, bookId, item.getAdminType());
                containRecyclerView.setAdapter(adapter);
            }

            private void onComplaintClick(OperatingInfo.OperatingBean item, View v) {
                // Opens the complaint page for this book and the team's admin type, then records
                // the click.
                NavigationHelper.openCircleComplaint(OperatingTeamActivity.this, bookId, item.getAdminType());
                AppClickTracker.trackView(v);
            }
        };
        mRecyclerView.setAdapter(refreshAdapter);

    }

    /**
     * bindToLifecycle ties the subscription to this activity's lifecycle, and observeOn moves the
     * callbacks to the main thread so they can touch views.
     */
    private void getOperatingList(long bookId) {
        RetrofitManager.getServiceF().getOperatingInfo(bookId)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<OperatingInfo>() {
                    @Override
                    protected void onHandleSuccess(OperatingInfo data) {
                        // A null body shows the empty state and leaves the current list unchanged.
                        if (data == null) {
                            mRecyclerView.setIsEmpty(true);
                            return;
                        }

                        if (!data.getApplyActionUrl().isEmpty()) {
                            actionUrl = data.getApplyActionUrl();
                        }
                        // Keeps only teams whose status is not 0. For example, statuses 0, 1 and 3
                        // leave two teams, and a list holding only status 0 teams shows the empty
                        // state.
                        if (data.getOperatingList() != null && data.getOperatingList().size() > 0) {
                            mItems.clear();
                            for (OperatingInfo.OperatingBean item : data.getOperatingList()) {
                                if (item.getStatus() != 0) {
                                    mItems.add(item);
                                }
                            }
                            if (mItems.size() > 0) {
                                // The subtitle uses the server's total count, not the number of
                                // teams kept.
                                notifyData(mItems, data.getTotalCount());
                            } else {
                                mRecyclerView.setIsEmpty(true);
                            }
                        } else {
                            mRecyclerView.setIsEmpty(true);
                        }
                    }

                    @Override
                    protected boolean onHandleError(int code, String message) {
                        // Shows the error message in the list, then lets the base observer handle
                        // the error as well.
                        mRecyclerView.setLoadingError(message);
                        return super.onHandleError(code, message);
                    }
                });
    }

    /**
     * The parameters shadow the fields of the same names. setRefreshing(false) stops the
     * pull-to-refresh spinner after a reload.
     */
    private void notifyData(List<OperatingInfo.OperatingBean> mItems, int totalCount) {
        mRecyclerView.setRefreshing(false);
        refreshAdapter.setValues(mItems);
        toolBar.setSubTitle(String.format(getString(R.string.bjg), totalCount));
    }


    /**
     * An inner class, so it can read the activity's actionUrl and call openUrl and
     * bindToLifecycle. Each team row gets its own instance.
     */
    class OperatingGridAdapter extends QDRecyclerViewAdapter<OperatingInfo.UserInfosBean> {

        private List<OperatingInfo.UserInfosBean> mUserInfoList;
        private OperatingInfo operatingInfo;
        /**
         * Set while an APPLY tile is bound and read when that tile is tapped; a row has at most
         * one APPLY tile.
         */
        private String mActionUrl;
        private long bookId;
        private int adminType;

        public OperatingGridAdapter(Context ctx, List<OperatingInfo.UserInfosBean> userInfos, long bookId, int adminType) {
            super(ctx);
            mUserInfoList = userInfos;
            this.bookId = bookId;
            this.adminType = adminType;
        }

        /**
         * The view type is the ordinal of the cell's OperatingViewType, or 0 when the list is
         * null.
         */
        @Override
        protected int getContentItemViewType(int position) {
            int type = 0;
            if (mUserInfoList != null) {
                type = mUserInfoList.get(position).getViewType().ordinal();
            }
            return type;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            // USER cells use the member layout. APPLY and FULL share the apply layout and differ
            // only in how the bind step styles them.
            if (viewType == OperatingInfo.UserInfosBean.OperatingViewType.USER.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operating_team_container, parent, false);
                return new BaseViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operating_apply_container, parent, false);
                return new BaseViewHolder(view);
            }
        }

        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = mUserInfoList.get(position).getViewType().ordinal();
            // Read for every cell but used only in the apply URL below.
            final long roleId = mUserInfoList.get(position).getRoleId();
            if (type == OperatingInfo.UserInfosBean.OperatingViewType.USER.ordinal()) {
                BaseViewHolder helper = (BaseViewHolder) holder;
                helper.setText(R.id.tvUserName, mUserInfoList.get(position).getUserName());
                ImageView avatarView = (ImageView) helper.getView(R.id.ivUserIcon);
                YWImageLoader.loadCircleCrop(avatarView, mUserInfoList.get(position).getUserIcon(), R.drawable.alv, R.drawable.alv);
                avatarView.setOnClickListener(v -> {
                    openUserProfile(position, v);
                });
            } else if (type == OperatingInfo.UserInfosBean.OperatingViewType.APPLY.ordinal()) {
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                TextView tvUserName = (TextView) baseViewHolder.getView(R.id.tvUserName);
                tvUserName.setText(OperatingTeamActivity.this.getResources().getString(R.string.c8c));
                tvUserName.setTextColor(SkinManager2.getColor(R.color.zm));
                QDUIRoundFrameLayout classFrame = (QDUIRoundFrameLayout) baseViewHolder.getView(R.id.roundLayout);
                classFrame.setBackgroundColor(SkinManager2.getColor(R.color.zl));

                ImageView ivIcon = (ImageView) baseViewHolder.getView(R.id.ivIcon);
                DrawableTintHelper.setTintedDrawable(ctx, ivIcon, R.drawable.vector_tianjia, R.color.zm);
                // With actionUrl "U", bookId 7, adminType 3 and roleId r this gives
                // "U?_viewmode=1&bookId=7&adminType=3&roleId=r". It is stored now and opened on
                // tap.
                this.mActionUrl = OperatingTeamActivity.this.actionUrl + "?_viewmode=1&bookId=" + bookId + "&adminType=" + adminType + "&roleId=" + roleId;
                classFrame.setOnClickListener(v -> {
                    onApplyClick(v);
                });
            } else if (type == OperatingInfo.UserInfosBean.OperatingViewType.FULL.ordinal()) {
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                TextView tvUserName = (TextView) baseViewHolder.getView(R.id.tvUserName);
                tvUserName.setText(OperatingTeamActivity.this.getResources().getString(R.string.bds));
                tvUserName.setTextColor(SkinManager2.getColor(R.color.a25));
                QDUIRoundFrameLayout classFrame = (QDUIRoundFrameLayout) baseViewHolder.getView(R.id.roundLayout);
                classFrame.setBackgroundColor(SkinManager2.getColor(R.color.a27));
                ImageView ivIcon = (ImageView) baseViewHolder.getView(R.id.ivIcon);
                DrawableTintHelper.setTintedDrawable(ctx, ivIcon, R.drawable.vector_tianjia, R.color.a25);
            }
        }

        @Override
        protected int getContentItemCount() {
            return mUserInfoList.size();
        }

        @Override
        public OperatingInfo.UserInfosBean getItem(int position) {
            return mUserInfoList.get(position);
        }

        /**
         * The position captured at bind time indexes this adapter's own member list.
         */
        private void openUserProfile(int position, View v) {
            NavigationHelper.openUserHomePage(ctx, mUserInfoList.get(position).getUserId());
            AppClickTracker.trackView(v);
        }

        private void onApplyClick(View v) {
            // For admin type 18 a role must be chosen first, so the tap fetches the book's roles
            // instead of opening mActionUrl directly.
            if (adminType == 18) {
                getRoleInformation();
            } else {
                OperatingTeamActivity.this.openUrl(this.mActionUrl);
            }
            AppClickTracker.trackView(v);
        }

        private void getRoleInformation() {
            RetrofitManager.getServiceF().getBookRoleInformation(bookId)
                    .compose(OperatingTeamActivity.this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new QDBaseObserver<RoleInformation>() {
                        @Override
                        protected void onHandleSuccess(RoleInformation data) {
                            // A null body or an empty role list shows no dialog, so the tap has no
                            // visible effect.
                            if (data == null) {
                                return;
                            }
                            List<RoleInformation.RoleBean> roles = data.getRoleInfos();
                            if (roles != null && roles.size() > 0) {
                                createBottomDialog(roles);
                            }
                        }
                    });

        }
    }

    private void createBottomDialog(List<RoleInformation.RoleBean> roles) {
        List<BottomSheetDialog.Builder.Item> items = new ArrayList<>();
        for (RoleInformation.RoleBean roleBean : roles) {
            // The role name serves as both the shown label and the item's value.
            BottomSheetDialog.Builder.Item item = new BottomSheetDialog.Builder.Item(roleBean.getRoleName(), roleBean.getRoleName());
            items.add(item);
        }
        BottomSheetDialog.Builder itemBuilder = new BottomSheetDialog.Builder(this);
        itemBuilder.setDeclare(getString(R.string.b50));
        itemBuilder.setItems(items);
        // The dialog reports the tapped row's position, which indexes roles because the items were
        // added in the same order.
        itemBuilder.setOnItemClickListener((dialog, v, position, data) -> {
            openRoleUrl(roles, dialog, v, position, data);
        });
        BottomSheetDialog dialog = itemBuilder.create();
        dialog.show();
    }

    private void openRoleUrl(List roles, BottomSheetDialog dialog, View v, int position, String data) {
        RoleInformation.RoleBean roleBean = (RoleInformation.RoleBean) roles.get(position);
        // adminType is fixed at 18 and roleId comes from the chosen role, not from the tile,
        // unlike the direct apply URL.
        String url = actionUrl + "?_viewmode=1&bookId=" + bookId + "&adminType=18" + "&roleId=" + roleBean.getRoleId();
        openUrl(url);
    }

    private void onBackClick(View v) {
        // Closes the page first, then records the click on the back button.
        finish();
        AppClickTracker.trackView(v);
    }

    private void refreshOperatingList() {
        // Repeats the same request as the first load, so a refresh goes through the same filtering
        // and empty-state rules.
        getOperatingList(bookId);
    }


    @Override
    public void onSkinChange() {
        super.onSkinChange();
        // Guarded because toolBar is assigned only in initView.
        if (toolBar != null) {
            toolBar.refreshTheme();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports the focus change to the Matrix trace library's AppMethodBeat, after the base
        // handling.
        AppMethodBeat.at(this, hasFocus);
    }
}
