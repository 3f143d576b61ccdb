/*
 * Lists the user's vest books page by page in a pull-to-refresh list, hides the book whose id came
 * in the launching intent, and opens the role picker for whichever book is tapped. refreshData and
 * loadMore each set pageIndex and then call getData. getData's success callback clears the shared
 * list on page 1, appends the new page and notifies the adapter, which was given that same list in
 * initView. When the role picker comes back with RESULT_OK under request code 11005, this screen
 * also returns RESULT_OK to its own caller and closes.
 */
package com.jaltelio.QDReader.ui.activity.chapter.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.chaptercomment.BookVestListBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.chaptercomment.BookVestAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VestBookSelectActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;

    private QDSuperRefreshLayout refreshLayout;
    private BookVestAdapter vestAdapter;
    /**
     * The page number is 1-based; getData sends it, and its callbacks read it to tell a refresh
     * from a load-more.
     */
    private int pageIndex = 1;
    /**
     * The adapter is handed this same list through setData, so edits here appear after
     * notifyDataSetChanged.
     */
    private List<BookVestListBean.BookVestBean> list = new ArrayList<>();
    /**
     * Id of the book to hide from the list; it is 0 when the screen is opened with start, which
     * adds no extra.
     */
    private long bookId = 0;

    /**
     * Drops the book this screen was opened for from the fetched page.
     */
    private ServerResponse<BookVestListBean> removeCurrentBook(@NonNull ServerResponse<BookVestListBean> serverResponse) throws Exception {
        AppMethodBeat.i(22086);
        // Only the first match is removed before the loop breaks, so the index shift caused by
        // remove never matters; e.g. books [5,7,9] with bookId 7 become [5,9].
        for (int i = 0; i < serverResponse.data.getBooks().size(); i++) {
            if (serverResponse.data.getBooks().get(i).getBookId() == bookId) {
                serverResponse.data.getBooks().remove(i);
                break;
            }
        }
        AppMethodBeat.o(22086);
        return serverResponse;
    }

    private void refreshData() {
        AppMethodBeat.i(22073);
        // Load-more is switched back on here because the success callback may have turned it off
        // after the last page.
        refreshLayout.setLoadMoreComplete(false);
        pageIndex = 1;
        getData();
        AppMethodBeat.o(22073);
    }

    private void loadMore() {
        AppMethodBeat.i(22068);
        // The page number goes up before the request; onError steps it back so the next attempt
        // asks for the same page.
        pageIndex += 1;
        getData();
        AppMethodBeat.o(22068);
    }

    private void openRoleSelect(int position) {
        AppMethodBeat.i(22062);
        // 11005 is the request code that onActivityResult checks, and the tapped book's id is
        // passed to the role picker.
        VestRoleSelectActivity.startForResult(this, list.get(position).getBookId(), 11005);
        AppMethodBeat.o(22062);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, @Nullable Intent data) {
        AppMethodBeat.i(22058);
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed role choice closes this screen; backing out of the picker leaves the
        // book list open.
        if (requestCode == 11005 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        AppMethodBeat.o(22058);
    }

    private void getData() {
        AppMethodBeat.i(22028);
        RetrofitManager.getChapterCommentApi().getVestBooks(pageIndex, PAGE_SIZE)
                .compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .map(this::removeCurrentBook)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<BookVestListBean>() {
                    @Override
                    protected void onHandleSuccess(BookVestListBean bean) {
                        AppMethodBeat.i(21947);
                        refreshLayout.setRefreshing(false);
                        // Page 1 replaces the list contents, so a pull-to-refresh does not
                        // duplicate entries.
                        if (pageIndex == 1) list.clear();
                        if (bean.getBooks().size() > 0) {
                            list.addAll(bean.getBooks());
                        }
                        // Paging stops once the accumulated count reaches the server's total, a
                        // page comes back empty, or nothing was loaded at all. A short but
                        // non-empty page does not stop it by itself.
                        if (list.size() >= bean.getTotalCount() || list.size() == 0 || bean.getBooks().size() == 0)
                            refreshLayout.setLoadMoreComplete(true);
                        vestAdapter.notifyDataSetChanged();
                        AppMethodBeat.o(21947);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppMethodBeat.i(21955);
                        super.onError(e);
                        // Reverses loadMore's increment; a failed first page stays at 1.
                        if (pageIndex > 1) pageIndex -= 1;
                        refreshLayout.setLoadingError(getString(R.string.b_g));
                        refreshLayout.setRefreshing(false);
                        AppMethodBeat.o(21955);
                    }
                });
        AppMethodBeat.o(22028);
    }

    private void initView() {
        AppMethodBeat.i(22051);
        setTitle(R.string.cw4);
        refreshLayout = findViewById(R.id.rv);
        refreshLayout.setLayoutManager(new LinearLayoutManager(this));
        vestAdapter = new BookVestAdapter(this);
        vestAdapter.setData(list);
        refreshLayout.setAdapter(vestAdapter);
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setRefreshEnable(true);
        refreshLayout.setOnRefreshListener(() -> {
            refreshData();
        });
        refreshLayout.setOnLoadMoreListener(() -> {
            loadMore();
        });
        vestAdapter.setItemClickListener(this::openRoleSelect);
        AppMethodBeat.o(22051);
    }

    public VestBookSelectActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(22021);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_vest_book_select);
        // The key "bookId" matches the one startForResult writes; if the extra is missing the
        // value is 0.
        bookId = getIntent().getLongExtra("bookId", 0);
        initView();
        // The first load must come after initView, because the callbacks use refreshLayout and the
        // adapter that initView creates.
        getData();
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(22021);
    }

    /**
     * Starts the screen without a book id, so only a book whose id is 0 would be hidden, and the
     * RESULT_OK set on finishing goes to no caller.
     */
    public static void start(Context context) {
        AppMethodBeat.i(22012);
        Intent intent = new Intent(context, VestBookSelectActivity.class);
        context.startActivity(intent);
        AppMethodBeat.o(22012);
    }

    public static void startForResult(Activity activity, long bookId, int requestCode) {
        AppMethodBeat.i(22007);
        Intent intent = new Intent(activity, VestBookSelectActivity.class);
        intent.putExtra("bookId", bookId);
        activity.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(22007);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
