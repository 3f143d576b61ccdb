/*
 * Drives a special column's comment screen: it pages through comments, posts new comments or
 * replies, and deletes comments. getListByPage can start from a caller-given cursor when opening
 * at a specific comment. After each successful response it stores the author id, the comment total
 * and the server's cursor, which the getters and the next page request reuse. dataList, page and
 * requestCursorId are shared across calls and are changed inside the network callbacks. doCreate
 * and doDelete only call the API and report through their own view callbacks; neither touches
 * dataList.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.SpecialColumnApi;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ReportKeyValuePair;
import com.jaltelio.QDReader.repository.entity.SpecialColumnCommentsItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnItem;
import com.jaltelio.QDReader.repository.util.ValueUtil;
import com.jaltelio.QDReader.ui.contract.ISpecialColumnCommentsContract;
import com.jaltelio.QDReader.ui.contract.CommentListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialColumnCommentsPresenter extends BasePresenter<ISpecialColumnCommentsContract.View> implements CommentListPresenter {
    private List<SpecialColumnCommentsItem> dataList;
    private Context mContext;
    /**
     * Taken from the latest successful list response; 0 until one arrives.
     */
    private long authorId;
    private int commentCount;       // 评论总数
    /**
     * Sent with every list request. It is seeded from the caller's cursor only on a refresh that
     * opens at a comment, and afterwards replaced by the server's cursor, so later pages continue
     * from where the server left off.
     */
    private long requestCursorId;

    private int page = 1;

    public SpecialColumnCommentsPresenter(@NonNull Context context, ISpecialColumnCommentsContract.View view) {
        mContext = context;
        super.attachView(view);
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
    }

    @Override
    public void getListByPage(long id, final boolean fromCache, final boolean refresh, final boolean isOpenLastComment, final long cursor) {
        page = refresh ? 1 : page;
        // For example, a refresh with isOpenLastComment and cursor 500 sends 500; a non-refresh
        // call ignores its cursor argument and sends the stored value.
        if (isOpenLastComment && refresh) {
            requestCursorId = cursor;
        }
        SpecialColumnApi.getCommentList(mContext, id, page, isOpenLastComment, requestCursorId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                if (getView() != null) {
                    getView().onError(error, null);
                }
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                if (refresh) {
                    dataList.clear();
                }
                JSONObject object = result.toJsonObject();
                // Stays null on non-refresh loads, so the view gets column details only with the
                // first page.
                SpecialColumnItem columnItem = null;
                if (object != null && object.optInt("Result", -1) == 0) {
                    JSONObject jsonData = object.optJSONObject("Data");
                    int len = 0;
                    JSONArray array;
                    if (jsonData != null) {
                        // The toast appears only on a first-page response when the caller asked to
                        // open at a positive cursor and the server reports isFindCursorInFirstPage
                        // as 0 or omits it.
                        if (isOpenLastComment && page == 1 && cursor > 0 && jsonData.optInt("isFindCursorInFirstPage", 0) == 0) {
                            if (mContext != null) {
                                QDToast.show(mContext, R.string.a89, 1);
                            }

                        }
                        // optLong and optInt yield 0 when a key is absent, and these fields are
                        // overwritten on every page.
                        authorId = jsonData.optLong("authorId");
                        commentCount = jsonData.optInt("commentCount");
                        // A response without a cursor resets the stored cursor to 0 for the next
                        // request.
                        requestCursorId = jsonData.optLong("cursor");
                        JSONObject columnDetail = jsonData.optJSONObject("columnDetail");
                        if (refresh) {
                            columnItem = new SpecialColumnItem(columnDetail, 0);
                        }
                        array = jsonData.optJSONArray("columnCommentList");
                        if (array != null) {
                            len = array.length();
                            // optJSONObject gives null for an element that is not an object, and
                            // that null goes straight to the item constructor.
                            for (int i = 0; i < array.length(); i++) {
                                dataList.add(new SpecialColumnCommentsItem(array.optJSONObject(i)));
                            }
                        }
                    }
                    // page is incremented before the view is notified, so a load the view starts
                    // from onSuccess already requests the following page.
                    page++;
                    if (getView() != null) {
                        // fromCache is not used for the request; it is only passed back to the
                        // view together with refresh.
                        getView().onSuccess(dataList, columnItem, fromCache, refresh, ValueUtil.isZero(len));
                    }
                } else {
                    if (getView() != null) {
                        getView().onError(result, object == null ? null : object.optString("Message"));
                    }
                }
            }
        });
    }

    @Override
    public long getAuthorId() {
        return authorId;
    }

    @Override
    public int getCommentCount() {
        return commentCount;
    }

    /**
     * 发布评论，回复评论
     *
     * @param columnId     专栏ID
     * @param commentId    评论ID
     * @param commentContent    评论内容
     */
    public void doCreate(long columnId, long commentId, String commentContent) {
        // On success the view gets only the server's Message; the caller has to reload the list to
        // show the new comment.
        SpecialColumnApi.addComment(mContext, columnId, commentId, commentContent, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                if (getView() != null) {
                    getView().onCreateFail(error, null);
                }
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject object = result.toJsonObject();
                if (object != null && object.optInt("Result", -1) == 0) {
                    if (getView() != null) {
                        getView().onCreateSuccess(object.optString("Message"));
                    }
                } else {
                    if (getView() != null) {
                        getView().onCreateFail(result, object == null ? null : object.optString("Message"));
                    }
                }
            }
        });
    }

    /**
     * 删除评论
     */
    @Override
    public void doDelete(long commentId, final int position) {
        // position is returned unchanged so the view can remove that row; the presenter's own
        // dataList still holds the deleted item until the next refresh.
        SpecialColumnApi.deleteComment(mContext, commentId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp error) {
                if (getView() != null) {
                    getView().onOperateFail(error, null);
                }
            }

            @Override
            public void onSuccess(QDHttpResp result) {
                JSONObject object = result.toJsonObject();
                // A Result of 0 means success; any other value, or an unparsable body, reaches
                // onOperateFail, the same callback used for network errors.
                if (object != null && object.optInt("Result", -1) == 0) {
                    if (getView() != null) {
                        getView().onDeleteSuccess(object.optString("Message"), position);
                    }
                } else {
                    if (getView() != null) {
                        getView().onOperateFail(result, object == null ? null : object.optString("Message"));
                    }
                }
            }
        });
    }

    private List<ReportKeyValuePair> generateListFromJsonObject(JSONArray array, String keyName, String descName) {
        if (array == null || array.length() == 0) {
            return null;
        }
        List<ReportKeyValuePair> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            list.add(new ReportKeyValuePair(object.optInt(keyName, 0), object.optString(descName, "")));
        }
        return list;
    }

    private List<String> generateStringListFromReasonList(List<ReportKeyValuePair> list) {
        List<String> stringList = new ArrayList<>();
        if (list != null) {
            for (ReportKeyValuePair item : list) {
                stringList.add(item.getDesc());
            }
        }
        return stringList;
    }
}
