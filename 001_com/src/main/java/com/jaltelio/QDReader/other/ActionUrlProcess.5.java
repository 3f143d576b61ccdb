package com.jaltelio.QDReader.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.push.AUPForHide;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.repository.entity.role.RoleImageGallery;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BookListTipsActivity;
import com.jaltelio.QDReader.ui.activity.ChooseHongbaoTypeActivity;
import com.jaltelio.QDReader.ui.activity.GuidanceActivity;
import com.jaltelio.QDReader.ui.activity.MainGroupActivity;
import com.jaltelio.QDReader.ui.activity.MoreActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDBookListLabelActivity;
import com.jaltelio.QDReader.ui.activity.QDBookListLastWeekDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDBrowserActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderThemeDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderThemeListActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomBooksCommentsActivity;
import com.jaltelio.QDReader.ui.activity.QDRecomSquareActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleImageGalleryActivity;
import com.jaltelio.QDReader.ui.activity.QDRolePictureListActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleRelationCommentActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleRelationDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleStoryContributeActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleStoryDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDVipMonthPayActivity;
import com.jaltelio.QDReader.ui.activity.RankingActivity;
import com.jaltelio.QDReader.ui.activity.RankingPastRecordActivity;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.ui.activity.RecomBookListMoreDataActivity;
import com.jaltelio.QDReader.ui.activity.RoleGiftRankActivity;
import com.jaltelio.QDReader.ui.activity.RoleLastWeekRankActivity;
import com.jaltelio.QDReader.ui.activity.RoleStarExplainActivity;
import com.jaltelio.QDReader.ui.activity.RoleTagListActivity;
import com.jaltelio.QDReader.ui.dialog.RoleSendGiftDialog;
import com.jaltelio.QDReader.util.NavigationHelper;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class ActionUrlProcess extends AUPForHide {

    private static int processRecomBookList(Context context, Uri uri) throws Exception {
        if (!(context instanceof Activity)) {
            return -1;
        }

        String action = "";
        List<String> pathSegments = uri.getPathSegments();
        action = pathSegments.get(0);
        if ("Detail".equals(action)) {
            String listId = uri.getQueryParameter("listId");
            if (StringUtils2.isEmpty(listId)) {
                return -1;
            }
            String listName = uri.getQueryParameter("listName");
            Intent intent = new Intent(context, RecomBookListDetailActivity.class);
            intent.putExtra("RecomBookListId", Long.valueOf(listId));
            intent.putExtra("RecomBookListName", listName);
            startActivity(context, intent, uri);
        } else if ("Recom".equals(action) || "Square".equals(action)) {
            startRecommendBookListSquare(context);
        } else if ("Mine".equals(action)) {
            processMyBookList(context, uri);
        } else if ("Comments".equals(action)) {
            String listId = uri.getQueryParameter("listId");
            String cursorId = uri.getQueryParameter("cursorId");
            if (StringUtils2.isEmpty(listId)) {
                return -1;
            }
            Intent intent = new Intent(context, QDRecomBooksCommentsActivity.class);
            if (!StringUtils2.isEmpty(cursorId)) {
                intent.putExtra("cursorId", Long.valueOf(cursorId));
            }
            intent.putExtra("BookListId", Long.valueOf(listId));
            context.startActivity(intent);
        } else if ("Create".equals(action)) {
            goToCreateBookList(context);
        } else if ("ReceiveList".equals(action)) {
            Intent intent = new Intent(context, BookListTipsActivity.class);
            context.startActivity(intent);
        } else if ("BookRelativeList".equals(action)) {
            String bookId = uri.getQueryParameter("bookId");
            if (!StringUtils2.isNumeric(bookId)) {
                return -1;
            }
            Intent intent = new Intent(context, RecomBookListMoreDataActivity.class);
            intent.putExtra("Type", 1);
            intent.putExtra("Parameter", Long.valueOf(bookId));
            context.startActivity(intent);
        } else if ("WholeView".equals(action)) {
            String page = uri.getQueryParameter("page");
            int index = 1;
            if (StringUtils2.isNumeric(page)) {
                index = Integer.valueOf(page);
            }
            QDRecomSquareActivity.start(context, index, 0);
        } else if ("QDBookListLastWeekDetailActivity".equals(action)) {
            String listId = uri.getQueryParameter("listId");
            int id = 0;
            if (StringUtils2.isNumeric(listId)) {
                id = Integer.valueOf(listId);
            }
            Intent intent = new Intent(context, QDBookListLastWeekDetailActivity.class);
            intent.putExtra("listId", id);
            context.startActivity(intent);
        } else if ("QDBookListLabelActivity".equals(action)) {
            String listId = uri.getQueryParameter("listId");
            int id = 0;
            if (StringUtils2.isNumeric(listId)) {
                id = Integer.valueOf(listId);
            }
            Intent intent = new Intent(context, QDBookListLabelActivity.class);
            intent.putExtra("listId", id);
            context.startActivity(intent);
        }
        return -1;
    }

    private static int processQDStoreList(Context context, String methodName, JSONObject data) {
        int tabIndex = Integer.parseInt(data.optInt("tabIndex") + "");
        Intent intent = new Intent();
        intent.setClass(context, MainGroupActivity.class);
        intent.putExtra("MainScreen", 1);
        intent.putExtra("ChildScreen", tabIndex);
        startActivity(context, intent, null);
        return -1;
    }

    private static int processRedPacket(Context context, Uri uri) throws Exception {
        String action = "";
        Intent intent = new Intent();
        List<String> pathSegments = uri.getPathSegments();
        action = pathSegments.get(0);
        if ("Send".equals(action)) {
            intent.setClass(context, ChooseHongbaoTypeActivity.class);
        }
        intent.putExtra("bookId", Long.parseLong(uri.getQueryParameter("bookID")));
        intent.putExtra("bookName", uri.getQueryParameter("bookName"));
        startActivity(context, intent, uri);
        return -1;
    }

    private static int processShare(Context context, Uri uri) throws Exception {
        if (!(context instanceof Activity)) {
            return -1;
        }

        String action = "";
        List<String> pathSegments = uri.getPathSegments();
        action = pathSegments.get(0);
        if ("Book".equals(action)) {
            ShareHelper.shareBook((Activity) context, Long.parseLong(uri.getQueryParameter("bookID")), uri.getQueryParameter("shareOption"));
        } else if ("Note".equals(action)) {
            ShareHelper.shareMarkWithOption((Activity) context, Long.parseLong(uri.getQueryParameter("bookID")), uri.getQueryParameter("bookName"),
                    uri.getQueryParameter("content"), uri.getQueryParameter("note"),
                    uri.getQueryParameter("shareOption"));
        } else if ("Vote".equals(action)) {
            ShareHelper.shareVoteTicket((Activity) context, Long.parseLong(uri.getQueryParameter("bookID")), uri.getQueryParameter("bookName"),
                    Integer.parseInt(uri.getQueryParameter("ticketType")),
                    Integer.parseInt(uri.getQueryParameter("ticketCount")),
                    uri.getQueryParameter("shareOption"));
        } else if ("Donate".equals(action)) {
            String book_source = uri.getQueryParameter("pageName");
            ShareHelper.shareDonate((Activity) context, Long.parseLong(uri.getQueryParameter("bookID")), uri.getQueryParameter("bookName"),
                    Integer.parseInt(uri.getQueryParameter("count")),
                    uri.getQueryParameter("shareOption"), book_source);
        } else if ("Other".equals(action)) {
            ShareHelper.shareWebPageItem((Activity) context, uri.getQueryParameter("title"), uri.getQueryParameter("desc"),
                    uri.getQueryParameter("url"),
                    uri.getQueryParameter("imageUrl"), Integer.parseInt(uri.getQueryParameter("shareType")), uri.getQueryParameter("shareOption"));
        }
        return -1;
    }

    public static int processSetting(Context context, Uri uri) {
        Intent intent = new Intent(context, MoreActivity.class);
        startActivity(context, intent, uri);
        return -1;
    }

    private static int processShowBook(Context context, Uri uri) throws Exception {
        long bookId = Long.parseLong(uri.getPathSegments().get(0));
        String shortName = "";
        try {
            String query = uri.getQueryParameter("query");
            if (query != null) {
                JSONObject jQuery = new JSONObject(query);
                shortName = jQuery.optString("alias");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        QDBookDetailActivity.start(context, new ShowBookDetailItem(bookId, shortName));
        return -1;
    }

    private static int processRainkList(Context context, Uri uri) {
        Intent intent = new Intent();
        if (uri.getPathSegments().size() == 1) {
            int id = Integer.parseInt(uri.getPathSegments().get(0));
            intent.putExtra("id", id);
        }
        intent.setClass(context, RankingActivity.class);
        startActivity(context, intent, uri);
        return -1;
    }

    private static int processQDRecomBookList(Context context, int i, Uri uri) {
        Intent intent = new Intent();
        intent.setClass(context, MainGroupActivity.class);
        intent.putExtra("MainScreen", 0);
        intent.putExtra("ChildScreen", i);
        startActivity(context, intent, uri);
        return -1;

    }

    public static int processRankingList(Context context, String methodName, JSONObject data) {
        if ("RankingList".equals(methodName) && data != null) {
            String title = data.optString("title", "");
            int type = data.optInt("siteId", QDBookType.TEXT.getValue());
            int id = data.optInt("topId", 0);
            int CategoryId = data.optInt("categoryId", -1);
            RankingActivity.start(context, title, type, id, CategoryId);
        } else if ("RankingListRecord".equals(methodName) && data != null) {
            String title = data.optString("title", context.getString(R.string.ranking_record_default_title));
            int type = data.optInt("siteId", QDBookType.TEXT.getValue());
            int id = data.optInt("topId", 0);
            int topPeriodId = data.optInt("timeId", 0);
            int CategoryId = data.optInt("categoryId", -1);
            String desc = data.optString("desc", "");
            RankingPastRecordActivity.start(context, title, type, id, topPeriodId, CategoryId, desc);
        }
        return -1;
    }

    private static int processReaderThemeList(Context context, JSONObject data) {
        Intent intent = new Intent(context, QDReaderThemeListActivity.class);
        context.startActivity(intent);
        return -1;
    }

    private static int processReaderDetail(Context context, JSONObject data) {
        long themeId = data.optLong("themeId");
        long themeType = data.optLong("themeType");
        QDReaderThemeDetailActivity.Companion.start(context, themeId, 0L, themeType);
        return -1;
    }

    private static int processOpenVipMonthPay(Context context, String methodName, JSONObject data) {
        QDVipMonthPayActivity.start(context, data.optInt("showTip") == 1, data.optInt("from", 0));
        return -1;
    }

    public static int processResetReadingPreference(Context context, JSONObject data) {
        Intent intent = new Intent(context, GuidanceActivity.class);
        intent.putExtra("Type", GuidanceActivity.TYPE_RESET);
        context.startActivity(intent);
        return -1;
    }

    private static int processOpenWebView(Context context, String methodName, JSONObject data) {
        String url = data.optString("actionUrl");
        if (url != null) {
            if (url.toLowerCase().startsWith("qdreader") || url.toLowerCase().startsWith("qdgame")) {
                Uri myUri = Uri.parse(url);
                process(context, myUri);
            } else {
                if (url.toLowerCase().startsWith("http://")) {
                    url = url.replace("http://", "https://");
                    url = url.replace("Http://", "https://");
                    url = url.replace("HTTP://", "https://");
                }
                Intent intent = new Intent();
                intent.setClass(context, QDBrowserActivity.class);
                intent.putExtra("Url", url);
                context.startActivity(intent);
            }
        }
        return -1;
    }

    /**
     * 角色画廊详情
     */
    private static int processRoleGalleryDetail(Context context, JSONObject data) {
        String bookId = data.optString("BookId");
        String roleId = data.optString("RoleId");
        String userName = data.optString("UserName");
        String imgDesc = data.optString("ImgDesc");
        String userId = data.optString("UserId");
        String likeCount = data.optString("LikeCount");
        String imgId = data.optString("ImgId");
        int isLike = data.optInt("IsLike");
        int isOfficial = data.optInt("IsOfficial");
        String createTime = data.optString("CreateTime");
        int imgStatus = data.optInt("ImgStatus");
        String imageUrl = data.optString("ImageUrl");
        int isAdmin =  data.optInt("IsAdmin");
        long commentCount = data.optLong("CommentCount");
        String userHeadImage = data.optString("UserHeadImage");
        RoleImageGallery gallery = new RoleImageGallery();
        gallery.setImgStatus(imgStatus);
        gallery.setUserName(userName);
        gallery.setUserId(Long.valueOf(userId));
        gallery.setImgDesc(imgDesc);
        gallery.setImage(imageUrl);
        gallery.setLikeCount(Long.valueOf(likeCount));
        gallery.setIsLike(isLike);
        gallery.setIsOfficial(isOfficial);
        gallery.setCreateTime(Long.valueOf(createTime));
        gallery.setImgId(Long.valueOf(imgId));
        gallery.setUserHeadImage(userHeadImage);
        gallery.setCommentCount(commentCount);
        ArrayList<RoleImageGallery> list = new ArrayList<>();
        list.add(gallery);
        QDRoleImageGalleryActivity.start(context, Long.valueOf(bookId), Long.valueOf(roleId), 0L, 0L, 0, list, isAdmin,false,false);
        return -1;
    }

    /**
     * 所有图片
     */
    private static int processRoleGalleryList(Context context, JSONObject data) {
        String bookId = data.optString("bookId");
        String roleId = data.optString("roleId");
        int type = data.optInt("type");
        QDRolePictureListActivity.start(context, Long.valueOf(bookId), Long.valueOf(roleId), type);
        return -1;
    }

    private static int processRoleLastWeekRank(Context context, JSONObject data) {
        RoleLastWeekRankActivity.start(context, -1);
        return -1;
    }

    private static int processRoleRankExplain(Context context, JSONObject data) {
        String bookId = data.optString("bookId");
        String roleId = data.optString("roleId");
        RoleStarExplainActivity.start(context, Long.valueOf(bookId), Long.valueOf(roleId));
        return -1;
    }

    /**
     * 角色关系评论页
     */
    private static int processRoleRelateComment(Context context, JSONObject data) {
        QDRoleRelationCommentActivity.start(context, data.optLong("bookId", 0L), data.optLong("roleId", 0L),
                data.optLong("relationRoleId", 0L), data.optLong("relationId", 0L), data.optString("roleName"), data.optString("roleRelateName"));
        return -1;
    }

    /**
     * 角色关系列表
     */
    private static int processRoleRelateList(Context context, JSONObject data) {
        String bookId = data.optString("bookId");
        String roleId = data.optString("roleId");
        String roleName = data.optString("roleName");
        QDRoleRelationDetailActivity.start(context, Long.valueOf(bookId), Long.valueOf(roleId), roleName);
        return -1;
    }

    /**
     * 角色故事贡献
     */
    private static int processRoleStoryContribute(Context context, JSONObject data) {
        String bookId = data.optString("bookId");
        String roleId = data.optString("roleId");
        String storyId = data.optString("storyId");

        QDRoleStoryContributeActivity.start(context, 2005, Long.valueOf(bookId), Long.valueOf(roleId), Long.valueOf(storyId));
        return -1;
    }

    /**
     * 角色故事详情
     */
    private static int processRoleStoryDetail(Context context, JSONObject data) {
        String bookId = data.optString("bookId");
        String roleId = data.optString("roleId");
        QDRoleStoryDetailActivity.start(context, Long.valueOf(bookId), Long.valueOf(roleId));
        return -1;
    }

    /**
     * 角色标签包列表
     */
    private static int processRoleTagList(Context context, JSONObject data) {
        String bookId = data.optString("bookId");
        String roleId = data.optString("roleId");
        int tagNameLimit = data.optInt("tagNameLimit", 0);
        RoleTagListActivity.start(context, Long.valueOf(bookId), Long.valueOf(roleId), tagNameLimit);
        return -1;
    }

    private static int processRoleStarRank(Context context, JSONObject data) {
        String roleId = data.optString("roleId");
        int tabIndex = data.optInt("tabIndex");
        String starHelpUrl = data.optString("starHelpUrl");
        RoleGiftRankActivity.start(context, 0L, Long.valueOf(roleId), tabIndex, starHelpUrl);
        return -1;
    }

    private static int processShowRoleGiftDialog(Context context, JSONObject data) {
        String bookId = data.optString("bookId");
        String roleId = data.optString("roleId");
        new RoleSendGiftDialog(context, Long.valueOf(bookId), Long.valueOf(roleId)).show();
        return -1;
    }

    /**
     * 发布角色圈帖子
     */
    private static int processPublishRoleCirclePost(Context context, String action, JSONObject data) {
        String bookId = data.optString("bookId");
        String roleId = data.optString("roleId");
        String circleId = data.optString("circleId");
        String roleName = data.optString("roleName");
        if (context instanceof BaseActivity) {
            NavigationHelper.goToPublishCirclePost((BaseActivity) context, Long.valueOf(circleId), Long.valueOf(roleId), roleName, Long.valueOf(bookId), QDBookType.TEXT.getValue(), true);
        }
        return -1;
    }
}
