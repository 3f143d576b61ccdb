/*
 * Shows a paged list of books with update notifications and lets the user cancel the selected ones
 * after a confirm dialog. onCreate builds the list with a load-more footer and wires the click
 * listeners, then requests the first page. Each page request posts the page size and index to the
 * update-notify API, and the reply goes to an UpdateNotifyTaskCallback. Listeners and callbacks in
 * the same package reach private state through the static accessors. refreshList redraws the list
 * and switches between the list and the empty hint based on displayList.
 */
package com.jaltelio.QDReader.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class UpdateNotifyActivity extends BaseActivity {
    View backButton;
    Button cancelButton;
    TextView emptyText;
    TextView helpButton;
    ListView listView;
    Button selectAllButton;
    BatchBookAdapter adapter;
    public ArrayList listData;
    public ArrayList selectedBooks;
    /**
     * Drives visibility in refreshList: a null or empty displayList shows the empty hint and hides
     * the list.
     */
    ArrayList displayList = new ArrayList();
    private com.jaltelio.QDReader.update.UpdateRequestHelper
            requestHelper;
    boolean loadingMore = false;
    int pageSize = 30;
    /**
     * pageIndex starts at 0 and loadPage increments it before sending, so the first request asks
     * for page 1 of 30 rows.
     */
    int pageIndex = 0;
    private TextView footerNameText;
    private LinearLayout promptLayout;
    private ImageView lineImage;
    private View footerView;
    private LoadingDialog pendingTask;

    /**
     * These static accessors let package-level listeners and callbacks read or replace private
     * fields.
     */
    static com.jaltelio.QDReader.update.UpdateRequestHelper getRequestHelper(UpdateNotifyActivity activity) {
        return activity.requestHelper;
    }

    static TextView getFooterNameText(UpdateNotifyActivity activity) {
        return activity.footerNameText;
    }

    static View getFooterView(UpdateNotifyActivity activity) {
        return activity.footerView;
    }

    static LoadingDialog getPendingTask(UpdateNotifyActivity activity) {
        return activity.pendingTask;
    }

    static void setPendingTask(UpdateNotifyActivity activity, LoadingDialog task) {
        activity.pendingTask = task;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this step comes before the
        // layout is set.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        requestHelper = new com.jaltelio
                .QDReader.update.UpdateRequestHelper(this);
        final UpdateNotifyActivity m = this;
        this.setContentView(R.layout.updatenotify);
        this.listView = (ListView) this.findViewById(R.id.updatenotify_list);
        // The list stays hidden until refreshList finds rows to show.
        this.listView.setVisibility(View.GONE);
        this.promptLayout = (LinearLayout) this
                .findViewById(R.id.updatePromtLayout);
        this.lineImage = (ImageView) this.findViewById(R.id.imgLine);
        this.emptyText = (TextView) this.findViewById(R.id.txtEmpty);
        this.selectAllButton = (Button) this
                .findViewById(R.id.updatenotify_selectall);
        this.cancelButton = (Button) this
                .findViewById(R.id.updatenotify_cancel);
        this.backButton = this.findViewById(R.id.btnBack);
        this.helpButton = (TextView) findViewById(R.id.btnHelp);
        this.selectedBooks = new ArrayList();
        this.listData = new ArrayList();
        this.footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.bookstore_booklist_footer, null);
        final UpdateClickListener pageLoadListener =
                new UpdateClickListener(m);
        this.footerView.setOnClickListener(pageLoadListener);
        this.footerNameText = (TextView) this.footerView.findViewById(R.id
                .bookstore_booklist_footer_name);
        // The footer is added before setAdapter, which older ListView versions require; clicks on
        // it go to the UpdateClickListener set above.
        this.listView.addFooterView(this.footerView);
        final UpdateItemClickListener footerListener = new UpdateItemClickListener(m);
        this.listView.setOnItemClickListener(footerListener);
        // One listener instance is shared by the cancel, select-all, back and help buttons.
        UpdateNotifyClickListener l = new UpdateNotifyClickListener(m);
        this.cancelButton.setOnClickListener(l);
        this.selectAllButton.setOnClickListener(l);
        this.backButton.setOnClickListener(l);
        this.helpButton.setOnClickListener(l);
        this.adapter = new BatchBookAdapter(m);
        this.listView.setAdapter(this.adapter);
        loadPage();
    }

    static void requestNextPage(UpdateNotifyActivity activity) {
        activity.loadPage();
    }

    /**
     * Each call advances pageIndex, so the second call sends pagesize=30 and pageindex=2; the
     * reply is handled by a new UpdateNotifyTaskCallback.
     */
    private void loadPage() {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("pagesize", this.pageSize + ""));
        pageIndex++;
        params.add(new BasicNameValuePair("pageindex", pageIndex + ""));
        com.jaltelio.QDReader.database.HttpRequest2.post(com.jaltelio.QDReader.util.ApiUrls.UPDATE_NOTIFY, new UpdateNotifyTaskCallback(
                this), params);
    }

    /**
     * With no selected books it shows a toast and stops. Otherwise it asks for confirmation with a
     * message that includes the count, such as 3 for three books, and ClearConfirmListener handles
     * the positive button.
     */
    public final void cancelSelectedBooks() {

        if (selectedBooks.size() <= 0) {
            toaster.show(
                    this, this.getResources().getString(R.string.qingxuanzeyaoquxiaodeshuji),
                    Toast.LENGTH_SHORT);
            return;
        }

        if (!isFinishing()) {
            String message = "是否取消选中的" + selectedBooks.size() + "本书";
            ClearConfirmListener listenter = new ClearConfirmListener(this);
            // Android can fail to show a dialog for an activity that is finishing, so the dialog
            // is built only while this one is still active.
            if (!isFinishing()) {
                ConfirmDialog dlg = new ConfirmDialog(
                        this);
                dlg.setTitle("提示").setMessage(message)
                        .setPositiveButton(
                                this.getResources().getString(R.string.queding),
                                listenter)
                        .setNegativeButton(this.getResources().getString(R.string.quxiao), null)
                        .show();
            }
        }
    }

    // Shows the list or the empty hint depending on whether any books are loaded
    static void refreshList(UpdateNotifyActivity activity) {
        activity.adapter.notifyDataSetChanged();
        if (activity.displayList != null && activity.displayList.size() > 0) {
            activity.listView.setVisibility(View.VISIBLE);
            activity.emptyText.setVisibility(View.GONE);
            activity.promptLayout.setVisibility(View.VISIBLE);
            activity.lineImage.setVisibility(View.VISIBLE);
        } else {
            activity.listView.setVisibility(View.GONE);
            activity.emptyText.setVisibility(View.VISIBLE);
            activity.promptLayout.setVisibility(View.GONE);
            activity.lineImage.setVisibility(View.GONE);
        }
        // Every refresh resets the footer label to its load-more text.
        if (activity.footerNameText != null) {
            activity.footerNameText.setText("点击加载更多");
        }
    }

    static String getResourceString(UpdateNotifyActivity activity, int resId) {
        return activity.getResources().getString(resId);
    }
}
