/*
 * Collects one page of discussion messages and then applies it to a DiscussAreaView. onArrayData
 * sets loaded, notes whether the array was empty and fills messages, merging in any message
 * carried by the intent. onObjectData then reads those fields to show the messages or the empty
 * view and to advance the view's page index. onHttpError resets lastMessageId and shows the
 * loading error.
 */
package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.components.api.JsonResultListener;
import com.jaltelio.QDReader.components.entity.DiscussMessage;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class DiscussAreaLoadCallback implements JsonResultListener {
    final DiscussAreaView discussAreaView;
    /**
     * Set as soon as any array result arrives, even an empty one. onObjectData shows the empty
     * view only while this is still false.
     */
    boolean loaded;
    /**
     * True when the array was null or empty. In that case onObjectData turns pull-to-refresh off.
     */
    boolean empty;
    ArrayList<DiscussMessage> messages;
    /**
     * Index returned by addMessages and passed to showMessages; it stays -1 when the array was
     * empty.
     */
    int position;

    DiscussAreaLoadCallback(DiscussAreaView discussareaview) {
        super();
        this.discussAreaView = discussareaview;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        loaded = false;
        empty = false;
        messages = new ArrayList<DiscussMessage>();
        position = -1;
    }

    @Override
    public void onErrorMessage(String s) {
        QDToast.Show(discussAreaView.activity, s, false, DensityUtil.getToastOffset(discussAreaView.activity));
    }

    @Override
    public void onResultError(String s) {
        QDToast.Show(discussAreaView.activity, s, false, DensityUtil.getToastOffset(discussAreaView.activity));
    }

    @Override
    public void onArrayData(JSONArray jsonarray) {
        loaded = true;
        DiscussMessage discussmessage = discussAreaView.getMessageFromIntent();
        if (jsonarray == null || jsonarray.length() == 0) {
            empty = true;
            // For an empty array with an intent message, messages holds just that message and
            // position stays -1. onObjectData then shows that single message, disables refresh and
            // still increments pageIndex.
            if (discussmessage != null)
                messages.add(discussmessage);
            return;
        } else {
            position = DiscussAreaView.addMessages(discussAreaView, jsonarray, messages, discussmessage);
            return;
        }
    }

    @Override
    public void onObjectData(JSONObject jsonobject) {
        discussAreaView.setRefresh(false);
        discussAreaView.hideLoadingView();
        if (empty)
            discussAreaView.setRefreshEnable(false);
        if (!loaded) {
            discussAreaView.showEmptyView();
        } else {
            discussAreaView.hideEmptyView();
            DiscussAreaView.showMessages(discussAreaView, messages, position);
            discussAreaView.notifyMessagesChanged();
            // The page index advances only on this path, which requires that an array arrived
            // before the object.
            discussAreaView.pageIndex = 1 + discussAreaView.pageIndex;
            discussAreaView.scrollToMessage();
            discussAreaView.updateLoadMore();
            discussAreaView.setRefresh(false);
        }
    }

    @Override
    public void onHttpError(QDHttpResp qdhttpresp) {
        // lastMessageId is reset to -1 before the error is shown and passed to handleLoadError.
        discussAreaView.lastMessageId = -1;
        discussAreaView.setLoadingError(qdhttpresp.getErrorMessage());
        discussAreaView.setRefresh(false);
        DiscussAreaView.handleLoadError(discussAreaView, qdhttpresp);
    }
}
