package com.jaltelio.QDReader.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.push.AUPForHide;
import com.jaltelio.QDReader.core.util.CommonExtensionsKt;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleStaticValue;
import com.jaltelio.QDReader.ui.activity.AudioLimitListActivity;
import com.jaltelio.QDReader.ui.activity.AudioTopicActivity;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookLimitListActivity;
import com.jaltelio.QDReader.ui.activity.BookListActivity;
import com.jaltelio.QDReader.ui.activity.GetMyHourHongBaoResultActivity;
import com.jaltelio.QDReader.ui.activity.HourHongBaoSquareActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.MissBookWeekActivity;
import com.jaltelio.QDReader.ui.activity.MyCommentDetailActivity;
import com.jaltelio.QDReader.ui.activity.MyHourHongBaoActivity;
import com.jaltelio.QDReader.ui.activity.MyPublishCollectionActivity;
import com.jaltelio.QDReader.ui.activity.NewBookZoneActivity;
import com.jaltelio.QDReader.ui.activity.QDAddPowerByWatchVideoActivity;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDBookStoreActivity;
import com.jaltelio.QDReader.ui.activity.QDDirectoryActivity;
import com.jaltelio.QDReader.ui.activity.QDLoginActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderLiteActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomBookActionTopActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomBookListActionActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDUserDynamicPublishActivity;
import com.jaltelio.QDReader.ui.activity.SendHourHongBaoActivity;
import com.jaltelio.QDReader.ui.activity.dynamic.DynamicCommentDetailActivity;
import com.jaltelio.QDReader.ui.activity.newuser.NewUserMustReadActivity;
import com.jaltelio.QDReader.ui.activity.newuser.NewUserQaDetailActivity;
import com.jaltelio.QDReader.ui.activity.newuser.NewUserTrainingDetailActivity;
import com.jaltelio.QDReader.util.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理URL
 */
@SuppressLint("NewApi")
public class ActionUrlProcess extends AUPForHide {

    /**
     * 整点红包相关跳转
     */
    public static int processHourHongBaoSquareJump(Context context, String tag, JSONObject jobj) {
        if ("openPunctualRedPacket".equalsIgnoreCase(tag)) {
            context.startActivity(new Intent(context, HourHongBaoSquareActivity.class));
        } else if ("myPunctualRedPacketDetail".equalsIgnoreCase(tag)) {
            if (jobj != null) {
                long hbId = jobj.optLong("hbId", -1L);
                // Only a positive hbId opens the result page; a missing id falls back to -1 and is
                // skipped.
                if (hbId > 0L) {
                    GetMyHourHongBaoResultActivity.start(context, hbId);
                }
            }
        } else if ("openMinePunctualRedPacket".equalsIgnoreCase(tag)) {
            context.startActivity(new Intent(context, MyHourHongBaoActivity.class));
        } else if ("sendPunctualRedPacket".equalsIgnoreCase(tag)) {
            // A null payload still opens the send screen, with bookId -1 and an empty book name.
            long bookId = jobj != null ? jobj.optLong("bookId", -1L) : -1L;
            String bookName = jobj != null ? jobj.optString("bookName", "") : "";
            Intent intent = new Intent(context, SendHourHongBaoActivity.class);
            intent.putExtra("QDBookId", bookId);
            intent.putExtra("QDBookName", bookName);
            context.startActivity(intent);
        }
        // Every tag, matched or not, returns -1. Only processMcms in this class returns anything
        // else.
        return -1;
    }

    /**
     * 图片预览
     */
    private static int processImageGallery(Context context, JSONObject jobj, String tag) {
        // jobj must be non-null; this call is outside the try. A missing or empty imageList still
        // opens the gallery with no images.
        JSONArray imageArray = jobj.optJSONArray("imageList");
        try {
            ArrayList<ImageGalleryItem> images = new ArrayList<>();
            if (imageArray != null && imageArray.length() > 0) {
                for (int i = 0; i < imageArray.length(); i++) {
                    ImageGalleryItem item = new ImageGalleryItem();
                    // Each array entry must be a string. A non-string entry, or a failed get,
                    // throws inside the try, so nothing opens and the error is only printed.
                    item.setImg((String) imageArray.get(i));
                    images.add(item);
                }
            }
            QDUIGalleryActivity.Builder builder = new QDUIGalleryActivity.Builder();
            builder.setImages(images);
            // The tag is compared ignoring case, so "rolecard" also sets the role-card mode. A
            // null tag throws here and is swallowed by the catch.
            builder.setRoleCard(tag.equalsIgnoreCase("RoleCard"));
            builder.setCurrentPosition(0);
            builder.build().start(context, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private static int processLastPageShowAd(Context context, String tag, JSONObject jobj) {
        // jobj must be non-null. A missing bookId is passed as 0.
        QDAddPowerByWatchVideoActivity.start(context, jobj.optLong("bookId"));
        return -1;
    }

    public static int processLogin(Context context, Uri uri) {
        Intent intent = new Intent();
        intent.setClass(context, QDLoginActivity.class);
        // A BaseActivity runs its own login flow. The intent is used only for other contexts.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).login();
        } else {
            startActivity(context, intent, uri);
        }
        return -1;
    }

    private static int processMainGroupActivity(Context context, int param, Uri uri) {
        Intent intent = new Intent();
        intent.setClass(context, MainGroupActivity.class);
        intent.putExtra("MainScreen", param);
        startActivity(context, intent, uri);
        return -1;
    }

    /**
     * 打赏返回 11，月票返回 12
     */
    private static int processMcms(Context context, Uri uri) throws Exception {
        // At least two path segments are required, but only the first one picks the result. For
        // example, /DaShang/123 returns 11, /YuePiao/123 returns 12, and /DaShang alone returns
        // -1.
        if (uri.getPathSegments().size() >= 2) {
            String mcmsType = uri.getPathSegments().get(0);
            if ("DaShang".equals(mcmsType)) {
                return 11;
            }
            if ("YuePiao".equals(mcmsType)) {
                return 12;
            }
        }
        return -1;
    }

    /**
     * 动态相关跳转
     */
    private static int processMicroBlogJump(Context context, String tag, JSONObject jobj) {
        // Tags here are matched case-sensitively, unlike the other handlers in this class, which
        // ignore case.
        if ("openDynamicDetail".equals(tag) && jobj != null) {
            long dynamicId = jobj.optLong("id", 0L);
            String sourceIdText = jobj.optString("sourceId", "0");
            long sourceId = 0L;
            // A non-numeric sourceId makes Long.valueOf throw; the catch keeps sourceId at 0, and
            // the finally block still opens the detail. For example, "abc" opens the dynamic with
            // source 0.
            try {
                sourceId = Long.valueOf(sourceIdText);
            } catch (Exception ignored) {
                // sourceId 无法解析时按 0 处理
            } finally {
                // This runs in finally so navigation happens whether or not sourceId parsed. Only
                // a positive id opens anything, and a missing "id" falls back to 0.
                if (dynamicId > 0L) {
                    NavigationHelper.openDynamicDetail(context, dynamicId, sourceId, jobj.optLong("cursorId", -1L));
                }
            }
        } else if ("openMicroBlogMine".equals(tag)) {
            NavigationHelper.openMicroBlogMine(context, -1);
        } else if ("createTalk".equals(tag) && context != null) {
            if (context instanceof BaseActivity) {
                NavigationHelper.openDynamicPublish((BaseActivity) context, -1, null);
            } else {
                context.startActivity(new Intent(context, QDUserDynamicPublishActivity.class));
            }
        } else if ("openMicroBlogFeedDetail".equals(tag) && jobj != null) {
            long feedId = jobj.optLong("id", 0L);
            if (feedId > 0L) {
                NavigationHelper.openMicroBlogFeedDetail(context, feedId, -1);
            }
        } else if ("openMicroBlogRBLUpdateList".equals(tag)) {
            NavigationHelper.openMicroBlogRblUpdateList(context);
        } else if ("openDynamicCommentDetail".equals(tag) && jobj != null) {
            long dynamicId = jobj.optLong("dynamicId", 0L);
            long commentId = jobj.optLong("commentId", 0L);
            long sourceId = jobj.optLong("sourceId", 0L);
            // The comment detail opens only from an Activity context. With any other context, or a
            // non-positive dynamic or comment id, this tag does nothing.
            if (dynamicId > 0L && commentId > 0L && context instanceof Activity) {
                DynamicCommentDetailActivity.start((Activity) context, dynamicId, commentId, sourceId,
                        jobj.optLong("cursorId", -1L));
            }
        }
        return -1;
    }

    public static int processMissBookWeek(Context context, Uri uri) throws Exception {
        Intent intent = new Intent();
        intent.setClass(context, MissBookWeekActivity.class);
        startActivity(context, intent, uri);
        return -1;
    }

    private static int processMyBookList(Context context, Uri uri) {
        MyPublishCollectionActivity.start(context, 1);
        return -1;
    }

    /**
     * 我的书评列表与详情
     */
    public static int processMyComment(Context context, String tag, JSONObject jobj) {
        if ("MyCommentList".equalsIgnoreCase(tag)) {
            int reviewType;
            // With a payload but no reviewType the value is 1, and with no payload it is 0. Both
            // reach the else branch, so only an explicit reviewType of 2 opens tab 0; every other
            // value opens tab 2.
            if (jobj != null) {
                reviewType = jobj.optInt("reviewType", 1);
                jobj.optInt("tab", 0);
            } else {
                reviewType = 0;
            }
            if (reviewType == 2) {
                MyPublishCollectionActivity.start(context, 0);
            } else {
                MyPublishCollectionActivity.start(context, 2);
            }
        } else if ("MyCommentDetail".equalsIgnoreCase(tag) && jobj != null) {
            long circleId = jobj.optLong("circleId", -1L);
            long qdBookId = jobj.optLong("qdBookId", -1L);
            int bookType = jobj.optInt("bookType", QDBookType.TEXT.getValue());
            String bookName = jobj.optString("bookName", "");
            // Only the value 1 counts as jingpai; any other value, or a missing one, is false.
            boolean isJingpai = jobj.optInt("jingpai", 0) == 1;
            // The circle type is passed through checkCircleType rather than used as received.
            int circleType = jobj.optInt("circleType", CircleStaticValue.TYPE_HOBBY_CIRCLE);
            MyCommentDetailActivity.start(context, -1, jobj.optInt("reviewType", 2), circleId, qdBookId, bookType, bookName,
                    isJingpai, CircleStaticValue.checkCircleType(circleType));
        }
        return -1;
    }

    public static int processNewBookZone(Context context, Uri uri) throws Exception {
        Intent intent = new Intent();
        intent.setClass(context, NewBookZoneActivity.class);
        startActivity(context, intent, uri);
        return -1;
    }

    private static int processNewUserMustReadActivity(Context context, JSONObject jobj) {
        NewUserMustReadActivity.start(context);
        return -1;
    }

    private static int processNewUserQaActivity(Context context, JSONObject jobj) {
        // The day defaults to 1 when there is no payload or no curDayId.
        NewUserQaDetailActivity.start(context, jobj != null ? jobj.optInt("curDayId", 1) : 1);
        return -1;
    }

    public static int processNewUserTrainingDetail(Context context, JSONObject jobj) {
        context.startActivity(new Intent(context, NewUserTrainingDetailActivity.class));
        return -1;
    }

    private static int processOpeRoleDetail(Context context, String tag, JSONObject jobj) {
        String bookId = jobj.optString("bookId");
        String roleId = jobj.optString("roleId");
        jobj.optInt("showExplain");
        // Both ids must be numeric strings and jobj must be non-null. A missing or non-numeric
        // value makes Long.valueOf throw, and this method does not catch it.
        QDRoleDetailActivity.start(context, Long.valueOf(bookId).longValue(), Long.valueOf(roleId).longValue());
        return -1;
    }

    private static int processOpenActionPage(Context context, JSONObject jobj) {
        if (jobj == null) {
            return -1;
        }
        int actionId = getActionIdOrSid(jobj);
        Intent intent = new Intent();
        intent.setClass(context, QDRecomBookListActionActivity.class);
        intent.putExtra("ActionId", actionId);
        startActivity(context, intent, null);
        return -1;
    }

    private static int processOpenActionTop(Context context, JSONObject jobj) {
        if (jobj == null) {
            return -1;
        }
        int sid = getActionIdOrSid(jobj);
        Intent intent = new Intent();
        intent.setClass(context, QDRecomBookActionTopActivity.class);
        intent.putExtra("sid", sid);
        context.startActivity(intent);
        return -1;
    }

    public static int processOpenAudioDetail(Context context, JSONObject jobj) {
        if (jobj != null) {
            QDAudioDetailActivity.start(context, jobj.optLong("adid"));
        }
        return -1;
    }

    public static int processOpenAudioLimitList(Context context, JSONObject jobj) {
        if (jobj != null) {
            AudioLimitListActivity.start(context);
        }
        return -1;
    }

    public static int processOpenAudioTopicDetail(Context context, JSONObject jobj) {
        if (jobj != null) {
            AudioTopicActivity.start(context, jobj.optLong("topicId"));
        }
        return -1;
    }

    /**
     * 小说阅读器
     */
    private static int processOpenBook(Context context, Uri uri) throws Exception {
        Intent intent = new Intent();
        List<String> pathSegs = uri.getPathSegments();
        intent.setClass(context, QDReaderActivity.class);
        // The first path segment must parse as a long, or parseLong throws out of this method. A
        // chapter is attached only when there are exactly two segments: /100/200 opens chapter
        // 200, while /100/200/300 opens the book with no chapter.
        intent.putExtra("QDBookId", Long.parseLong(uri.getPathSegments().get(0)));
        if (pathSegs.size() == 2) {
            intent.putExtra("ChapterId", Long.parseLong(uri.getPathSegments().get(1)));
            intent.putExtra("FromSource", "bookinfo");
        }
        startActivity(context, intent, uri);
        return -1;
    }

    /**
     * 书籍目录
     */
    private static int processOpenBookCatalogActivity(Context context, String tag, JSONObject jobj) {
        if (jobj != null) {
            long bookId = CommonExtensionsKt.getLongValue(jobj, "bookId");
            String bookName = jobj.optString("bookName", "");
            int isMemberBook = jobj.optInt("isMemberBook", 0);
            // Only a positive id opens the catalog. The book is handed to QDBookManager first,
            // with just its id and name set.
            if (bookId > 0L) {
                BookItem item = new BookItem();
                item.QDBookId = bookId;
                item.BookName = bookName;
                QDBookManager.getInstance().addBook(item, true);
                Intent intent = new Intent(context, QDDirectoryActivity.class);
                intent.putExtra("FromSource", "bookinfo");
                intent.putExtra("QDBookId", bookId);
                intent.putExtra("IsMemberBook", isMemberBook);
                context.startActivity(intent);
            }
        }
        return -1;
    }

    public static int processOpenBookCommentDetail(Context context, JSONObject jobj) {
        if (jobj != null) {
            long bookId = jobj.optLong("bookId", -1L);
            long commentId = jobj.optLong("commentId", -1L);
            jobj.optInt("bookType", QDBookType.TEXT.getValue());
            int postType = jobj.optInt("postType", 0);
            jobj.optBoolean("showBookCard", false);
            // Both ids must be positive. Their -1 defaults mean a missing id opens nothing.
            if (bookId > 0L && commentId > 0L) {
                NavigationHelper.openBookCommentDetail(context, bookId, commentId, postType);
            }
        }
        return -1;
    }

    public static int processOpenBookDetail(Context context, JSONObject jobj) {
        if (jobj != null) {
            // A missing bookId becomes 0 and is passed on unchecked.
            long bookId = jobj.optLong("bookId");
            String alias = jobj.optString("alias");
            QDBookDetailActivity.start(context, new ShowBookDetailItem(bookId, alias));
        }
        return -1;
    }

    public static int processOpenBookLimitList(Context context, JSONObject jobj) {
        if (jobj != null) {
            // A missing siteId or bookType is passed as 0.
            BookLimitListActivity.start(context, jobj.optInt("siteId"), jobj.optInt("bookType"));
        }
        return -1;
    }

    public static int processOpenBookList(Context context, JSONObject jobj) {
        if (jobj != null) {
            int itemId = jobj.optInt("itemId");
            String itemName = jobj.optString("itemName");
            Intent intent = new Intent();
            intent.setClass(context, BookListActivity.class);
            intent.putExtra("Url", Urls.getBookListUrl(itemId));
            intent.putExtra("GroupName", itemName);
            context.startActivity(intent);
        }
        return -1;
    }

    public static int processOpenBookListReborn(Context context, JSONObject jobj) {
        if (jobj != null) {
            int itemId = jobj.optInt("itemId");
            String itemName = jobj.optString("itemName");
            String extra = jobj.optString("extra");
            Intent intent = new Intent();
            intent.setClass(context, BookListActivity.class);
            intent.putExtra("Url", Urls.getBookListRebornUrl(itemId, extra));
            intent.putExtra("GroupName", itemName);
            // This differs from processOpenBookList by the extra query part in the URL and the
            // UsePg flag.
            intent.putExtra("UsePg", true);
            context.startActivity(intent);
        }
        return -1;
    }

    /**
     * 打开阅读页，checkLevel 为 7 且非精排时使用简版阅读页
     */
    private static int processOpenBookReader(Context context, String tag, JSONObject jobj) {
        // jobj must be non-null. A missing or non-positive bookId opens nothing.
        long bookId = jobj.optLong("bookId", 0L);
        if (bookId > 0L) {
            Intent intent = new Intent();
            intent.setClass(context, QDReaderActivity.class);
            jobj.optString("bookName");
            String chapterName = jobj.optString("chapterName");
            long chapterId = jobj.optLong("chapterId", 0L);
            jobj.optInt("isPublication", 0);
            int isJingpai = jobj.optInt("isJingpai", 0);
            jobj.optInt("isWholeSale", 0);
            int checkLevel = jobj.optInt("checkLevel", 0);
            // Check level 7 opens the lite reader unless the book is jingpai (isJingpai == 1). In
            // that branch the prepared intent is never started.
            if (checkLevel == 7 && isJingpai != 1) {
                QDReaderLiteActivity.start(context, bookId, chapterId, chapterName);
            } else {
                intent.putExtra("QDBookId", bookId);
                intent.putExtra("CheckLevel", checkLevel);
                // A chapter is attached only when it is positive and the book is not jingpai. A
                // jingpai book opens at the reader's own position.
                if (chapterId > 0L && isJingpai != 1) {
                    intent.putExtra("ChapterId", chapterId);
                    intent.putExtra("FromSource", "bookinfo");
                }
                startActivity(context, intent, null);
            }
        }
        return -1;
    }

    private static int processOpenBookReaderMark(Context context, JSONObject jobj) {
        if (jobj != null) {
            long bookId = jobj.optLong("bookId", -1L);
            long chapterId = jobj.optLong("chapterId", -1L);
            long paragraphId = jobj.optLong("paragraphId", -1L);
            Intent intent = new Intent(context, QDReaderActivity.class);
            intent.putExtra("QDBookId", bookId);
            // The array order is chapter first, then paragraph. Missing ids are passed as -1
            // unchecked, and the reader is told not to save this position.
            intent.putExtra("GoToParagraph", new long[]{chapterId, paragraphId});
            intent.putExtra("FromSource", "bookinfo");
            intent.putExtra("SavePosition", false);
            context.startActivity(intent);
        }
        return -1;
    }

    public static int processOpenBookStoreList(Context context, JSONObject jobj) {
        if (jobj != null) {
            QDBookStoreActivity.start(context, jobj.optLong("pageId"));
        }
        return -1;
    }
}
