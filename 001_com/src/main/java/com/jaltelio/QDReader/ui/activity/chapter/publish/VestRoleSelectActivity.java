/*
 * Lists the roles available for one book, lets the user mark one as worn, and on the toolbar
 * confirm button sends that choice to the server and stores it through VestManager. getData
 * fetches a page, and syncWearStatus keeps at most one worn flag and records its absolute index in
 * choosePosition. The success callback then merges the page into the list shared with the adapter.
 * A tap moves the single worn flag through selectRole, and confirmSelection submits the role at
 * choosePosition and returns RESULT_OK. refreshData resets choosePosition so that page 1 can set
 * it again from server data.
 */
package com.jaltelio.QDReader.ui.activity.chapter.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.VestManager;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.chaptercomment.RoleVestListBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.chaptercomment.RoleVestAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VestRoleSelectActivity extends BaseActivity {

    /**
     * Intent key for the book id; startForResult writes it and onCreate reads it.
     */
    public static final String BOOK_ID = "book_id";
    private static final int PAGE_SIZE = 20;

    private QDSuperRefreshLayout refreshLayout;
    private RoleVestAdapter roleVestAdapter;
    private int pageIndex = 1;
    private List<RoleVestListBean.RoleVestBean> list = new ArrayList<>();
    /**
     * Absolute index into list of the chosen role, or -1 when there is none; syncWearStatus sets
     * it from server flags and selectRole sets it from taps.
     */
    private int choosePosition = -1;
    private long bookId;

    /**
     * Marks the tapped role as worn and clears all others.
     */
    private void selectRole(int position) {
        AppMethodBeat.i(22014);
        // The loop covers the whole list, so exactly one loaded entry ends with wearStatus 1; e.g.
        // tapping position 2 of 4 gives flags 0,0,1,0 and choosePosition 2.
        for (int i = 0; i < list.size(); i++) {
            if (position == i) {
                choosePosition = i;
                list.get(i).setWearStatus(1);
            } else {
                list.get(i).setWearStatus(0);
            }
        }
        roleVestAdapter.notifyDataSetChanged();
        AppMethodBeat.o(22014);
    }

    private void getData() {
        AppMethodBeat.i(21973);
        RetrofitManager.getServiceK().getBookVests(bookId, pageIndex, PAGE_SIZE)
                .map(this::syncWearStatus)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<RoleVestListBean>() {
                    @Override
                    protected void onHandleSuccess(RoleVestListBean bean) {
                        AppMethodBeat.i(21943);
                        refreshLayout.setRefreshing(false);
                        // Page 1 replaces the list contents, so a refresh does not duplicate
                        // roles.
                        if (pageIndex == 1) list.clear();
                        if (bean.getVests().size() > 0) {
                            list.addAll(bean.getVests());
                        }
                        // Load-more stops on an empty page or once the accumulated count reaches
                        // the server's total.
                        if (bean.getVests().size() == 0 || list.size() >= bean.getTotalCount())
                            refreshLayout.setLoadMoreComplete(true);
                        roleVestAdapter.notifyDataSetChanged();
                        AppMethodBeat.o(21943);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(21952);
                        super.onError(e);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoadingError(getString(R.string.b_g));
                        AppMethodBeat.o(21952);
                    }
                });
        AppMethodBeat.o(21973);
    }

    private void initView() {
        AppMethodBeat.i(22000);
        setTitle(R.string.c4n);
        // The right toolbar button confirms the selection.
        setRightButton(getString(R.string.cp2), (view) -> {
            confirmSelection(view);
        });
        setRightButtonColor(R.color.a1k);
        refreshLayout = findViewById(R.id.rv);
        refreshLayout.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setRefreshEnable(true);
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setOnLoadMoreListener(() -> loadMore());
        refreshLayout.setOnRefreshListener(() -> refreshData());
        roleVestAdapter = new RoleVestAdapter(this);
        roleVestAdapter.setData(list);
        refreshLayout.setAdapter(roleVestAdapter);
        roleVestAdapter.setItemClickListener(this::selectRole);
        AppMethodBeat.o(22000);
    }

    public VestRoleSelectActivity() {
    }

    public static void startForResult(Activity activity, long bookId, int requestCode) {
        AppMethodBeat.i(21949);
        Intent intent = new Intent(activity, VestRoleSelectActivity.class);
        intent.putExtra(BOOK_ID, bookId);
        activity.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(21949);
    }

    /**
     * Remembers the first worn role if none is chosen yet and clears the wear flag on the rest.
     */
    private ServerResponse<RoleVestListBean> syncWearStatus(ServerResponse<RoleVestListBean> serverResponse) throws Exception {
        AppMethodBeat.i(22091);
        // On later pages the list still holds only the earlier pages, so its size is the absolute
        // index of this page's first item; e.g. with 20 loaded and a worn role at i=3 on page 2,
        // choosePosition becomes 23.
        int offset = pageIndex == 1 ? 0 : list.size();
        for (int i = 0; i < serverResponse.data.getVests().size(); i++) {
            // Once choosePosition is set, by this loop or by a tap, every later worn flag is
            // cleared, so at most one item shows as worn.
            if (choosePosition == -1 && (serverResponse.data.getVests().get(i).getWearStatus() == 1)) {
                choosePosition = offset + i;
            } else {
                serverResponse.data.getVests().get(i).setWearStatus(0);
            }
        }
        AppMethodBeat.o(22091);
        return serverResponse;
    }

    /**
     * Submits the chosen role as the worn vest, or just closes when nothing was chosen.
     */
    private void confirmSelection(View view) {
        AppMethodBeat.i(22070);
        // -1 means nothing was worn or tapped; in that case the else branch closes with RESULT_OK
        // without sending a request.
        if (choosePosition != -1) {
            // An index beyond the loaded list, or a null entry, leaves the screen open and sends
            // nothing.
            if (choosePosition >= list.size() || list.get(choosePosition) == null) {
                AppClickTracker.trackView(view);
                AppMethodBeat.o(22070);
                return;
            }
            RoleVestListBean.RoleVestBean vestBean = list.get(choosePosition);
            // Sends the book id this screen was opened with, together with the chosen role's id.
            RetrofitManager.getServiceK().wearVest(bookId, vestBean.getRoleId())
                    .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new QDBaseObserver<Object>() {
                        @Override
                        protected void onHandleSuccess(Object data) {
                            AppMethodBeat.i(22029);
                            // The stored values come from the role that was submitted.
                            VestManager.getInstance().setVestHead(vestBean.getRoleHead());
                            VestManager.getInstance().setRoleId(vestBean.getRoleId());
                            VestManager.getInstance().setRoleName(vestBean.getRoleName());
                            // The target id comes from the role's own book id, not from the
                            // screen's bookId field.
                            VestManager.getInstance().setTargetId(vestBean.getBookId());
                            // RESULT_OK lets a caller such as VestBookSelectActivity, which waits
                            // on 11005, close as well.
                            setResult(Activity.RESULT_OK);
                            finish();
                            AppMethodBeat.o(22029);
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppMethodBeat.i(22036);
                            super.onError(e);
                            // A toast appears only when the error has a non-empty localized
                            // message, and the screen stays open so the user can confirm again.
                            if (!TextUtils.isEmpty(e.getLocalizedMessage())) {
                                QDToast.show(VestRoleSelectActivity.this, e.getMessage(), 0);
                            }
                            AppMethodBeat.o(22036);
                        }
                    });
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
        // Click tracking runs on every path; the early return above tracks the click itself before
        // it leaves.
        AppClickTracker.trackView(view);
        AppMethodBeat.o(22070);
    }

    private void loadMore() {
        AppMethodBeat.i(22027);
        // Unlike the book picker, onError here does not move the page number back.
        pageIndex += 1;
        getData();
        AppMethodBeat.o(22027);
    }

    private void refreshData() {
        AppMethodBeat.i(22019);
        // Cleared first so that syncWearStatus on page 1 takes the worn role from fresh server
        // data; any earlier tap is dropped.
        choosePosition = -1;
        // Load-more is switched back on because the success callback may have turned it off after
        // the last page.
        refreshLayout.setLoadMoreComplete(false);
        pageIndex = 1;
        getData();
        AppMethodBeat.o(22019);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(21963);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        // Uses the book picker's layout, which provides the R.id.rv refresh list that initView
        // looks up.
        setContentView(R.layout.activity_vest_book_select);
        // If the extra is missing, bookId is 0 and both the list request and wearVest use that
        // value.
        bookId = getIntent().getLongExtra(BOOK_ID, 0);
        initView();
        getData();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(21963);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
