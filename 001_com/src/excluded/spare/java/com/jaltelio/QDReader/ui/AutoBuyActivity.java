/*
 * Lists books set for auto-buy and lets the user pick some and cancel them in one batch. onCreate
 * wires the views and listeners, then loadBooks sends the list request, whose result goes to the
 * AutoBuyHost callback. refreshBookList then shows the books held in the books array, or an empty
 * message. Confirming the dialog from showCancelConfirm runs AutoBuyTask on a worker thread via
 * startBatchLoad. The static helpers give companion classes access to private members.
 */
package com.jaltelio.QDReader.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.config.ApiUrls;
import com.jaltelio.QDReader.core.HttpCallback;
import com.jaltelio.QDReader.core.HttpRequest2;
import com.jaltelio.QDReader.image.ImageLoader;
import com.jaltelio.QDReader.tool.StateViewController;
import com.jaltelio.QDReader.ui.widget.ConfirmDialog;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 自动购买书籍列表，可选中书籍后取消
 */
public class AutoBuyActivity extends BaseActivity {

    boolean finished = false;
    ListView listView;
    TextView emptyText;
    Thread workerThread;
    /**
     * Holds Integer row positions, not book ids, because the adapter checks rows with
     * contains(Integer.valueOf(position)). Each loadBooks call replaces it with an empty list, so
     * a reload clears the selection.
     */
    public ArrayList selectedBooks;
    BookListAdapter2 adapter;
    /**
     * Filled outside this class from the list response; if it is null or empty, the empty message
     * is shown.
     */
    JSONArray books;
    private ImageLoader coverLoader;
    Handler handler7 = new AutoBuyHandler(this);
    HttpCallback callback = new AutoBuyHost(this);
    Button selectAllButton;
    Button cancelButton;
    private LinearLayout buttonLayout;
    View backView;
    LinearLayout loadingLayout;
    private StateViewController bookLoader;
    TextView helpText;

    static ImageLoader getCoverLoader(AutoBuyActivity activity) {
        return activity.coverLoader;
    }

    static StateViewController getBookLoader(AutoBuyActivity activity) {
        return activity.bookLoader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().requestFeature(1);
        this.getWindow().setFlags(2048, 2048);
        this.getWindow().setSoftInputMode(32);
        this.setContentView(R.layout.autobuy);
        ImageLoader loader = new ImageLoader(this);
        this.coverLoader = loader;
        ListView list = (ListView) this.findViewById(R.id.autobuy_list);
        this.listView = list;
        TextView empty = (TextView) this.findViewById(R.id.txtEmpty);
        this.emptyText = empty;
        LinearLayout buttons = (LinearLayout) this.findViewById(R.id.btnLayout);
        this.buttonLayout = buttons;
        Button selectAll = (Button) this.findViewById(R.id.autobuy_selectall);
        this.selectAllButton = selectAll;
        Button cancel = (Button) this.findViewById(R.id.autobuy_cancel);
        this.cancelButton = cancel;
        View back = this.findViewById(R.id.btnBack);
        this.backView = back;
        LinearLayout loading = (LinearLayout) this.findViewById(R.id.autobuy_loading);
        this.loadingLayout = loading;
        TextView help = (TextView) this.findViewById(R.id.btnHelp);
        this.helpText = help;
        ListView itemList = this.listView;
        AutoBuyItemClickListener itemClickListener = new AutoBuyItemClickListener(this);
        itemList.setOnItemClickListener(itemClickListener);
        // One listener instance serves cancel, select-all, back and help, so any per-button
        // behaviour depends on the clicked view passed to it.
        AutoBuyClickListener clickListener = new AutoBuyClickListener(this);
        Button cancelTarget = this.cancelButton;
        AutoBuyClickListener sharedListener = clickListener;
        cancelTarget.setOnClickListener(sharedListener);
        Button selectAllTarget = this.selectAllButton;
        selectAllTarget.setOnClickListener(sharedListener);
        View backTarget = this.backView;
        backTarget.setOnClickListener(sharedListener);
        TextView helpTarget = this.helpText;
        helpTarget.setOnClickListener(sharedListener);
        // The list and the empty text are hidden while the first load runs.
        this.listView.setVisibility(View.GONE);
        this.emptyText.setVisibility(View.GONE);
        this.loadBooks();
    }
    private void loadBooks() {
        this.listView.setVisibility(View.GONE);
        this.emptyText.setVisibility(View.GONE);
        ArrayList selection = new ArrayList();
        this.selectedBooks = selection;
        // The request and the state controller both use ApiUrls.baseUrl unchanged and report to
        // the same callback field.
        String listUrl = ApiUrls.baseUrl;
        String loaderUrl = ApiUrls.baseUrl;
        HttpCallback listCallback = this.callback;
        StateViewController loader = new StateViewController(loaderUrl, listCallback, this.loadingLayout);
        this.bookLoader = loader;
        HttpRequest2.request(listUrl, listCallback, true, true);
    }

    public final void showCancelConfirm(){
        // With nothing selected, a short toast asks the user to choose books and no dialog
        // appears.
        if (this.selectedBooks.size() <= 0) {
            Resources resources = this.getResources();
            String message = resources.getString(R.string.qingxuanzeyaoquxiaodeshuji);
            QDToast.show(this, message, 0);
        } else {
            boolean finishing = this.isFinishing();
            // No dialog is shown on a finishing activity, since attaching one to a window being
            // torn down can fail.
            if (!finishing) {
                String title = getString2(R.string.tishi);
                StringBuilder builder = (new StringBuilder());
                String questionPrefix = getString2(R.string.shifou_quxiao_xuanzhong);
                StringBuilder withPrefix = builder.append(questionPrefix);
                int count = this.selectedBooks.size();
                StringBuilder withCount = withPrefix.append(count);
                String unit = getString2(R.string.ben_shu);
                // The question reads prefix, count, unit: with three books selected it is
                // shifou_quxiao_xuanzhong, then "3", then ben_shu.
                String question = withCount.append(unit).toString();
                Resources resources = this.getResources();
                int confirmId = R.string.queding;
                String confirmText = resources.getString(confirmId);
                AutoBuyConfirmListener confirmListener = new AutoBuyConfirmListener(this);
                if(!this.isFinishing()){
                    ConfirmDialog dialog = (new ConfirmDialog(this)).setTitle(title).setMessage(question).setPositiveButton(confirmText, confirmListener);
                    Resources dialogResources = this.getResources();
                    int cancelId = R.string.quxiao;
                    String cancelText = dialogResources.getString(cancelId);
                    // The cancel button gets no listener, so only the positive button leads to
                    // startBatchLoad.
                    ConfirmDialog shownDialog = dialog.setNegativeButton(cancelText, null);
                    shownDialog.show();
                }

            }
        }
    }

    private String getString2(int i) {
        Resources resources = this.getResources();
        return resources.getString(i);
    }

    /**
     * These static bridges let AutoBuyConfirmListener, BookListAdapter2 and other helper classes
     * reach private methods.
     */
    static String getResourceString(AutoBuyActivity activity, int i) {
        return activity.getString2(i);
    }

    static void reloadBooks(AutoBuyActivity activity) {
        activity.loadBooks();
    }

    /**
     * Hides the list and the empty text, then starts a new AutoBuyTask thread on each call. The
     * previous workerThread reference is overwritten without being joined.
     */
    static void startBatchLoad(AutoBuyActivity activity) {
        activity.listView.setVisibility(8);
        activity.emptyText.setVisibility(8);
        activity.workerThread = new Thread(new AutoBuyTask(activity));
        activity.workerThread.start();
    }

    /**
     * Builds a fresh adapter on every call. With at least one book, the list and the buttons show;
     * otherwise both hide and the empty text shows. Visibility 0 is VISIBLE and 8 is GONE.
     */
    static void refreshBookList(AutoBuyActivity activity) {
        if(activity.books != null && activity.books.length() > 0){
            BookListAdapter2 adapter = new BookListAdapter2(activity);
            activity.adapter = adapter;
            activity.listView.setAdapter(activity.adapter);
            activity.adapter.notifyDataSetChanged();
            activity.listView.setVisibility(0);
            activity.emptyText.setVisibility(8);
            activity.buttonLayout.setVisibility(0);
        }else {
            activity.buttonLayout.setVisibility(8);
            activity.listView.setVisibility(8);
            activity.emptyText.setVisibility(0);
        }
    }
}
