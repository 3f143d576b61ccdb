/*
 * On swipe-to-refresh, restarts chapter comment loading from the first page, or shows the
 * no-network error in the list when the network is unavailable.
 */
package com.jaltelio.QDReader;

import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.NetworkUtil;

class CommentRefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    final ChapterCommentActivity chapterCommentActivity;

    CommentRefreshListener(ChapterCommentActivity chapterCommentActivity) {
        this.chapterCommentActivity = chapterCommentActivity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onRefresh() {
        if (NetworkUtil.isNetworkAvailable(this.chapterCommentActivity)) {
            // pageIndex is reset to 1 and the load-more-complete flag cleared before
            // access$1300(true), so paging can start over after an earlier page reported the end.
            this.chapterCommentActivity.pageIndex = 1;
            this.chapterCommentActivity.contentList.setLoadMoreComplete(false);
            ChapterCommentActivity.access$1300(this.chapterCommentActivity, true);
        } else if (this.chapterCommentActivity.contentList != null) {
            // The offline branch null-checks contentList before showing the -10004 message.
            this.chapterCommentActivity.contentList.setLoadingError(ErrorCode.getResultMessage(-10004));
        }
    }
}
