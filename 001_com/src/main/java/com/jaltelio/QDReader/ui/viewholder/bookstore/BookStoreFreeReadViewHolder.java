/*
 * Shows a free-read column: a title row, a ticket count and a four-column grid of books whose
 * adapter calls back into this holder when a book's claim button is pressed. bindView2 copies the
 * bound dynamicItem into the views and the grid adapter, wires the click handlers and installs a
 * fresh impression listener. A claim starts in onGetTicket, which first sends a logged-out user to
 * login, and then claimFreeRead posts the request. On success the book is marked accepted, added
 * to the shelf on the IO pool, the ticket count on dynamicItem is updated and the button is
 * disabled. A -1010 reply to the first, limit-checked request opens a confirm dialog that repeats
 * the request without the limit check.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookStoreFreeReadItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.BookStoreFreeReadAdapter;
import com.jaltelio.QDReader.ui.adapter.QDBookStoreAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class BookStoreFreeReadViewHolder extends BookStoreBaseViewHolder implements BookStoreFreeReadAdapter.FreeReadListener {
    private BookStoreFreeReadAdapter freeReadAdapter;
    /**
     * Replaced on every bind by setupImpressionTracker, which first detaches the old one so only
     * one listener stays attached to recyclerView.
     */
    private RecyclerScrollListener exposureTracker;
    private RecyclerView recyclerView;
    private TextView titleView;
    private TextView moreView;
    private TextView ticketCountView;
    private RelativeLayout titleLayout;
    /**
     * May be null; claims then use sex type 0 instead of the parent adapter's value.
     */
    private QDBookStoreAdapter parentAdapter;

    public BookStoreFreeReadViewHolder(QDBookStoreAdapter parentAdapter, View itemView, String columnId) {
        super(itemView, columnId);
        this.parentAdapter = parentAdapter;
        titleLayout = itemView.findViewById(R.id.titleLayout);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        titleView = itemView.findViewById(R.id.tvTitle);
        moreView = itemView.findViewById(R.id.tvMore);
        ticketCountView = itemView.findViewById(R.id.tvTicketCount);

        // Nested scrolling is turned off so the inner grid does not scroll on its own inside the
        // outer list.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // The adapter gets this holder as its FreeReadListener, so its claim buttons end up in
        // onGetTicket.
        freeReadAdapter = new BookStoreFreeReadAdapter(context, this);
        recyclerView.setAdapter(freeReadAdapter);
    }

    /**
     * The shelf write is submitted to the IO pool so it runs off the calling thread, and the
     * callback does not wait for it.
     */
    public void addBook(final BookStoreItem item){
        ThreadPools.getIoPool().submit(new Runnable() {
            @Override
            public void run() {
                //加入书架
                QDBookManager.getInstance().addBook(item.changeToBookItem(), false);
            }
        });
    }

    /**
     * With checkLimit true the request carries isCheckLimitFree=1, and a -1010 reply opens the
     * confirm dialog. With checkLimit false the flag is left out, and a -1010 reply is dropped
     * without any message.
     */
    private void claimFreeRead(int sexType, final BookStoreItem item,
                               final QDUIButton button,
                               final boolean checkLimit) {
        QDHttpClient.Builder builder = new QDHttpClient.Builder();
        // Caching is off so each claim reaches the server and is not answered from a stored
        // response.
        builder.setCacheEnabled(false);
        builder.setCompressed(false);
        QDHttpClient httpClient = builder.build();
        ContentValues values = new ContentValues();
        values.put("sId", sexType);
        values.put("bookId", item.BookId);
        if(checkLimit) {
            values.put("isCheckLimitFree", "1");
        }

        httpClient.post(context.toString(), Urls.w2(), values, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                // A network error only shows a toast, and the item and button stay as they were,
                // so the user can tap again.
                QDToast.show(context, error.getErrorMessage(), false);
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject obj = result.toJsonObject();

                // If the body does not parse to JSON, nothing happens and no toast is shown.
                if (obj != null) {
                    // A missing Result reads as -1, which matches neither 0 nor -1010, so it falls
                    // through to the Message toast at the end.
                    if (obj.optInt("Result", -1) == 0) {
                        addBook(item);
                        QDToast.show(context, R.string.ara, 0);
                        item.AcceptStatus = 2;
                        JSONObject dataObject = obj.optJSONObject("Data");
                        if (dataObject!=null) {
                            // If Data is absent, the old count is kept. Because dynamicItem is
                            // shared, the next bindView2 shows the new count.
                            int ticketCount = dataObject.optInt("FreeReadTicketNum");
                            dynamicItem.TicketCount = ticketCount;
                        }
                        button.setEnabled(false);
                        button.setText(context.getResources().getString(R.string.cys));
                        // The count is shown only to logged-in users. A count of -1 is shown as
                        // "--", and a count such as 3 is formatted into R.string.aov as is.
                        if (!QDUserManager.getInstance().isLoggedIn()) {  //没登录不显示
                            ticketCountView.setVisibility(View.GONE);
                        } else {
                            ticketCountView.setVisibility(View.VISIBLE);
                            ticketCountView.setText(context.getResources().getString(R.string.aov, dynamicItem.TicketCount == -1 ? "--" : dynamicItem.TicketCount));
                        }
                    } else if (obj.optInt("Result", -1) == -1010) {
                        if(checkLimit) {
                            String message = obj.optString("Message");
                            showConfirmDialog(sexType, item, button, message);
                        }
                    } else {
                        QDToast.show(context, obj.optString("Message"), false);
                    }
                }
            }
        });
    }

    /**
     * The positive button repeats the claim with checkLimit false, so a second -1010 cannot reopen
     * this dialog, and it reads the sex type again from parentAdapter (0 if there is none). The
     * negative button only closes the dialog.
     */
    private void showConfirmDialog(final int sexType, final BookStoreItem item, final QDUIButton button, String message) {
        QDAlertDialogBuilder dialogBuilder = new QDAlertDialogBuilder(context);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(context.getResources().getString(R.string.b8o), (dialog, which) -> {
            claimFreeRead(parentAdapter != null ?parentAdapter.getSexType() : 0, item, button, false);
            AppClickTracker.onDialogClick(dialog, which);
        });
        dialogBuilder.setNegativeButton(context.getResources().getString(R.string.btf), null);
        dialogBuilder.showCenter();
    }

    @Override
    public void onGetTicket(BookStoreFreeReadItem freeReadItem, QDUIButton button) {
        // A logged-out user only gets the login screen, and the tap is used up, so they must tap
        // again afterwards. Contexts that are not a BaseActivity skip this check.
        if((context instanceof BaseActivity) && !((BaseActivity)context).isLogin()) {
            ((BaseActivity)context).login();
            return;
        }

        // Taps on a null item, or on an item without a Book, are ignored.
        if(freeReadItem!=null && freeReadItem.Book!=null){
            claimFreeRead(parentAdapter !=null ?parentAdapter.getSexType():0, freeReadItem.Book, button, true);
        }
    }

    /**
     * When dynamicItem is null, nothing is rebound and the views keep the previous content. The
     * click lambdas read dynamicItem when clicked, so they act on the item bound most recently.
     */
    @Override
    public void bindView2(int position) {
        if(dynamicItem != null){
            moreView.setText(dynamicItem.ActionTitle!=null && !TextUtils.isEmpty(dynamicItem.ActionTitle)?dynamicItem.ActionTitle:"");
            titleView.setText(!TextUtils.isEmpty(dynamicItem.Title)?dynamicItem.Title:"");
            FontHelper.applyFont(titleView);
            // A literal "null" string is treated the same as a missing URL. In that case the tag
            // is cleared and the title row is disabled.
            if(dynamicItem.ActionUrl!=null && !TextUtils.isEmpty(dynamicItem.ActionUrl) && !dynamicItem.ActionUrl.equalsIgnoreCase("null")) {
                moreView.setVisibility(View.VISIBLE);
                titleLayout.setTag(R.id.glide_uri, dynamicItem.ActionUrl);
                titleLayout.setEnabled(true);
            } else {
                moreView.setVisibility(View.GONE);
                titleLayout.setTag(null);
                titleLayout.setEnabled(false);
            }
            // Inside a BaseActivity the count is shown only after login. In any other context it
            // is always shown, with -1 shown as "--".
            if((context instanceof BaseActivity) ){
                if (((BaseActivity)context).isLogin()) {  //登录后显示
                    ticketCountView.setVisibility(View.VISIBLE);
                    ticketCountView.setText(String.format(context.getResources().getString(R.string.aov), dynamicItem.TicketCount == -1 ? "--" : dynamicItem.TicketCount));
                } else {
                    ticketCountView.setVisibility(View.GONE);
                }
            } else {
                ticketCountView.setVisibility(View.VISIBLE);
                ticketCountView.setText(String.format(context.getResources().getString(R.string.aov),dynamicItem.TicketCount == -1 ? "--" : dynamicItem.TicketCount));
            }
            ArrayList<BookStoreFreeReadItem> freeReadItems = dynamicItem.FreeReadItems;
            if (freeReadAdapter != null) {
                freeReadAdapter.setData(freeReadItems, dynamicItem.TicketCount);
                freeReadAdapter.setSiteId(dynamicItem.SiteId);
            }
            titleLayout.setOnClickListener(v -> {
                goToActionUrl(dynamicItem.ActionUrl);
                AppClickTracker.trackView(v);
            });
            ticketCountView.setOnClickListener(v -> {
                if (dynamicItem!=null && !TextUtils.isEmpty(dynamicItem.HelpUrl)) {
                    goToActionUrl(dynamicItem.HelpUrl);
                }
                AppClickTracker.trackView(v);
            });
            setupImpressionTracker();
        }
    }

    /**
     * Hands recyclerView to the current tracker. Before the first bind there is no tracker, so
     * nothing happens.
     */
    @Override
    public void onRecycle() {
        if(exposureTracker!=null) {
            exposureTracker.bindView(recyclerView);
        }
    }

    /**
     * Impression keys are forwarded with statPrefix to the hosting BaseActivity, and they are
     * dropped when the context is not a BaseActivity.
     */
    public void setupImpressionTracker() {
        if(exposureTracker!=null) {
            recyclerView.removeOnScrollListener(exposureTracker);
        }
        exposureTracker = new RecyclerScrollListener(new ImpressionListener() {
            @Override
            public void onImpression(ArrayList<Object> keys) {
                if(context instanceof BaseActivity) {
                    ((BaseActivity)context).configColumnData(statPrefix, keys);
                }
            }
        });
        recyclerView.addOnScrollListener(exposureTracker);
    }
}
