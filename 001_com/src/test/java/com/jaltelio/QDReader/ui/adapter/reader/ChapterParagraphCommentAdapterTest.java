package com.jaltelio.QDReader.ui.adapter.reader;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.StartTest;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.chapter_review.NewParagraphCommentListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapter's paragraph comment list, its rows made and bound by the adapter inside a RecyclerView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowDeviceWindowActivity.class, instrumentedPackages = {
        "com.ixlefen.ywlogin.AppContextHolder", "com.ixlefen.ywlogin.LoginBridge",
        "com.ixlefen.ywlogin.ui.teenager.TeenagerHelper", "com.ixlefen.ywlog.YWLog", "app.jni",
        "com.jaltelio.QDReader.repository.api.legeacy.Urls", "com.jaltelio.QDReader.component.util.FockUtil",
        "com.jaltelio.QDReader.component.api", "com.jaltelio.QDReader.DeviceIdHelper",
        "com.jaltelio.QDReader.ui.activity.SplashActivity"})
public class ChapterParagraphCommentAdapterTest {

    @Test
    public void aCountRowThatHadNoCommentsShowsTheCountOnceCommentsArrive() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();
        NewParagraphCommentListBean.DataListBean countRow = new NewParagraphCommentListBean.DataListBean();
        countRow.setReviewType(7);
        countRow.setReviewCount(0);
        List<NewParagraphCommentListBean.DataListBean> rows = new ArrayList<>();
        rows.add(countRow);
        ChapterParagraphCommentAdapter adapter = new ChapterParagraphCommentAdapter(activity, new NewParagraphCommentListAdapter.LoadListener() {
            @Override
            public void onFoldLoadMore() {
            }

            @Override
            public void onReviewStatusChanged(int position, int type, int paragraphId) {
            }

            @Override
            public void loadMoreReplies(int position, long rootReviewId, int pageIndex, int pageSize, int type) {
            }

            @Override
            public void onCommentSelected(NewParagraphCommentListBean.DataListBean dataListBean) {
            }
        });
        adapter.setData(null, null, null, rows, false, 0L, false);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        // A reload finds comments on the paragraph, and the list is bound again.
        countRow.setReviewCount(5);
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();

        View row = list.getChildAt(0);
        assertTrue(row.findViewById(R.id.mTvCommentCount).isShown());
        assertTrue(row.findViewById(R.id.ivTip).isShown());
    }
}
