package com.jaltelio.QDReader.component.bll.callback;

import com.jaltelio.QDReader.component.entity.CommentItem;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The callback of the book-comment requests (list, replies, post, reply): onStart before the
 * request is sent, then handleResponse's onSuccess or onError(code, response), as ResponseCallback;
 * a list request also hands its parsed page to onSuccess(data, items).
 */
public class CommentCallback extends ResponseCallback {
    public void onStart() {
    }

    public void onSuccess(JSONObject data, ArrayList<CommentItem> items) {
    }
}
