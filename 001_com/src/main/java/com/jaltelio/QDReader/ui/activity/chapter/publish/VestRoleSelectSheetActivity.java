/*
 * Bottom sheet that lists a book's role vests, 20 per page, and lets the user wear one, wear none,
 * or open a book picker. getData fetches a page, passes it through VestWearStatusMapper to move
 * the worn vest to the top, and appends it to vestBeans. After the last page, two extra rows are
 * added: a book-picker row and a no-vest row. Choosing a vest or no vest calls wearVest, stores
 * the choice in VestManager and finishes with RESULT_OK; an OK result from the book picker
 * finishes this sheet the same way.
 */
package com.jaltelio.QDReader.ui.activity.chapter.publish;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.VestManager;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.chaptercomment.RoleVestListBean;
import com.jaltelio.QDReader.ui.activity.BaseBottomSheetActivity;
import com.jaltelio.QDReader.ui.adapter.chaptercomment.RoleVestAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 马甲选择角色
 *
 */
public class VestRoleSelectSheetActivity extends BaseBottomSheetActivity implements View.OnClickListener {
    /**
     * Intent extra key written by startForResult and read in onViewInject.
     */
    private static final String BOOK_ID = "book_id";
    private static final int PAGE_SIZE = 20;
    private QDSuperRefreshLayout recycleView;
    /**
     * Accumulates every loaded page plus the two trailing rows; item clicks index into it by
     * adapter position.
     */
    private List<RoleVestListBean.RoleVestBean> vestBeans = new ArrayList<>();
    private RoleVestAdapter vestAdapter;
    private long bookId;
    /**
     * Zero-based page number: the first fetch asks for page 0, and each load-more raises it by one
     * before fetching.
     */
    private int pageIndex = 0;

    private void getData() {
        // Created fresh for each request. The mapper sets it when no vest is worn, and because the
        // map step runs before the observer, the flag is ready when the success callback reads it.
        AtomicBoolean nowearFlag = new AtomicBoolean(false);
        RetrofitManager.getServiceK().getBookVests(bookId, pageIndex, PAGE_SIZE).map(new VestWearStatusMapper(nowearFlag))
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<RoleVestListBean>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Stops the spinner and shows the error text in the list; the message is
                        // toasted only when it is non-empty.
                        recycleView.setRefreshing(false);
                        recycleView.setLoadingError(getString(R.string.b_g));
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            QDToast.show(VestRoleSelectSheetActivity.this, e.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    protected void onHandleSuccess(RoleVestListBean roleVestListBean) {
                        if (roleVestListBean.getVests().size() > 0) {
                            vestBeans.addAll(roleVestListBean.getVests());
                        }
                        // A page counts as the last when it is empty or its size, including any
                        // row the mapper inserted, reaches totalCount. Example: totalCount 5 with
                        // 5 rows appends the two extra rows; totalCount 30 with 20 rows does not,
                        // so the next scroll loads page 1.
                        if (roleVestListBean.getVests().size() >= roleVestListBean.getTotalCount() || roleVestListBean.getVests().size() == 0) {
                            //添加两条数据，一个是不带有马甲，一个是去选择用哪本书的马甲
                            RoleVestListBean.RoleVestBean roleVestBean = new RoleVestListBean.RoleVestBean();
                            roleVestBean.setType(1);
                            roleVestBean.setRoleName(getResources().getString(R.string.bk6));

                            //不带有马甲
                            RoleVestListBean.RoleVestBean roleVestBean2 = new RoleVestListBean.RoleVestBean();
                            roleVestBean2.setType(2);
                            // Marked as worn when the mapper found no worn role; type 2 rows later
                            // clear the vest with role id 0.
                            roleVestBean2.setWearStatus(nowearFlag.get() ? 1 : 0);
                            roleVestBean2.setRoleName(getResources().getString(R.string.bj2));
                            vestBeans.add(roleVestBean);
                            vestBeans.add(roleVestBean2);
                            recycleView.setLoadMoreComplete(true);
                        }
                        vestAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void initView(View view) {
        View close_iv = view.findViewById(R.id.ivClose);
        close_iv.setOnClickListener(this);

        recycleView = view.findViewById(R.id.recyclerView);
        // Pull-to-refresh is off, so new rows arrive only when load-more fetches the next page.
        recycleView.setRefreshEnable(false);
        recycleView.setLoadMoreEnable(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        vestAdapter = new RoleVestAdapter(this);
        vestAdapter.setData(vestBeans);
        recycleView.setAdapter(vestAdapter);
        recycleView.setOnLoadMoreListener(loadMoreListener);

        vestAdapter.setItemClickListener(this::onVestItemClick);
    }

    /**
     * No extras come back with the result; a vest chosen in this sheet is stored in VestManager.
     */
    public static void startForResult(Activity activity, long bookId, int requestCode) {
        Intent intent = new Intent(activity, VestRoleSelectSheetActivity.class);
        intent.putExtra(BOOK_ID, bookId);
        activity.startActivityForResult(intent, requestCode);
    }

    private void onVestItemClick(int position) {
        // Type 0 is a vest row, 1 the book-picker row and 2 the no-vest row; any other type does
        // nothing.
        RoleVestListBean.RoleVestBean itemBean = vestBeans.get(position);
        //被选中的item类型不同
        switch (itemBean.getType()) {
            case 0:
                chooseVest(itemBean, itemBean.getRoleId());
                break;
            case 1:
                // Request code 11005 is matched in onActivityResult, which closes this sheet when
                // the picker returns OK.
                VestBookSelectActivity.startForResult(VestRoleSelectSheetActivity.this, bookId, 11005);
                break;
            case 2:
                // Role id 0 means no vest; chooseVest then stores an empty head.
                chooseVest(itemBean, 0);
                break;
        }
    }

    //加载下一页
    QDSuperRefreshLayout.OnLoadMoreListener loadMoreListener = new QDSuperRefreshLayout.OnLoadMoreListener() {
        @Override
        public void loadMore() {
            loadNextPage();
        }
    };

    private void loadNextPage() {
        pageIndex++;
        getData();
    }

    /**
     * 选中后的事件
     */
    public void chooseVest(RoleVestListBean.RoleVestBean roleVestBean, long roleId) {
        // VestManager changes only after the server call succeeds, and then it takes the row's
        // book id as the target.
        RetrofitManager.getServiceK().wearVest(roleVestBean.getBookId(), roleId)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!TextUtils.isEmpty(e.getLocalizedMessage())) {
                            QDToast.show(VestRoleSelectSheetActivity.this, e.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    protected void onHandleSuccess(Object o) {
                        VestManager.getInstance().setRoleId(roleId);
                        // The head becomes an empty string for no vest; otherwise it is turned
                        // into a String by concatenating it with "".
                        VestManager.getInstance().setVestHead(roleId == 0 ? "" : roleVestBean.getRoleHead() + "");
                        VestManager.getInstance().setRoleName(roleVestBean.getRoleName());
                        VestManager.getInstance().setTargetId(roleVestBean.getBookId());

                        setResult(RESULT_OK);
                        finish();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the book picker's request code closes this sheet; a cancelled
        // picker leaves it open.
        if (requestCode == 11005 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            finish();
        }
        AppClickTracker.trackView(v);
    }

    @Override
    public void onViewInject(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_role_select, container);
        initView(view);
        // Read after initView so the list exists, and before getData because the request uses it;
        // a missing extra gives 0.
        bookId = getIntent().getLongExtra(BOOK_ID, 0);
        getData();
    }


}
