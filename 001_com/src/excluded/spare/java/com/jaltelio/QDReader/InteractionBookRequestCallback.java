/*
 * Applies the results of the book page and review list requests to InteractionBookActivity.
 * onStart turns the loading state on, and onError turns it off before it reports anything. The
 * book info result shows the send bar, then hands the data to onBookLoaded. The review list result
 * stores the BindPhoneDialog data that the item click listener checks, enables commenting and
 * hands the list to onCommentsLoaded. Error codes -1 and -6 have their own handling.
 */
package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.components.entity.BookReviewEntity;
import com.jaltelio.QDReader.components.entity.InteractionBookInfo;
import com.jaltelio.QDReader.components.network.ResponseHandler;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;

import org.json.JSONObject;

class InteractionBookRequestCallback extends ResponseHandler {
    final InteractionBookActivity activity;

    InteractionBookRequestCallback(InteractionBookActivity interactionbookactivity) {
        this.activity = interactionbookactivity;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    @Override
    public void onBookInfo(InteractionBookInfo interactionbookinfo) {
        // The shadow, send button and button background are restored here because code -1 in
        // onError hides them when the page has no content.
        this.activity.shadowView.setVisibility(View.VISIBLE);
        this.activity.sendButton.setVisibility(View.VISIBLE);
        this.activity.buttonLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.item_bg));
        // pageVisible is set before onBookLoaded runs, so that method already sees the page as
        // shown.
        this.activity.pageVisible = true;
        this.activity.onBookLoaded(interactionbookinfo);
    }

    @Override
    public void onError(int code, QDHttpResp paramQDHttpResp) {
        // Loading is cleared first, so every error path, including the silent null-response case,
        // ends the loading state.
        InteractionBookActivity.setLoading(this.activity, false);
        switch(code) {
            case -1:
                // Code -1 with no adapter or an empty list turns the whole page into an error view
                // and hides the send bar. With items already shown, a toast keeps the existing
                // list visible.
                if (this.activity.adapter == null || this.activity.adapter.getContentItemCount() == 0) {
                    this.activity.recyclerView.setLoadingError(paramQDHttpResp.getErrorMessage());
                    this.activity.shadowView.setVisibility(View.INVISIBLE);
                    this.activity.sendButton.setVisibility(View.INVISIBLE);
                    this.activity.buttonLayout.setBackgroundResource(R.color.f6f6f6);
                } else {
                    QDToast.Show(this.activity, paramQDHttpResp.getErrorMessage(), false, DensityUtil.getToastOffset(this.activity));
                }
                break;
            case -6:
                String str;
                try {
                    // The server message is preferred. If getJson returns null, the exception
                    // falls back to the generic error text. A missing "Message" key yields an
                    // empty string from optString, not the fallback.
                    str = paramQDHttpResp.getJson().optString("Message");
                    QDToast.Show(this.activity, str, false, DensityUtil.getToastOffset(this.activity));
                } catch (Exception e) {
                    QDToast.Show(this.activity, paramQDHttpResp.getErrorMessage(), false, DensityUtil.getToastOffset(this.activity));
                }
                break;
            default:
                // Other codes without a response object end silently, apart from loading being
                // cleared above.
                if (paramQDHttpResp == null) break;
                QDToast.Show(this.activity, paramQDHttpResp.getErrorMessage(), false, DensityUtil.getToastOffset(this.activity));
                break;
        }
    }

    @Override
    public void onReviewList(JSONObject paramJSONObject, ArrayList<BookReviewEntity> paramArrayList) {
        this.activity.shadowView.setVisibility(View.VISIBLE);
        this.activity.sendButton.setVisibility(View.VISIBLE);
        // optJSONObject returns null when the key is absent, which clears any dialog data from an
        // earlier page.
        this.activity.extraData = paramJSONObject.optJSONObject("BindPhoneDialog");
        // These flags are set before onCommentsLoaded so that clicks on the new rows are already
        // allowed.
        this.activity.canComment = true;
        this.activity.dataLoaded = true;
        this.activity.onCommentsLoaded(paramArrayList);
    }

    @Override
    public void onStart() {
        InteractionBookActivity.setLoading(this.activity, true);
    }
}
