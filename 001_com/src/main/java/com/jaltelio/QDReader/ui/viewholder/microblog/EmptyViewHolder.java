/*
 * Feed row holder with no content of its own: every inflation, lookup, binding and listener hook
 * is a no-op, and a click is only recorded by AppClickTracker. Subclasses override the parts they
 * need.
 */
package com.jaltelio.QDReader.ui.viewholder.microblog;

import android.view.View;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedItem;

class EmptyViewHolder extends MicroBlogFeedBaseViewHolder {

    EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViewStub() {
    }

    @Override
    public void bindData(int pos, MicroBlogFeedItem item) {

    }

    @Override
    protected void findView() {

    }

    @Override
    protected void setClickListeners(View.OnClickListener clickListener) {
    }

    @Override
    public void onClick(View v) {
        AppClickTracker.trackView(v);
    }
}
