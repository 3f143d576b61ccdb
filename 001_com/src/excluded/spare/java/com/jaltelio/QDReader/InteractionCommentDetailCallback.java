/*
 * Applies the comment-detail request results to InteractionCommentDetailActivity. Loading is
 * turned on in onStart and off on both success and error. Success shows the reply bar and hands
 * the raw response to onCommentsResponse. Error codes -6, -1 and -2 are handled, and the rest are
 * ignored.
 */
package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.components.network.ResponseHandler;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

class InteractionCommentDetailCallback extends ResponseHandler {
	final InteractionCommentDetailActivity activity;

	InteractionCommentDetailCallback(InteractionCommentDetailActivity interactioncommentdetailactivity) {
		this.activity = interactioncommentdetailactivity;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onError(int code, QDHttpResp qdhttpresp) {
		InteractionCommentDetailActivity.setLoading(this.activity, false);
		// Codes other than -6, -1 and -2 only clear the loading state, with no message to the
		// user.
		switch (code) {
		default:
			break;

		case -6:
			try {
                // If the response has no JSON, the exception path shows the generic error message
                // instead.
                String str = qdhttpresp.getJson().optString("Message");
                QDToast.Show(this.activity, str, false, DensityUtil.getToastOffset(this.activity));
			} catch (Exception localException) {
                QDToast.Show(this.activity, qdhttpresp.getErrorMessage(), false, DensityUtil.getToastOffset(this.activity));
			}
			break;

		case -1:
			// When comments are already on screen, a toast is enough. Otherwise the list becomes
			// an error view and the reply bar is hidden, since there is nothing to reply to.
			if (this.activity.adapter != null && this.activity.adapter.getContentItemCount() != 0) {
				QDToast.Show(this.activity, qdhttpresp.getErrorMessage(), false, DensityUtil.getToastOffset(this.activity));
				return;
			}
			this.activity.recyclerView.setLoadingError(qdhttpresp.getErrorMessage());
			this.activity.bottomLayout.setVisibility(View.GONE);
			return;
		case -2:
			// Code -2 notifies the activity that the comment was removed before the screen closes,
			// so the notice goes out while the activity is still live.
			this.activity.notifyCommentRemoved();
			this.activity.finish();
			return;
		}
	}

	@Override
	public void onStart() {
		InteractionCommentDetailActivity.setLoading(this.activity, true);
	}

    @Override
    public void onSuccess(QDHttpResp paramQDHttpResp) {
        // The reply bar is shown again here because code -1 in onError may have hidden it.
        this.activity.bottomLayout.setVisibility(View.VISIBLE);
        InteractionCommentDetailActivity.setLoading(this.activity, false);
        this.activity.onCommentsResponse(paramQDHttpResp);
    }
}
