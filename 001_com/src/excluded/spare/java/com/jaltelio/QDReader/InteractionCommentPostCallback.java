/*
 * Handles the result of posting a reply on InteractionCommentDetailActivity. Errors clear loading
 * and show a message chosen by error code. Success builds a local BookReviewEntity from the
 * current user and the text in the input box. It inserts that entity at the top of the reply list
 * and redraws. Then it resets the input box, keyboard and emoji panel and confirms with a toast.
 * The server response body is not read on success.
 */
package com.jaltelio.QDReader;

import android.view.View;

import com.jaltelio.QDReader.components.entity.BookReviewEntity;
import com.jaltelio.QDReader.components.entity.UserProfile;
import com.jaltelio.QDReader.components.network.ResponseHandler;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;

class InteractionCommentPostCallback extends ResponseHandler {
	final InteractionCommentDetailActivity activity;
	InteractionCommentPostCallback(InteractionCommentDetailActivity interactioncommentdetailactivity) {
		this.activity = interactioncommentdetailactivity;
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}

	@Override
	public void onError(int paramInt, QDHttpResp paramQDHttpResp) {
        InteractionCommentDetailActivity.setLoading(this.activity, false);
        switch (paramInt) {
            case -4:
                // Code -4 always shows the fixed qing_shuru_fabiaopinglun string, whatever the
                // response says.
                QDToast.Show(this.activity, R.string.qing_shuru_fabiaopinglun, false, DensityUtil.getToastOffset(this.activity));
                break;
            case -3:
                // Code -3 shows gaishu_buzhici_pinglun only when commentItem exists and its
                // reviewId is 0; otherwise it is silent.
                if (this.activity.commentItem == null || this.activity.commentItem.reviewId != 0)
                    break;
                QDToast.Show(this.activity, R.string.gaishu_buzhici_pinglun, false, DensityUtil.getToastOffset(this.activity));
                break;
            default:
                if (paramQDHttpResp == null) break;
                QDToast.Show(this.activity, paramQDHttpResp.getErrorMessage(), false, DensityUtil.getToastOffset(this.activity));
                break;
        }
	}

	@Override
	public void onStart() {
		InteractionCommentDetailActivity.setLoading(this.activity, true);
	}

    @Override
    public void onSuccess(QDHttpResp paramQDHttpResp) {
        this.activity.bottomLayout.setVisibility(View.VISIBLE);
        // Send is disabled before the input is cleared, so it cannot be pressed again while the
        // text is still there.
        InteractionCommentDetailActivity.setSendEnabled(this.activity, false);
        InteractionCommentDetailActivity.setLoading(this.activity, false);
        UserProfile nickName = QDUserManager.getInstance().getUserProfile();
        BookReviewEntity paData = new BookReviewEntity();
        paData.nickName = nickName.userName;
        paData.userId = QDUserManager.getInstance().getUserId();
        // The reply text is read from inputEdit here, before the box is cleared further down;
        // reversing these steps would post an empty local entry.
        paData.content = this.activity.inputEdit.getText().toString();
        paData.createTime = System.currentTimeMillis();
        if (this.activity.comments == null) {
            // The list is created on first use, so the first reply on a comment with no loaded
            // replies still has somewhere to go.
            this.activity.comments = new ArrayList();
        }
        // Insertion at index 0 puts the new reply first. For example, with 3 loaded replies, the
        // new one becomes index 0 and the others shift to 1 to 3.
        this.activity.comments.add(0, paData);
        this.activity.adapter.setData(this.activity.commentItem, this.activity.comments);
        this.activity.adapter.notifyDataSetChanged();
        this.activity.inputEdit.setText("");
        this.activity.inputEdit.setHint(R.string.writepinlun);
        this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.inputEdit.getWindowToken(), 0);
        // 0 is View.VISIBLE, so the panel is closed only when it is open.
        if (this.activity.emojiView.getVisibility() == 0) {
            this.activity.hideEmojiPanel();
        }
        QDToast.Show(this.activity, this.activity.getString(R.string.huifu_success), 1);
    }

}
