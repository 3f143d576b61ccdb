/*
 * Drives the reporting of a book chapter or a comment through a chain of callbacks. A report call
 * stores its target in fields and checks login, then fetches reason choices with
 * ReportReasonCallback. The choices appear as a single-choice dialog whose
 * ReportReasonClickListener calls sendReport, and ReportSubmitCallback turns the server reply into
 * a toast. Every step shares these fields, so each step reads the values set by the latest
 * reportBook or reportComment call.
 */
package com.jaltelio.QDReader.util;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.UrlEncodedRequests;
import com.jaltelio.QDReader.components.entity.IdNamePair;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.view.dialog.ListDialogs;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportHelper
{
    BaseActivity activity;
    private long bookId;
    private long commentId;
    private int chapterId;
    /**
     * 1 means a comment report and 2 a book report. The value is 0 until a report method runs, and
     * sendReport does nothing for any value other than 1 or 2.
     */
    private int reportType;
    private JsonHttpCallback callback;

    public ReportHelper(BaseActivity activity)
    {
        if(NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        // One submit callback is created here and reused for every report this instance sends.
        callback = new ReportSubmitCallback(this);
        this.activity = activity;
    }

    public void reportBook(long bookId, int chapterId)
    {
        this.reportType = 2;
        this.bookId = bookId;
        this.chapterId = chapterId;
        checkLoginAndSendReport();
    }

    public void reportComment(long bookId, long commentId)
    {
        this.reportType = 1;
        this.bookId = bookId;
        this.commentId = commentId;
        checkLoginAndSendReport();
    }

    private void checkLoginAndSendReport()
    {
        // When the user is not logged in, login starts and the report ends here. Nothing in this
        // class resumes it, so the caller has to call the report method again.
        if(!activity.isLogin())
        {
            activity.login();
        }
        else
        {
            // reportType selects which reason list is fetched, so it must be set before this call.
            UrlEncodedRequests.fetchItemByIndex(activity, reportType, new ReportReasonCallback(this));
        }
    }

    void showReasonDialog(List<IdNamePair> list)
    {
        // A null or empty list shows no dialog at all.
        if(list != null && !list.isEmpty())
        {
            final List<String> reasonNames = new ArrayList();
            // The add runs in the loop's update clause, and names keep the list's order, so a
            // dialog position maps directly to an index in reasonNames. Only names are kept, so
            // reason ids never reach sendReport.
            for(Iterator it = list.iterator(); it.hasNext(); reasonNames.add(((IdNamePair)it.next()).getName()));
            ListDialogs.showSingleChoiceDialog(activity, activity.getString(R.string.report_reason), reasonNames, activity.getString(R.string.report), new ReportReasonClickListener(this, reasonNames));
        }
    }

    void sendReport(String reasonName)
    {
        // Type 1 sends bookId and commentId and logs an event; type 2 sends bookId and chapterId
        // with no event. Both send the reason's display name as the text.
        if(reportType == 1)
        {
            StatTracker.trackEvent("qd_F138",false, new EventParam(20161017, String.valueOf(bookId)),
                    new EventParam(20161018, String.valueOf(commentId))
                    ,new EventParam(20162012,String.valueOf(0)));
            UrlEncodedRequests.fetchByIdsAndText(activity, bookId, commentId, reasonName, callback);
        }
        else if(reportType == 2)
            UrlEncodedRequests.fetchByIdAndText(activity, bookId, chapterId, reasonName, callback);
    }

    /**
     * Empty messages are dropped instead of showing a blank toast.
     */
    final void showToast(String message)
    {
        if(!StringUtil.isEmpty(message))
            QDToast.Show(activity, message, 0);
    }

    /**
     * Fallback list used by ReportReasonCallback whenever the server gives no usable list, with
     * ids 1 to 4 in the order the dialog shows them.
     */
    final List<IdNamePair> createReportReasons()
    {
        List<IdNamePair> reasonList = new ArrayList();
        reasonList.add(new IdNamePair(1, activity.getString(R.string.report_reason_seqing)));
        reasonList.add(new IdNamePair(2, activity.getString(R.string.report_reason_eyiyingxiao)));
        reasonList.add(new IdNamePair(3, activity.getString(R.string.report_reason_renshengongji)));
        reasonList.add(new IdNamePair(4, activity.getString(R.string.report_reason_lajiguanggao)));
        return reasonList;
    }
}
