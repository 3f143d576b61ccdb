/*
 * Lets a caller turn a PostDetailBean into rich-text items without a real post-detail screen. It
 * creates a CirclePostDetailPresenter with a view whose callbacks do nothing, and uses that
 * presenter only for its content conversion.
 */
package com.jaltelio.QDReader.ui.presenter;

import com.jaltelio.QDReader.repository.entity.richtext.RichTextItem;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostDetailBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.contract.ICirclePostDetailContract;
import com.jaltelio.QDReader.ui.contract.PostManagePresenter;

import java.util.ArrayList;

public class CirclePostDetailBridge {

    private final CirclePostDetailPresenter presenter;

    public CirclePostDetailBridge(BaseActivity activity) {
        // Every callback of this view is a no-op, so any load, delete or login result the
        // presenter reports is dropped.
        presenter = new CirclePostDetailPresenter(activity, new ICirclePostDetailContract.View() {
            @Override
            public void setPresenter(PostManagePresenter o) {
                bindPresenter(o);
            }

            public void bindPresenter(PostManagePresenter presenter) {
            }

            @Override
            public void onDeleteSuccess() {
            }

            @Override
            public void loadData(boolean isRefresh, boolean manual, int requestId) {
            }

            @Override
            public void login() {
            }

            @Override
            public void onLoadDataSuccess(PostDetailBean bean, ArrayList<RichTextItem> list) {
            }

            @Override
            public void onLoadDataError(int requestId, String msg) {
            }
        });
    }

    public ArrayList<RichTextItem> getRichTextItems(PostDetailBean bean) {
        // Always passes true and three zeros to convertContent; callers cannot change them through
        // this bridge.
        return presenter.convertContent(true, bean, 0, 0, 0);
    }

}
