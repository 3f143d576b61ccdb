/*
 * Connects a special-column editing screen to the SpecialColumnApi and UploadImageApi endpoints
 * and converts column content between tagged markup and a typed JSON array. Network methods pass a
 * ResultCallback or Rx observer that reads the "Result" code of the reply and reports back through
 * the attached view. Each callback checks getView() for null before using it.
 * processHtmlToJSONObject and findOtherFlag split markup on book and bitmap tags into entries of
 * type 1 (text), 2 (book) and 3 (image). While doing so they add up the shared textCount and
 * picCount fields. unCompressAndSplicingContent does the reverse, rebuilding markup from such an
 * array.
 */
package com.jaltelio.QDReader.ui.presenter;

import android.content.Context;
import android.text.Html;
import android.util.Log;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.component.api.UploadImageApi;
import com.jaltelio.QDReader.component.api.SpecialColumnApi;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.SpecialColumnDetailEntry;
import com.jaltelio.QDReader.repository.entity.SpecialTopicItem;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageRequest;
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult;
import com.jaltelio.QDReader.ui.contract.ISpecialColumnEditContract;
import com.jaltelio.QDReader.ui.contract.SpecialColumnEditPresenter2;
import com.jaltelio.richtext.model.BookInfo2;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.yw.baseutil.YWZipUtilKt;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialColumnEditPresenter extends BasePresenter<ISpecialColumnEditContract.View> implements SpecialColumnEditPresenter2 {
    /**
     * Context for every SpecialColumnApi call and for the toasts shown in getCurrentTopic.
     */
    private Context mContext;
    /**
     * Maps a local file path to a URL; read by getUrlByFilePath.
     */
    HashMap<String, String> urls;
    /**
     * Running totals shared by processHtmlToJSONObject and findOtherFlag. Only
     * processHtmlToJSONObject resets them to zero, so a direct call to findOtherFlag adds to
     * whatever the last parse left.
     */
    int textCount;
    int picCount;

    /**
     * The view is attached here, so getView() can return it to the callbacks of every later
     * request.
     */
    public SpecialColumnEditPresenter(@NonNull Context context, ISpecialColumnEditContract.View view) {
        AppMethodBeat.i(12180);
        urls = new HashMap<>();
        this.mContext = context;
        attachView(view);
        AppMethodBeat.o(12180);
    }

    @Override
    public void getSpecialColumnConfig() {
        AppMethodBeat.i(12183);
        // The view can be told about the config twice: once from the cached copy in onStart, and
        // again with fresh data in onSuccess.
        SpecialColumnApi.getSpecialColumnConfig(mContext, new ResultCallback() {
            @Override
            public void onStart() {
                AppMethodBeat.i(12116);
                // Stays null when nothing is cached or the cached string is not valid JSON, and
                // the view is still called with that null.
                JSONObject configson = null;
                String jo = QDConfig.getInstance().GetSetting("SpecialColumnConfig", null);
                if (!StringUtils2.isBlank(jo)) {
                    try {
                        configson = new JSONObject(jo);
                    } catch (Exception e) {
                        Logger.exception(e);
                    }
                }
                if (getView() != null) {
                    getView().onGetConfigSuccess(configson);
                }
                AppMethodBeat.o(12116);
            }

            @Override
            public void onSuccess(QDHttpResp response) {
                AppMethodBeat.i(12126);
                try {
                    if (response != null && response.toJsonObject() != null && response.toJsonObject().optInt("Result", -1) == 0) {
                        JSONObject dataObj = response.toJsonObject().optJSONObject("Data");
                        if (dataObj != null) {
                            // Caches the fresh Data object as a string, so the next call's onStart
                            // can show it before the network reply arrives.
                            QDConfig.getInstance().SetSetting("SpecialColumnConfig", dataObj.toString());
                            if (getView() != null) {
                                getView().onGetConfigSuccess(dataObj);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
                AppMethodBeat.o(12126);
            }

            // Failures are ignored here, so the view keeps whatever onStart gave it from the
            // cache.
            @Override
            public void onError(QDHttpResp response) {
            }

        });
        AppMethodBeat.o(12183);
    }


    // Splits the content into typed entries: 1 = text, 2 = book, 3 = image
    @Override
    public Object[] processHtmlToJSONObject(String content) {
        // Returns {JSONArray entries, List<Long> bookIds, Integer textCount, Integer picCount}.
        // Blank content gives an empty array, an empty list and two zeros.
        AppMethodBeat.i(12271);
        textCount = 0;
        picCount = 0;
        JSONArray jsonArray = new JSONArray();
        List<Long> list = new ArrayList<>();
        if (!StringUtils2.isBlank(content)) {
            try {
                // Each match is the lazy run of text before a book tag (group 1), the book tag's
                // inner text (group 2), and an empty group 3 that marks the end of the match.
                Pattern pattern = Pattern.compile("([\\s\\S]*?)<book[^>]*?>([\\s\\S]*?)</book>()");
                Matcher matcher = pattern.matcher(content);
                int endIndex = 0;
                // endIndex tracks where the last match ended, so the text after the final book tag
                // can be handled once the loop finishes.
                int max = content.length();
                while (matcher.find()) {
                    // The pattern has three groups, so groupCount is 3 here.
                    int groupCount = matcher.groupCount();
                    if (groupCount >= 2) {
                        String text = matcher.group(1);
                        // Text before a book tag may still hold bitmap tags, so it goes through
                        // findOtherFlag, which adds text and image entries ahead of this book's
                        // entry and keeps the array in document order.
                        findOtherFlag("bitmap", jsonArray, text);
                        if (!StringUtils2.isBlank(matcher.group(2))) {
                            text = matcher.group(2);
                            if (!StringUtils2.isBlank(text)) {
                                // A book counts as 1 toward textCount, while text runs add their
                                // rendered character length inside findOtherFlag.
                                textCount++;
                                text = Html.fromHtml(text).toString();
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("Type", 2);
                                jsonObject.put("Text", text);
                                jsonArray.put(jsonObject);
                                // The book entry is kept even when BookInfo2.parse returns null;
                                // only the ID list misses that book.
                                BookInfo2 bookInfo = BookInfo2.parse(text);
                                if (bookInfo != null) {
                                    long bookId = bookInfo.bookId;
                                    list.add(bookId);
                                }
                            }
                        }
                        // end of the empty last group equals the end of the whole match. Example:
                        // "ab<book>x</book>cd" gives group 1 "ab", group 2 "x" and endIndex 16, so
                        // the tail "cd" (16 to 18) is handled below.
                        endIndex = matcher.end(groupCount);
                    }
                }
                // Content with no book tags at all leaves endIndex at 0, so the whole string is
                // scanned for bitmaps here.
                if (max > endIndex) {
                    String text = content.substring(endIndex, max);
                    if (!StringUtils2.isBlank(text)) {
                        findOtherFlag("bitmap", jsonArray, text);
                    }

                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        Object[] objects = {jsonArray, list, textCount, picCount};
        AppMethodBeat.o(12271);
        return objects;
    }


    /**
     * Adds type 1 entries for text and type 3 entries for bitmap tags to jsonArray, in order. It
     * uses the same before-tag, inner-text, empty-group scheme as processHtmlToJSONObject, and
     * updates textCount and picCount.
     */
    public void findOtherFlag(String endFlag, JSONArray jsonArray, String text) {
        AppMethodBeat.i(12306);
        if (!StringUtils2.isBlank(text)) {
            try {
                // The pattern is fixed to bitmap tags, whatever endFlag holds.
                Pattern pattern = Pattern.compile("([\\s\\S]*?)<bitmap[^>]*?>([\\s\\S]*?)</bitmap>()");
                Matcher matcher = pattern.matcher(text);
                int endIndex = 0;
                int max = text.length();
                while (matcher.find()) {
                    int groupCount = matcher.groupCount();
                    if (groupCount >= 2) {
                        String entryText = matcher.group(1);
                        if (!StringUtils2.isBlank(entryText)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("Type", 1);
                            // Text entries keep the raw markup, while textCount gets only the
                            // length of its rendered form from Html.fromHtml.
                            jsonObject.put("Text", entryText);
                            jsonArray.put(jsonObject);
                            textCount += Html.fromHtml(entryText).length();
                        }
                        if (!StringUtils2.isBlank(matcher.group(2))) {
                            // Image entries store the tag's inner text after HTML rendering. Each
                            // non-blank image adds 1 to picCount.
                            entryText = Html.fromHtml(matcher.group(2)).toString();
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("Type", 3);
                            jsonObject.put("Text", entryText);
                            jsonArray.put(jsonObject);
                            picCount++;
                        }
                        // end of the empty third group is the end of the full match. The text
                        // after the final bitmap tag is picked up after the loop.
                        endIndex = matcher.end(groupCount);
                    }
                }
                // The tail after the last bitmap, or the whole text when no bitmap is found,
                // becomes one more text entry if it is not blank.
                if (max > endIndex) {
                    String entryText = text.substring(endIndex, max);
                    if (!StringUtils2.isBlank(entryText)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Type", 1);
                        jsonObject.put("Text", entryText);
                        jsonArray.put(jsonObject);
                        textCount += Html.fromHtml(entryText).length();
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
        AppMethodBeat.o(12306);
    }

    @Override
    public void createSpecialColumn(long qdUserId, String name, String Desc, List<Long> bookIds, int type, String category, String tags) {
        AppMethodBeat.i(12310);
        // On success the view gets onSendSuccess with code 0. A non-zero Result sends the server's
        // Message to onSendError, and a missing response or JSON sends onSendError with a null
        // message.
        SpecialColumnApi.createSpecialColumn(mContext, qdUserId, name, Desc, bookIds, type, category, tags, new ResultCallback() {
            @Override
            public void onError(QDHttpResp response) {
                AppMethodBeat.i(11637);
                if (getView() != null) {
                    getView().onSendError(response, null);
                }
                AppMethodBeat.o(11637);
            }

            @Override
            public void onSuccess(QDHttpResp response) {
                AppMethodBeat.i(11657);
                try {
                    if (response != null && response.toJsonObject() != null) {
                        // -1 is the fallback when "Result" is absent, so a reply without the field
                        // is treated as a failure.
                        if (response.toJsonObject().optInt("Result", -1) == 0) {
                            if (getView() != null) {
                                getView().onSendSuccess(0, response.toJsonObject().optString("Message"), 0);
                            }
                        } else {
                            if (getView() != null) {
                                getView().onSendError(response, response.toJsonObject().optString("Message"));
                            }
                        }
                    } else {
                        if (getView() != null) {
                            getView().onSendError(response, null);
                        }
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
                AppMethodBeat.o(11657);
            }
        });
        AppMethodBeat.o(12310);
    }

    @Override
    public void updateSpecialColumn(long columnId, long qdUserId, String name, String Desc, List<Long> bookIds, int type, String category, String tags) {
        AppMethodBeat.i(12316);
        // Follows the same outcome rules as createSpecialColumn and also reports success code 0,
        // so the view cannot tell an update from a create by that code.
        SpecialColumnApi.updateSpecialColumn(mContext, columnId, qdUserId, name, Desc, bookIds, type, category, tags, new ResultCallback() {
            @Override
            public void onError(QDHttpResp response) {
                AppMethodBeat.i(11971);
                if (getView() != null) {
                    getView().onSendError(response, null);
                }
                AppMethodBeat.o(11971);
            }

            @Override
            public void onSuccess(QDHttpResp response) {
                AppMethodBeat.i(11992);
                try {
                    if (response != null && response.toJsonObject() != null) {
                        if (response.toJsonObject().optInt("Result", -1) == 0) {
                            if (getView() != null) {
                                getView().onSendSuccess(0, response.toJsonObject().optString("Message"), 0);
                            }
                        } else {
                            if (getView() != null) {
                                getView().onSendError(response, response.toJsonObject().optString("Message"));
                            }
                        }
                    } else {
                        if (getView() != null) {
                            getView().onSendError(response, null);
                        }
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
                AppMethodBeat.o(11992);
            }
        });
        AppMethodBeat.o(12316);
    }

    @Override
    public void getImgSign(int fileType, String path) {
        AppMethodBeat.i(12321);
        // Uploads the file at path and hands the resulting access URL to the view. fileType is not
        // used in the request.
        UploadImageRequest uploadImageRequest = new UploadImageRequest(path);
        uploadImageRequest.setIgnoreError(true);
        UploadImageApi.uploadImage(6, 1, 0, uploadImageRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadImageResult>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        AppMethodBeat.i(11644);
                        Log.e("获取上传文件sign失败", "获取上传文件sign失败");
                        AppMethodBeat.o(11644);
                    }


                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull UploadImageResult result) {
                        AppMethodBeat.i(11646);
                        // The view only hears of a successful upload. onError only writes to the
                        // log, so a failed upload leaves the view waiting.
                        if (result != null && getView() != null) {
                            getView().onUploadSuccest(result.getAccessUrl());
                        }
                        AppMethodBeat.o(11646);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        AppMethodBeat.i(11652);
                        Log.e("获取上传文件sign失败", "获取上传文件sign失败");
                        AppMethodBeat.o(11652);
                    }

                    @Override
                    public void onComplete() {
                        AppMethodBeat.i(11656);
                        Log.e("onComplete", "onComplete");
                        AppMethodBeat.o(11656);
                    }
                });
        AppMethodBeat.o(12321);
    }

    @Override
    public void doDelete(long columnId) {
        AppMethodBeat.i(12192);
        // Success is reported with code 3, which sets a delete apart from create/update (0) and
        // save (1) in onSendSuccess.
        SpecialColumnApi.deleteColumn(mContext, columnId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp response) {
                AppMethodBeat.i(11771);
                if (getView() != null) {
                    getView().onSendError(response, null);
                }
                AppMethodBeat.o(11771);
            }

            @Override
            public void onSuccess(QDHttpResp response) {
                AppMethodBeat.i(11792);
                JSONObject object = response.toJsonObject();
                if (object != null && object.optInt("Result", -1) == 0) {
                    if (getView() != null) {
                        getView().onSendSuccess(3, object.optString("Message"), 0);
                    }
                } else {
                    if (getView() != null) {
                        // When the reply has no JSON, the error goes to the view with a null
                        // message rather than the server's Message.
                        getView().onSendError(response, object == null ? null : object.optString("Message"));
                    }
                }
                AppMethodBeat.o(11792);
            }
        });
        AppMethodBeat.o(12192);
    }

    @Override
    public String unCompressAndSplicingContent(String content) {
        AppMethodBeat.i(12223);
        StringBuffer stringBuffer = new StringBuffer();
        try {
            // A "gzip_" prefix marks compressed content: the 5 prefix characters are dropped and
            // the rest is decompressed before parsing.
            if (content.startsWith("gzip_")) {
                content = content.substring(5);
                content = YWZipUtilKt.gzipUncompress(content);
            }
            if (!StringUtils2.isBlank(content)) {
                JSONArray array = new JSONArray(content);
                int arrayLen = array.length();
                for (int j = 0; j < arrayLen; j++) {
                    JSONObject detailObj = array.optJSONObject(j);
                    // Array items that are not JSON objects are skipped, as are entries of any
                    // other type and book or image entries with blank text.
                    if (detailObj == null) {
                        continue;
                    }
                    if (detailObj.optInt("Type") == 1) {
                        stringBuffer.append(detailObj.optString("Text"));
                    } else if (detailObj.optInt("Type") == 2) {
                        String book = detailObj.optString("Text");
                        if (!StringUtils2.isBlank(book)) {
                            stringBuffer.append("<book>");
                            stringBuffer.append(book);
                            stringBuffer.append("</book>");
                        }
                    } else if (detailObj.optInt("Type") == 3) {
                        String img = detailObj.optString("Text");
                        if (!StringUtils2.isBlank(img)) {
                            stringBuffer.append("<bitmap>");
                            stringBuffer.append(img);
                            stringBuffer.append("</bitmap>");
                        }
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        String returnStr = stringBuffer.toString();
        AppMethodBeat.o(12223);
        return returnStr;
    }

    /**
     * Returns null for any path that has no entry in urls.
     */
    public String getUrlByFilePath(String filePath) {
        AppMethodBeat.i(12188);
        String tmp = urls.get(filePath);
        AppMethodBeat.o(12188);
        return tmp;
    }

    @Override
    public void getDetailsData(long columnId) {
        AppMethodBeat.i(12360);
        SpecialColumnApi.getColumnDetail(mContext, columnId, new ResultCallback() {
            @Override
            public void onError(QDHttpResp response) {

            }

            @Override
            public void onSuccess(QDHttpResp response) {
                AppMethodBeat.i(11675);
                JSONObject object = response.toJsonObject();
                if (object == null) {
                    Logger.e("获取详情数据失败", "获取详情数据失败");
                } else {
                    if (object.optInt("Result", -1) == 0) {
                        JSONObject data = object.optJSONObject("Data");
                        // Data is passed to the entry constructor even when the reply has no Data
                        // object. Only a missing JSON body or a non-zero Result stops the
                        // callback, and both are only logged.
                        SpecialColumnDetailEntry specialColumnDetailEntry = new SpecialColumnDetailEntry(data);
                        if (getView() != null) {
                            getView().onGetDetailsSuccess(specialColumnDetailEntry);
                        }
                    } else {
                        Logger.e("获取详情数据失败", "获取详情数据失败");
                    }
                }
                AppMethodBeat.o(11675);
            }
        });
        AppMethodBeat.o(12360);
    }

    @Override
    public void saveColumnRequest(long columnId, String title, String Desc, List<Long> bookIds) {
        AppMethodBeat.i(12355);
        SpecialColumnApi.saveColumn(mContext, columnId, title, Desc, bookIds, new ResultCallback() {
            @Override
            public void onError(QDHttpResp response) {
                AppMethodBeat.i(11869);
                if (getView() != null) {
                    getView().onSendError(response, null);
                }
                AppMethodBeat.o(11869);
            }

            @Override
            public void onSuccess(QDHttpResp response) {
                AppMethodBeat.i(11906);
                try {
                    if (response != null && response.toJsonObject() != null) {
                        if (response.toJsonObject().optInt("Result", -1) == 0) {
                            // Stays 0 when the reply has no Data object or no columnId field, so
                            // the view receives 0 for an unknown new column ID.
                            long columnId = 0;
                            JSONObject object = response.toJsonObject().optJSONObject("Data");
                            if (object != null) {
                                columnId = object.optLong("columnId");
                            }
                            if (getView() != null) {
                                // Save success is reported with code 1 together with the column ID
                                // taken from the reply.
                                getView().onSendSuccess(1, response.toJsonObject().optString("Message"), columnId);
                            }

                        } else {
                            if (getView() != null) {
                                getView().onSendError(response, response.toJsonObject().optString("Message"));
                            }
                        }
                    } else {
                        if (getView() != null) {
                            getView().onSendError(response, null);
                        }
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
                AppMethodBeat.o(11906);
            }
        });
        AppMethodBeat.o(12355);
    }

    @Override
    public void getCurrentTopic() {
        AppMethodBeat.i(12358);
        SpecialColumnApi.getCurrentTopic(mContext, new ResultCallback() {
            @Override
            public void onError(QDHttpResp response) {
                AppMethodBeat.i(12267);
                if (getView() != null) {
                    // Transport errors are shown as a toast of the response's error message, and
                    // only when a view is attached.
                    QDToast.show(mContext, response.getErrorMessage(), false);
                }
                AppMethodBeat.o(12267);
            }

            @Override
            public void onSuccess(QDHttpResp response) {
                AppMethodBeat.i(12298);
                try {
                    if (response != null && response.toJsonObject() != null) {
                        if (response.toJsonObject().optInt("Result", -1) == 0) {
                            // The view gets a list even when Data is missing or empty, so an empty
                            // list means success with no topics rather than failure.
                            ArrayList<SpecialTopicItem> list = new ArrayList<>();
                            if (response.toJsonObject().optJSONArray("Data") != null) {
                                JSONArray array = response.toJsonObject().optJSONArray("Data");
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        // Each array slot becomes a SpecialTopicItem, including
                                        // slots where optJSONObject returns null.
                                        SpecialTopicItem specialTopicItem = new SpecialTopicItem(array.optJSONObject(i));
                                        list.add(specialTopicItem);
                                    }
                                }
                            }
                            if (getView() != null) {
                                getView().onGetToicSuccess(list);
                            }
                        } else {
                            if (getView() != null) {
                                // A non-zero Result shows the server's Message as a toast instead
                                // of calling the view's error handler.
                                QDToast.show(mContext, response.toJsonObject().optString("Message"), false);
                            }
                        }
                    } else {
                        if (getView() != null) {
                            // Only a missing response or JSON body reaches onSendError, the shared
                            // error path used by the create, update, save and delete requests.
                            getView().onSendError(response, null);
                        }
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
                AppMethodBeat.o(12298);
            }
        });
        AppMethodBeat.o(12358);
    }
}
