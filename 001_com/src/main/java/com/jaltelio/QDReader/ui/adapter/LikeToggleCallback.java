/*
 * Handles the server reply to a dislike toggle started by LikeToggleListener. It reaches the tag
 * item, the like status captured at click time, and the holder's popup and context through that
 * listener. On success it updates the item and asks the hosting activity to refresh; on failure it
 * shows the error as a toast. In both cases the holder's popup is dismissed.
 */
package com.jaltelio.QDReader.ui.adapter;

import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.role.RoleTagItem;
import com.jaltelio.QDReader.ui.activity.RoleTagCreateActivity;
import com.jaltelio.QDReader.ui.activity.RoleTagListActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

class LikeToggleCallback extends ResultCallback {
    final LikeToggleListener listener;

    LikeToggleCallback(LikeToggleListener likeToggleListener) {
        this.listener = likeToggleListener;
    }

    @Override
    public void onError(QDHttpResp qDHttpResp) {
        AppMethodBeat.i(13668);
        QDToast.show(this.listener.holder.context, qDHttpResp.getErrorMessage(), 0);
        this.listener.holder.popupWindow.dismiss();
        AppMethodBeat.o(13668);
    }

    @Override
    public void onSuccess(QDHttpResp qDHttpResp) {
        AppMethodBeat.i(13659);
        JSONObject jSONObjectData = qDHttpResp.toJsonObject();
        this.listener.holder.popupWindow.dismiss();
        // The popup is already dismissed here, so a reply that gives no JSON object ends the
        // request with no message.
        if (jSONObjectData == null) {
            AppMethodBeat.o(13659);
            return;
        }
        if (jSONObjectData.optInt("Result") == 0) {
            // Example: a liked item (status 1) with 10 likes and a captured status of 0 drops to 9
            // likes and becomes -1; a captured -1 keeps the count and sets the status to 0.
            if (this.listener.item.getLikeStatus() == 1) {
                LikeToggleListener likeToggleListener = this.listener;
                RoleTagItem likeToggleListener2 = likeToggleListener.item;
                likeToggleListener2.setLikes(likeToggleListener.likeStatus == -1 ? likeToggleListener2.getLikes()
                    : likeToggleListener2.getLikes() - 1);
            }
            LikeToggleListener likeToggleListener3 = this.listener;
            likeToggleListener3.item
                .setLikeStatus(likeToggleListener3.likeStatus == -1 ? 0 : -1);
            // Only the two tag activities are told to refresh; any other host sees the item change
            // with no callback.
            if (this.listener.holder.context instanceof RoleTagCreateActivity) {
                ((RoleTagCreateActivity) this.listener.holder.context).onTagStatusChange();
            } else if (this.listener.holder.context instanceof RoleTagListActivity) {
                ((RoleTagListActivity) this.listener.holder.context).onTagStatusChange();
            }
        } else {
            // A non-zero Result goes through the error path, which toasts the response's error
            // message.
            onError(qDHttpResp);
        }
        AppMethodBeat.o(13659);
    }
}
