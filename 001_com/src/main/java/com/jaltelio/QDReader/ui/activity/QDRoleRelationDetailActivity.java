/*
 * Shows one book role's relation list with swipe refresh, paging and an optional filter by a
 * second role, and lets the user add, delete and like relations. requestList is the single loader:
 * a reset reloads page 1 and a load-more asks for the next page, and both merge results into
 * mRoleRelations, which the adapter shares. The filter state mRelateRoleId and mRelateName comes
 * from the picker dialog fed by the presenter or from the create screen's result, and every change
 * to it triggers a reset reload. Bus events can also trigger a reload or store a report URL, so
 * the activity registers on the bus in onCreate and unregisters in onDestroy.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qd.ui.component.widget.dialog.BottomSheetDialog;
import com.qd.ui.component.widget.dialog.QDUIBottomSelectListDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bus.BaseParam;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.component.api.CommentConfigApi;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.NetworkUtils2;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.event.TextHolder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.role.RoleRelation;
import com.jaltelio.QDReader.repository.entity.role.RoleRelationEntity;
import com.jaltelio.QDReader.repository.entity.role.RoleSelectableRelateRoleInfo;
import com.jaltelio.QDReader.repository.entity.role.RoleSelectableRelationInfo;
import com.jaltelio.QDReader.ui.adapter.RoleRelationAdapter;
import com.jaltelio.QDReader.ui.contract.IRoleCreateContract;
import com.jaltelio.QDReader.ui.contract.RoleRelationPresenter;
import com.jaltelio.QDReader.ui.popup.OperateBarPopup;
import com.jaltelio.QDReader.ui.presenter.RoleRelationCreatePresenter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.QDSafeBindUtils;
import com.squareup.otto.Subscribe;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the refresh and load-more listener, the view for the role-create presenter, and the
 * click handler for the two bottom buttons.
 */
public class QDRoleRelationDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, QDSuperRefreshLayout.OnLoadMoreListener, IRoleCreateContract.View, View.OnClickListener {
    private RoleRelationPresenter mPresenter;

    private long mBookId;
    private long mRoleId;
    /**
     * Id of the role used to filter relations; 0 means no filter, and requestList treats an empty
     * reset result differently depending on it.
     */
    private long mRelateRoleId;
    private String mRoleName;
    private String mRelateName;
    /**
     * Current 1-based page; it is reset to 1 on reload, raised before each load-more and lowered
     * again when that load fails.
     */
    private int mPageNum;

    private QDSuperRefreshLayout mRefreshLayout;
    private RoleRelationAdapter mAdapter;
    /**
     * One list instance is handed to the adapter and then changed in place, so each change needs a
     * notifyDataSetChanged call.
     */
    private List<RoleRelation> mRoleRelations;
    private LinearLayout mBottomLayout;
    private RelativeLayout mAddRelationLayout;
    private RelativeLayout mRelationPicLayout;
    private ImageView ivRelationPic;
    private String mRelationMapActionUrl;
    private String mRoleRelationDocUrl;

    private QDUIBottomSelectListDialog mRelateRoleDialog;
    private RoleSelectableRelateRoleInfo mRelateRoleInfo;
    /**
     * Kept index-aligned with mRelateRoleInfo's role list, so a dialog position can index straight
     * into that list.
     */
    private List<String> mRelateRoleItems = new ArrayList<>();
    protected OperateBarPopup mItemOptionPopWindow;

    private String mReportUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppMethodBeat i/o pairs are Matrix trace markers for method entry and exit, and each
        // early return below closes its own pair.
        AppMethodBeat.i(22322);
        super.onCreate(savedInstanceState);
        showToolbar(true);

        setContentView(R.layout.activity_role_relation_detail);
        mRoleRelations = new ArrayList<>();
        BusHolder.getBus().register(this);

        // The extras default to 0 when absent, and they must be read before findViews, which
        // builds the presenter and adapter from them.
        Intent intent = getIntent();
        if (intent != null) {
            mBookId = intent.getLongExtra("BOOK_ID", 0);
            mRoleId = intent.getLongExtra("ROLE_ID", 0);
            mRoleName = intent.getStringExtra("ROLE_NAME");
        }

        findViews();
        // findViews must already have run, because requestList reports errors and loading state
        // through mRefreshLayout.
        requestList(true, true);
        configLayoutData(new int[]{R.id.relationLayout}, new Object());
        Map<String, Object> map = new HashMap<>();
        map.put("mBookId", String.valueOf(mBookId));
        map.put("mRoleId", String.valueOf(mRoleId));
        configActivityData(this, map);
        AppMethodBeat.o(22322);
    }

    private void findViews() {
        AppMethodBeat.i(22374);
        setRightButton(getString(R.string.cay), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QDRoleRelationDetailActivity.this.onRelationDocClick(v);
            }
        });
        setRightButtonColor(R.color.a1k);
        mBottomLayout = findViewById(R.id.bottomLayout);
        mAddRelationLayout = findViewById(R.id.addRelationLayout);
        mRelationPicLayout = findViewById(R.id.relationPicLayout);
        mRefreshLayout = findViewById(R.id.recycler_view);
        ivRelationPic = findViewById(R.id.ivRelationPic);

        mRefreshLayout.setOnRefreshListener(this);
        mAddRelationLayout.setOnClickListener(this);
        mRelationPicLayout.setOnClickListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mAdapter = new RoleRelationAdapter(this);
        // At this point the relate id and name are still unset, so the adapter starts unfiltered
        // with the empty shared list.
        mAdapter.setRoleRelations(mBookId, mRoleId, mRelateRoleId, mRoleName, mRelateName, mRoleRelations);
        mRefreshLayout.setAdapter(mAdapter);
        mRefreshLayout.setIsEmpty(false);
        mRefreshLayout.setEmptyLayoutPaddingTop(0);
        mRefreshLayout.setEmptyViewContent(this.getString(R.string.d99), R.drawable.v7_ic_empty_book_or_booklist, false, "", this.getString(R.string.b5v), "");
        mRefreshLayout.setEmptyViewCallBack(new QDSuperRefreshLayout.EmptyViewCallback() {
            @Override public void onEmptyViewClick() {
            }

            // The empty-view link opens relation creation with request code 2006, and
            // onActivityResult handles what it returns.
            @Override public void onLinkClick() {
                AppMethodBeat.i(18474);
                RoleRelationCreateActivity.startForResult(
                        QDRoleRelationDetailActivity.this, mBookId, mRoleId, mRoleName, 2006);
                AppMethodBeat.o(18474);
            }
        });

        setTitle(getString(R.string.b3x));
        // The presenter gets this activity as its view, and its relate-role lookup comes back
        // through setSelectableRelateRoleInfo.
        mPresenter = new RoleRelationCreatePresenter(this, this, mBookId, mRoleId);
        ivRelationPic.setVisibility(View.VISIBLE);
        AppMethodBeat.o(22374);
    }

    private void requestList(boolean reset, boolean showLoading) {
        AppMethodBeat.i(22451);
        // Without a network connection it shows an error before touching mPageNum, so a failed
        // load-more does not skip a page.
        if (!NetworkUtils2.isNetworkAvailable()) {
            mRefreshLayout.setLoadingError(ErrorCode.getResultMessage(-10004));
            mBottomLayout.setVisibility(View.GONE);
            AppMethodBeat.o(22451);
            return;
        }

        if (reset) {
            mPageNum = 1;
            mRefreshLayout.setLoadMoreComplete(false);
        } else {
            mPageNum++;
        }

        if (showLoading)
            mRefreshLayout.showLoading();
        // The callback captures reset so the response is applied as either a full reload or an
        // appended page.
        BookRoleApi.l(this, mBookId, mRoleId, mRelateRoleId, mPageNum, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(19753);
                // A failed load-more rolls the page back, so the next attempt asks for the same
                // page again: after page 3 fails, mPageNum returns to 2 and the retry increments
                // it to 3.
                if (reset) {
                    mRefreshLayout.setLoadingError(error.getErrorMessage());
                    mBottomLayout.setVisibility(View.GONE);
                } else {
                    mPageNum--;
                    showToast(error.getErrorMessage());
                }
                AppMethodBeat.o(19753);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(19752);
                try {
                    Gson gson = new Gson();
                    ServerResponse<RoleRelationEntity> response = gson.fromJson(result.getData(), new TypeToken<ServerResponse<RoleRelationEntity>>() {
                    }.getType());
                    if (response.code == 0) {
                        // Any code-0 response ends the refresh spinner, even when data is null and
                        // nothing else changes.
                        mRefreshLayout.setRefreshing(false);
                        RoleRelationEntity entity = response.data;
                        if (entity != null) {
                            int totalCount = entity.getTotalCount();
                            setSubTitle(String.format(getString(R.string.an2), totalCount));

                            mRelationMapActionUrl = entity.getRelationMapActionUrl();
                            mRoleRelationDocUrl = entity.getRoleRelationDocUrl();
                            List<RoleRelation> list = entity.getRelationList();
                            if (list != null && list.size() > 0) {
                                // On reset the old rows are dropped before appending, and on
                                // load-more the new page goes after the rows already shown.
                                if (reset) {
                                    mRoleRelations.clear();
                                }
                                mRoleRelations.addAll(list);
                                mRefreshLayout.setIsEmpty(false);
                                mBottomLayout.setVisibility(View.VISIBLE);

                                mAdapter.setRoleRelations(mBookId, mRoleId, mRelateRoleId, mRoleName, mRelateName, mRoleRelations);
                                mRefreshLayout.setRefreshing(false);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                if (reset) {
                                    // An empty unfiltered reset means the role has no relations at
                                    // all, so the layout's empty view and hidden bottom bar are
                                    // used.
                                    if (mRelateRoleId == 0) {
                                        mRoleRelations.clear();
                                        mRefreshLayout.setIsEmpty(true);
                                        mBottomLayout.setVisibility(View.GONE);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        // With a filter set, an empty result shows one placeholder
                                        // row of view type 1 instead of the full empty view, and
                                        // load-more is closed.
                                        mRoleRelations.clear();
                                        mAdapter.setRoleRelations(mBookId, mRoleId, mRelateRoleId, mRoleName, mRelateName, mRoleRelations);
                                        RoleRelation role = new RoleRelation();
                                        role.setViewType(1);
                                        mRoleRelations.add(role);
                                        mRefreshLayout.setLoadMoreComplete(true);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    mRefreshLayout.setLoadMoreComplete(true);
                                }
                            }
                        }
                    } else {
                        if (reset) {
                            mRefreshLayout.setLoadingError(response.message);
                            mBottomLayout.setVisibility(View.GONE);
                        } else {
                            // A non-zero code on load-more only closes paging and leaves mPageNum
                            // at the failed page.
                            mRefreshLayout.setLoadMoreComplete(true);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure or a null response lands here and reuses the error path,
                    // including the page rollback for load-more.
                    onError(result);
                }
                AppMethodBeat.o(19752);
            }
        });
        AppMethodBeat.o(22451);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    private void showSelectRelateRoleDialog() {
        AppMethodBeat.i(22434);
        // Any dialog still showing is closed first so that only one picker is on screen.
        if (mRelateRoleDialog != null && mRelateRoleDialog.isShowing())
            mRelateRoleDialog.dismiss();
        mRelateRoleDialog = new QDUIBottomSelectListDialog(this);
        mRelateRoleDialog.setTitle(getString(R.string.c4n));
        // With no filter chosen, position 0 is preselected; setSelectableRelateRoleInfo puts the
        // "no filter" entry there.
        if (TextUtils.isEmpty(mRelateName))
            mRelateRoleDialog.setSelectedPosition(0);
        else
            mRelateRoleDialog.setSelectedValue(mRelateName);
        mRelateRoleDialog.setItemTitles(mRelateRoleItems);
        mRelateRoleDialog.setOnItemSelectedListener((view, position) -> onRelateRoleSelected(view, position));
        mRelateRoleDialog.show();
        AppMethodBeat.o(22434);
    }

    /**
     * Entry point; the extra keys must match the ones onCreate reads.
     */
    public static void start(Context context, long bookId, long roleId, String roleName) {
        AppMethodBeat.i(22298);
        Intent intent = new Intent(context, QDRoleRelationDetailActivity.class);
        intent.putExtra("BOOK_ID", bookId);
        intent.putExtra("ROLE_ID", roleId);
        intent.putExtra("ROLE_NAME", roleName);
        context.startActivity(intent);
        AppMethodBeat.o(22298);
    }

    private void onRelationDocClick(View view) {
        AppMethodBeat.i(22560);
        // The doc URL arrives with the first successful list response, so a tap before then only
        // records the click.
        if (mRoleRelationDocUrl != null) {
            openInternalUrl(mRoleRelationDocUrl);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(22560);
    }

    @Override
    public void setSelectableRelateRoleInfo(RoleSelectableRelateRoleInfo info, boolean showDialog) {
        AppMethodBeat.i(22494);
        List<RoleSelectableRelateRoleInfo.RoleListBean> roles = info.getRoleList();
        // Adds a pseudo role with id 0 at the front of the list, so choosing position 0 clears the
        // filter through the mRelateRoleId == 0 branch of requestList. The insert changes the list
        // inside info itself.
        RoleSelectableRelateRoleInfo.RoleListBean role = new RoleSelectableRelateRoleInfo.RoleListBean();
        role.setRoleName(getString(R.string.cea));
        role.setRoleId(0);
        roles.add(0, role);

        mRelateRoleInfo = info;
        mRelateRoleItems.clear();
        // Titles are rebuilt in the same order as the role list, which keeps dialog positions
        // aligned with list indexes.
        for (RoleSelectableRelateRoleInfo.RoleListBean item : mRelateRoleInfo.getRoleList()) {
            mRelateRoleItems.add(item.getRoleName());
        }
        if (showDialog) {
            showSelectRelateRoleDialog();
        }
        AppMethodBeat.o(22494);
    }

    private void deleteRelation(long relateId, BottomSheetDialog dialog, View itemView, int which, String tag) {
        AppMethodBeat.i(22556);
        // The sheet is closed before the request, so it does not stay open while the call is in
        // progress.
        dialog.dismiss();
        BookRoleApi.unfollowRole(this, mRoleId, relateId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                AppMethodBeat.i(17729);
                showToast(error.getErrorMessage());
                AppMethodBeat.o(17729);
            }

            @Override public void onSuccess(QDHttpResp result) {
                AppMethodBeat.i(17721);
                JSONObject jsonObject = result.toJsonObject();
                if (jsonObject != null) {
                    // Success is Result == 0 in the response JSON; it reloads page 1 without a
                    // loading view and posts TextHolder(5) on the bus. A null JSON body does
                    // nothing.
                    if (jsonObject.optInt("Result") == 0) {
                        showToast(getString(R.string.aca));
                        requestList(true, false);
                        BusHolder.getBus().post(new TextHolder(5));
                    } else {
                        QDToast.show(QDRoleRelationDetailActivity.this, jsonObject.optString("Message"), 0);
                    }
                }
                AppMethodBeat.o(17721);
            }
        });
        AppMethodBeat.o(22556);
    }

    /**
     * 选中相关角色后按其筛选关系列表
     */
    private void onRelateRoleSelected(View view, int position) {
        AppMethodBeat.i(22552);
        if (mRelateRoleInfo != null) {
            try {
                // get(position) may throw if the position is outside the list; the exception is
                // logged and the current filter stays as it was.
                RoleSelectableRelateRoleInfo.RoleListBean selectRole = mRelateRoleInfo.getRoleList().get(position);
                mRelateRoleId = selectRole.getRoleId();
                mRelateName = selectRole.getRoleName();
                requestList(true, false);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        // The dialog is dismissed on every path; it is non-null here because only that dialog's
        // listener calls this method.
        mRelateRoleDialog.dismiss();
        AppMethodBeat.o(22552);
    }

    public void delRelate(View view, RoleRelation role) {
        AppMethodBeat.i(22387);
        if (role == null) {
            AppMethodBeat.o(22387);
            return;
        }

        // The popup is created on first use and then reused, with its items filled again on each
        // call.
        if (mItemOptionPopWindow == null) {
            mItemOptionPopWindow = new OperateBarPopup(this);
        }
        final ArrayList<String> items = new ArrayList<>();
        items.add(getString(R.string.c5e));
        mItemOptionPopWindow.populateItems(items, 0, new OperateBarPopup.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AppMethodBeat.i(19280);
                // Rapid repeat taps are ignored so that one tap opens only one delete sheet.
                if (ClickGuard.isRapidClick()) {
                    AppMethodBeat.o(19280);
                    return;
                }
                showDelBottomSheet(role.getRelationId());
                AppMethodBeat.o(19280);
            }
        });
        mItemOptionPopWindow.showAboveView(view);
        AppMethodBeat.o(22387);
    }

    public void onLikeStatusChange(RoleRelation role) {
        AppMethodBeat.i(22417);
        if (role != null) {
            // The preference flag makes the hint toast appear only once per install; the first
            // call sets it to 1.
            if (PreferenceUtils.getInt(QDRoleRelationDetailActivity.this, "FIRST_SHOW_TOAST", 0) == 0) {
                PreferenceUtils.setInt(QDRoleRelationDetailActivity.this, "FIRST_SHOW_TOAST", 1);
                QDToast.show(this, getString(R.string.c2g), 0);
            }
            int likeStatus = 0;
            // The change is local only: any value other than 1 counts as not liked. For example,
            // isLike 1 with count 10 becomes 0 with 9, and isLike 0 with count 4 becomes 1 with 5.
            if (role.getIsLike() == 1) {
                likeStatus = 0;
            } else {
                likeStatus = 1;
            }
            role.setIsLike(likeStatus);
            role.setLikeCount(role.getLikeCount() + (likeStatus == 1 ? 1 : -1));
            mAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(22417);
    }

    public void showFilterRoleRelate() {
        AppMethodBeat.i(22420);
        // The presenter answers through setSelectableRelateRoleInfo, which decides whether the
        // picker opens.
        mPresenter.getSelectableRelateRole();
        AppMethodBeat.o(22420);
    }

    @Subscribe
    public void handleEvent(BaseParam baseParam) {
        AppMethodBeat.i(22334);
        if (baseParam != null) {
            switch (baseParam.getType()) {
                // Type 16 reloads the first page quietly; type 10 stores the report URL from the
                // first event argument, which is opened later when request 2008 returns OK.
                case 16: {
                    requestList(true, false);
                    break;
                }
                case 10: {
                    mReportUrl = (String) baseParam.getArgs()[0];
                    break;
                }
            }
        }
        AppMethodBeat.o(22334);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(22512);
        super.onActivityResult(requestCode, resultCode, data);
        // A relation created from this screen returns its related role, and that role becomes the
        // new filter; a missing id falls back to 0, meaning unfiltered.
        if (requestCode == 2006 && resultCode == Activity.RESULT_OK && data != null) {
            mRelateName = data.getStringExtra("extra_relate_role_name");
            mRelateRoleId = data.getLongExtra("extra_relate_role_id", 0);
            requestList(true, false);
        } else if (requestCode == 2008
            && resultCode == Activity.RESULT_OK
            && !StringUtils2.isBlank(mReportUrl)) {
            openInternalUrl(mReportUrl);
        }
        AppMethodBeat.o(22512);
    }

    @Override protected void onDestroy() {
        AppMethodBeat.i(22521);
        super.onDestroy();
        // Balances the register call in onCreate so the bus keeps no reference after destroy.
        BusHolder.getBus().unregister(this);
        AppMethodBeat.o(22521);
    }

    @Override public void onRefresh() {
        AppMethodBeat.i(22457);
        requestList(true, false);
        AppMethodBeat.o(22457);
    }

    @Override public void loadMore() {
        AppMethodBeat.i(22458);
        // False for reset advances the page; false for showLoading leaves the list visible and
        // lets the footer show progress.
        requestList(false, false);
        AppMethodBeat.o(22458);
    }

    /**
     * These presenter callbacks are required by IRoleCreateContract.View but have no effect on
     * this screen.
     */
    @Override public void showLoading() {
    }

    @Override public void hideLoading() {
    }

    @Override public void onCreateRelationSuccess() {
    }

    @Override public void setSelectableRoleRelationInfo(RoleSelectableRelationInfo roleInfo, boolean showDialog) {
    }

    @Override public void showErrorToast(String errorStr) {
        AppMethodBeat.i(22467);
        showToast(errorStr);
        AppMethodBeat.o(22467);
    }

    @Override public void setPresenter(RoleRelationPresenter presenter) {
    }

    @Override public void onClick(View v) {
        AppMethodBeat.i(22536);
        switch (v.getId()) {
            case R.id.addRelationLayout:
                // Creation opens only after the type-6 check passes, and the current filter is
                // passed along so the new relation can start with that role.
                QDSafeBindUtils.checkSafeVerifyByType(this, 6, mBookId, mRoleId, new CommentConfigApi.CommentResultListener() {
                    @Override public void onCommentResult(boolean ok, JSONObject result) {
                        AppMethodBeat.i(17095);
                        if (ok) {
                            RoleRelationCreateActivity.startForResult(
                                    QDRoleRelationDetailActivity.this, mBookId, mRoleId, mRoleName, mRelateRoleId,
                                    mRelateName, 2006);
                        }
                        AppMethodBeat.o(17095);
                    }
                });
                break;
            case R.id.relationPicLayout:
                // The map URL comes from the latest successful list response; before that the tap
                // does nothing except the tracking below.
                if (mRelationMapActionUrl != null)
                    openInternalUrl(mRelationMapActionUrl);
                break;
        }
        // Tracking runs for every click handled here, whether or not a case matched.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(22536);
    }

    public void showDelBottomSheet(long relateId) {
        AppMethodBeat.i(22399);
        // A guest is sent to log in, and the sheet does not open; the user has to tap again after
        // logging in.
        if (!isLogin()) {
            login();
            AppMethodBeat.o(22399);
            return;
        }

        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(this);
        builder.addItemWithState(getString(R.string.c60), false, true);
        // The sheet has a single item, so any item click goes to deleteRelation with the captured
        // relation id.
        builder.setOnItemClickListener((dialog, itemView, which, tag) -> deleteRelation(relateId, dialog, itemView, which, tag));
        builder.create().show();
        AppMethodBeat.o(22399);
    }
}
