package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.richtext.RichTextItem;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostDetailBean;

import java.util.ArrayList;

public interface ICirclePostDetailContract {
    interface View extends IBaseView<PostManagePresenter> {
    /**
     * The view itself exposes loadData, and startPage chooses where loading begins.
     */
    void loadData(boolean isTokenValidate, boolean isLoadFinish, int startPage);

    void onLoadDataSuccess(PostDetailBean postDetailBean, ArrayList<RichTextItem> list);

    /**
     * The error repeats startPage, so the view can tell which page failed.
     */
    void onLoadDataError(int startPage, String err);

    void onDeleteSuccess();

    void login();
}
}
