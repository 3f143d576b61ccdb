/*
 * Fills a feed row with only the title bar and a check-update view. findView binds the title bar,
 * hides the content text and the bottom toolbar, and inflates the unsupported layout into the stub
 * itself.
 */
package com.jaltelio.QDReader.ui.viewholder.microblog;

import android.view.View;
import android.view.ViewStub;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedItem;

public class UnsupportedViewHolder extends MicroBlogFeedBaseViewHolder {

    private View checkUpdateView;

    public UnsupportedViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);
    }

    @Override
    protected void findView() {
        findTitleBarView();
        itemView.findViewById(R.id.mtvContent).setVisibility(View.GONE);
        viewStub = (ViewStub) itemView.findViewById(R.id.viewStub);
        // initViewStub is called here because it assigns checkUpdateView, which setClickListeners
        // dereferences.
        initViewStub();
        itemView.findViewById(R.id.layoutBottomTool).setVisibility(View.GONE);
    }

    @Override
    protected void initViewStub() {
        viewStub.setLayoutResource(R.layout.microblog_item_unsupport_layout);
        viewStubInflated = viewStub.inflate();
        checkUpdateView = viewStubInflated.findViewById(R.id.vCheckUpdate);
    }

    @Override
    protected void setClickListeners(View.OnClickListener clickListener) {
        // The check-update view reports to the external listener, while the avatar and user name
        // go to this holder's own onClick.
        checkUpdateView.setOnClickListener(clickListener);
        ivUserHeadImg.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
    }

    @Override
    public void bindData(int pos, MicroBlogFeedItem item) {
        // Only the title bar is bound, and its action text is then replaced with a fixed string
        // resource.
        bindTitleBarData(item);
        tvAction.setText(getString(R.string.aj1));
    }
}
