package com.jaltelio.QDReader.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import com.jaltelio.QDReader.component.push.AUPForHide;
import com.jaltelio.QDReader.ui.activity.BookListActivity;
import com.jaltelio.QDReader.ui.activity.DiscussAreaActivity;
import com.jaltelio.QDReader.ui.activity.HongBaoRichTopActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomSquareActivity;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ActionUrlProcess extends AUPForHide {
    public static int processOpenBook(Context context, long bookId, long chapterId) {
        Intent intent = new Intent();

        intent.setClass(context, QDReaderActivity.class);
        intent.putExtra("QDBookId", bookId);
        // ChapterId and FromSource are sent only for a positive chapterId. With zero or less the
        // book opens with only QDBookId.
        if (chapterId > 0) {
            intent.putExtra("ChapterId", chapterId);
            intent.putExtra("FromSource", "bookinfo");
        }
        startActivity(context, intent, null);
        return -1;

    }

    public static int processDiscussArea(Context context, long bookId, String bookName, long hongbaoId, long openHongbaoId) throws Exception {

        // Nothing is started unless bookId is positive and bookName is non-empty, and -1 is
        // returned either way.
        if (bookId > 0 && !TextUtils.isEmpty(bookName)) {

            Intent intent = new Intent();
            intent.setClass(context, DiscussAreaActivity.class);
            intent.putExtra("QDBookId", bookId);
            intent.putExtra("BookName", bookName);

            // Each hongbao id is put only when positive, so the receiver sees a missing extra
            // rather than 0.
            if (hongbaoId > 0) {
                intent.putExtra("HongbaoId", hongbaoId);
            }
            if (openHongbaoId > 0) {
                intent.putExtra("OpenHongbaoId", openHongbaoId);
            }
            startActivity(context, intent, null);
        }

        return -1;

    }

    // Starts for a result only when the context is an Activity.
    private static void startActivity(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public static int processFinishBook(Context context) {
        return -1;
    }


    public static int processOpenFreeAreaActivity(Context context, String url) {

        return -1;
    }

    public static int goToBookListActivity(Context context, String groupName, String url) {
        // Both groupName and url must be non-null and non-empty, or nothing is started.
        if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(context, BookListActivity.class);
            intent.putExtra("GroupName", groupName);
            intent.putExtra("Url", url);
            startActivity(context, intent, null);
        }
        return -1;
    }

    public static int goToSubjectActivity(Context context, String subjectId, String subjectType) {
        return -1;
    }

    private static int goToSubjectActivity(Context context, Uri uri) {
        return -1;
    }

    public static int processHongBaoSquare(Context context, String actionUrl) {
        Intent intent = new Intent();
        // Only the exact, case-sensitive values RichTop or BookTop start an activity. Any other
        // value starts nothing.
        if ("RichTop".equals(actionUrl) || "BookTop".equals(actionUrl)) {
            intent.setClass(context, HongBaoRichTopActivity.class);
            context.startActivity(intent);
        }
        return -1;
    }

    private static int processRecomBookList(Context context, String actionUrl, JSONObject jsonObj) {
        // Matching is case-insensitive here, and jsonObj must be non-null for every branch.
        if ("RecomBookListSquare".equalsIgnoreCase(actionUrl)) {
            // Missing keys give groupId 1 and tagId -1.
            int groupId = jsonObj.optInt("groupId", 1);
            int tagId = jsonObj.optInt("tagId", -1);
            QDRecomSquareActivity.start(context, groupId, tagId);
        } else if ("RecomBookListDetail".equalsIgnoreCase(actionUrl)) {
            // Missing keys give listId 0 and listName "".
            long listId = jsonObj.optLong("listId");
            String listName = jsonObj.optString("listName");
            // Here the context must be an Activity, because it is cast for startActivityForResult
            // with request code 7006.
            Intent intent = new Intent(context, RecomBookListDetailActivity.class);
            intent.putExtra("RecomBookListId", Long.valueOf(listId));
            intent.putExtra("RecomBookListName", listName);
            intent.putExtra("isFromActionUrl", true);
            ((Activity) context).startActivityForResult(intent, 7006);
        } else if ("RecomBookListFlowers".equalsIgnoreCase(actionUrl)) {
            // Only this branch passes through another result. Unmatched actions return -1.
            return processOpenRecomBookListFlowers(context, jsonObj);
        }

        return -1;
    }
}
