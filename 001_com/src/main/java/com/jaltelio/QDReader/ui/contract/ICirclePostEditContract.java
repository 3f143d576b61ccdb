package com.jaltelio.QDReader.ui.contract;

import com.jaltelio.QDReader.repository.entity.richtext.post.PostDraftBean;

import org.json.JSONObject;

public interface ICirclePostEditContract {
    interface View extends IBaseView<PostEditPresenter> {

    /**
     * Success returns the new post id along with the message.
     */
    void onSendSuccess(long postId, String msg);

    void onSendError(int code, String msg);

    void onHasImagePermission();

    /**
     * A missing image permission delivers a code, a JSON body and a message.
     */
    void onNoImagePermission(int code, JSONObject json, String msg);

    void onGetDraftError(int code, String msg);

    void onGetDraftSuccess(PostDraftBean draftBean);
}
}
