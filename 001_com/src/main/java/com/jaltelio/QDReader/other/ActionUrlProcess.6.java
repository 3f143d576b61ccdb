package com.jaltelio.QDReader.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.component.push.AUPForHide;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.SystemUiUtil;
import com.jaltelio.QDReader.repository.entity.CardType;
import com.jaltelio.QDReader.repository.entity.ShareItem;
import com.jaltelio.QDReader.repository.entity.ShareMoreItem;
import com.jaltelio.QDReader.repository.entity.dynamic.DynamicShareEntry;
import com.jaltelio.QDReader.share.util.ShareUrlBuilder;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.BrowserHistoryActivity;
import com.jaltelio.QDReader.ui.activity.MyFollowCollectionActivity;
import com.jaltelio.QDReader.ui.activity.MyPublishCollectionActivity;
import com.jaltelio.QDReader.ui.activity.QDDiscountCouponBookListActivity;
import com.jaltelio.QDReader.ui.activity.QDDressUpCenterActivity;
import com.jaltelio.QDReader.ui.activity.QDInformationDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDStickersCenterActivity;
import com.jaltelio.QDReader.ui.activity.QDUserDynamicPublishActivity;
import com.jaltelio.QDReader.ui.activity.ReadTimeMainPageActivity;
import com.jaltelio.QDReader.ui.activity.ReadingPagDetailActivity;
import com.jaltelio.QDReader.ui.activity.RoleStarRankDetailActivity;
import com.jaltelio.QDReader.ui.activity.SingleMidPageActivity;
import com.jaltelio.QDReader.ui.activity.SubjectCardMainActivity;
import com.jaltelio.QDReader.ui.activity.TabBrowserActivity;
import com.jaltelio.QDReader.ui.activity.TopicRankActivity;
import com.jaltelio.QDReader.ui.activity.booklevel.QDBookLevelActivity;
import com.jaltelio.QDReader.ui.activity.booklevel.QDFamousBookHallActivity;
import com.jaltelio.QDReader.ui.activity.capsule.CapsuleEditActivity;
import com.jaltelio.QDReader.ui.activity.chapter.page_detail.NewParagraphCommentDetailActivity;
import com.jaltelio.QDReader.ui.activity.circle.CircleValidPostActivity;
import com.jaltelio.QDReader.ui.activity.msg.MsgCenterActivity;
import com.jaltelio.QDReader.ui.activity.share.MidPageShareActivity;
import com.jaltelio.QDReader.ui.activity.topic.TopicSquareActivity;
import com.jaltelio.QDReader.ui.dialog.ShareDialogBuilder;
import com.jaltelio.QDReader.ui.modules.derivative.content.QDBookDerivativeContentPublishActivity;
import com.jaltelio.QDReader.ui.modules.derivative.outline.QDBookDerivativeOutlinePublishActivity;
import com.jaltelio.QDReader.util.ClipboardToastHelper;
import com.jaltelio.QDReader.util.NavigationHelper;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * Routes an action key and its JSON arguments to the page or dialog the key names. The lint
 * suppression covers every call in this class, so API-level checks are not reported anywhere in
 * it.
 */
@SuppressLint("NewApi")
public class ActionUrlProcess extends AUPForHide {
    /**
     * Branches are tried top to bottom and the first match wins. Most use contains(), so a key
     * only has to include the name somewhere. A key holding a longer name must be tested before
     * the shorter name it contains, or the broader branch takes it. Branches using equals() need
     * the exact key. Delegated keys return their handler's result. An empty key, an unmatched key
     * and every branch handled inline all end at the final return of -1, so -1 alone does not mean
     * the key was unknown. json may be null, and most inline branches then do nothing.
     */
    public static int processSinceV650(Context iContext, String key, JSONObject json) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        } else if (key.contains("openRecomBookListActivityDetail")) {
            return processOpenActionPage(iContext, json);
        } else if (key.contains("openRecomBookListActivityTop")) {
            return processOpenActionTop(iContext, json);
        } else if (key.contains("openRecomBookListWhole")) {
            return processOpenRBLWhole(iContext, json);
        } else if (key.contains("openRecomBookListBookRelativeList")) {
            return processOpenRBLForBook(iContext, json);
        } else if (key.contains("openChapterCommentsPublish")) {
            return processOpenChapterCommentsPublish(iContext, json);
        } else if (key.contains("openChapterCommentsShare")) {
            return processOpenChapterCommentsShare(iContext, json);
        } else if (key.contains("openChapterCommentsList")) {
            return processOpenChapterCommentsList(iContext, json);
        } else if (key.contains("openRecomBookListTip")) {
            return processOpenRecomBookListTip(iContext, json);
        } else if (key.contains("openFreeRead")) {
            return processOpenFreeRead(iContext, json);
        } else if (key.contains("openSpecialColumnSquare")) {
            return processOpenSpecialColumnSquare(iContext, json);
        } else if (key.contains("openMySpecialColumn")) {
            return processOpenMySpecialColumn(iContext, json);
        } else if (key.contains("openCreateSpecialColumn")) {
            return processOpenCreateSpecialColumn(iContext, json);
        } else if (key.contains("openSearch")) {
            // Search opens without the JSON arguments, so anything passed with this key is
            // dropped.
            return goToFilterActivity(iContext, null);
        } else if (key.contains("openSpecialColumnDetail")) {
            return processOpenSpecialColumnDetail(iContext, json);
        } else if (key.contains("finishBookArea")) {
            return processFinishBook(iContext);
        } else if (key.contains("openCommentDetail")) {
            return processOpenCommentDetail(iContext, json);
        } else if (key.contains("openBookCommentDetail")) {
            return processOpenBookCommentDetail(iContext, json);
        } else if (key.contains("openBookReaderMark")) {
            return processOpenBookReaderMark(iContext, json);
        } else if (key.contains("openReadingPreference")) {
            return processResetReadingPreference(iContext, json);
        } else if (key.contains("openTaskCenter")) {
            return processNewUserTrainingDetail(iContext, json);
        } else if (key.contains("openNewUserMustReadPage")) {
            return processNewUserMustReadActivity(iContext, json);
        } else if (key.contains("openNewUserQaPage")) {
            return processNewUserQaActivity(iContext, json);
        } else if (key.equals("ComicRead")) {
            return processOpenComicRead(iContext, json);
        } else if (key.equals("AudioDetail")) {
            return processOpenAudioDetail(iContext, json);
        } else if (key.equals("BookDetail")) {
            return processOpenBookDetail(iContext, json);
        } else if (key.equals("openChapterList")) {
            return processOpenBookCatalogActivity(iContext, key, json);
        } else if (key.equals("BookList")) {
            return processOpenBookList(iContext, json);
        } else if (key.equals("BookListReborn")) {
            return processOpenBookListReborn(iContext, json);
        } else if (key.equals("ComicDetail")) {
            return processOpenComicDetail(iContext, json);
        } else if (key.equals("BookStore")) {
            return processOpenBookStoreList(iContext, json);
        } else if (key.equals("SanJiang")) {
            return processOpenSanJaing(iContext, json);
        } else if (key.equals("BookLimitList")) {
            return processOpenBookLimitList(iContext, json);
        } else if (key.equals("AudioLimitList")) {
            return processOpenAudioLimitList(iContext, json);
        } else if (key.equals("CategoryList")) {
            return processOpenCategory(iContext, json);
        } else if (key.equals("BookTopicList")) {
            return processOpenSpecialList(iContext, json);
        } else if (key.contains("RankingList")) {
            return processRankingList(iContext, key, json);
        } else if (key.contains("AudioTopicDetail")) {
            return processOpenAudioTopicDetail(iContext, json);
        } else if (key.contains("BookLibrary")) {
            return processBookLibrary(iContext, key, json);
        } else if (key.contains("MyComment")) {
            return processMyComment(iContext, key, json);
        } else if (key.contains("RecomBookList")) {
            // Must stay below the openRecomBookList* checks above, because each of those keys also
            // contains "RecomBookList".
            return processRecomBookList(iContext, key, json);
        } else if (key.contains("ComicSquare")) {
            return processComicSquare(iContext, key, json);
        } else if (key.contains("QDStore")) {
            return processQDStoreList(iContext, key, json);
        } else if (key.contains("ComicTopic")) {
            return processComicTopic(iContext, key, json);
        } else if (key.contains("AudioList")) {
            return processAudioList(iContext, key, json);
        } else if (key.contains("AudioUpdateList")) {
            return processAudioUpdateList(iContext, key, json);
        } else if (key.contains("FreeRead")) {
            return processFreeReadList(iContext, key, json);
        } else if (key.contains("HomePageInfo")) {
            return processHomePage(iContext, key, json);
        } else if (key.contains("PunctualRedPacket")) {
            return processHourHongBaoSquareJump(iContext, key, json);
        } else if (key.contains("MicroBlog") || "createTalk".equals(key) || key.contains("openDynamicDetail")
                || key.contains("openDynamicCommentDetail")) {
            // "createTalk" must match exactly, while the other three names match anywhere in the
            // key.
            return processMicroBlogJump(iContext, key, json);
        } else if (key.contains("openFundraisingUpdateInfoList")) {
            return processCrowdFundingUpdateInfoList(iContext, json);
        } else if (key.contains("openCapsuleEditor")) {
            if (null != json) {
                // A missing id reaches the editor as an empty string, not null.
                CapsuleEditActivity.start(iContext, json.optString("id", ""));
            }
        } else if (key.contains("openSubjectSquare")) {
            TopicSquareActivity.Companion.startActivity(iContext);
        } else if (key.contains("openTopicRank")) {
            TopicRankActivity.start(iContext);
        } else if (key.contains("exchangeCapsuleGift")) {
            if (null != json) {
                // optLong gives 0 for a missing or non-numeric amount, so those requests exchange
                // nothing, as negative ones don't.
                long amount = json.optLong("amount");
                if (amount > 0) {
                    processExChangeGift(iContext, amount);
                }
            }
        } else if (key.contains("openBookReader")) {
            // Must stay below the openBookReaderMark check, because this substring would otherwise
            // catch that key.
            return processOpenBookReader(iContext, key, json);
        } else if (key.contains("openBookRoleDetail")) {
            return processOpeRoleDetail(iContext, key, json);
        } else if (key.contains("openPublishRoleCirclePost")) {
            // Tested before the broad "Circle" branch, whose substring this key also contains.
            return processPublishRoleCirclePost(iContext, key, json);
        } else if (key.contains("RoleStoryContribute")) {
            return processRoleStoryContribute(iContext, json);
        } else if (key.contains("RoleStoryDetail")) {
            return processRoleStoryDetail(iContext, json);
        } else if (key.contains("RoleTagList")) {
            return processRoleTagList(iContext, json);
        } else if (key.contains("showRoleGiftDialog")) {
            return processShowRoleGiftDialog(iContext, json);
        } else if (key.contains("RoleRelationComment")) {
            return processRoleRelateComment(iContext, json);
        } else if (key.contains("RoleRelationDetail")) {
            return processRoleRelateList(iContext, json);
        } else if (key.contains("RoleGalleryList")) {
            return processRoleGalleryList(iContext, json);
        } else if (key.contains("RoleGalleryDetail")) {
            return processRoleGalleryDetail(iContext, json);
        } else if (key.contains("RoleStarRank")) {
            return processRoleStarRank(iContext, json);
        } else if (key.equals("openRoleRankExplain")) {
            return processRoleRankExplain(iContext, json);
        } else if (key.equals("openRoleLastWeekRank")) {
            return processRoleLastWeekRank(iContext, json);
        } else if (key.equals("openImageGallery")) {
            return processImageGallery(iContext, json, "");
        } else if (key.equals("openRoleCardImageGallery")) {
            return processImageGallery(iContext, json, "RoleCard");
        } else if ("openCircleActivityPostList".equals(key)) {
            if (null != json) {
                // Missing ids and a missing sort type all fall back to 0.
                CircleValidPostActivity.start(iContext, json.optLong("circleId", 0L), json.optLong("activityId", 0L), json.optInt("sortType", 0));
            }
        } else if (key.equals("openTopicCertificateShare")) {
            return processTopicCardShare(iContext, json);
        } else if (key.contains("Circle")) {
            // Catches every remaining key containing "Circle". Keys with more specific Circle
            // names must be placed above it, as openPublishRoleCirclePost and
            // openCircleActivityPostList are.
            return processCircleJump(iContext, key, json);
        } else if (key.contains("openChapterShare")) {
            return processOpenChapterShare(iContext, key, json);
        } else if (key.contains("openNewBookInvestDetail")) {
            return processOpenNewBookInvestDetail(iContext, key, json);
        } else if (key.contains("openMyNewBookInvest")) {
            return processOpenMyNewBookInvest(iContext, key, json);
        } else if (key.contains("openNewBookBet")) {
            return processOpenNewBookBetDetail(iContext, key, json);
        } else if (key.contains("openMyNewBookBet")) {
            return processOpenMyNewBookBet(iContext, key, json);
        } else if (key.contains("ProfilePicFrameList")) {
            return processOpenProfilePicFrameList(iContext, key, json);
        } else if (key.contains("openVipMonthPay")) {
            return processOpenVipMonthPay(iContext, key, json);
        } else if (key.contains("bookLastPageShowAd")) {
            return processLastPageShowAd(iContext, key, json);
        } else if (key.contains("openRoleRankList")) {
            iContext.startActivity(new Intent(iContext, RoleStarRankDetailActivity.class));
        } else if (key.contains("DressUpCenter")) {
            iContext.startActivity(new Intent(iContext, QDDressUpCenterActivity.class));
        } else if (key.contains("StickersCenter")) {
            iContext.startActivity(new Intent(iContext, QDStickersCenterActivity.class));
        } else if (key.contains("StickersDetail") || key.contains("webStickersDetail")) {
            // The page receives -1 when json is null, when packageId is absent (optString gives
            // "", which fails to parse), or when it is not a number.
            long packageId = -1L;
            if (json != null) {
                String value = json.optString("packageId");
                try {
                    packageId = Long.valueOf(value);
                } catch (NumberFormatException e) {
                    //ignore
                }
            }
            // Opens even when no package id could be read.
            NavigationHelper.openStickersDetail(iContext, packageId);
        } else if (key.contains("openWebView")) {
            return processOpenWebView(iContext, key, json);
        } else if ("openMyPublish".equals(key)) {
            if (null != json) {
                MyPublishCollectionActivity.start(iContext, json.optInt("index"));
            }
        } else if ("openMyFollow".equals(key)) {
            if (null != json) {
                int index = json.optInt("index");
                String tabStr = json.optString("tab");
                // Tab names map to pages 0 to 3 and 5 to 8, so page 4 is reachable only through
                // index.
                int tag = 0;
                // a given tab wins over the index; unknown tabs open the first page
                if (!TextUtils.isEmpty(tabStr)) {
                    switch (tabStr){
                        case "circle":
                            tag = 1;
                            break;
                        case "post":
                            tag = 2;
                            break;
                        case "capsule":
                            tag = 3;
                            break;
                        case "booklist":
                            tag = 0;
                            break;
                        case "column":
                            tag = 5;
                            break;
                        case "midpage":
                            tag = 6;
                            break;
                        case "user":
                            tag = 7;
                            break;
                        case "mark":
                            tag = 8;
                            break;
                        default:
                            break;
                    }
                } else {
                    tag = index;
                }
                MyFollowCollectionActivity.start(iContext, tag);
            }
        } else if ("openParagraphDubDetail".equals(key) || "openChapterCommentDetail".equals(key)) {
            if (null != json) {
                // Both keys open the same detail page with the same arguments.
                NewParagraphCommentDetailActivity.start(iContext, json.optLong("commentId"), json.optLong("cursorId"), true);
            }
        } else if ("openReadTimePage".equals(key)) {
            iContext.startActivity(new Intent(iContext, ReadTimeMainPageActivity.class));
        } else if ("openReadingPagDetailPage".equals(key)) {
            if (null != json) {
                ReadingPagDetailActivity.start(iContext, json.optLong("item_id"));
            }
        } else if ("openBrowseHistory".equals(key)) {
            iContext.startActivity(new Intent(iContext, BrowserHistoryActivity.class));
        } else if ("openMasterwork".equals(key)) {
            if (null != json) {
                // The defaults of gender 0 and level 5 match the call below, so a json without
                // these fields opens the same page as no json at all.
                QDFamousBookHallActivity.start(iContext, json.optInt("gender", 0), json.optInt("level", 5));
            } else {
                QDFamousBookHallActivity.start(iContext, 0, 5);
            }
        } else if ("openBookLevelDetail".equals(key)) {
            if (null != json) {
                QDBookLevelActivity.start(iContext, json.optLong("bookId"));
            }
        } else if ("openMessageCenter".equals(key)) {
            MsgCenterActivity.start(iContext);
        } else if ("openMsgList".equals(key)) {
            processOpenMsgList(iContext, key, json);
        } else if ("openSystemMsgDetail".equals(key)) {
            processOpenSystemMsgDetail(iContext, key, json);
        } else if ("openReaderThemeList".equals(key)) {
            processReaderThemeList(iContext, json);
        } else if ("openReaderThemeDetail".equals(key)) {
            processReaderDetail(iContext, json);
        } else if ("changeThemeMode".equals(key)) {
            if (null != json) {
                // A missing themeMode reads as 0 and still toggles. Because the mode is flipped, 0
                // and 1 both switch it rather than selecting day or night. Any other value leaves
                // the theme unchanged.
                int themeMode = json.optInt("themeMode");
                if (themeMode == 0 || themeMode == 1) {
                    QDThemeManager.toggleNightMode();
                }
            }
        } else if ("openParagraphCommentList".equals(key)) {
            processOpenNewParagraphCommentListActivity(iContext, json);
        } else if ("openMiddlePageCommentList".equals(key)) {
            processOpenMidPageCommentListActivity(iContext, json);
        } else if ("openAuthorRecommendDetail".equals(key)) {
            if (null != json) {
                // optString turns a numeric JSON value into its text, so bookId may arrive as a
                // number or a string. An absent or non-numeric id opens nothing.
                String value = json.optString("bookId");
                try {
                    NavigationHelper.openAuthorRecommend(iContext, Long.valueOf(value));
                } catch (NumberFormatException e) {
                    //ignore
                }
            }
        } else if ("openBookOperatorActivityDetail".equals(key)) {
            if (null != json) {
                try {
                    // As above, the id must parse as a long or the page is not opened.
                    QDInformationDetailActivity.start(iContext, Long.valueOf(json.optString("bookId")));
                } catch (NumberFormatException e) {
                    //ignore
                }
            }
        } else if ("openDiscountCouponBookList".equals(key)) {
            if (null != json) {
                QDDiscountCouponBookListActivity.start(iContext, json.optLong("collectionId"));
            }
        } else if ("openMidPageLocalShare".equals(key)) {
            if (null != json) {
                MidPageShareActivity.start(iContext, json.optLong("bookId"), json.optLong("chapterId"), json.optLong("pageId"));
            }
        } else if ("openMidPageWebShare".equals(key)) {
            if (null != json) {
                String title = json.optString("title");
                String desc = json.optString("desc");
                String weiboText = json.optString("weiboText");
                String url = json.optString("url");
                String imageUrl = json.optString("imageUrl");
                String shareOption = json.optString("shareOption");
                long bookId = json.optLong("bookId");
                long pageId = json.optLong("pageId");
                String content = json.optString("content");
                // type picks the media for the dynamic post built below. 1 and 2 carry mediaUrl, 3
                // carries only the cover image, and any other value leaves the media unset.
                final int type = json.optInt("type");
                final String imgUrl = json.optString("coverImgUrl");
                final String mediaUrl = json.optString("mediaUrl");
                final ShareItem item = new ShareItem();
                item.Url = url;
                item.Title = title;
                item.Description = desc;
                item.ImageUrls = new String[]{imageUrl};
                item.ShareType = 26;
                item.shareOption = shareOption;
                item.BookId = bookId;
                item.SpecalWeiboText = weiboText;
                // pageId serves both as the review id here and as the context id of the dynamic
                // post.
                item.ReviewId = pageId;
                ShareDialogBuilder shareDialog = new ShareDialogBuilder(iContext, item, true);
                List<ShareMoreItem> items = new ArrayList<>();
                // 11 and 12 are the item types the click listener below checks, so these values
                // and that check must stay in step.
                items.add(new ShareMoreItem(R.drawable.vector_share_dynimac, iContext.getResources().getString(R.string.afr), 11));
                items.add(new ShareMoreItem(R.drawable.vector_lianjie, iContext.getResources().getString(R.string.ap9), 12));
                shareDialog.setExtraItems(items);
                shareDialog.setShareExtraItemClickListener((view, item1, position) -> {
                    int type1 = item1.type;
                    if (type1 == 11) {
                        DynamicShareEntry entry = new DynamicShareEntry();
                        entry.setContextId(pageId);
                        entry.setType(109);
                        entry.setTitle(desc);
                        StringBuffer description = new StringBuffer();
                        // The buffer is never appended to, so the description is always empty.
                        entry.setDescription(description.toString());
                        if (type == 1) {
                            entry.setMediaType(1);
                            entry.setImageUrl(imgUrl);
                            entry.setUrl(mediaUrl);
                        } else if (type == 2) {
                            entry.setMediaType(2);
                            entry.setImageUrl(imgUrl);
                            entry.setUrl(mediaUrl);
                        } else if (type == 3) {
                            entry.setMediaType(3);
                            entry.setImageUrl(imgUrl);
                            entry.setUrl("");
                        }
                        QDUserDynamicPublishActivity.start(iContext, new Gson().toJson(entry), "SingleMidPageActivity");
                    } else if (type1 == 12) {
                        ShareUrlBuilder.buildShareUrl(item.Url, String.valueOf(item.BookId), item.ShareType);
                        ClipboardToastHelper.copyText(iContext, item.Url);
                        // Only the copy-link item closes the dialog from here.
                        shareDialog.dismiss();
                    }
                });
                shareDialog.setDismissListener(() -> {
                    // Immersive mode is re-applied on dismiss only when the caller is a
                    // SingleMidPageActivity. Other contexts are left as they are.
                    if (iContext instanceof SingleMidPageActivity) {
                        SystemUiUtil.setImmersiveMode(((SingleMidPageActivity) iContext).getWindow().getDecorView());
                    }
                });
                shareDialog.show();
            }
        } else if ( "openTopicCardMainPage".equals(key)){
            if (null != json) {
                try {
                    // topicId must parse as a long, otherwise nothing opens.
                    SubjectCardMainActivity.start(
                            iContext,
                            Long.parseLong(json.optString("topicId")),
                            CardType.SUBJECT_CARD,
                            0,
                            0);
                } catch (NumberFormatException e) {
                    //ignore
                }
            }
        } else if("openRoleCardMainPage".equals(key)) {
            // poolId and poolType stay null only when json is null, which opens the role-card page
            // with both set to 0. When json is present, optString turns absent fields into "",
            // which fails to parse, so nothing opens.
            String poolId = null;
            String poolType = null;
            if (null != json) {
                poolId = json.optString("poolId");
                poolType =  json.optString("poolType");
            }
            try {
                SubjectCardMainActivity.start(
                        iContext,
                        0,
                        CardType.ROLE_CARD,
                        null != poolId ? Long.parseLong(poolId) : 0,
                        null != poolType ? Integer.parseInt(poolType) : 0
                );
            } catch (NumberFormatException e) {
                //ignore
            }
        }else if ("openTabWebView".equals(key)) {
            String titles = json.optString("titles");
            String urls = json.optString("urls");
            int pageIndex = json.optInt("pageIndex");
            Intent intent = new Intent(iContext, TabBrowserActivity.class);
            intent.putExtra("Url", urls);
            intent.putExtra("titles", titles);
            intent.putExtra("pageIndex", pageIndex);
            intent.putExtra("viewMode", "4");
            iContext.startActivity(intent);
        } else if ("openProfileBuyDialog".equals(key)) {
            processOpenProfileBuyDialog(iContext, json);
        } else if ("FreeHome".equals(key)) {
            return processOpenFreeHome(iContext, json);
        } else if ("deeplinkLandingPage".equals(key)) {
            return processDeeplinkLandingPage(iContext, json);
        } else if ("actscenter".equals(key)) {
            return processActivityCenter(iContext, json);
        } else if ("openBookTagList".equals(key)) {
            return processBookSortTag(iContext, json);
        } else if ("openBottomSheetBrowserPage".equals(key)) {
            return processBottomSheetBrowser(iContext, json);
        } else if ("openTagsHomePage".equals(key)) {
            return processBookTag(iContext, json);
        } else if ("openVapGallery".equals(key)) {
            return processVapGallery(iContext, json);
        } else if ("openLastReadBook".equals(key)) {
            // Nothing opens unless a positive book id was stored under LAST_READ_BOOK and the
            // context is a BaseActivity.
            long bookId = PreferenceUtils.getLong(iContext, "LAST_READ_BOOK", 0L);
            if (bookId > 0 && iContext instanceof BaseActivity) {
                Intent intent = new Intent();
                intent.putExtra("QDBookId", bookId);
                ((BaseActivity) iContext).openReadingActivity(intent);
            }
        } else if ("openBookAlbumOutlinePublish".equals(key)) {
            QDBookDerivativeOutlinePublishActivity.start(iContext, json.optLong("bookId"), json.optLong("albumId"));
        } else if ("openBookAlbumContentPublish".equals(key)) {
            QDBookDerivativeContentPublishActivity.start(iContext, json.optLong("bookId"), json.optLong("albumId"), json.optLong("categoryId"), json.optLong("subCategoryId"));
        } else if ("openHotSearchRank".equals(key)) {
            return processHotRank(iContext, json);
        }
        // Reached by unmatched keys and by every branch above that does not return on its own.
        return -1;
    }

}
