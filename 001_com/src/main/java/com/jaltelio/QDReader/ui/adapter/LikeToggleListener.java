/*
 * Handles clicks on the dislike entry of a role tag's popup menu, holding the holder, the tag item
 * and the item's like status captured when the menu opened. A logged-out user is sent to login
 * instead. Otherwise the new status goes to the server, and LikeToggleCallback applies the reply.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.view.View;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookRoleApi;
import com.jaltelio.QDReader.repository.entity.role.RoleTagItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

class LikeToggleListener implements View.OnClickListener {
    final RoleTagViewHolder holder;
    final RoleTagItem item;
    final int likeStatus;

    LikeToggleListener(RoleTagViewHolder roleTagViewHolder, RoleTagItem roleTagItem, int i) {
        this.holder = roleTagViewHolder;
        this.item = roleTagItem;
        this.likeStatus = i;
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(14758);
        // With a null item the click is only tracked.
        if (this.item != null) {
            // The holder's context must be a BaseActivity, which RoleTagViewHolder's constructor
            // ensures.
            if (!((BaseActivity) this.holder.context).isLogin()) {
                ((BaseActivity) this.holder.context).login();
                AppClickTracker.trackClick(view);
                AppMethodBeat.o(14758);
                return;
            }
            // Toggle between disliked (-1) and neutral (0)
            BookRoleApi.unlikeRole(this.holder.context, this.item.getRoleId(), this.item.getTagId(),
                this.likeStatus == 0 ? -1 : 0, new LikeToggleCallback(this));
        }
        AppClickTracker.trackClick(view);
        AppMethodBeat.o(14758);
    }
}
