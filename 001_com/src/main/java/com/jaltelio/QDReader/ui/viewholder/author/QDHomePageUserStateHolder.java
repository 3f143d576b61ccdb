/*
 * Binds a list of DynamicBean to a QDUserStateView row. The title depends on the author flag given
 * at construction or, otherwise, on whether the page item is master. The row is hidden when the
 * item view is not a QDUserStateView or the list is empty.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.content.Context;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.homepage.DynamicBean;
import com.jaltelio.QDReader.ui.view.author.QDUserStateView;

import java.util.List;

public class QDHomePageUserStateHolder extends BaseHomePageViewHolder<List<DynamicBean>> {
    private Context mContext;
    private QDUserStateView mStateView;
    private boolean forAuthor;

    public QDHomePageUserStateHolder(View itemView, boolean forAuthor) {
        super(itemView);
        mContext = itemView.getContext();
        this.forAuthor = forAuthor;
        // When the view is another type, mStateView stays null and bindView always hides the row.
        if (itemView instanceof QDUserStateView) {
            mStateView = (QDUserStateView) itemView;
        } else {
            mStateView = null;
        }
    }

    @Override
    public void bindView() {
        // item must be non-null here, because only its size is checked. An empty list hides the
        // row.
        if (mStateView != null && item.size() != 0) {
            if (forAuthor) {
                mStateView.setTitle(mContext.getString(R.string.de5));
            } else {
                // Unlike the author branch, this one reads mUserPageItem and expects it to be set.
                mStateView.setTitle(mContext.getString(mUserPageItem.isMaster() ? R.string.ns : R.string.o0));
            }
            mStateView.setStates(item);
            mView.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
        }
    }
}
