/*
 * Fetches per-chapter activity data, rewrites it so reader group entries are folded into the
 * recommendation list, and stores the result as chapter JSON through QDChapterManager. load
 * returns true once a successful response with Result 0 and a Data key has been handed to
 * putChapterJson, and false for any failed request, unparsable body or other Result. The Data
 * object is edited in place: AuthorComments gains an invitation line and RecList is replaced by a
 * merged array with group rows first.
 */
package com.jaltelio.QDReader.component.bll;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.component.api.UserApi;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.repository.entity.QQGroup;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDChapterActivityLoader {
    private long bookId;
    private long chapterId;

    public QDChapterActivityLoader(long bookId, long chapterId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    public boolean load() {
        AppMethodBeat.i(114769);
        QDHttpResp activityResponse = UserApi.readUserCache(bookId, chapterId);
        if (activityResponse != null && activityResponse.isSuccess()) {
            JSONObject activityData = activityResponse.toJsonObject();
            // optInt gives 0 when Result is missing, so a body without Result but with a Data key
            // still takes the success path.
            if (activityData != null && activityData.optInt("Result") == 0 && activityData.has("Data")) {
                JSONObject jsonObject = activityData.optJSONObject("Data");
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    // QQGroup is read as a string field; when it is absent optString yields an
                    // empty string, and Gson's fromJson returns null for empty input, which the
                    // size check below handles.
                    List<QQGroup> mQQGroups = gson.fromJson(jsonObject.optString("QQGroup"), new TypeToken<List<QQGroup>>() {
                    }.getType());
                    JSONArray mJSONArray = new JSONArray();
                    try {
                        // Group rows and the invitation text are added only when at least one
                        // group exists; the fixed line is appended after a newline to existing
                        // AuthorComments, or becomes the whole text when that is empty.
                        if (mQQGroups != null && mQQGroups.size() > 0) {
                            String authorComments = jsonObject.optString("AuthorComments");
                            if (authorComments != null && authorComments.length() > 0) {
                                authorComments += "\n" + "欢迎加入本作品书友群";
                            } else {
                                authorComments = "欢迎加入本作品书友群";
                            }
                            jsonObject.put("AuthorComments", authorComments);
                            // Each group fills two consecutive slots that share its group id:
                            // index 2i holds the title row of Type 90000 and 2i+1 the number row
                            // with the apply link of Type 90001. Example: two groups occupy
                            // indexes 0 to 3, and the first RecList entry then lands at 4.
                            for (int i = 0; i < mQQGroups.size(); i++) {
                                QQGroup itemBean = mQQGroups.get(i);
                                JSONObject titleJson = new JSONObject();
                                titleJson.put("ActionTitle", itemBean.getGroupName() + "(" + itemBean.getTips() + ")");
                                titleJson.put("Type", 90000);
                                titleJson.put("Id", itemBean.getGroupId());
                                mJSONArray.put(i * 2, titleJson);
                                JSONObject numberJson
                                        = new JSONObject();
                                numberJson.put("ActionTitle", itemBean.getNumber()
                                        + "  " + "点击申请");
                                numberJson.put("ActionUrl", itemBean.getActionUrl());
                                numberJson.put("Type", 90001);
                                numberJson.put("Id", itemBean.getGroupId());
                                mJSONArray.put(i * 2 + 1, numberJson);
                            }
                        }
                        // Existing RecList entries are appended after the group rows, so groups
                        // always come first; the merged array then replaces RecList, even when it
                        // is empty.
                        JSONArray jsonArray = jsonObject.optJSONArray("RecList");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                mJSONArray.put(jsonArray.get(i));
                            }
                        }
                        jsonObject.put("RecList", mJSONArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // jsonObject is null here when Data is not a JSON object; it is still passed on
                // and true is returned.
                QDChapterManager.getInstance(bookId, true).putChapterJson(chapterId, jsonObject);
                AppMethodBeat.o(114769);
                return true;
            }
        }
        AppMethodBeat.o(114769);
        return false;
    }
}
