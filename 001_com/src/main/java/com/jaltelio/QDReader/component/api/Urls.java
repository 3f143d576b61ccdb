/*
 * Builds the server addresses the app requests, from one static map of named addresses and
 * String.format templates. refreshUrls clears and refills the map from base hosts it picks by
 * debug flag, region, CePing mode and a server override, and loadCloudConfig then overwrites
 * entries key by key with values from the cloud config. Getters read one key and either return it
 * as stored, fill its numbered placeholders with String.format, or append query parameters with a
 * StringBuilder, while a large group instead appends a fixed path to the "QdBaseUrl" entry. The
 * map, debugMode, region and the cached cover size are static and shared by every caller. The map
 * starts empty, so refreshUrls has to run before any getter, and loadCloudConfig after it, since
 * each refresh discards earlier cloud entries.
 */
package com.jaltelio.QDReader.component.api;

import android.content.ContentValues;
import android.net.Uri;

import com.android.internal.util.Predicate;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jaltelio.QDReader.component.retrofit.host.ApiHosts;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.ui.adapter.CoverSizeUtilsKt;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class Urls
{
  /**
   * Set only by refreshUrls and false before its first call, so getDefaultBaseUrl,
   * getCmfuTrackerUrl, getCreateStoryMineUrl and the two help-content getters give their release
   * answers until then.
   */
  private static boolean debugMode;
  /**
   * Refilled from ScreenUtil.getRegion() on each refreshUrls. The only value the code reacts to is
   * "tw", and only outside debug mode, where refreshUrls reassigns the 4G, mobile, API and h5
   * bases.
   */
  public static String region = "";
  /**
   * The h5, 4G, 3G, acs, mobile and API fields down to apiBaseUrl are read by refreshUrls only
   * when debugMode is true; in release it substitutes fixed hosts, so assigning these public
   * fields at run time changes debug builds alone.
   */
  public static String h5BaseUrl = "https://jtest.if.bookapp.example/";
  public static String fourGBaseUrl = "http://3gtest.if.bookapp.example:9002/";
  public static String threeGBaseUrl = "http://3gtest.if.bookapp.example:9002/";
  public static String acsBaseUrl = "https://acs.bookapp.example/";
  public static String mobileBaseUrl = "https://m.bookapp.example/";
  public static String apiBaseUrl = "http://jtest.if.bookapp.example/";
  /**
   * Release API base, read by refreshUrls when not in debug mode and by getDefaultBaseUrl. The
   * "tw" region and CePing mode each replace it inside refreshUrls, but getDefaultBaseUrl does not
   * apply either of them.
   */
  public static String druidBaseUrl = "https://druid.if.bookapp.example/";
  /**
   * Used for both the API and the h5 base in release when AppConfig reports CePing mode. That
   * check runs after the "tw" swap, so CePing mode takes priority for those two bases.
   */
  public static String braveBaseUrl = "https://brave.if.bookapp.example/";
  public static String devGameBaseUrl = "https://devm-game.bookapp.example/";
  /**
   * Safe-center bases: refreshUrls takes oaAqBaseUrl in debug and aqBaseUrl in release. The server
   * override does not replace either, so GetSafeCenterUrl keeps this host even when every other
   * base is overridden.
   */
  public static String oaAqBaseUrl = "https://oaaq.bookgroup.example/";
  public static String aqBaseUrl = "https://aq.bookgroup.example/";
  /**
   * Maps a key to an address or a template. A lookup on a key that neither refreshUrls nor
   * loadCloudConfig has put returns null, which String.format and new StringBuilder(String) reject
   * with NullPointerException, while plain string concatenation turns it into the text "null".
   */
  private static HashMap<String, String> urlMap = new HashMap<>();
  /**
   * -1 means the size has not been computed yet. The first cover request fills it from
   * CoverSizeUtilsKt.getCoverSize(), and the book and audio cover getters share it. refreshUrls never
   * resets it, so the first value stays for the life of the process.
   */
  private static int cachedCoverSize = -1;

  public Urls()
  {
    // Never runs; only keeps a reference to the Predicate class.
    if (Boolean.FALSE)
      System.out.println(Predicate.class);
  }

  // Overrides entries of the URL map with the values delivered by the cloud config.
  public static void loadCloudConfig()
  {
    // Without a net URL object from the cloud config nothing changes and the map keeps exactly
    // what refreshUrls built.
    JSONObject config = CloudConfig.getInstance().getNetUrls();
    if (config != null)
    {
      try
      {
        // Each cloud key replaces the entry of the same name or adds a new one; keys absent from
        // the cloud object keep their built value, so a single endpoint can be moved without
        // touching the rest.
        Iterator<String> keys = config.keys();
        while (keys.hasNext())
        {
          String key = keys.next();
          // Null keys are skipped; values are read with optString, so a non-string JSON value is
          // stored in its text form.
          if (key != null)
            urlMap.put(key, config.optString(key, ""));
        }
      }
      catch (Exception e)
      {
        // An exception mid-loop keeps the entries copied so far, leaves the remainder as
        // refreshUrls built them, and is only printed, not rethrown.
        ThrowableExtension.printStackTrace(e);
      }
    }
  }

  /**
   * The override from ApiHosts wins; otherwise the debug or release base field is returned. Region
   * and CePing mode are not considered, so in the "tw" region or in CePing mode this can differ
   * from the map's "QdBaseUrl" entry.
   */
  public static String getDefaultBaseUrl()
  {
    if (ApiHosts.getServerOverride() != null)
      return ApiHosts.getServerOverride();
    return debugMode ? apiBaseUrl : druidBaseUrl;
  }

  /** The feedback endpoint for one ajaxmethod (the template's only placeholder). */
  public static String getSubmitFeedBackUrl(String ajaxmethod)
  {
    // The template is built on the feedback forum base, which refreshUrls also replaces with the
    // server override; ajaxmethod is inserted without URL encoding.
    return String.format(urlMap.get("SubmitFeedBackUrl"), new Object[] { ajaxmethod });
  }

  /** One page (pg of pz rows) of module mid's feedback, read by the endpoint's method ajaxmethod. */
  public static String getSubmitFeedBackHistoryUrl(String ajaxmethod, String mid, String pg, String pz)
  {
    // All four values are strings and fill ajaxmethod, mid, pg and pz in order; passing "1" and
    // "20" for pg and pz ends the address with &pg=1&pz=20.
    return String.format(urlMap.get("SubmitFeedBackHistoryUrl"), new Object[] { ajaxmethod, mid, pg, pz });
  }

  /**
   * The array order is id, size, page, matching the template's id, size, page slots rather than
   * the parameter order. Example: id 7, page 2, size 10 gives
   * ...GetActivityDetail?id=7&size=10&page=2.
   */
  public static String getRecomActionUrl(long id, int page, int size)
  {
    return String.format(urlMap.get("RecomAction"), new Object[] { Long.valueOf(id), Integer.valueOf(size), Integer.valueOf(page) });
  }

  /**
   * page, type and size fill the getTop100 template's page, type and size slots in the same order;
   * 1, 3, 20 gives getTop100?page=1&type=3&size=20.
   */
  public static String getBookListTop100Url(int page, int type, int size)
  {
    return String.format(urlMap.get("RecomTop100"), new Object[] { Integer.valueOf(page), Integer.valueOf(type), Integer.valueOf(size) });
  }

  public static String getBookListCommentsUrl(long bookListId, int page, int pageSize, int lookType, boolean useCursor, long cursor)
  {
    // The stored address carries no query, so "?" starts it here. Example: bookListId 9, page 1,
    // pageSize 20, lookType 0 gives ?bookListId=9&page=1&size=20&lookType=0.
    StringBuilder builder = new StringBuilder(urlMap.get("RecomBookLisComments"));
    builder.append("?bookListId=").append(bookListId).append("&page=").append(page).append("&size=").append(pageSize).append("&lookType=").append(lookType);
    // The cursor pair is added only when useCursor is set and cursor is positive; with cursor 0
    // the request falls back to plain page numbering even if useCursor is true.
    if ((useCursor) && (cursor > 0L))
      builder.append("&useCursor=").append(1).append("&cursor=").append(cursor);
    return builder.toString();
  }

  public static String getMyCreatedBookListUrl()
  {
    return urlMap.get("RecomMineCreatedBookList");
  }

  /**
   * The newest book lists, for a signed-in user ("RecomBookList") or a guest ("RecomBookListNo").
   * size fills %1$d and page fills %2$d, both integers.
   */
  public static String getNewBookListUrl(boolean isLogin, int size, int page)
  {
    return String.format(urlMap.get(isLogin ? "RecomBookList" : "RecomBookListNo"), new Object[] { Integer.valueOf(size), Integer.valueOf(page) });
  }

  /**
   * The book lists to discover, for a signed-in user ("RecomFind") or a guest ("RecomFindNo").
   */
  public static String getDiscoverBookListUrl(boolean isLogin)
  {
    return urlMap.get(isLogin ? "RecomFind" : "RecomFindNo");
  }

  public static String getShowBookListUrl(long id)
  {
    // The ShowBookList template takes the id in a %1$d slot, so id 42 ends the address with
    // ?id=42.
    return String.format(urlMap.get("ShowBookList"), new Object[] { Long.valueOf(id) });
  }

  public static String getCollectedBookListUrl(int page, int size)
  {
    // page then size fill page=%1$d&size=%2$d in the order given; 2 and 10 give ?page=2&size=10.
    return String.format(urlMap.get("RecomCollect"), new Object[] { Integer.valueOf(page), Integer.valueOf(size) });
  }

  public static String getCollectBookListUrl()
  {
    // Reads the BookList/Collect path that refreshUrls also stores under CollectRecomBookListUrl,
    // so both getters agree unless cloud config changes only one of the two keys.
    return urlMap.get("RecomToCollect");
  }

  public static String getPostBookListCommentUrl()
  {
    return urlMap.get("RecomPostComment");
  }

  public static String getDeleteBookListCommentUrl()
  {
    return urlMap.get("RecomDeleteComment");
  }

  public static String getChapterContentUrl(long bookId, long chapterId, int fineLayout)
  {
    // The ChapterContentUrl slots are %s, so the numbers print as plain decimals: bookId 100,
    // chapterId 5, fineLayout 1 gives getcontent?bookId=100&ChapterId=5&fineLayout=1.
    return String.format(urlMap.get("ChapterContentUrl"), new Object[] { Long.valueOf(bookId), Long.valueOf(chapterId), Integer.valueOf(fineLayout) });
  }

  public static String getVipChapterContentUrl()
  {
    return urlMap.get("VipChapterContentUrl");
  }

  public static String getVipPriceUrl()
  {
    return urlMap.get("VipPriceUrl");
  }

  public static String getSyncBookShelfUrl()
  {
    // The bookshelf refresh endpoints here sit on the API base under argus/api/v1/bookshelf and
    // carry no placeholders; callers add their own parameters.
    return urlMap.get("SyncBookShelfUrl");
  }

  public static String getRefreshBaseInfoUrl()
  {
    return urlMap.get("RefreshBaseInfoUrl");
  }

  public static String getRefreshUpdateInfoUrl()
  {
    return urlMap.get("RefreshUpdateInfoUrl");
  }

  public static String getRepairBookInfoUrl()
  {
    return urlMap.get("RepairBookInfoUrl");
  }

  public static String getFansTopDaShangUrl()
  {
    // FansTopDaShang holds an InterAction path on the API base, like the interaction getters
    // further down.
    return urlMap.get("FansTopDaShang");
  }

  public static String getMessageListUrl(String timestamp)
  {
    // timestamp is a string placed unencoded in the timestamp=%1$s slot of the message list
    // template.
    return String.format(urlMap.get("MsgListUrl"), new Object[] { timestamp });
  }

  public static String getAddReceiveMsgUrl()
  {
    return urlMap.get("AddReceiveMsgUrl");
  }

  public static String getPushHostUrl()
  {
    return urlMap.get("PushHostUrl");
  }

  public static String getMessageTypeInfoUrl()
  {
    // GetMessageTypeInfoUrl is stored with a druid/Api path, unlike the Atom.axd message paths
    // stored next to it.
    return urlMap.get("GetMessageTypeInfoUrl");
  }

  public static String getChargeMainUrl()
  {
    // The recharge getters from here on each return one fixed Recharge path on the API base,
    // except the RDO order, which refreshUrls builds on the 4G base.
    return urlMap.get("ChargeMainUrl");
  }

  public static String getRechargePriceListUrl()
  {
    return urlMap.get("RechargePriceListUrl");
  }

  public static String getAlipayRechargeOrderUrl()
  {
    return urlMap.get("AlipayRechargeOrderUrl");
  }

  public static String getMobileMsgChargeChannelUrl()
  {
    return urlMap.get("MobileMsgChargeChannelUrl");
  }

  public static String getChinaMobileChargeOrderUrl(String a, String goodsId, String mobileId)
  {
    // a, goodsId and mobileId fill a, goodsId and mobileid in that order, all as unencoded
    // strings.
    return String.format(urlMap.get("MobileMsgChargeOrderChinaMobileUrl"), new Object[] { a, goodsId, mobileId });
  }

  public static String getChinaMobileRdoOrderUrl()
  {
    // Built on the 4G base rather than the API base, so the "tw" swap and the server override
    // reach it through fourGUrl.
    return urlMap.get("MobileMsgChargeOrderChinaMobileRDOUrl");
  }

  public static String getWoPlusOrderUrl()
  {
    // The two WoPlus keys hold a trade path and an SMS code validation path on the API base.
    return urlMap.get("MobileMsgChargeOrderWoPlusUrl");
  }

  public static String getWoPlusResultUrl()
  {
    return urlMap.get("MobileMsgChargeResultWoPlusUrl");
  }

  public static String getChinaTelecomChargeOrderUrl()
  {
    return urlMap.get("MobileMsgChargeOrderChinaTelecomUrl");
  }

  public static String getPayPalProductsUrl()
  {
    return urlMap.get("PayPalChargeProductsUrl");
  }

  public static String getPayPalOrderUrl()
  {
    return urlMap.get("PayPalChargeOrderUrl");
  }

  public static String getMobileCardGoodsUrl()
  {
    // refreshUrls stores the same TradeToShenZ path under this key and under
    // MobileCardChargeOrderUrl, so the goods and order getters return equal strings unless cloud
    // config changes one of them.
    return urlMap.get("MobileCardChargeOrderGoodsUrl");
  }

  public static String getMobileCardOrderUrl()
  {
    return urlMap.get("MobileCardChargeOrderUrl");
  }

  public static String getWeChatGoodsListUrl()
  {
    // The goods list and order keys from here hold fixed Recharge paths with no placeholders.
    return urlMap.get("GetWeChatGoodsListUrl");
  }

  public static String getWeChatOrderUrl()
  {
    return urlMap.get("GetWeChatOrderUrl");
  }

  public static String getTenPayGoodsListUrl()
  {
    return urlMap.get("GetTenPayGoodsListUrl");
  }

  public static String getTenPayWapOrderUrl()
  {
    return urlMap.get("GetTenPayWapOrderUrl");
  }

  public static String getWalletPayListUrl()
  {
    return urlMap.get("GetWalletpayPayListUrl");
  }

  public static String getWalletSdkPayUrl()
  {
    return urlMap.get("GetWalletSDKPayUrl");
  }

  public static String getRechargeActivityUrl(int type)
  {
    return urlMap.get("GetRechargeActivityUrl");
  }

  public static String getRechargeActivitiesUrl(String pageTypes)
  {
    // pageTypes is inserted unencoded after getbatch?pageTypes=, so a comma-joined list such as
    // "1,2" passes through as is.
    return String.format(urlMap.get("GetRechargeActivitiesUrl"), new Object[] { pageTypes });
  }

  public static String getApkUpdateUrl()
  {
    return urlMap.get("APKUpdateUrl");
  }

  public static String getUserCenterUrl()
  {
    // UserCenterUrl holds an argus account page path on the API base.
    return urlMap.get("UserCenterUrl");
  }

  public static String getSetHeadImageUrl()
  {
    return urlMap.get("SetHeadImageUrl");
  }

  public static String getCloudConfigUrl()
  {
    // The cloud config is itself fetched from an address in this map, so its host follows whatever
    // base refreshUrls chose; a cloud value under this key then moves later fetches.
    return urlMap.get("CloudConfig");
  }

  public static String getAuthorFansListUrl(int pageIndex, int pageSize, long authorId)
  {
    // pageIndex, pageSize and authorId fill the three %d slots in order: 1, 20, 5 gives
    // getfans?pageIndex=1&pageSize=20&authorId=5.
    return String.format(urlMap.get("AuthorFansList"), new Object[] { Integer.valueOf(pageIndex), Integer.valueOf(pageSize), Long.valueOf(authorId) });
  }

  public static String getCategoryRecomLabelUrl(int labelId, long id)
  {
    // labelId and id fill labelId=%1$d&id=%2$d; %d accepts the Integer and the Long boxed here.
    return String.format(urlMap.get("CategoryRecomLabel"), new Object[] { Integer.valueOf(labelId), Long.valueOf(id) });
  }

  public static String getBookCoverUrl(long bookId, boolean highDefinition)
  {
    // Delegates to getBookCoverUrlWithSize, so the result uses the shared cached cover size.
    return getBookCoverUrlWithSize(bookId);
  }

  public static String getBookCoverUrlDefault(long bookId)
  {
    return getBookCoverUrl(bookId, false);
  }

  public static String getShareCoverImageUrl(long bookId)
  {
    // Uses a fixed size of 150 instead of the cached size; a missing template gives "" rather than
    // an exception.
    String url = urlMap.get("HDCoverImageUrl");
    // The log line is written before the null check, so it appears even when no template exists.
    Logger.d("getShareCoverImageUrl bookId=" + bookId + "&size=150");
    // bookId 12 fills %1$d and 150 fills %2$d, so the path ends in /12/150.
    return url == null ? "" : String.format(url, new Object[] { Long.valueOf(bookId), Integer.valueOf(150) });
  }

  public static String getBookListSharePictureUrl(String bookListId, int environment)
  {
    String url;
    // Only environment 1 selects the second host; 0 and every other value produce the same string
    // as case 0. bookListId is inserted unencoded through %1$s.
    switch (environment)
    {
    case 0:
      url = String.format("https://apps.bookapp.example/ajax/share/getSharePicture?bookListId=%1$s&templateId=bookList", new Object[] { bookListId });
      break;
    case 1:
      url = String.format("https://oaapps.bookapp.example/ajax/share/getSharePicture?bookListId=%1$s&templateId=bookList", new Object[] { bookListId });
      break;
    default:
      url = String.format("https://apps.bookapp.example/ajax/share/getSharePicture?bookListId=%1$s&templateId=bookList", new Object[] { bookListId });
      break;
    }
    return url;
  }

  public static String getBookSharePictureUrl(String bookId, int environment)
  {
    String url;
    // Same switch as getBookListSharePictureUrl but with the bookId parameter and the cover
    // template; environment 5, like 0, gives the first host.
    switch (environment)
    {
    case 0:
      url = String.format("https://apps.bookapp.example/ajax/share/getSharePicture?bookId=%1$s&templateId=cover", new Object[] { bookId });
      break;
    case 1:
      url = String.format("https://oaapps.bookapp.example/ajax/share/getSharePicture?bookId=%1$s&templateId=cover", new Object[] { bookId });
      break;
    default:
      url = String.format("https://apps.bookapp.example/ajax/share/getSharePicture?bookId=%1$s&templateId=cover", new Object[] { bookId });
      break;
    }
    return url;
  }

  public static String getBookCoverUrlWithSize(long bookId)
  {
    // The template is read before the size is computed, and the size is cached even when the
    // template turns out to be missing.
    String url = urlMap.get("HDCoverImageUrl");
    if (cachedCoverSize == -1)
      cachedCoverSize = CoverSizeUtilsKt.getCoverSize();
    // A missing template returns "" instead of throwing. Example: a cached size of 180 and bookId
    // 1005 end the path in /1005/180.
    return url == null ? "" : String.format(url, new Object[] { Long.valueOf(bookId), Integer.valueOf(cachedCoverSize) });
  }

  public static String getBookCoverUrlWithGivenSize(long bookId, int size)
  {
    String url = urlMap.get("HDCoverImageUrl");
    // A size of 0 or below falls back to CoverSizeUtilsKt.getCoverSize(). That fallback is recomputed
    // on every such call and is not stored in cachedCoverSize. Positive sizes pass through
    // unchanged.
    int coverSize = size <= 0 ? CoverSizeUtilsKt.getCoverSize() : size;
    // Example: size 0 with getCoverSize returning 150 ends the path in /bookId/150, while size 300
    // ends it in /bookId/300; a missing template still returns "".
    return url == null ? "" : String.format(url, new Object[] { Long.valueOf(bookId), Integer.valueOf(coverSize) });
  }

  public static String getRankListDetailUrl(int id)
  {
    // id fills the %1$d of GetRankListDetail; id 4 gives GetRankListDetail?id=4.
    return String.format(urlMap.get("getRankListDetailRankListUrl"), new Object[] { Integer.valueOf(id) });
  }

  public static String getLabelAndBookListCountUrl(int categoryId)
  {
    // categoryId fills the single %1$d slot of GetLabelAndBookListCount.
    return String.format(urlMap.get("getLabelAndBookListCount"), new Object[] { Integer.valueOf(categoryId) });
  }

  public static String getWeeklyRecommendUrl(String uid, int siteId)
  {
    // uid and siteId fill uid=%1$s&sId=%2$s; siteId prints as a decimal through %s.
    return String.format(urlMap.get("GetWeeklyRecommend"), new Object[] { uid, Integer.valueOf(siteId) });
  }

  public static String getLocalNotifyInfoUrl(String id, String extraString)
  {
    // The id gets the LocalNotify_ prefix unless it already has it, so "42" and "LocalNotify_42"
    // both give id=LocalNotify_42. A null id throws NullPointerException at startsWith, and
    // extraString is inserted unencoded.
    return String.format(urlMap.get("GetLocalNotifyInfo"), new Object[] { !id.startsWith("LocalNotify_") ? "LocalNotify_" + id : id, extraString });
  }

  public static String getBookStoreCompletedUrl(int siteId)
  {
    // siteId fills the sId=%1$s slot of the finished-books template.
    return String.format(urlMap.get("BookStoreCompleted"), new Object[] { Integer.valueOf(siteId) });
  }

  public static String getAllBookListSecKillUrl(int sId, int site)
  {
    // sId and site fill the two %d placeholders, in that order.
    return String.format(urlMap.get("GetAllBookListSecKill"), new Object[] { Integer.valueOf(sId), Integer.valueOf(site) });
  }

  public static String getUrlR1()
  {
    // UrlR1 and UrlR2 hold the Client R1 and R2 paths on the API base.
    return urlMap.get("UrlR1");
  }

  public static String getUrlR2()
  {
    return urlMap.get("UrlR2");
  }

  public static String getSelfLoginValidateUrl()
  {
    // The key is spelled SelfLoginValidataUrl in refreshUrls too; a cloud entry must use that
    // exact spelling to replace it.
    return urlMap.get("SelfLoginValidataUrl");
  }

  public static String getInteractionDataUrl(long bookId, long chapterId)
  {
    // The InteractionDataUrl slots are %s, so both longs print as plain decimals: 100 and 5 give
    // getfront?bookId=100&chapterId=5.
    return String.format(urlMap.get("InteractionDataUrl"), new Object[] { Long.valueOf(bookId), Long.valueOf(chapterId) });
  }

  public static String getBookCommentListUrl(long id, int type, long lastTopicId, int reviewType, int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder(urlMap.get("BookCommentListUrl"));
    // Parameters are appended, not formatted. Example: id 10, type 1, lastTopicId 0, reviewType 2,
    // pageIndex 1, pageSize 20 gives ?id=10&type=1&lastTopicId=0&reviewType=2&pg=1&pz=20.
    builder.append("?id=").append(id).append("&type=").append(type).append("&lastTopicId=").append(lastTopicId).append("&reviewType=").append(reviewType).append("&pg=").append(pageIndex).append("&pz=").append(pageSize);
    return builder.toString();
  }

  public static String getInteractionCommentDetailUrl(long id, int type, long reviewId, int pageIndex)
  {
    // The fifth argument is a fixed page size of 20: id 3, type 1, reviewId 77, pageIndex 2 gives
    // get?id=3&type=1&reviewId=77&pg=2&pz=20.
    return String.format(urlMap.get("InteractionCommentDetail"), new Object[] { Long.valueOf(id), Integer.valueOf(type), Long.valueOf(reviewId), Integer.valueOf(pageIndex), Integer.valueOf(20) });
  }

  public static String getInteractionSendCommentUrl()
  {
    // InteractionSendComment holds the same Review/Add path as BookStoreAddReviewUrl.
    return urlMap.get("InteractionSendComment");
  }

  public static String getInteractionReplyCommentUrl()
  {
    return urlMap.get("InteractionReplyComment");
  }

  public static String getInteractionMonthTicketUrl()
  {
    // The interaction ticket and donate getters from here read fixed InterAction paths with no
    // placeholders.
    return urlMap.get("InteractionMonthTicketData");
  }

  public static String getInteractionRecomTicketUrl()
  {
    return urlMap.get("InteractionTuijianTicketData");
  }

  public static String getInteractionDaShangUrl()
  {
    // Formatting with no arguments returns the stored text unchanged while it has no % signs; a %
    // in a cloud-supplied value would be read as a format specifier and could throw.
    return String.format(urlMap.get("InteractionDaShangData"), new Object[0]);
  }

  public static String getInteractionVoteMonthTicketUrl()
  {
    return urlMap.get("InteractionVoteMonthTicket");
  }

  public static String getInteractionVoteRecomTicketUrl()
  {
    return urlMap.get("InteractionVoteTuijianTicket");
  }

  public static String getInteractionVoteDaShangUrl()
  {
    return urlMap.get("InteractionVoteDaShang");
  }

  public static String getChapterListUrl(long bookId, long timeStamp, int requestSource, String md5Signature)
  {
    // All four ChapterListUrl slots are %s: bookId, timeStamp and requestSource print as decimals
    // and md5Signature is inserted unencoded.
    return String.format(urlMap.get("ChapterListUrl"), new Object[] { Long.valueOf(bookId), Long.valueOf(timeStamp), Integer.valueOf(requestSource), md5Signature });
  }

  public static String getBookLastpageUrl(long bookId)
  {
    // BookLastpageUrl takes the id through %s while ComicBookLastpageUrl below uses %1$d; both
    // print a long as plain decimals.
    return String.format(urlMap.get("BookLastpageUrl"), new Object[] { Long.valueOf(bookId) });
  }

  public static String getComicBookLastpageUrl(long bookId)
  {
    return String.format(urlMap.get("ComicBookLastpageUrl"), new Object[] { Long.valueOf(bookId) });
  }

  public static String getHongBaoShareUrl(long bookId, long hongBaoId)
  {
    // bookId and hongBaoId fill bookid=%1$d&hongbaoid=%2$d of a template on the h5 base, not the
    // API base.
    return String.format(urlMap.get("HongBaoShare"), new Object[] { Long.valueOf(bookId), Long.valueOf(hongBaoId) });
  }

  public static String getShuHuangThreeUrl(int type, long bookId)
  {
    // type and bookId fill type=%1$s&bookId=%2$s of the GetAnony template; getShuHuangTwoUrl below
    // does the same with the GetNonAnony2 path.
    return String.format(urlMap.get("LastpageShuHuangThreeUrl"), new Object[] { Integer.valueOf(type), Long.valueOf(bookId) });
  }

  public static String getShuHuangTwoUrl(int type, long bookId)
  {
    return String.format(urlMap.get("LastpageShuHuangTwoUrl"), new Object[] { Integer.valueOf(type), Long.valueOf(bookId) });
  }

  public static String getDailyReadingUrl(String sex)
  {
    // sex is a string placed unencoded in sex=%1$s.
    return String.format(urlMap.get("DailyReadingUrl"), new Object[] { sex });
  }

  public static String getEditBookInfoUrl(String bookId, String lastTime)
  {
    // bookId and lastTime are strings filling bookId=%1$s&lastTime=%2$s.
    return String.format(urlMap.get("EditBookInfoUrl"), new Object[] { bookId, lastTime });
  }

  public static String getChapterSetUrl()
  {
    // Set and Cancel are the two AutoBuy paths on the API base.
    return urlMap.get("ChapterSetUrl");
  }

  public static String getChapterCancelUrl()
  {
    return urlMap.get("ChapterCancelUrl");
  }

  public static String getPreloadBookUrl()
  {
    return urlMap.get("PreloadBookUrl");
  }

  public static String getPreloadBooksInfoUrl()
  {
    return urlMap.get("PreloadBooksInfoUrl");
  }

  public static String getSearchAssociateUrl()
  {
    // The search getters read argus booksearch paths; CircleApplyTagsSearchUrl holds the same
    // autocomplete path as SearchAssociateUrl.
    return urlMap.get("SearchAssociateUrl");
  }

  public static String getSearchHotKeyRankUrl()
  {
    return urlMap.get("SearchHotKeyRankUrl");
  }

  public static String getSearchResultUrl()
  {
    return urlMap.get("SearchResultUrl");
  }

  public static String getSearchHotWordsUrl()
  {
    return urlMap.get("SearchHotWordsUrl");
  }

  public static String getSearchWithCategoryUrl(String query)
  {
    // query fills the slot right after "?", so the caller supplies an already joined query such as
    // "a=1&b=2"; nothing is encoded here.
    return String.format(urlMap.get("BookStoreSearchWithCategoryUrl"), new Object[] { query });
  }

  public static String getBookStoreAddReviewUrl()
  {
    // Shares its Review/Add path with InteractionSendComment.
    return urlMap.get("BookStoreAddReviewUrl");
  }

  public static String getUpdateNoticeUrl(long bookId)
  {
    return urlMap.get("UpdateNoticeUrl");
  }

  public static String getAddUpdateNoticeUrl()
  {
    // Same no-argument format rule as getInteractionDaShangUrl; the delete getter below follows it
    // too.
    return String.format(urlMap.get("addUpdateNoticeUrl"), new Object[0]);
  }

  public static String getDelUpdateNoticeUrl()
  {
    return String.format(urlMap.get("delUpdateNoticeUrl"), new Object[0]);
  }

  public static String getAddBookMarkUrl()
  {
    // In refreshUrls UpdateBookMarkUrl holds the GetBookMarkList path, while this key holds
    // BookMark/Add.
    return urlMap.get("AddBookMarkUrl");
  }

  public static String getUpdateBookMarkUrl()
  {
    return urlMap.get("UpdateBookMarkUrl");
  }

  public static String getRegisterAndChargeProtocolUrl()
  {
    return urlMap.get("RegisterAndChargeProtocol");
  }

  public static String getFaceImageUrl()
  {
    // A fixed address outside the map: neither refreshUrls, the server override nor cloud config
    // changes it.
    return "https://facepic.bookapp.example/qd_face/349573/0/100";
  }

  public static String getAutoBuyUrl()
  {
    return urlMap.get("AutoBuyUrl");
  }

  public static String getUpDateListUrl()
  {
    return urlMap.get("UpDateListUrl");
  }

  public static String getUnBuyChapterListUrl()
  {
    // The unbought list and buy endpoints here are argus subscription paths.
    return urlMap.get("GetUnBuyChapterList");
  }

  public static String getBuyVipChapterUrl()
  {
    return urlMap.get("BuyVipChapter");
  }

  public static String getUserLevelUrl()
  {
    // Served from the h5 base, with the same no-argument format rule as getInteractionDaShangUrl.
    return String.format(urlMap.get("UserLevelUrl"), new Object[0]);
  }

  public static String getUserMonthTicketUrl()
  {
    // These ticket getters return static pages on the h5 base, not API paths.
    return urlMap.get("GetUserMonthTicketUrl");
  }

  public static String getUserRecommendTicketUrl()
  {
    return urlMap.get("GetUserRecommendTicketUrl");
  }

  public static String getBookDetailUrl(long bookId, int preview, int isOutBook)
  {
    // bookId and preview fill %s slots and isOutBook fills %3$d: 100, 1, 0 gives
    // Get?bookId=100&preview=1&isOutBook=0.
    return String.format(urlMap.get("GetBookDetailUrl"), new Object[] { Long.valueOf(bookId), Integer.valueOf(preview), Integer.valueOf(isOutBook) });
  }

  public static String getBookRelativeListUrl()
  {
    return urlMap.get("GetBookRelativeListUrl");
  }

  public static String getYouTaBookListUrl(long authorId, int pageIndex)
  {
    // authorId and pageIndex fill authorId=%1$d&pageIndex=%2$d.
    return String.format(urlMap.get("GetYouTaBookList"), new Object[] { Long.valueOf(authorId), Integer.valueOf(pageIndex) });
  }

  public static String getTaBookListUrl()
  {
    return urlMap.get("GetTABookListUrl");
  }

  public static String getUserTaskListUrl()
  {
    return urlMap.get("GetUserTaskListlUrl");
  }

  public static String getUserTaskDetailUrl(int mid, int id)
  {
    // mid and id fill mid=%1$s&id=%2$s of a page on the h5 base.
    return String.format(urlMap.get("GetUserTaskDetailUrl"), new Object[] { Integer.valueOf(mid), Integer.valueOf(id) });
  }

  public static String getGeneralFansListUrl(long bookId, int pageIndex, int pageSize)
  {
    // bookId, pageIndex and pageSize fill bookId, pg and pz in order: 100, 1, 20 gives
    // getrankfansvalue?bookId=100&pg=1&pz=20. The monthly getter below differs only in its key.
    return String.format(urlMap.get("GetGeneralFansListUrl"), new Object[] { Long.valueOf(bookId), Integer.valueOf(pageIndex), Integer.valueOf(pageSize) });
  }

  public static String getMonthlyFansListUrl(long bookId, int pageIndex, int pageSize)
  {
    return String.format(urlMap.get("GetMonthlyFansListUrl"), new Object[] { Long.valueOf(bookId), Integer.valueOf(pageIndex), Integer.valueOf(pageSize) });
  }

  public static String getBookFansFamesUrl(long bookId)
  {
    return String.format(urlMap.get("GetBookFansFames"), new Object[] { Long.valueOf(bookId) });
  }

  public static String getUserBookFansValueUrl(long userId, long bookId, int type)
  {
    // userId, bookId and type fill userId, bookId and type in order on the v2 bookdetail path.
    return String.format(urlMap.get("GetUserBookFansValue"), new Object[] { Long.valueOf(userId), Long.valueOf(bookId), Integer.valueOf(type) });
  }

  public static String getRelatedBooksUrl(long bookId)
  {
    return String.format(urlMap.get("GetRelatedBooksUrl"), new Object[] { Long.valueOf(bookId) });
  }

  public static String getAuthorBooksUrl(long bookId)
  {
    return String.format(urlMap.get("GetAuthorBooksUrl"), new Object[] { Long.valueOf(bookId) });
  }

  public static String getRecommendDetailUrl(int groupId, int channelId)
  {
    // groupId and channelId fill groupId=%1$s&channelId=%2$s.
    return String.format(urlMap.get("GetRecommendDetailUrl"), new Object[] { Integer.valueOf(groupId), Integer.valueOf(channelId) });
  }

  public static String getHelpCenterUrl()
  {
    // CePing mode and isTestEnvironment are read from AppConfig on each call, not from what
    // refreshUrls saw.
    if (AppConfig.getInstance().isCePingMode())
      return AppConfig.getInstance().isTestEnvironment() ? urlMap.get("HelpCenterTestUrl") : urlMap.get("HelpCenterCePingUrl");
    // Outside CePing mode the choice is HelpCenterTestUrl when isTestEnvironment is true and
    // HelpCenterUrl otherwise; all three are fixed addresses in refreshUrls.
    return AppConfig.getInstance().isTestEnvironment() ? urlMap.get("HelpCenterTestUrl") : urlMap.get("HelpCenterUrl");
  }

  public static String getNotificationPermissionHelpUrl()
  {
    return urlMap.get("NotificationPermissionHelpUrl");
  }

  public static String getAutoBuyHelpUrl()
  {
    return urlMap.get("AutoBuyHelpUrl");
  }

  public static String getHelpFszUrl()
  {
    return urlMap.get("HelpFSZUrl");
  }

  public static String getShareLinkUrl(int type, long bookId, int shareType, int shareChannel, long userId, String nickName, String description)
  {
    // The template has seven slots, t, bid, tt, tc, uid, nc and nd, filled in parameter order.
    String url = urlMap.get("getShareLink");
    String name = nickName;
    // A null nickName or description becomes "" so the nc or nd slot is left empty instead of
    // holding the text null.
    if (nickName == null)
      name = "";
    String desc = description;
    if (description == null)
      desc = "";
    // The one-argument URLEncoder.encode writes spaces as "+" and & as %26, so "Tom & Co" becomes
    // Tom+%26+Co and cannot split the query.
    String encodedName = name != null ? URLEncoder.encode(name) : name;
    String encodedDesc = desc != null ? URLEncoder.encode(desc) : desc;
    return String.format(url, new Object[] { Integer.valueOf(type), Long.valueOf(bookId), Integer.valueOf(shareType), Integer.valueOf(shareChannel), Long.valueOf(userId), encodedName, encodedDesc });
  }

  public static String getSimpleShareLinkUrl(int type, long bookId)
  {
    // type and bookId fill t and bid of the short share template on the h5 base.
    return String.format(urlMap.get("getSimpleShareLink"), new Object[] { Integer.valueOf(type), Long.valueOf(bookId) });
  }

  public static String getModifyNickNameUrl()
  {
    return urlMap.get("ModifyNickNameUrl");
  }

  public static String getSetIntroductionUrl()
  {
    return urlMap.get("SetIntroduction");
  }

  public static String getForgetPasswordUrl()
  {
    // ForgetPassWordUrl is a page on the mobile base.
    return urlMap.get("ForgetPassWordUrl");
  }

  public static String getIntellRecommendUrl()
  {
    return urlMap.get("GetIntellRecommendUrl");
  }

  public static String getVipChapterListUrl()
  {
    // GetVipChapterlist holds the getboughtchapterlist subscription path.
    return urlMap.get("GetVipChapterlist");
  }

  public static String getUserCheckInUrl()
  {
    // The check-in getter returns an h5 page with _viewmode=1, while the status getter below
    // returns an API path.
    return urlMap.get("GetUserCheckInUrl");
  }

  public static String getUserCheckInStatusUrl()
  {
    return urlMap.get("GetUserCheckInStatus");
  }

  public static String getUserBalanceUrl()
  {
    // The balance getter returns a static page on the h5 base.
    return urlMap.get("GetUserBalanceUrl");
  }

  public static String getDiscoverListUrl(String siteId, int pageIndex, int pageSize)
  {
    // The page numbers are turned into strings to fill sId=%1$s&pageIndex=%2$s&pageSize=%3$s on
    // the v4 user path.
    return String.format(urlMap.get("GetDiscoverListUrl"), new Object[] { siteId, String.valueOf(pageIndex), String.valueOf(pageSize) });
  }

  public static String getHongBaoConfInfoUrl()
  {
    return urlMap.get("GetHongBaoConfInfoUrl");
  }

  public static String getSendHongBaoUrl()
  {
    return urlMap.get("SendHongBaoUrl");
  }

  public static String getUseHongBaoUrl()
  {
    return urlMap.get("UseHongBao");
  }

  public static String getAddDonateUseHongBaoUrl()
  {
    return urlMap.get("AddDonateUseHongBao");
  }

  public static String getHongBaoUuidUrl()
  {
    return urlMap.get("GetHongBaoUUIDUrl");
  }

  public static String getHongBaoReportUrl()
  {
    return urlMap.get("GetHongBaoReportUrl");
  }

  public static String getDiscussAreaUserPowerTypeUrl(long bookId, long userId)
  {
    // Both ids are passed as strings for the bookId and userId %s slots.
    return String.format(urlMap.get("GetDiscussAreaUserPowerTypeUrl"), new Object[] { String.valueOf(bookId), String.valueOf(userId) });
  }

  public static String getReportReasonUrl()
  {
    return urlMap.get("GetReportReasonUrl");
  }

  public static String getGameTaskListUrl(int page, int limit, int version)
  {
    // The game templates use one fixed host that neither debug mode nor the server override
    // changes; page, limit and version fill page, limit and ver.
    return String.format(urlMap.get("Gametasklist"), new Object[] { Integer.valueOf(page), Integer.valueOf(limit), Integer.valueOf(version) });
  }

  public static String getGameTaskDetailUrl(int bagId)
  {
    return String.format(urlMap.get("Gametaskdetail"), new Object[] { Integer.valueOf(bagId) });
  }

  public static String getGameDoTaskUrl(int bagId, int type, String taskId)
  {
    // bagId and type fill ibagid and itype as %d, and taskId is inserted unencoded as itaskid.
    return String.format(urlMap.get("Gamedotask"), new Object[] { Integer.valueOf(bagId), Integer.valueOf(type), taskId });
  }

  public static String getWeixinLoginAccessTokenUrl(String appId, String secret, String code)
  {
    // A fixed third-party OAuth token address: appId, secret and code fill appid, secret and code
    // unencoded, and grant_type is fixed in the template.
    return String.format(urlMap.get("WeixinLoginAccessToken"), new Object[] { appId, secret, code });
  }

  public static String getHongBaoChatConfUrl()
  {
    return urlMap.get("GetHongBaoChatConf");
  }

  public static String getHongBaoChatListUrl(String bookId, String type, String pageIndex, String pageSize, String timeSpan)
  {
    // The five strings fill BookId, Type, PageIndex, PageSize and TimeSpan in order.
    return String.format(urlMap.get("HongBaoChatList"), new Object[] { bookId, type, pageIndex, pageSize, timeSpan });
  }

  public static String getDiscussAreaAdminListUrl(String bookId)
  {
    return String.format(urlMap.get("GetDiscussAreaAdminList"), new Object[] { bookId });
  }

  public static String getSetDiscussAreaAdminUrl()
  {
    return urlMap.get("SetDiscussAreaAdmin");
  }

  public static String getDiscussAreaFansListUrl()
  {
    return urlMap.get("GetDiscussAreaFansList");
  }

  public static String getSetDiscussAreaFansLevelUrl()
  {
    return urlMap.get("SetDiscussAreaFansLevel");
  }

  public static String getHongBaoChatSendMessageUrl()
  {
    return urlMap.get("HongBaoChatSendMessage");
  }

  public static String getHongBaoByIdUrl()
  {
    return urlMap.get("GetHongBaoByID");
  }

  public static String getTopListUrl()
  {
    // GetTopListUrl holds a BookMark path on the API base.
    return urlMap.get("GetTopListUrl");
  }

  public static String getBookDiscountUrl()
  {
    return urlMap.get("GetBookDiscount");
  }

  public static String getSafeCenterUrl()
  {
    // Returns the safe-center base plus ?from=app; the server override does not change it.
    return urlMap.get("GetSafeCenterUrl");
  }

  public static String getBookDetailCategoryImageUrl(String category)
  {
    // category becomes the image file name, so "abc" gives Content/images/categorybg/abc.jpg on
    // the h5 base.
    return String.format(urlMap.get("BookDetailCategoryImageUrl"), new Object[] { category });
  }

  public static String getStatisticsDailyReadingUrl()
  {
    return urlMap.get("StatisticsDailyReading");
  }

  public static String getShareSuccessAddStatusUrl()
  {
    return urlMap.get("ShareSuccessAddStatusUrl");
  }

  public static String getCePingTuanUrl()
  {
    // A page on the h5 base, so the CePing base change applies to it.
    return urlMap.get("CePingTuanUrl");
  }

  public static String getRecomBookListEditConfigUrl()
  {
    return urlMap.get("RecomBookListEditConfigUrl");
  }

  public static String getCreateRecomBookListUrl()
  {
    return urlMap.get("CreateRecomBookListUrl");
  }

  public static String getAddBookToRecomListUrl()
  {
    return urlMap.get("AddBookToRecomListUrl");
  }

  public static String getBeforeAddBookUrl(long id, int labelId, long bookId)
  {
    // id, labelId and bookId fill id, labelId and bookid in order: 3, 2, 100 gives
    // BeforeAddBook?id=3&labelId=2&bookid=100.
    return String.format(urlMap.get("BeforeAddBook"), new Object[] { Long.valueOf(id), Integer.valueOf(labelId), Long.valueOf(bookId) });
  }

  public static String getUpdateRecomBookListBasicInfoUrl()
  {
    return urlMap.get("UpdateRecomBookListBasicInfoUrl");
  }

  public static String getUpdateBookInfoInRecomListUrl()
  {
    return urlMap.get("UpdateBookInfoInRecomListUrl");
  }

  public static String getRecomBookListDetailUrl(long bookListId, int size, int page)
  {
    // bookListId, size and page fill bookListId, size and page in order.
    return String.format(urlMap.get("RecomBookListDetailUrl"), new Object[] { Long.valueOf(bookListId), Integer.valueOf(size), Integer.valueOf(page) });
  }

  public static String getRecomBookListDetailFilterUrl()
  {
    return urlMap.get("RecomBookListDetailFilterUrl");
  }

  public static String getCollectRecomBookListUrl()
  {
    // Same BookList/Collect path as getCollectBookListUrl.
    return urlMap.get("CollectRecomBookListUrl");
  }

  public static String getFavorBookInListUrl()
  {
    return urlMap.get("FavorBookInListUrl");
  }

  public static String getDisLikeBookInListUrl()
  {
    return urlMap.get("DisLikeBookInListUrl");
  }

  public static String getRecomBookListDeleteUrl()
  {
    return urlMap.get("RecomBookListDeleteUrl");
  }

  public static String getRecomBookListDeleteBookUrl()
  {
    return urlMap.get("RecomBookListDeleteBookUrl");
  }

  public static String getRecomBookListBasicInfoUrl(long bookListId)
  {
    return String.format(urlMap.get("RecomBookListBasicInfoUrl"), new Object[] { Long.valueOf(bookListId) });
  }

  public static String getRecomBookListSubItemWordUrl(long id, long bookId)
  {
    // id and bookId fill id=%1$d&bookid=%2$d.
    return String.format(urlMap.get("RecomBookListSubItemWordUrl"), new Object[] { Long.valueOf(id), Long.valueOf(bookId) });
  }

  public static String getRecomBookListTipListUrl(long id)
  {
    return String.format(urlMap.get("RecomBookListTipListUrl"), new Object[] { Long.valueOf(id) });
  }

  public static String getRecomBookListFlowersUrl(boolean isMaster, int size, int page, long bookListId)
  {
    // isMaster picks the master flower list and false picks the guest list. Both take size, page
    // and bookListId as strings: size 20, page 1, list 8 gives ?size=20&page=1&bookListId=8.
    return !isMaster
        ? String.format(urlMap.get("RecomBookListGusetReceiveTipListUrl"), new Object[] { String.valueOf(size), String.valueOf(page), String.valueOf(bookListId) })
        : String.format(urlMap.get("RecomBookListReceiveFlowersListUrl"), new Object[] { String.valueOf(size), String.valueOf(page), String.valueOf(bookListId) });
  }

  public static String getRecomBookListReceiveTipListUrl(int size, int page)
  {
    // size and page fill size=%1$s&page=%2$s on the druid path.
    return String.format(urlMap.get("RecomBookListReceiveTipListUrl"), new Object[] { String.valueOf(size), String.valueOf(page) });
  }

  public static String getRecomBookListGoTipListUrl()
  {
    return urlMap.get("RecomBookListGoTipListUrl");
  }

  public static String getReportOptionsUrl(int reasonType)
  {
    return String.format(urlMap.get("GetReportOptionsUrl"), new Object[] { Integer.valueOf(reasonType) });
  }

  public static String getReportUrl()
  {
    return urlMap.get("ReportUrl");
  }

  public static String getCmfuTrackerUrl()
  {
    // Both tracker addresses are fixed in refreshUrls, so the server override does not move them;
    // only debugMode chooses between them.
    return debugMode ? urlMap.get("CmfuTrackerDebugUrl") : urlMap.get("CmfuTrackerUrl");
  }

  public static String getNetworkReportUrl()
  {
    // NetworkReportUrl is a fixed host, not derived from any base.
    return urlMap.get("NetworkReportUrl");
  }

  public static String getChapterReviewReportReasonUrl()
  {
    // ChapterReviewReportReasonUrl, ChapterReviewForbiddenReasonUrl and the two paragraph reason
    // keys further down are all stored with the same GetReportReson path.
    return urlMap.get("ChapterReviewReportReasonUrl");
  }

  public static String getReportChapterReviewUrl()
  {
    return urlMap.get("ReportChapterReviewUrl");
  }

  public static String getUid2Url()
  {
    // UID2Url holds a druid DataAnalysis path on the API base.
    return urlMap.get("UID2Url");
  }

  public static String getChapterReviewUrl()
  {
    return urlMap.get("GetChapterReviewUrl");
  }

  public static String getEssenceReviewUrl()
  {
    return urlMap.get("GetEssenceReviewUrl");
  }

  public static String getAddChapterReviewUrl()
  {
    return urlMap.get("AddChapterReviewUrl");
  }

  public static String getInteractChapterReviewUrl()
  {
    // The paragraph interact, report and forbid keys are stored with the same paths as these
    // ChapterReview ones, so each key has to be replaced separately in cloud config.
    return urlMap.get("InteractChapterReviewUrl");
  }

  public static String getDeleteChapterReviewUrl()
  {
    return urlMap.get("DeleteChapterReviewUrl");
  }

  public static String getForbiddenChapterReviewUrl()
  {
    return urlMap.get("ForbiddenChapterReviewUrl");
  }

  public static String getChapterReviewForbiddenReasonUrl()
  {
    return urlMap.get("ChapterReviewForbiddenReasonUrl");
  }

  public static String getRecomBookListFilterLabelsUrl()
  {
    return urlMap.get("RecomBookListFilterLabelsUrl");
  }

  public static String getRecomBookListSearchUrl(int size, int page, int groupId, long tagId, String tagName, long firstUpdateTime)
  {
    // page is passed before size to match page=%1$d&size=%2$d even though the parameters list size
    // first; tagName is inserted unencoded. Example: size 20, page 3, groupId 1, tagId 0, tagName
    // x, firstUpdateTime 0 gives
    // getSquareList?page=3&size=20&groupId=1&tagId=0&tagName=x&firstUpdateTime=0.
    return String.format(urlMap.get("RecomBookListSearchUrl"), new Object[] { Integer.valueOf(page), Integer.valueOf(size), Integer.valueOf(groupId), Long.valueOf(tagId), tagName, Long.valueOf(firstUpdateTime) });
  }

  public static String getBookListTipHelpUrl()
  {
    // A static help page on the h5 base.
    return urlMap.get("BookListTipHelp");
  }

  public static String getShortUrl(String url)
  {
    // The target url is encoded with the one-argument URLEncoder.encode so its own ? and = stay
    // inside the url parameter: a?b=1 becomes a%3Fb%3D1. A null url throws NullPointerException
    // there.
    return String.format(urlMap.get("GetShortUrl"), new Object[] { URLEncoder.encode(url) });
  }

  public static String getCheckPatchUrl()
  {
    // CheckPatchUrl holds an argus client path on the API base.
    return urlMap.get("CheckPatchUrl");
  }

  public static String getEyeProtectionUrl()
  {
    // A fixed settings page outside every base choice.
    return urlMap.get("EyeProtectionUrl");
  }

  public static String getNotQdCoverImageUrl(long bookId)
  {
    // The three %d slots take bookId % 1000, then bookId twice: 123456 gives
    // cover/456/123456/b_123456.jpg. A negative id keeps its sign in the remainder, so -5 gives
    // cover/-5/-5/b_-5.jpg.
    return String.format(urlMap.get("NotQdCoverImageUrl"), new Object[] { Long.valueOf(bookId % 1000L), Long.valueOf(bookId), Long.valueOf(bookId) });
  }

  public static String getHongBaoSquareUrl(int pageIndex, int pageSize, long lastHongBaoId)
  {
    // pageIndex, pageSize and lastHongBaoId fill pn, pz and lastHongbaoId.
    return String.format(urlMap.get("GetHongBaoSquareUrl"), new Object[] { Integer.valueOf(pageIndex), Integer.valueOf(pageSize), Long.valueOf(lastHongBaoId) });
  }

  public static String getHongBaoRichTopUrl(int pageIndex, int pageSize, int type)
  {
    // pageIndex, pageSize and type fill pn, pz and type; the book top list below uses the same
    // order.
    return String.format(urlMap.get("GetHongBaoRichTopUrl"), new Object[] { Integer.valueOf(pageIndex), Integer.valueOf(pageSize), Integer.valueOf(type) });
  }

  public static String getHongBaoBookTopUrl(int pageIndex, int pageSize, int type)
  {
    return String.format(urlMap.get("GetHongBaoBookTopUrl"), new Object[] { Integer.valueOf(pageIndex), Integer.valueOf(pageSize), Integer.valueOf(type) });
  }

  public static String getHongBaoDetailUrl(int pageIndex, int pageSize, long hongBaoId)
  {
    // pageIndex, pageSize and hongBaoId fill pn, pz and hongbaoId.
    return String.format(urlMap.get("GetHongBaoDetailUrl"), new Object[] { Integer.valueOf(pageIndex), Integer.valueOf(pageSize), Long.valueOf(hongBaoId) });
  }

  public static String getHongBaoSendUrl(int pageIndex, int pageSize)
  {
    // pageIndex and pageSize fill pn and pz; the received list below has the same shape.
    return String.format(urlMap.get("GetHongBaoSendUrl"), new Object[] { Integer.valueOf(pageIndex), Integer.valueOf(pageSize) });
  }

  public static String getHongBaoReceivedUrl(int pageIndex, int pageSize)
  {
    return String.format(urlMap.get("GetHongBaoReceivedUrl"), new Object[] { Integer.valueOf(pageIndex), Integer.valueOf(pageSize) });
  }

  public static String getBookBatchDiscountUrl(long bookId, String chapterId, boolean showFree)
  {
    StringBuilder builder = new StringBuilder(urlMap.get("BookBatchDiscount"));
    builder.append("?bookId=").append(bookId);
    // chapterId is added only when StringUtil.isEmpty reports it as non-empty.
    if (!StringUtil.isEmpty(chapterId))
      builder.append("&chapterId=").append(chapterId);
    // showFree is sent as 1 or 0. Example: bookId 8, empty chapterId, showFree true gives
    // ?bookId=8&showFree=1.
    builder.append("&showFree=").append(showFree ? 1 : 0);
    return builder.toString();
  }

  public static String getParagraphsCommentCountsUrl()
  {
    return urlMap.get("GetParagraphsCommentCountsUrl");
  }

  public static String getHotParagraphsCommentCountsUrl()
  {
    return urlMap.get("GetHotParagraphsCommentCountsUrl");
  }

  public static String getParagraphsCommentsUrl()
  {
    return urlMap.get("GetParagraphsCommentsUrl");
  }

  public static String getAddParagraphCommentUrl()
  {
    return urlMap.get("AddParagraphCommentUrl");
  }

  public static String getDeleteParagraphCommentUrl()
  {
    return urlMap.get("DeleteParagraphCommentUrl");
  }

  public static String getInteractParagraphCommentUrl()
  {
    return urlMap.get("InteractParagraphCommentUrl");
  }

  public static String getReportParagraphCommentUrl()
  {
    return urlMap.get("ReportParagraphCommentUrl");
  }

  public static String getForbiddenParagraphUserSpeakingUrl()
  {
    return urlMap.get("ForbiddenParagraphCommentUserSpeakingUrl");
  }

  public static String getParagraphCommentReportReasonsUrl()
  {
    return urlMap.get("GetParagraphCommentReportReasonsUrl");
  }

  public static String getParagraphCommentForbiddenReasonsUrl()
  {
    return urlMap.get("GetParagraphCommentForbiddenReasonsUrl");
  }

  public static String getBookUpdatePushStateUrl()
  {
    // The three push state getters read UpdateNotice paths for can, allow and forbid.
    return urlMap.get("GetBookUpdatePushStateUrl");
  }

  public static String getBookUpdateAllowPushUrl()
  {
    return urlMap.get("GetBookUpdateAllowPushUrl");
  }

  public static String getBookUpdateForbidPushUrl()
  {
    return urlMap.get("GetBookUpdateForbidPushUrl");
  }

  public static String getAddClickUrl(long bookId, long chapterId, int isVip, String pageSource, int bookType)
  {
    // Five values fill bookId, chapterId, isVip, pageSource and bookType; pageSource is a %s slot
    // and goes in unencoded.
    return String.format(urlMap.get("AddClickUrl"), new Object[] { Long.valueOf(bookId), Long.valueOf(chapterId), Integer.valueOf(isVip), pageSource, Integer.valueOf(bookType) });
  }

  public static String getDoFreeReadAcceptUrl()
  {
    return urlMap.get("DoFreeReadAccept");
  }

  public static String getDoFreeClassicsVoteUrl()
  {
    return urlMap.get("DoFreeClassicsVote");
  }

  public static String getFreeReadListByPageUrl(int siteId, int size, int page)
  {
    // siteId, size and page fill sId, size and page in order.
    return String.format(urlMap.get("GetFreeReadListByPage"), new Object[] { Integer.valueOf(siteId), Integer.valueOf(size), Integer.valueOf(page) });
  }

  public static String getQuestionsListUrl(int siteId)
  {
    StringBuilder builder = new StringBuilder();
    // append(String) writes "null" for a missing key rather than throwing. Example: siteId 1 gives
    // GetAllQuestionsList?sId=1.
    builder.append(urlMap.get("GetQuestionsList")).append("?sId=").append(siteId);
    return builder.toString();
  }

  public static String getQuestionsDetailUrl()
  {
    return urlMap.get("GetQuestionsDetail");
  }

  public static String getNewUserTabStatusUrl()
  {
    return urlMap.get("GetNewUserTabStatus");
  }

  public static String getNewUserTrainingLimitedFreeUrl()
  {
    return urlMap.get("NewUserTrainingLimitedFreeQuery");
  }

  public static String getNewUserTrainingDetailUrl()
  {
    return urlMap.get("NewUserTrainingDetail");
  }

  public static String getNewUserTrainingAcquireGiftUrl()
  {
    return urlMap.get("NewUserTrainingAcquireGift");
  }

  public static String getNewUserTrainingAcquireFreshmanTaskUrl()
  {
    return urlMap.get("NewUserTrainingAcquireFreshmanTask");
  }

  public static String getAudioCoverImageUrl(long audioId)
  {
    String url = urlMap.get("AudioCoverImageUrl");
    // Shares cachedCoverSize with the book cover getters, so whichever runs first fixes the size
    // for both.
    if (cachedCoverSize == -1)
      cachedCoverSize = CoverSizeUtilsKt.getCoverSize();
    // There is no null check here: a missing AudioCoverImageUrl makes String.format throw
    // NullPointerException. Example: audioId 7 and size 180 end the path in a_7/180.
    return String.format(url, new Object[] { Long.valueOf(audioId), Integer.valueOf(cachedCoverSize) });
  }

  public static String getAudioCoverImageUrlWithSize(long audioId, int size)
  {
    // The size is used as given, with no fallback for 0 and no caching.
    return String.format(urlMap.get("AudioCoverImageUrl"), new Object[] { Long.valueOf(audioId), Integer.valueOf(size) });
  }

  public static String getAudioUrl(long audioId)
  {
    return String.format(urlMap.get("GetAudio"), new Object[] { Long.valueOf(audioId) });
  }

  public static String getAudioLimitInfoUrl(long bookId)
  {
    return String.format(urlMap.get("GetAudioLimitInfo"), new Object[] { Long.valueOf(bookId) });
  }

  public static String getAudioChapterUrl(long audioId, long chapterId, int needBuy)
  {
    // audioId, chapterId and needBuy fill adid, acid and needBuy.
    return String.format(urlMap.get("GetAudioChapter"), new Object[] { Long.valueOf(audioId), Long.valueOf(chapterId), Integer.valueOf(needBuy) });
  }

  public static String getAudioChapterListUrl(long audioId, long timeStamp, String signature)
  {
    // audioId and timeStamp print as decimals through %s, and signature is inserted unencoded.
    return String.format(urlMap.get("GetAudioChapterList"), new Object[] { Long.valueOf(audioId), Long.valueOf(timeStamp), signature });
  }

  public static String getUnBuyAudioChapterListUrl(long audioId)
  {
    return String.format(urlMap.get("GetUnBuyAudioChapterList"), new Object[] { Long.valueOf(audioId) });
  }

  public static String getBuyVipAudioChapterUrl()
  {
    return urlMap.get("BuyVipAudioChapter");
  }

  public static String getAudioAllUrl(int sortType, int pageIndex, int pageSize)
  {
    // sortType, pageIndex and pageSize fill the three %s slots in that order.
    return String.format(urlMap.get("GetAudioAll"), new Object[] { Integer.valueOf(sortType), Integer.valueOf(pageIndex), Integer.valueOf(pageSize) });
  }

  public static String getSquareAudioListUrl(long itemId, int pageIndex, int pageSize)
  {
    return String.format(urlMap.get("GetSquareAudioList"), new Object[] { Long.valueOf(itemId), Integer.valueOf(pageIndex), Integer.valueOf(pageSize) });
  }

  public static String getAudioTopicUrl(long topicId)
  {
    // topicId prints through the %1$s of the audio topic template.
    return String.format(urlMap.get("GetAudioTopic"), new Object[] { Long.valueOf(topicId) });
  }

  public static String getChapterReviewAgreesUrl(long bookId, long chapterId, long[] reviewIds)
  {
    StringBuffer buffer = new StringBuffer();
    // A null or empty array leaves the buffer empty, so reviewIds= is sent blank.
    if ((reviewIds != null) && (reviewIds.length > 0))
    {
      for (long reviewId : reviewIds)
        buffer.append(reviewId).append(",");
      // Removes the comma after the last id: {3, 9} gives reviewIds=3,9.
      buffer.deleteCharAt(buffer.length() - 1);
    }
    return String.format(urlMap.get("GetChapterReviewAgreesUrl"), new Object[] { Long.valueOf(bookId), Long.valueOf(chapterId), buffer.toString() });
  }

  public static String getParagraphsCommentsReviewUrl(long bookId, long chapterId, int paragraphId, int pageIndex, int pageSize, long rootReviewId)
  {
    // Six values fill bookId, chapterId, paragraphId, pageIndex, pageSize and rootReviewId in
    // order.
    return String.format(urlMap.get("GetParagraphsCommentsReviewUrl"), new Object[] { Long.valueOf(bookId), Long.valueOf(chapterId), Integer.valueOf(paragraphId), Integer.valueOf(pageIndex), Integer.valueOf(pageSize), Long.valueOf(rootReviewId) });
  }

  public static String getAddSentenceUrl()
  {
    return urlMap.get("AddSentenceUrl");
  }

  public static String getReplyChapterReviewUrl()
  {
    return urlMap.get("ReplyChapterReviewUrl");
  }

  public static String getStampCommentUrl()
  {
    return urlMap.get("StampCommentUrl");
  }

  public static String getDeleteSentenceCommentUrl()
  {
    return urlMap.get("DeleteSentenceCommentUrl");
  }

  public static String getCheckSafePhoneUrl()
  {
    return urlMap.get("CheckSafePhoneUrl");
  }

  public static String getValidateActionLimitUrl()
  {
    return urlMap.get("ValidateActionLimitUrl");
  }

  public static String getPersonalFileUrl()
  {
    // PersonalFile holds the User GetProfile path.
    return urlMap.get("PersonalFile");
  }

  public static String getNewBookZoneExpressPageUrl()
  {
    return urlMap.get("NewBookZoneExpressPageUrl");
  }

  public static String getNewBookZoneGodNoticePageUrl()
  {
    return urlMap.get("NewBookZoneGodNoticePageUrl");
  }

  public static String getSetUserNoticeRemindUrl()
  {
    return urlMap.get("SetUserNoticeRemindUrl");
  }

  public static String getOriginalDeclarationUrl()
  {
    // A fixed activity page, independent of the base choices.
    return urlMap.get("GetOriginalDeclarationUrl");
  }

  public static String getColumnSquareUrl(int listType, int pageSize, int pageIndex)
  {
    // listType 1 picks the latest column list and any other value the good column list; both fill
    // pageSize then pageIndex.
    return String.format(listType == 1 ? urlMap.get("GetLatestColumnlistUrl") : urlMap.get("GetGoodColumnlistUrl"), new Object[] { Integer.valueOf(pageSize), Integer.valueOf(pageIndex) });
  }

  public static String getMyCreateColumnUrl(int pageSize, int pageIndex)
  {
    return String.format(urlMap.get("GetMyCreateColumnUrl"), new Object[] { Integer.valueOf(pageSize), Integer.valueOf(pageIndex) });
  }

  public static String getMyCollectColumnListUrl(int pageSize, int pageIndex)
  {
    return String.format(urlMap.get("MyCollectColumnList"), new Object[] { Integer.valueOf(pageSize), Integer.valueOf(pageIndex) });
  }

  public static String getMyFavorAuthorListUrl(int pageSize, int pageIndex)
  {
    // MyFavorAuthorList orders its slots pz then pg, so pageSize 20 and pageIndex 2 give
    // ?pz=20&pg=2.
    return String.format(urlMap.get("MyFavorAuthorList"), new Object[] { Integer.valueOf(pageSize), Integer.valueOf(pageIndex) });
  }

  public static String getColumnDetailUrl(long columnId)
  {
    // columnId fills the single %1$d slot.
    return String.format(urlMap.get("GetColumnDetailUrl"), new Object[] { Long.valueOf(columnId) });
  }

  public static String getCreateColumnUrl()
  {
    return urlMap.get("CreateColumnUrl");
  }

  public static String getSaveColumnUrl()
  {
    return urlMap.get("SaveColumnUrl");
  }

  public static String getUpdateColumnUrl()
  {
    return urlMap.get("UpdateColumnUrl");
  }

  public static String getDeleteColumnUrl()
  {
    return urlMap.get("DeleteColumnUrl");
  }

  public static String getLikeColumnUrl()
  {
    return urlMap.get("LikeColumnUrl");
  }

  public static String getLikeCommentUrl()
  {
    return urlMap.get("likeComment");
  }

  public static String getFavorColumnAuthorUrl()
  {
    return urlMap.get("favorColumnAuthor");
  }

  public static String getCollectColumnUrl()
  {
    return urlMap.get("collectColumn");
  }

  public static String getColumnConfigUrl()
  {
    return urlMap.get("GetColumnConfigUrl");
  }

  public static String getAddColumnCommentUrl()
  {
    return urlMap.get("GetAddColumnCommentUrl");
  }

  public static String getDeleteColumnCommentUrl()
  {
    return urlMap.get("GetDeleteColumnCommentUrl");
  }

  public static String getColumnCommentListUrl(long columnId, int page, boolean useCursor, long cursor)
  {
    StringBuilder builder = new StringBuilder(urlMap.get("GetColumnCommentListUrl"));
    // The page size is fixed at 20; the cursor pair below follows the same positive-cursor rule as
    // getBookListCommentsUrl.
    builder.append("?columnId=").append(columnId).append("&page=").append(page).append("&size=").append(20);
    if ((useCursor) && (cursor > 0L))
      builder.append("&useCursor=").append(1).append("&cursor=").append(cursor);
    return builder.toString();
  }

  public static String getSeriesBookListUrl(long bookId)
  {
    return String.format(urlMap.get("GetSeriesBookListUrl"), new Object[] { Long.valueOf(bookId) });
  }

  public static String getVolumeInfoUrl(long bookId, String volumeCode)
  {
    // bookId prints through %1$s and volumeCode is inserted unencoded.
    return String.format(urlMap.get("GetVolumeInfo"), new Object[] { Long.valueOf(bookId), volumeCode });
  }

  public static String getChapterActivityUrl(long bookId, long chapterId)
  {
    return String.format(urlMap.get("GetChapterActivity"), new Object[] { Long.valueOf(bookId), Long.valueOf(chapterId) });
  }

  public static String getActivityListUrl(String idMap)
  {
    // idMap is inserted unencoded as the idMap value.
    return String.format(urlMap.get("GetActivityList"), new Object[] { idMap });
  }

  public static String getSendSmsCodeGlobalUrl(String deviceName)
  {
    return String.format(urlMap.get("SendSmsCodeGlobal"), new Object[] { deviceName });
  }

  public static String getCheckSmsCodeGlobalUrl(String code, String sessionKey)
  {
    // code and sessionKey fill code and sessionKey unencoded.
    return String.format(urlMap.get("CheckSmsCodeGlobal"), new Object[] { code, sessionKey });
  }

  public static String getUserReadingPreferenceUrl()
  {
    return urlMap.get("GetUserReadingPreference");
  }

  public static String setUserReadingPreferenceUrl()
  {
    return urlMap.get("SetUserReadingPreference");
  }

  public static String getFullBookPriceUrl()
  {
    return urlMap.get("GetFullBookPriceUrl");
  }

  public static String getEpubVipContentPathUrl()
  {
    return urlMap.get("GetEpubVipContentPathUrl");
  }

  public static String getEpubContentPathUrl()
  {
    return urlMap.get("GetEpubContentPathUrl");
  }

  public static String getEpubContentKeyUrl()
  {
    return urlMap.get("GetEpubContentKeyUrl");
  }

  public static String getBuyFullBookUrl()
  {
    return urlMap.get("GetBuyFullBookUrl");
  }

  public static String getAdvListUrl()
  {
    return urlMap.get("GetAdvListUrl");
  }

  public static String getAdvListBatchUrl()
  {
    return urlMap.get("GetAdvListBatchUrl");
  }

  public static final String getComicSectionListUrl(String comicId, String sectionId, int count, int direction, int pageType, int detailMode, int unused)
  {
    StringBuilder builder = new StringBuilder();
    // Comic endpoints concatenate the QdBaseUrl entry with a fixed path, so cloud config can move
    // only the base; a missing entry yields text starting with null rather than an exception.
    builder.append(urlMap.get("QdBaseUrl") + "Atom.axd/Api/Comic/GetSectionList");
    // Example: comicId c1, sectionId s2, count 10, direction 1, pageType 0, detailMode 0 gives
    // ?cmId=c1&sectionId=s2&count=10&direction=1&pageType=0&detailMode=0.
    builder.append("?cmId=").append(comicId).append("&sectionId=").append(sectionId).append("&count=").append(count).append("&direction=").append(direction).append("&pageType=").append(pageType).append("&detailMode=").append(detailMode);
    return builder.toString();
  }

  public static String getComicContentUrl(String comicId, String sectionId, int width)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl") + "Atom.axd/Api/Comic/GetContent");
    // width is sent as a plain number after cmId and sectionId.
    builder.append("?cmId=").append(comicId).append("&sectionId=").append(sectionId).append("&width=").append(width);
    return builder.toString();
  }

  public static String getComicPublicPageContentUrl(String comicId, String sectionId, String pageId, int width)
  {
    StringBuilder builder = new StringBuilder();
    // Public and VIP page content share one layout: cmId, sectionId, pageId and width in that
    // order.
    builder.append(urlMap.get("QdBaseUrl") + "Atom.axd/Api/Comic/GetPublicPageContent").append("?cmId=").append(comicId).append("&sectionId=").append(sectionId).append("&pageId=").append(pageId).append("&width=").append(width);
    return builder.toString();
  }

  public static String getComicVipPageContentUrl(String comicId, String sectionId, String pageId, int width)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl") + "Atom.axd/Api/Comic/GetVipPageContent").append("?cmId=").append(comicId).append("&sectionId=").append(sectionId).append("&pageId=").append(pageId).append("&width=").append(width);
    return builder.toString();
  }

  public static String getComicSubscriptionInfoUrl(String comicId, List<String> sectionIds)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl") + "Atom.axd/Api/Comic/GetSubscriptionInfo");
    builder.append("?cmId=").append(comicId);
    // With a null or empty list the sectionIds parameter is left out entirely, so only cmId is
    // sent.
    if ((sectionIds != null) && (sectionIds.size() != 0))
    {
      builder.append("&sectionIds=");
      for (int i = 0; i < sectionIds.size(); i++)
        builder.append(sectionIds.get(i)).append(",");
      // Removes the comma after the last id. Example: ["3", "4"] gives "&sectionIds=3,4".
      builder.deleteCharAt(builder.length() - 1);
    }
    return builder.toString();
  }

  public static String getBuyComicUrl(String comicId, List<String> sectionIds, int buyType)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl") + "Atom.axd/Api/Comic/BuyComic");
    builder.append("?cmId=").append(comicId);
    // Ids are joined by index, adding a comma after all but the last, which gives the same text as
    // trimming afterwards: ["3", "4"] gives sectionIds=3,4.
    if ((sectionIds != null) && (sectionIds.size() > 0))
    {
      builder.append("&sectionIds=");
      for (int i = 0; i < sectionIds.size(); i++)
      {
        builder.append(sectionIds.get(i));
        if (i != sectionIds.size() - 1)
          builder.append(",");
      }
    }
    // buyType is sent only when positive, while usePoint=2 is always added. Example: cmId c1,
    // ["5"], buyType 0 gives ?cmId=c1&sectionIds=5&usePoint=2.
    if (buyType > 0)
      builder.append("&buyType=").append(buyType);
    builder.append("&usePoint=").append(2);
    return builder.toString();
  }

  public static String getFullComicSectionListUrl(String comicId)
  {
    String url = urlMap.get("QdBaseUrl") + "Atom.axd/Api/Comic/GetFullSecionList";
    return url + "?cmId=" + comicId;
  }

  public static String getComicInfoUrl(String comicId)
  {
    String url = urlMap.get("QdBaseUrl") + "Atom.axd/Api/Comic/GetComicInfo";
    // cmId is joined by concatenation, so a null comicId appears as the text null.
    return url + "?cmId=" + comicId;
  }

  public static String getComicCommentUrl()
  {
    String url = urlMap.get("QdBaseUrl") + "argus/api/v1/comicsquare/comment";
    return "" + url;
  }

  public static String getComicSectionReviewListUrl(String comicId, String sectionId, String pageId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl") + "argus/api/v1/comicsquare/getcomicsectionreviewlist");
    // Always asks for page 1 with a page size of 200; these parameter names are lowercase cmid,
    // sectionid and pageid, unlike the Atom.axd comic endpoints.
    builder.append("?cmid=").append(comicId).append("&sectionid=").append(sectionId).append("&pageid=").append(pageId).append("&pg=").append(1).append("&pz=").append(200);
    return builder.toString();
  }

  public static String getComicSectionPriceUrl(String comicId, String sectionId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl") + "Atom.axd/Api/Comic/GetSectionPrice");
    builder.append("?cmId=").append(comicId).append("&sectionId=").append(sectionId);
    return builder.toString();
  }

  public static String getFullComicPriceUrl(String comicId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl") + "Atom.axd/Api/Comic/GetFullComicPrice");
    builder.append("?cmId=").append(comicId);
    return builder.toString();
  }

  public static String getComicCoverImageUrl(long comicId, int size)
  {
    // The comic cover template on the fixed cover host takes the caller's size as is, without the
    // cached size: id 5 and size 150 end the path in m_5/150.
    return String.format(urlMap.get("ComicCoverImageUrl"), new Object[] { Long.valueOf(comicId), Integer.valueOf(size) });
  }

  public static String getComicUserBalanceUrl()
  {
    String url = urlMap.get("QdBaseUrl") + "Atom.axd/Api/Comic/GetUserBalance";
    return "" + url;
  }

  public static String getComicFreshmanCouponAmountUrl()
  {
    String url = urlMap.get("QdBaseUrl") + "Atom.axd/Api/Comic/GetFreshmanCouponAmount";
    return "" + url;
  }

  public static String getUseFreshManCouponUrl(String comicId, String sectionIds)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl") + "Atom.axd/Api/Comic/UseFreshManCoupon");
    builder.append("?cmId=").append(comicId);
    // sectionIds is one string appended as is, so the caller joins the ids beforehand.
    builder.append("&sectionIds=").append(sectionIds);
    return builder.toString();
  }

  public static String getComicIntelligentDataUrl(String comicId, int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl") + "Atom.axd/Api/Comic/GetIntelligentData");
    builder.append("?cmId=").append(comicId);
    // pageIndex and pageSize follow cmId in that order.
    builder.append("&pageIndex=").append(pageIndex);
    builder.append("&pageSize=").append(pageSize);
    return builder.toString();
  }

  public static String getComicSquareUrl(int id)
  {
    // The base is concatenated into the format string itself, so a % in QdBaseUrl would be read as
    // a format specifier; id 3 gives GetSquare?id=3.
    return String.format(urlMap.get("QdBaseUrl") + "Atom.axd/Api/ComicSquare/GetSquare?id=%1$d", new Object[] { Integer.valueOf(id) });
  }

  public static String getComicTopicListUrl(int pageIndex, int pageSize)
  {
    return String.format(urlMap.get("QdBaseUrl") + "Atom.axd/Api/ComicSquare/GetTopicList?pageIndex=%1$d&pageSize=%2$d", new Object[] { Integer.valueOf(pageIndex), Integer.valueOf(pageSize) });
  }

  public static String getComicSquareItemDetailsUrl(long itemId, int pageIndex, int pageSize)
  {
    // itemId 5, pageIndex 1, pageSize 20 give
    // GetSquareItemDetails?itemId=5&pageIndex=1&pageSize=20.
    return String.format(urlMap.get("QdBaseUrl") + "Atom.axd/Api/ComicSquare/GetSquareItemDetails?itemId=%1$d&pageIndex=%2$d&pageSize=%3$d", new Object[] { Long.valueOf(itemId), Integer.valueOf(pageIndex), Integer.valueOf(pageSize) });
  }

  public static String getComicTopicDetailsUrl(long topicId)
  {
    return String.format(urlMap.get("QdBaseUrl") + "Atom.axd/Api/ComicSquare/GetTopicDetails?topicId=%1$d", new Object[] { Long.valueOf(topicId) });
  }

  public static String getComicRecentUpdateUrl(int offset, int pageIndex, int pageSize)
  {
    // offset, pageIndex and pageSize fill the three slots in order.
    return String.format(urlMap.get("QdBaseUrl") + "Atom.axd/Api/ComicSquare/GetRecentUpdate?offset=%1$d&pageIndex=%2$d&pageSize=%3$d", new Object[] { Integer.valueOf(offset), Integer.valueOf(pageIndex), Integer.valueOf(pageSize) });
  }

  public static String getComicObtainLimitUrl()
  {
    // Plain concatenation; a missing base gives text beginning with null.
    return urlMap.get("QdBaseUrl") + "Atom.axd/Api/Comic/ObtainLimit";
  }

  public static String getComicObtainCouponUrl()
  {
    return urlMap.get("QdBaseUrl") + "Atom.axd/Api/Comic/ObtainCoupon";
  }

  public static String getImgSignUrl()
  {
    return urlMap.get("GetImgSign");
  }

  public static String getFeedUrl(long lastTime, int pageIndex, int pageSize)
  {
    // lastTime, pageIndex and pageSize go into lastTime, pg and pz: 0, 1, 20 gives
    // getuserfeeds?lastTime=0&pg=1&pz=20.
    return new StringBuilder(urlMap.get("getFeed")).append("?lastTime=").append(lastTime).append("&pg=").append(pageIndex).append("&pz=").append(pageSize).toString();
  }

  public static String getAddExpUrl(int minutes)
  {
    // minutes fills the template's single %1$s slot on the web Ploy path.
    return String.format(urlMap.get("AddExp"), new Object[] { Integer.valueOf(minutes) });
  }

  public static String getColumnAuthorInfoUrl()
  {
    return urlMap.get("getColumnAuthorInfo");
  }

  public static String getHourHongBaoSquareUrl()
  {
    // The Hour...HongBao getters read ZhengdianHongBao paths with no placeholders.
    return urlMap.get("HourHongBaoSquareUrl");
  }

  public static String getHourHongBaoSquareAmountUrl()
  {
    return urlMap.get("HourHongBaoSquareAmountUrl");
  }

  public static String getHourHongBaoReceivedListUrl()
  {
    return urlMap.get("HourHongBaoReceivedListUrl");
  }

  public static String getHourHongBaoSentListUrl()
  {
    return urlMap.get("HourHongBaoSentListUrl");
  }

  public static String getHourHongBaoDetailUrl()
  {
    return urlMap.get("HourHongBaoDetailUrl");
  }

  public static String getHourHongBaoSentDetailUrl()
  {
    return urlMap.get("HourHongBaoSentDetailUrl");
  }

  public static String getHongBaoReceiveTaskAwardUrl(long hongBaoId, long hongBaoPieceId)
  {
    // hongBaoId and hongBaoPieceId fill hongbaoId and hongbaoPieceId.
    return String.format(urlMap.get("HongBaoReceiveTaskAward"), new Object[] { Long.valueOf(hongBaoId), Long.valueOf(hongBaoPieceId) });
  }

  public static String getHourHongBaoSendConfigUrl()
  {
    return urlMap.get("HourHongBaoSendConfigUrl");
  }

  public static String getHourHongBaoSendUrl()
  {
    return urlMap.get("HourHongBaoSendUrl");
  }

  public static String getHourHongBaoUuidUrl()
  {
    return urlMap.get("HourHongBaoUuidUrl");
  }

  public static String getHourHongBaoGrabUrl()
  {
    return urlMap.get("HourHongBaoGrabUrl");
  }

  public static String getHourHongBaoGrabConfigUrl()
  {
    return urlMap.get("HourHongBaoGrabConfigUrl");
  }

  public static String getHongBaoEntryConfigUrl()
  {
    return urlMap.get("HongBaoEntryConfigUrl");
  }

  public static String getAudioWelfareCouponTakeGiftUrl()
  {
    return urlMap.get("GetAudioWelfareCouponTakeGiftUrl");
  }

  public static String getAudioWelfareCouponCountUrl()
  {
    return urlMap.get("GetAudioWelfareCouponCountUrl");
  }

  public static String getAudioWelfareCouponUseUrl()
  {
    return urlMap.get("GetAudioWelfareCouponUseUrl");
  }

  public static String getUserPageHomeUrl(long userId, long authorId)
  {
    // userId and authorId fill userId=%1$d&authorId=%2$d on the v3 user page path.
    return String.format(urlMap.get("GetUserPageHomeUrl"), new Object[] { Long.valueOf(userId), Long.valueOf(authorId) });
  }

  public static String getauthorbooksUrl(long authorId)
  {
    return String.format(urlMap.get("Getauthorbooks"), new Object[] { Long.valueOf(authorId) });
  }

  public static String getUserColumnListUrl(long userId, int pageIndex)
  {
    return String.format(urlMap.get("Getusercolumnlist"), new Object[] { Long.valueOf(userId), Integer.valueOf(pageIndex) });
  }

  public static String getUserChapterReviewUrl(long userId, int pageIndex)
  {
    return String.format(urlMap.get("Getuserchapterreview"), new Object[] { Long.valueOf(userId), Integer.valueOf(pageIndex) });
  }

  public static String getUserBookReviewUrl(long userId, int pageIndex, int pageSize)
  {
    // userId, pageIndex and pageSize fill userId, pg and pz of the circle list template.
    return String.format(urlMap.get("Getuserbookreview"), new Object[] { Long.valueOf(userId), Integer.valueOf(pageIndex), Integer.valueOf(pageSize) });
  }

  public static String getBookDetailV2Url(long bookId, int isOutBook)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl"));
    builder.append("argus/api/v2/bookdetail/get");
    builder.append("?bookId=").append(bookId);
    // cbid is always 0; only bookId and isOutBook vary.
    builder.append("&cbid=0");
    builder.append("&isOutBook=").append(isOutBook);
    return builder.toString();
  }

  public static String getBookAroundUrl(long id, int type)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl"));
    builder.append("argus/api/v1/bookAround/get");
    builder.append("?id=").append(id);
    builder.append("&type=").append(type);
    return builder.toString();
  }

  public static String getPersonalRecBookListUrl(int siteId, int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl"));
    builder.append("argus/api/v1/individual/getQdPersonalRecBookList");
    // sId, pageIndex and pageSize follow the individual path in that order.
    builder.append("?sId=").append(siteId);
    builder.append("&pageIndex=").append(pageIndex);
    builder.append("&pageSize=").append(pageSize);
    return builder.toString();
  }

  public static String getAlsoReadChangeUrl(long bookId, String excludeIds)
  {
    // excludeIds is concatenated as given, so "1,2" passes through unencoded and null becomes the
    // text null.
    return urlMap.get("QdBaseUrl") + "argus/api/v1/booklastpage/alsoread/change?bookId=" + bookId + "&excludeIds=" + excludeIds;
  }

  public static String getSjRecommendUrl(int groupId, int pageIndex)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl"));
    builder.append("argus/api/v1/booksquare/getsjrecommend");
    builder.append("?groupId=").append(groupId);
    builder.append("&pageIndex=").append(pageIndex);
    return builder.toString();
  }

  public static String getSquarePageUrl(long pageId, int siteType)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl"));
    builder.append("argus/api/v1/booksquare/getsquarepage");
    builder.append("?pageId=").append(pageId);
    builder.append("&siteType=").append(siteType);
    return builder.toString();
  }

  public static String getLimitFreeListUrl(int siteType, int serialNo, int bookType)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl"));
    builder.append("argus/api/v1/booksquare/getlimitfreelist");
    builder.append("?siteType=").append(siteType);
    // bookType is appended before serialNo, the reverse of the parameter order.
    builder.append("&bookType=").append(bookType);
    builder.append("&serialNo=").append(serialNo);
    return builder.toString();
  }

  public static String getAudioLimitFreeListUrl(int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl"));
    builder.append("argus/api/v1/audiosquare/getlimitfreelist");
    builder.append("?pageIndex=").append(pageIndex);
    builder.append("&pageSize=").append(pageSize);
    return builder.toString();
  }

  public static String getAudioUrlByAdId(long audioId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl"));
    builder.append("argus/api/v1/audio/get");
    // The audio id goes into the adId parameter.
    builder.append("?adId=").append(audioId);
    return builder.toString();
  }

  public static String getCirclePostListUrl(long circleId, long bookId, int bookType, int pageIndex, int pageSize)
  {
    // Fixes sortType at 1 and passes every other argument through.
    return getCirclePostListWithSortUrl(circleId, bookId, bookType, pageIndex, pageSize, 1);
  }

  public static String getCirclePostListWithSortUrl(long circleId, long bookId, int bookType, int pageIndex, int pageSize, int sortType)
  {
    StringBuilder builder = new StringBuilder();
    // Order on the wire is circleId, sortType, bookId, bookType, pg, pz: circle 4, book 100, type
    // 0, page 1, size 20, sort 1 gives ?circleId=4&sortType=1&bookId=100&bookType=0&pg=1&pz=20.
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/circle/getcirclepostlist").append("?circleId=").append(circleId).append("&sortType=").append(sortType).append("&bookId=").append(bookId).append("&bookType=").append(bookType).append("&pg=").append(pageIndex).append("&pz=").append(pageSize);
    return builder.toString();
  }

  public static String getCirclePostMiniInfoUrl(long circleId, long postId)
  {
    return urlMap.get("QdBaseUrl") + "argus/api/v1/circle/post/miniinfo?circleId=" + circleId + "&postId=" + postId;
  }

  public static String getAudioSquareUrl(int siteType)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl"));
    builder.append("argus/api/v1/audiosquare/getsquare");
    builder.append("?siteType=").append(siteType);
    return builder.toString();
  }

  public static String getCategoryPageUrl()
  {
    return urlMap.get("QdBaseUrl") + "argus/api/v1/categoryPage/getsiteuionpages";
  }

  public static String getUserTalkListUrl(long userId, int pageIndex, int pageSize)
  {
    // Uses android.net.Uri instead: appendEncodedPath adds the path without re-encoding,
    // appendQueryParameter encodes each value and inserts ? and & itself, and Uri.parse throws
    // NullPointerException if QdBaseUrl is missing.
    return Uri.parse(urlMap.get("QdBaseUrl")).buildUpon().appendEncodedPath("argus/api/v1/authortalk/getusertalklist").appendQueryParameter("userId", String.valueOf(userId)).appendQueryParameter("pg", String.valueOf(pageIndex)).appendQueryParameter("pz", String.valueOf(pageSize)).build().toString();
  }

  public static String getCategoryInfoUrl(int siteId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl"));
    builder.append("argus/api/v1/categoryPage/getcategoryinfo");
    builder.append("?siteId=").append(siteId);
    return builder.toString();
  }

  public static String getBookItemListUrl(int itemId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/booksquare/getbookitemlist").append("?itemId=").append(itemId);
    return builder.toString();
  }

  public static String getTopicItemListUrl(int itemId, int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/booksquare/gettopicitemlist").append("?itemId=").append(itemId).append("&pageIndex=").append(pageIndex).append("&pageSize=").append(pageSize);
    return builder.toString();
  }

  public static String getAudioTopicListUrl(int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/audiosquare/gettopiclist").append("?pageIndex=").append(pageIndex).append("&pageSize=").append(pageSize);
    return builder.toString();
  }

  public static String getRelateAudioUrl(long audioId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/audio/getRelateAudio").append("?adId=").append(audioId);
    return builder.toString();
  }

  public static String getAudioLatestUpdateUrl(int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/audiosquare/getlatestupdate").append("?pageIndex=").append(pageIndex).append("&pageSize=").append(pageSize);
    return builder.toString();
  }

  public static String getRankingFilterUrl()
  {
    return urlMap.get("RankingFilterUrl");
  }

  public static String getRankingBookListUrl(int site, int topId, long categoryId, int pageIndex)
  {
    StringBuilder builder = new StringBuilder();
    // pageSize is fixed at 20: site 1, topId 2, categoryId 0, pageIndex 1 gives
    // ?site=1&topId=2&categoryId=0&pageIndex=1&pageSize=20.
    builder.append(urlMap.get("RankingBookListUrl")).append("?site=").append(site).append("&topId=").append(topId).append("&categoryId=").append(categoryId).append("&pageIndex=").append(pageIndex).append("&pageSize=").append(20);
    return builder.toString();
  }

  public static String getRankingListUrl(int site, long categoryId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("RankingListUrl")).append("?site=").append(site).append("&categoryId=").append(categoryId);
    return builder.toString();
  }

  public static String getRankingRecordUrl(int pageIndex, int pageSize, int site, int topId, int monthId, long categoryId)
  {
    StringBuilder builder = new StringBuilder();
    // categoryId comes first on the wire although it is the last parameter.
    builder.append(urlMap.get("RankingRecordUrl")).append("?categoryId=").append(categoryId).append("&site=").append(site).append("&topId=").append(topId).append("&monthId=").append(monthId).append("&pageIndex=").append(pageIndex).append("&pageSize=").append(pageSize);
    return builder.toString();
  }

  public static String getBookLibraryFilterUrl(long siteId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("BookLibraryFilterUrl")).append("?siteId=").append(siteId);
    return builder.toString();
  }

  public static String getBookLibraryUrl(int pageIndex, int pageSize, String filter)
  {
    StringBuilder builder = new StringBuilder();
    // filter is raw query text appended after "&"; an empty filter leaves a trailing "&", and
    // nothing is encoded.
    builder.append(urlMap.get("BookLibraryUrl")).append("?pageIndex=").append(pageIndex).append("&pageSize=").append(pageSize).append("&").append(filter);
    return builder.toString();
  }

  public static String getMyCommentListUrl(int reviewType, int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("MyCommentListUrl"));
    builder.append("?reviewType=").append(reviewType);
    builder.append("&pg=").append(pageIndex);
    builder.append("&pz=").append(pageSize);
    return builder.toString();
  }

  public static String getMyBookCommentListUrl(long circleId, int reviewType, int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    // circleId precedes reviewType, pg and pz.
    builder.append(urlMap.get("MyBookCommentListUrl"));
    builder.append("?circleId=").append(circleId);
    builder.append("&reviewType=").append(reviewType);
    builder.append("&pg=").append(pageIndex);
    builder.append("&pz=").append(pageSize);
    return builder.toString();
  }

  public static String getDeleteReviewUrl(long id, int type, long reviewId, int reviewType)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("DeleteReviewUrl"));
    builder.append("?id=").append(id);
    builder.append("&type=").append(type);
    builder.append("&reviewId=").append(reviewId);
    builder.append("&reviewType=").append(reviewType);
    return builder.toString();
  }

  public static String getBookBasicInfoUrl(long id, int type)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("BookBasicInfoUrl"));
    builder.append("?id=").append(id);
    builder.append("&type=").append(type);
    return builder.toString();
  }

  public static String getAutoPointUrl()
  {
    // AutoPointUrl is a fixed reporting host.
    return urlMap.get("AutoPointUrl");
  }

  public static String getSplashScreenUrl()
  {
    return urlMap.get("GetSplashScreen");
  }

  public static String getUpdatePrivateStateUrl()
  {
    return urlMap.get("UpdatePrivateStateUrl");
  }

  public static String getUserPrivacyUrl()
  {
    return urlMap.get("Getuserprivacy");
  }

  public static String getColumnTopicListUrl(int pageSize, int pageIndex)
  {
    // pageSize then pageIndex fill the two %d slots; the author list below uses the same order.
    return String.format(urlMap.get("GetColumnTopicListUrl"), new Object[] { Integer.valueOf(pageSize), Integer.valueOf(pageIndex) });
  }

  public static String getColumnTopicSpecialListUrl(long topicId, int order, int pageSize, int pageIndex)
  {
    // topicId, order, pageSize and pageIndex fill the four slots in order.
    return String.format(urlMap.get("GetColumnTopicSpecialListUrl"), new Object[] { Long.valueOf(topicId), Integer.valueOf(order), Integer.valueOf(pageSize), Integer.valueOf(pageIndex) });
  }

  public static String getColumnAuthorListUrl(int pageSize, int pageIndex)
  {
    return String.format(urlMap.get("GetColumnAutherListUrl"), new Object[] { Integer.valueOf(pageSize), Integer.valueOf(pageIndex) });
  }

  public static String getCurrentTopicUrl()
  {
    return urlMap.get("GetCurrentTopicUrl");
  }

  public static String getMicroBlogRecomUrl(int type, int pageIndex)
  {
    // MicroBlogRecomUrl holds the v1 getguide path, while getMicroBlogGuideUrl below builds a v2
    // one from QdBaseUrl.
    return new StringBuilder(urlMap.get("MicroBlogRecomUrl")).append("?type=").append(type).append("&pg=").append(pageIndex).toString();
  }

  public static String getMicroBlogGuideUrl()
  {
    return urlMap.get("QdBaseUrl") + "argus/api/v2/feeds/getguide";
  }

  public static String getMicroBlogMineChasedUrl(int pageIndex)
  {
    // Page size is fixed at 20 by the literal &pz=20.
    return new StringBuilder(urlMap.get("MicroBlogMineChasedUrl")).append("?pg=").append(pageIndex).append("&pz=20").toString();
  }

  public static String getMicroBlogChaseUrl(long targetId, int favorType)
  {
    // targetId and favorType are appended in that order.
    return new StringBuilder(urlMap.get("MicroBlogChaseUrl")).append("?targetId=").append(targetId).append("&favorType=").append(favorType).toString();
  }

  public static String getMicroBlogTrendDetailUrl(long talkId, int sort, int pageIndex, boolean useCursor, long cursor)
  {
    // useCursor becomes 1 or 0 and the cursor is always sent, unlike the comment lists that add
    // the cursor only when it is positive; page size is fixed at 20.
    return new StringBuilder(urlMap.get("MicroBlogTrendDetailUrl")).append("?talkId=").append(talkId).append("&sort=").append(sort).append("&useCursor=").append(useCursor ? 1 : 0).append("&cursor=").append(cursor).append("&pg=").append(pageIndex).append("&pz=20").toString();
  }

  public static String getMicroBlogFeedDetailUrl(long feedId, long lastCommentId, long lastTime, int pageIndex, int pageSize)
  {
    // feedId, lastCommentId, lastTime, pg and pz are appended in that order.
    return new StringBuilder(urlMap.get("MicroBlogFeedDetailUrl")).append("?feedId=").append(feedId).append("&lastCommentId=").append(lastCommentId).append("&lastTime=").append(lastTime).append("&pg=").append(pageIndex).append("&pz=").append(pageSize).toString();
  }

  public static String getMicroBlogPraiseUrl(long feedId, int feedType, int type)
  {
    return new StringBuilder(urlMap.get("MicroBlogPraiseUrl")).append("?feedId=").append(feedId).append("&feedType=").append(feedType).append("&type=").append(type).toString();
  }

  public static String getMicroBlogPraiseCommentUrl(long feedId, long commentId, int feedType, int type)
  {
    // commentId sits between feedType and type on the wire.
    return new StringBuilder(urlMap.get("MicroBlogPraiseCommentUrl")).append("?feedId=").append(feedId).append("&feedType=").append(feedType).append("&commentId=").append(commentId).append("&type=").append(type).toString();
  }

  public static String getRecommendRedpacketListUrl(int pageIndex, int pageSize)
  {
    // pageIndex and pageSize fill pageIndex=%1$s&pageSize=%2$s.
    return String.format(urlMap.get("GetRecommendRedpacketList"), new Object[] { Integer.valueOf(pageIndex), Integer.valueOf(pageSize) });
  }

  public static String getMicroBlogDeleteUrl()
  {
    return urlMap.get("MicroBlogDeleteUrl");
  }

  public static String getMicroBlogCommentDeleteUrl(long feedId, int feedType, long commentId)
  {
    return new StringBuilder(urlMap.get("MicroBlogCommentDeleteUrl")).append("?feedId=").append(feedId).append("&feedType=").append(feedType).append("&commentId=").append(commentId).toString();
  }

  public static String getUserDynamicImageConfigUrl(int type)
  {
    // type is converted to text for type=%1$s.
    return String.format(urlMap.get("UserDynamicImageConfig"), new Object[] { String.valueOf(type) });
  }

  public static String getUserDynamicPublishUrl()
  {
    return urlMap.get("UserDynamicPublish");
  }

  public static String getMicroBlogRblUpdateUrl(long lastTime, int pageIndex, int pageSize)
  {
    return new StringBuilder(urlMap.get("MicroBlogRBLUpdateUrl")).append("?lastTime=").append(lastTime).append("&pg=").append(pageIndex).append("&pz=").append(pageSize).toString();
  }

  public static String getRoleLikeStatusUrl()
  {
    StringBuilder builder = new StringBuilder();
    // No query is added; callers send the parameters separately.
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/setrolelikestatus");
    return builder.toString();
  }

  public static String getRoleInfoListUrl(long bookId, int page, int count)
  {
    StringBuilder builder = new StringBuilder();
    // bookId, page and count are appended after getroleinfolist; the tag list getters use the same
    // page and count names.
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/getroleinfolist").append("?bookId=").append(bookId).append("&page=").append(page).append("&count=").append(count);
    return builder.toString();
  }

  public static String getRolePreviewListUrl(long bookId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/previewroleinfolist").append("?bookId=").append(bookId);
    return builder.toString();
  }

  public static String getRoleTagInfoListUrl(long roleId, int page, int count)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/gettaginfolist").append("?roleId=").append(roleId).append("&page=").append(page).append("&count=").append(count);
    return builder.toString();
  }

  public static String getRoleDetailsUrl(long bookId, long roleId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/getroledetails").append("?bookId=").append(bookId).append("&roleId=").append(roleId);
    return builder.toString();
  }

  public static String getAddTagUrl()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/addtag");
    return builder.toString();
  }

  public static String getTagLikeStatusUrl()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/settaglikestatus");
    return builder.toString();
  }

  public static String getDeleteTagUrl()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/deletetag");
    return builder.toString();
  }

  public static String getUserTagInfoListUrl(long roleId, int page, int count)
  {
    StringBuilder builder = new StringBuilder();
    // Same layout as getRoleTagInfoListUrl with the getusertaginfolist path.
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/getusertaginfolist").append("?roleId=").append(roleId).append("&page=").append(page).append("&count=").append(count);
    return builder.toString();
  }

  public static String getRoleStoryQueryUrl(long storyId)
  {
    StringBuilder builder = new StringBuilder();
    // storyId is appended to the stored RoleStoryQueryUrl rather than to QdBaseUrl.
    builder.append(urlMap.get("RoleStoryQueryUrl")).append("?storyId=").append(storyId);
    return builder.toString();
  }

  public static String getRoleStorySubmitUrl()
  {
    return urlMap.get("RoleStorySubmitUrl");
  }

  public static String getRoleStoryChapterListUrl(long bookId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("RoleStoryGetChapterListUrl")).append("?bookId=").append(bookId);
    return builder.toString();
  }

  public static String getPushedMessageListUrl()
  {
    return urlMap.get("getpushedmessagelist");
  }

  public static String getAckUrl(String messageIds)
  {
    // messageIds is inserted unencoded, so a comma-joined list passes through.
    return String.format(urlMap.get("ack"), new Object[] { messageIds });
  }

  public static String getRoleStoriesDetailUrl(long bookId, long roleId, int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    // Role stories use pageIndex and pageSize names, whereas the gallery and contributor builders
    // use pg and pz.
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/storiesdetail").append("?bookId=").append(bookId).append("&roleId=").append(roleId).append("&pageIndex=").append(pageIndex).append("&pageSize=").append(pageSize);
    return builder.toString();
  }

  public static String getRoleGiftsDetailUrl(long bookId, long roleId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/giftsdetail").append("?bookId=").append(bookId).append("&roleId=").append(roleId);
    return builder.toString();
  }

  public static String getGiveGiftUrl(long bookId, long roleId, long giftId, int count)
  {
    StringBuilder builder = new StringBuilder();
    // bookId, roleId, giftId and count are appended in that order.
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/givegift").append("?bookId=").append(bookId).append("&roleId=").append(roleId).append("&giftId=").append(giftId).append("&count=").append(count);
    return builder.toString();
  }

  public static String getStarContributorListUrl(long roleId, long rankListId, int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    // rankListId follows roleId, then pg and pz.
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/startcontributorlist").append("?roleId=").append(roleId).append("&rankListId=").append(rankListId).append("&pg=").append(pageIndex).append("&pz=").append(pageSize);
    return builder.toString();
  }

  public static String getRoleHonorInfoUrl(long bookId, long roleId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/getrolehonorinfo").append("?bookId=").append(bookId).append("&roleId=").append(roleId);
    return builder.toString();
  }

  public static String getChoiceRoleRelateUrl(long bookId, long roleId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/choicerolerelate").append("?bookId=").append(bookId).append("&roleId=").append(roleId);
    return builder.toString();
  }

  public static String getRelationChoiceUrl(long roleId, long relateRoleId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/relation/choice").append("?roleId=").append(roleId).append("&relateRoleId=").append(relateRoleId);
    return builder.toString();
  }

  public static String getRelationCreateUrl(long roleId, long relateRoleId, long shipId)
  {
    StringBuilder builder = new StringBuilder();
    // shipId is appended after the two role ids.
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/relation/create").append("?roleId=").append(roleId).append("&relateRoleId=").append(relateRoleId).append("&shipId=").append(shipId);
    return builder.toString();
  }

  public static String getGalleryUrl(long bookId, long roleId, int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    // The user's own gallery below uses the same four parameters with getmygallery.
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/getgallery").append("?bookId=").append(bookId).append("&roleId=").append(roleId).append("&pg=").append(pageIndex).append("&pz=").append(pageSize);
    return builder.toString();
  }

  public static String getMyGalleryUrl(long bookId, long roleId, int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/getmygallery").append("?bookId=").append(bookId).append("&roleId=").append(roleId).append("&pg=").append(pageIndex).append("&pz=").append(pageSize);
    return builder.toString();
  }

  public static String getGalleryDeleteUrl(long roleId, long imgId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/gallery/delete").append("?roleId=").append(roleId).append("&imgId=").append(imgId);
    return builder.toString();
  }

  public static String getGalleryForbidUrl(long bookId, long roleId, long imgId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/gallery/forbid").append("?bookId=").append(bookId).append("&roleId=").append(roleId).append("&imgId=").append(imgId);
    return builder.toString();
  }

  public static String getGalleryUploadUrl()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/gallery/upload");
    return builder.toString();
  }

  public static String getTongRenInfoUrl(long bookId, long roleId, int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/tongreninfo").append("?bookId=").append(bookId).append("&roleId=").append(roleId).append("&pg=").append(pageIndex).append("&pz=").append(pageSize);
    return builder.toString();
  }

  public static String getRelationListAllUrl(long bookId, long roleId, long relateRoleId, int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    // relateRoleId sits between roleId and the paging pair.
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/relation/listall").append("?bookId=").append(bookId).append("&roleId=").append(roleId).append("&relateRoleId=").append(relateRoleId).append("&pg=").append(pageIndex).append("&pz=").append(pageSize);
    return builder.toString();
  }

  public static String getRelationDeleteUrl(long roleId, long relationId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/relation/delete").append("?roleId=").append(roleId).append("&relationId=").append(relationId);
    return builder.toString();
  }

  public static String getTopRoleListUrl(long bookId, int count)
  {
    // Concatenation rather than a builder; bookId 100 and count 5 give
    // toprolelist?bookId=100&count=5.
    return urlMap.get("QdBaseUrl") + "argus/api/v1/bookrole/toprolelist?bookId=" + bookId + "&count=" + count;
  }

  public static String getRoleSetBackgroundUrl()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/setbackground");
    return builder.toString();
  }

  public static String getCircleCardMyCardsUrl(int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/card/mycards").append("?pg=").append(pageIndex).append("&pz=").append(pageSize);
    return builder.toString();
  }

  public static String getCardMyOwnCardsUrl(int pageIndex, int pageSize, long userId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/card/myowncards").append("?pg=").append(pageIndex).append("&pz=").append(pageSize).append("&userId=").append(userId);
    // userId follows the paging pair here, while mycards above takes no user id.
    return builder.toString();
  }

  public static String getCardMyPiecesUrl(int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/card/mypieces").append("?pg=").append(pageIndex).append("&pz=").append(pageSize);
    return builder.toString();
  }

  public static String getCardMixtureUrl(long cardId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/card/mixture").append("?cardId=").append(cardId);
    return builder.toString();
  }

  public static String getRoleStarUpgradeUrl(long bookId, long roleId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/rolestarupgrade").append("?bookId=").append(bookId).append("&roleId=").append(roleId);
    return builder.toString();
  }

  public static String getRoleStarDetailUrl(long pageIndex, long pageSize)
  {
    StringBuilder builder = new StringBuilder();
    // pageIndex and pageSize are longs here, appended as decimals.
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/rolestardetail").append("?pg=").append(pageIndex).append("&pz=").append(pageSize);
    return builder.toString();
  }

  public static String getRoleStarRankHistoryUrl(int weekId, long pageIndex, long pageSize)
  {
    StringBuilder builder = new StringBuilder();
    // weekId comes before the paging pair.
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/bookrole/rolestarrankhistory").append("?weekId=").append(weekId).append("&pg=").append(pageIndex).append("&pz=").append(pageSize);
    return builder.toString();
  }

  public static String getCommonLikeUrl(int appId, long resourceId, long subResourceId, long targetId, int type)
  {
    StringBuilder builder = new StringBuilder();
    // subResourceId is appended last though it precedes targetId in the parameter list: appId 1,
    // resource 2, sub 3, target 4, type 1 gives
    // ?appId=1&resourceId=2&targetId=4&type=1&subResourceId=3.
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/common/interact/like").append("?appId=").append(appId).append("&resourceId=").append(resourceId).append("&targetId=").append(targetId).append("&type=").append(type).append("&subResourceId=").append(subResourceId);
    return builder.toString();
  }

  public static String getCommonCommentDeleteUrl(int appId, long resourceId, long subResourceId, long commentId)
  {
    StringBuilder builder = new StringBuilder();
    // commentId comes before subResourceId on the wire.
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/common/comment/delete").append("?appId=").append(appId).append("&resourceId=").append(resourceId).append("&commentId=").append(commentId).append("&subResourceId=").append(subResourceId);
    return builder.toString();
  }

  public static String getCommonImgTokenUrl(int appId, int type)
  {
    StringBuilder builder = new StringBuilder();
    // appId and type are the only parameters.
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/common/imgtoken").append("?appId=").append(appId).append("&type=").append(type);
    return builder.toString();
  }

  public static String getCommonCommentPublishUrl()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/common/comment/publish");
    return builder.toString();
  }

  public static String getCommonCommentListUrl(int appId, long resourceId, int pageIndex, int pageSize, int filterType)
  {
    StringBuilder builder = new StringBuilder();
    // filterType follows pg and pz.
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/common/comment/commentlist").append("?appId=").append(appId).append("&resourceId=").append(resourceId).append("&pg=").append(pageIndex).append("&pz=").append(pageSize).append("&filterType=").append(filterType);
    return builder.toString();
  }

  public static String getCommonShareUrl(int appId, long resourceId, long targetId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/common/share").append("?appId=").append(appId).append("&resourceId=").append(resourceId).append("&targetId=").append(targetId);
    return builder.toString();
  }

  public static String getHongBaoListByBookIdUrl(long bookId, long lastHongBaoId, int pageIndex, int pageSize, long chapterId)
  {
    // Five values fill bookId, lastHongbaoId, pageIndex, pageSize and chapterId in order.
    return String.format(urlMap.get("HongBaoListByBookId"), new Object[] { Long.valueOf(bookId), Long.valueOf(lastHongBaoId), Integer.valueOf(pageIndex), Integer.valueOf(pageSize), Long.valueOf(chapterId) });
  }

  public static String getShareAssistanceUrl(long bookId, long chapterId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("ShareAssistanceUrl")).append("?bookId=").append(bookId).append("&chapterId=").append(chapterId);
    return builder.toString();
  }

  public static String getBookPagePath(long bookId)
  {
    // Relative page paths with no host: they are not taken from the map, so refresh and cloud
    // config never change them. bookId 100 gives /pages/book?bookId=100.
    return String.format("/pages/book?bookId=%1$d", new Object[] { Long.valueOf(bookId) });
  }

  public static String getBookListPagePath(String id)
  {
    // id is inserted unencoded as the id value.
    return String.format("/pages/book-list?id=%1$s", new Object[] { id });
  }

  public static String getChapterTalkDetailPath(long bookId, long chapterId, long reviewId)
  {
    // Three longs fill bookId, chapterId and reviewId.
    return String.format("/pages/chapter-talk-detail?bookId=%1$d&chapterId=%2$d&reviewId=%3$d", new Object[] { Long.valueOf(bookId), Long.valueOf(chapterId), Long.valueOf(reviewId) });
  }

  public static String getCircleDetailUrl(long circleId, long bookId, int bookType)
  {
    // circleId, bookId and bookType are appended to the stored CircleDetailUrl.
    return new StringBuilder(urlMap.get("CircleDetailUrl")).append("?circleId=").append(circleId).append("&bookId=").append(bookId).append("&bookType=").append(bookType).toString();
  }

  public static String getCirclePostAddUrl()
  {
    return urlMap.get("CirclePostAddUrl");
  }

  public static String getCircleApplyUrl()
  {
    return urlMap.get("CircleApplyUrl");
  }

  public static String getCircleApplyTagsSearchUrl()
  {
    return urlMap.get("CircleApplyTagsSearchUrl");
  }

  public static String getCircleApplyHelpUrl()
  {
    return urlMap.get("CircleApplyHelp");
  }

  public static String getCircleResourceDeleteUrl(long circleId, long id, int type)
  {
    // circleId, id and type are appended in that order.
    return new StringBuilder(urlMap.get("CircleResourceDeleteUrl")).append("?circleId=").append(circleId).append("&id=").append(id).append("&type=").append(type).toString();
  }

  public static String getCirclePostListFilteredUrl(int pageIndex, long circleId, int sortType, long postCategoryId, long bookId, int bookType)
  {
    // Page size is fixed at 20 after pg; postCategoryId sits between sortType and bookId.
    return new StringBuilder(urlMap.get("CirclePostListUrl")).append("?circleId=").append(circleId).append("&sortType=").append(sortType).append("&postCategoryId=").append(postCategoryId).append("&bookId=").append(bookId).append("&bookType=").append(bookType).append("&pg=").append(pageIndex).append("&pz=").append(20).toString();
  }

  public static String getCircleJoinOrDropUrl(long circleId, boolean join)
  {
    // true picks CircleJoinUrl and false CircleDropUrl; both take circleId only.
    return new StringBuilder(urlMap.get(join ? "CircleJoinUrl" : "CircleDropUrl")).append("?circleId=").append(circleId).toString();
  }

  public static String getCirclePostDetailUrl(int pageIndex, long circleId, long postId, int sort, boolean useCursor, long cursor)
  {
    // Page size 20 and sort follow the ids; the cursor pair comes last when useCursor is set and
    // cursor is positive.
    StringBuilder builder = new StringBuilder(urlMap.get("CirclePostDetailUrl")).append("?circleId=").append(circleId).append("&postId=").append(postId).append("&pg=").append(pageIndex).append("&pz=").append(20).append("&sort=").append(sort);
    if ((useCursor) && (cursor > 0L))
      builder.append("&useCursor=").append(1).append("&cursor=").append(cursor);
    return builder.toString();
  }

  public static String getCirclePostReEditUrl(long circleId, long postId)
  {
    return new StringBuilder(urlMap.get("CirclePostReEditUrl")).append("?circleId=").append(circleId).append("&postId=").append(postId).toString();
  }

  public static String getCircleCardInfoUrl(long circleId)
  {
    return new StringBuilder(urlMap.get("CircleCardInfoUrl")).append("?circleId=").append(circleId).toString();
  }

  public static String getCircleSetTopPostUrl(long circleId, long postId, int type)
  {
    // The set-top and essence builders share the circleId, postId, type layout.
    return new StringBuilder(urlMap.get("CircleSetTopPostUrl")).append("?circleId=").append(circleId).append("&postId=").append(postId).append("&type=").append(type).toString();
  }

  public static String getCircleSetEssencePostUrl(long circleId, long postId, int type)
  {
    return new StringBuilder(urlMap.get("CircleSetEssencePostUrl")).append("?circleId=").append(circleId).append("&postId=").append(postId).append("&type=").append(type).toString();
  }

  public static String getCircleSilenceUserUrl(long circleId, long userId)
  {
    // Sends a fixed Duration of -1, while getCircleSilenceUserDurationUrl below sends the caller's
    // value under duration.
    return new StringBuilder(urlMap.get("CircleSilenceUserUrl")).append("?circleId=").append(circleId).append("&userId=").append(userId).append("&Duration=").append(-1).toString();
  }

  public static String getCircleSilenceUserDurationUrl(long circleId, long userId, int duration)
  {
    return new StringBuilder(urlMap.get("CircleSilenceUserUrl")).append("?circleId=").append(circleId).append("&userId=").append(userId).append("&duration=").append(duration).toString();
  }

  public static String getCircleReplyListUrl(long circleId, long reviewId, int pageIndex, boolean useCursor, long cursor)
  {
    // Page size is fixed at 20; the cursor pair is added under the same positive-cursor rule.
    StringBuilder builder = new StringBuilder(urlMap.get("CircleReplyListUrl")).append("?circleId=").append(circleId).append("&reviewId=").append(reviewId).append("&pg=").append(pageIndex).append("&pz=").append(20);
    if ((useCursor) && (cursor > 0L))
      builder.append("&useCursor=").append(1).append("&cursor=").append(cursor);
    return builder.toString();
  }

  public static String getAllCirclesUrl(ContentValues values)
  {
    StringBuilder builder = new StringBuilder();
    // pg and pz go through append(Object), so a missing key writes the text null.
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/circle/allcircles").append("?pg=").append(values.get("pg")).append("&pz=").append(values.get("pz"));
    // sort and filter are added only when present, as sortId and filterId: pg 1, pz 20, sort "2"
    // gives ?pg=1&pz=20&sortId=2.
    if (values.containsKey("sort"))
      builder.append("&sortId=").append(values.getAsString("sort"));
    if (values.containsKey("filter"))
      builder.append("&filterId=").append(values.getAsString("filter"));
    return builder.toString();
  }

  public static String getCircleListConfigUrl()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/circle/getcirclelistconfig");
    return builder.toString();
  }

  public static String getCircleMyPointsUrl(long circleId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/circle/getmypoints").append("?circleId=").append(circleId);
    return builder.toString();
  }

  public static String getCircleMemberListUrl(long circleId, int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/circle/getcirclememberlist").append("?circleId=").append(circleId).append("&pg=").append(pageIndex).append("&pz=").append(pageSize);
    return builder.toString();
  }

  public static String getMyCirclesUrl(int pageIndex, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/circle/getmycircles").append("?pg=").append(pageIndex).append("&pz=").append(pageSize);
    return builder.toString();
  }

  public static String getNewBookCollectionUrl(int siteId, int pageIndex, int pageSize)
  {
    // siteId, pg and pz are appended to the stored v2 collection path.
    return new StringBuilder(urlMap.get("NewBookCollectionUrl")).append("?siteId=").append(siteId).append("&pg=").append(pageIndex).append("&pz=").append(pageSize).toString();
  }

  public static String getNewBookCollectionExchangeUrl(int siteId)
  {
    return new StringBuilder(urlMap.get("NewBookCollectionExchangeUrl")).append("?siteId=").append(siteId).toString();
  }

  public static String getOpeningCircleInfoUrl(long circleId)
  {
    return new StringBuilder(urlMap.get("QdBaseUrl")).append("argus/api/v1/circle/getopeningcircleinfo").append("?circleId=").append(circleId).toString();
  }

  public static String getCircleSquareBasicInfoUrl()
  {
    return urlMap.get("CircleSquareBasicInfoUrl");
  }

  public static String getCircleSquareRecomListUrl(int pageIndex)
  {
    // Page size is fixed at 20; the opening list below has the same layout.
    return new StringBuilder(urlMap.get("CircleSquareRecomListUrl")).append("?pg=").append(pageIndex).append("&pz=").append(20).toString();
  }

  public static String getCircleSquareOpeningListUrl(int pageIndex)
  {
    return new StringBuilder(urlMap.get("CircleSquareOpeningListUrl")).append("?pg=").append(pageIndex).append("&pz=").append(20).toString();
  }

  public static String getHelpCircleUrl(long circleId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/circle/helpcircle");
    return builder.toString();
  }

  public static String getBookInvitationCodeUrl(long bookId, long chapterId)
  {
    StringBuilder builder = new StringBuilder(urlMap.get("BookInvitationCodeUrl")).append("?bookId=").append(bookId);
    // chapterId is added only when positive; 0 sends bookId alone.
    if (chapterId > 0L)
      builder.append("&chapterId=").append(chapterId);
    return builder.toString();
  }

  public static String getCircleRecentContactUrl(int pageIndex, int pageSize)
  {
    // pageIndex and pageSize fill pg and pz; the watch list below has the same shape.
    return String.format(urlMap.get("CircleRecentContactUrl"), new Object[] { Integer.valueOf(pageIndex), Integer.valueOf(pageSize) });
  }

  public static String getCircleWatchPeopleUrl(int pageIndex, int pageSize)
  {
    return String.format(urlMap.get("CircleWatchPeopleUrl"), new Object[] { Integer.valueOf(pageIndex), Integer.valueOf(pageSize) });
  }

  public static String getCircleSearchResultUrl(String name)
  {
    // name is inserted unencoded after name=.
    return String.format(urlMap.get("CircleSearchResultUrl"), new Object[] { name });
  }

  public static String getMemeRefreshUrl(String memeRequest)
  {
    // memeRequest is appended unencoded as the memeRequest value.
    return new StringBuilder(urlMap.get("MemeRefreshUrl")).append("?memeRequest=").append(memeRequest).toString();
  }

  public static String getCircleNewPostUrl(String bookId, String lastTime)
  {
    // bookId and lastTime fill bookId and lastTime of hasNew as strings.
    return String.format(urlMap.get("CircleNewPostUrl"), new Object[] { bookId, lastTime });
  }

  public static String getCircleCollectPostUrl()
  {
    return urlMap.get("CircleCollectPostUrl");
  }

  public static String getMyCircleCollectionListUrl(int pageIndex)
  {
    // Page size is the fixed string "20"; pageIndex is converted to text.
    return String.format(urlMap.get("MyCircleCollectionListUrl"), new Object[] { String.valueOf(pageIndex), "20" });
  }

  public static String getDonateDetailUrl(long circleId, long postId)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/circle/donatedetail").append("?circleId=").append(circleId).append("&postId=").append(postId);
    return builder.toString();
  }

  public static String getDonatePostUrl(long circleId, long postId, long giftId, int count)
  {
    StringBuilder builder = new StringBuilder();
    builder.append(urlMap.get("QdBaseUrl")).append("argus/api/v1/circle/donatepost").append("?circleId=").append(circleId).append("&postId=").append(postId).append("&giftId=").append(giftId).append("&count=").append(count);
    return builder.toString();
  }

  public static String getMyNewBookInvestUrl()
  {
    return urlMap.get("MyNewBookInvestUrl");
  }

  public static String getNewBookInvestDetailUrl(long bookId)
  {
    return new StringBuilder(urlMap.get("NewBookInvestDetailUrl")).append("?bookId=").append(bookId).toString();
  }

  public static String getDoInvestBookUrl(long bookId, String ticket, String randStr)
  {
    // ticket and randStr are appended unencoded after bookId.
    return new StringBuilder(urlMap.get("DoInvestBookUrl")).append("?bookId=").append(bookId).append("&ticket=").append(ticket).append("&randStr=").append(randStr).toString();
  }

  public static String getReadingPageTipsUrl(long bookId)
  {
    return new StringBuilder(urlMap.get("ReadingPageTipsUrl")).append("?bookId=").append(bookId).toString();
  }

  public static String getCirclePostConfigUrl(long circleId, long postId)
  {
    return new StringBuilder(urlMap.get("CirclePostConfigUrl")).append("?circleId=").append(circleId).append("&postId=").append(postId).toString();
  }

  public static String getCreateStoryMineUrl()
  {
    // Fixed addresses outside the map, chosen only by debugMode.
    return debugMode ? "https://oachat.bookapp.example/createstory/mine" : "https://chat.bookapp.example/createstory/mine";
  }

  static String getCircleFansReadingTopicUrl(long circleId, int pageSize)
  {
    // circleId and pageSize print through %s slots.
    return String.format(urlMap.get("CircleFansReadingTopicUrl"), new Object[] { Long.valueOf(circleId), Integer.valueOf(pageSize) });
  }

  static String getCircleFansReadingListUrl(long circleId, int page, int pageSize)
  {
    // circleId, page and pageSize fill the three %s slots in order.
    return String.format(urlMap.get("CircleFansReadingListUrl"), new Object[] { Long.valueOf(circleId), Integer.valueOf(page), Integer.valueOf(pageSize) });
  }

  static String getCircleClockInUrl()
  {
    // Same no-argument format rule as getInteractionDaShangUrl.
    return String.format(urlMap.get("CircleClockInUrl"), new Object[0]);
  }

  public static String getCircleMasterProtocolUrl()
  {
    return urlMap.get("CircleMasterProtocol");
  }

  public static String getHelpCenterContentUrl()
  {
    // This and getHelpCenterMcontentUrl return the same string for a given debugMode.
    return debugMode ? "https://oahelp.bookgroup.example/mcontent/?siteId=10&catId=12812" : "https://help.bookgroup.example/mcontent/?siteId=27&catId=11972";
  }

  public static String getHelpCenterMcontentUrl()
  {
    return debugMode ? "https://oahelp.bookgroup.example/mcontent/?siteId=10&catId=12812" : "https://help.bookgroup.example/mcontent/?siteId=27&catId=11972";
  }

  // Rebuilds the URL map for the debug or the release environment.
  public static void refreshUrls(boolean isDebug)
  {
    // Everything below runs inside one try, so an exception stops filling at that point while the
    // entries already put stay.
    try
    {
      // Stored first because several getters read debugMode and every base choice below depends on
      // it.
      debugMode = isDebug;
      region = ScreenUtil.getRegion();
      // Clearing drops every entry, including cloud config values, so loadCloudConfig has to run
      // again after each refresh to reapply them.
      urlMap.clear();
      // Each base starts from its public debug field and is replaced by a fixed release host when
      // not in debug mode.
      String fourGUrl = fourGBaseUrl;
      if (!debugMode)
        fourGUrl = "http://4g.if.bookapp.example/";
      String mobileUrl = mobileBaseUrl;
      if (!debugMode)
        mobileUrl = "https://m.bookapp.example/";
      // The 3G base is used only by the MobileMsgChargeOrderChinaUnicomUrl template and is not
      // touched by the region, CePing mode or the override.
      String threeGUrl = debugMode ? threeGBaseUrl : "http://3g.if.bookapp.example/";
      String h5Url = h5BaseUrl;
      if (!debugMode)
        h5Url = "https://h5.if.bookapp.example/";
      String acsUrl = acsBaseUrl;
      if (!debugMode)
        acsUrl = "https://acs.bookapp.example/";
      if (debugMode) {}
      if (debugMode) {}
      String baseUrl = apiBaseUrl;
      if (!debugMode)
        baseUrl = druidBaseUrl;
      if (debugMode) {}
      // The comic and safe-center bases depend on debugMode only; the override below does not
      // replace them.
      String comicUrl = debugMode ? "http://comic-test.bookcdn.example/" : "http://comic.bookcdn.example";
      String safeCenterUrl = debugMode ? oaAqBaseUrl : aqBaseUrl;
      // In the "tw" region outside debug mode four bases are reassigned, the mobile one to the
      // same host it already had; acsUrl is not among them.
      if (("tw".equals(region)) && (!debugMode))
      {
        fourGUrl = "http://4gbig5.if.bookapp.example/";
        mobileUrl = "https://m.bookapp.example/";
        baseUrl = "https://druidbig5.if.bookapp.example/";
        h5Url = "https://h5big5.if.bookapp.example/";
      }
      // CePing mode in release replaces the API and h5 bases after the region swap, so it takes
      // priority for those two.
      if ((!debugMode) && (AppConfig.getInstance().isCePingMode()))
      {
        baseUrl = braveBaseUrl;
        h5Url = braveBaseUrl;
      }
      // The feedback forum's base, for the feedback form, history, bug report and photo upload.
      String bbsUrl = "http://bbs.bookapp.example/";
      // A server setting (ApiHosts.getServerOverride) replaces the API, h5, 4G, mobile, acs and feedback bases.
      String serverUrl = ApiHosts.getServerOverride();
      // The chained assignment gives the API, h5, 4G, mobile, acs and feedback bases the same
      // override, after the region and CePing choices, so the override beats both.
      if (serverUrl != null)
      {
        baseUrl = h5Url = fourGUrl = mobileUrl = acsUrl = bbsUrl = serverUrl;
      }
      // The getters that concatenate paths read this entry, so it carries the final API base.
      urlMap.put("QdBaseUrl", baseUrl);
      urlMap.put("ComicUrl", comicUrl);
      // Login and register endpoints sit on the acs base.
      urlMap.put("RegistSmsVerifyUrl", acsUrl + "Register/sendPhoneCheckCodeNew.ashx");
      urlMap.put("SmsCountryListUrl", acsUrl + "Authen/ObtainCountryCode.ashx");
      urlMap.put("ImgLoginUrl", acsUrl + "Authen/checkCodeLogin.ashx");
      urlMap.put("PWDLoginUrl", acsUrl + "Authen/staticLogin.ashx");
      urlMap.put("EkeyEcardLoginUrl", acsUrl + "Authen/dynamicLogin.ashx");
      urlMap.put("RegistNeedVerifyUrl", acsUrl + "Register/getValidateCode.ashx");
      urlMap.put("SmsVerifyUrl", acsUrl + "Authen/sendPhoneCheckCodeNew.ashx");
      urlMap.put("SmsLoginUrl", acsUrl + "Authen/phoneCheckCodeLogin.ashx");
      urlMap.put("AutoLoginUrl", acsUrl + "Authen/autoLogin.ashx");
      urlMap.put("RegistUrl", acsUrl + "Register/register.ashx");
      // ?from=app is appended to the safe-center base itself, with no path.
      urlMap.put("GetSafeCenterUrl", safeCenterUrl + "?from=app");
      // The protocol and help center addresses are fixed and ignore every base choice above.
      urlMap.put("RegisterAndChargeProtocol", "https://passport.bookgroup.example/pact.html?mobile=1");
      urlMap.put("HelpCenterUrl", "https://help.bookgroup.example/help/?siteId=10");
      urlMap.put("HelpCenterCePingUrl", "https://help.bookgroup.example/help/?siteId=27");
      urlMap.put("HelpCenterTestUrl", "https://oahelp.bookgroup.example/help/?siteId=10");
      urlMap.put("HelpFSZUrl", h5Url + "statics/help/app/help_fsz.htm#a1");
      urlMap.put("AutoBuyHelpUrl", h5Url + "statics/help/app/help_dg4.htm");
      urlMap.put("ForgetPassWordUrl", mobileUrl + "wx/find.aspx");
      // Template for getShortUrl: the encoded target fills url=%1$s.
      urlMap.put("GetShortUrl", mobileUrl + "other/shorturl.aspx?url=%1$s");
      urlMap.put("GetTuCaoUrl", baseUrl + "Atom.axd/Api/User/YunTuCaoLogin");
      urlMap.put("HongBaoSquareUrl", mobileUrl + "hongbao/square.aspx");
      urlMap.put("HongbaoAppSend", mobileUrl + "hongbao/appsent.aspx");
      urlMap.put("HongbaoAppReceived", mobileUrl + "hongbao/appreceived.aspx");
      urlMap.put("BookListTipHelp", h5Url + "statics/help/app/help_booklist.htm");
      // Three integer slots: pageSize, pageIndex and sId.
      urlMap.put("getBookStoreSpecialTopicListUrl", baseUrl + "Atom.axd/Api/BookStore/GetTopicList?pageSize=%1$d&pageIndex=%2$d&sId=%3$d");
      urlMap.put("getBookStoreSanJiangListUrl", baseUrl + "Atom.axd/Api/Recommend/GetSanJiangRecommend?groupID=%1$d&pageIndex=%2$d");
      urlMap.put("getBooKListRankListUrl", baseUrl + "Atom.axd/Api/BookListRank/GetRankList");
      urlMap.put("getRankListDetailRankListUrl", baseUrl + "Atom.axd/Api/BookListRank/GetRankListDetail?id=%1$d");
      urlMap.put("getLabelAndBookListCount", baseUrl + "Atom.axd/Api/BookListLabel/GetLabelAndBookListCount?categoryId=%1$d");
      urlMap.put("InteractionDataUrl", baseUrl + "argus/api/v1/interaction/getfront?bookId=%1$s&chapterId=%2$s");
      urlMap.put("UrlR1", baseUrl + "Atom.axd/Api/Client/R1");
      urlMap.put("UrlR2", baseUrl + "Atom.axd/Api/Client/R2");
      urlMap.put("UploadCrashUrl", baseUrl + "Atom.axd/Api/Client/R6");
      urlMap.put("UploadSettingUrl", baseUrl + "Atom.axd/Api/Client/R7");
      urlMap.put("BookStoreAddReviewUrl", baseUrl + "Atom.axd/Api/Review/Add");
      urlMap.put("BookStoreGetRecommendDetailUrl", baseUrl + "Atom.axd/Api/Recommend/GetRecommendDetail?GroupId=%s");
      // The share templates sit on the h5 base; the full one has seven slots filled by
      // getShareLinkUrl.
      urlMap.put("getShareLink", h5Url + "Atom.axd/Web/BookShared/GetShared?t=%1$s&bid=%2$s&tt=%3$s&tc=%4$s&uid=%5$s&nc=%6$s&nd=%7$s");
      urlMap.put("getSimpleShareLink", h5Url + "Atom.axd/Web/BookShared/GetShared?t=%1$s&bid=%2$s");
      urlMap.put("ModifyNickNameUrl", baseUrl + "Atom.axd/Api/User/ModifyNickName");
      urlMap.put("SetIntroduction", baseUrl + "Atom.axd/Api/User/SetIntroduction");
      urlMap.put("UpdateBookMarkUrl", baseUrl + "Atom.axd/Api/BookMark/GetBookMarkList");
      urlMap.put("GetTopListUrl", baseUrl + "Atom.axd/Api/BookMark/GetTopList");
      urlMap.put("AddBookMarkUrl", baseUrl + "Atom.axd/Api/BookMark/Add");
      urlMap.put("GetHeadImageUrl", baseUrl + "Atom.axd/Api/User/GetHeadImage");
      urlMap.put("SetHeadImageUrl", baseUrl + "Atom.axd/Api/User/SetHeadImage");
      urlMap.put("GetNonAnony", baseUrl + "Atom.axd/Api/Book/GetNonAnony");
      urlMap.put("LastpageShuHuangTwoUrl", baseUrl + "Atom.axd/Api/Book/GetNonAnony2?type=%1$s&bookId=%2$s");
      urlMap.put("BookLastpageUrl", baseUrl + "argus/api/v2/bookLastPage/get?bookId=%s");
      urlMap.put("ComicBookLastpageUrl", baseUrl + "argus/api/v1/comicsquare/getcomiclastpage?bookId=%1$d");
      urlMap.put("UpdateNoticeUrl", baseUrl + "Atom.axd/Api/UpdateNotice/Get");
      urlMap.put("BookStoreRecommend", baseUrl + "Atom.axd/Api/BookStore/GetStackData?showmtm=%1$s&sId=%2$s");
      urlMap.put("addUpdateNoticeUrl", baseUrl + "Atom.axd/Api/UpdateNotice/Add");
      urlMap.put("BookStoreLimitFree", baseUrl + "Atom.axd/Api/Mtm/GetList");
      urlMap.put("FreeLimitInfor", baseUrl + "Atom.axd/Api/Mtm/GetInfo?activityId=%s");
      urlMap.put("SelfLoginValidataUrl", baseUrl + "Atom.axd/Api/User/LoginValidate");
      urlMap.put("UserCenterUrl", baseUrl + "argus/api/v1/user/getaccountpage");
      urlMap.put("GetUnitChapter", baseUrl + "Atom.axd/Api/BookUnit/GetChapterList");
      urlMap.put("AddRewards", baseUrl + "Atom.axd/Api/Billing/GetComplimentaryChapter");
      // getFreeReadDayPloy sits on the 4G base, so it moves with the region swap and the override.
      urlMap.put("getFreeReadDayPloy", fourGUrl + "Atom.axd/Api/Ploy/FreeReadDayPloy20160108");
      urlMap.put("BookUnitList", baseUrl + "Atom.axd/Api/BookUnit/GetList");
      urlMap.put("BookStoreRankingList", baseUrl + "Atom.axd/Api/Tops/GetTopGroupList?siteId=%1$s");
      urlMap.put("APKUpdateUrl", baseUrl + "Atom.axd/Api/Client/AndroidUpdate");
      urlMap.put("GetActivityListUrl", baseUrl + "Atom.axd/Api/Billing/GetActivityList");
      urlMap.put("BookCommentListUrl", baseUrl + "argus/api/v1/bookReview/get");
      urlMap.put("delUpdateNoticeUrl", baseUrl + "Atom.axd/Api/UpdateNotice/Del");
      urlMap.put("SyncBookShelfUrl", baseUrl + "argus/api/v1/bookshelf/refresh");
      urlMap.put("RefreshBaseInfoUrl", baseUrl + "argus/api/v1/bookshelf/refreshbaseinfo");
      urlMap.put("RefreshUpdateInfoUrl", baseUrl + "argus/api/v1/bookshelf/refreshUpdateinfo");
      urlMap.put("RepairBookInfoUrl", baseUrl + "argus/api/v1/bookshelf/repairBookInfo");
      urlMap.put("GetUserRecommendTicketUrl", h5Url + "statics/profile/rcm.html");
      urlMap.put("GetUserMonthTicketUrl", h5Url + "statics/profile/month.html");
      // ACSServiceUrl is the 4G base itself; prefixing "" leaves it unchanged.
      urlMap.put("ACSServiceUrl", "" + fourGUrl);
      urlMap.put("AutoBuyUrl", baseUrl + "Atom.axd/Api/AutoBuy/GetList");
      urlMap.put("UpDateListUrl", baseUrl + "Atom.axd/Api/UpdateNotice/GetList");
      urlMap.put("DelBookMarkUrl", baseUrl + "Atom.axd/Api/BookMark/Del");
      urlMap.put("AddExp", baseUrl + "Atom.axd/Web/Ploy/AddExp?munites=%1$s");
      urlMap.put("CoverImageUrl", baseUrl + "Atom.axd/Api/Book/GetCover?bookId=%1$d");
      // The cover templates use a fixed host that no base choice changes; %1$d takes the id and
      // %2$d the size.
      urlMap.put("HDCoverImageUrl", "http://bookcover.bookgroup.example/" + "qdbimg/349573/%1$d/%2$d");
      urlMap.put("ComicCoverImageUrl", "http://bookcover.bookgroup.example/" + "qdbimg/349573/m_%1$d/%2$d");
      // Three bare %d slots, filled by getNotQdCoverImageUrl with the remainder and then the id
      // twice.
      urlMap.put("NotQdCoverImageUrl", "http://cover.bookreader.example/cover/%d/%d/b_%d.jpg");
      urlMap.put("BuyBookUnit", baseUrl + "Atom.axd/Api/BookUnit/Buy");
      urlMap.put("BookStoreCompleted", baseUrl + "Atom.axd/Api/BookStore/GetFinishData?sId=%1$s");
      urlMap.put("UserScoreLevelUrl", h5Url + "Atom.axd/Web/UserCenter/AccountsScore");
      urlMap.put("UserLevelUrl", h5Url + "Atom.axd/Web/UserCenter/AccountsLevel");
      urlMap.put("BookInfoUrl", baseUrl + "Atom.axd/Api/Book/Get?BookId=%1$s&preview=1");
      urlMap.put("BookStoreCategory", baseUrl + "Atom.axd/Api/BookStore/GetChannelList?sId=%1$s");
      urlMap.put("categoryInfor", baseUrl + "Atom.axd/Api/BookStore/GetChannel?cId=%1$s&tId=%2$s&pageIndex=%3$s");
      urlMap.put("CloudConfig", baseUrl + "argus/api/v1/client/getconf");
      // Mixes %s and %d slots; getBookDetailUrl passes a Long, an Integer and an Integer to match.
      urlMap.put("GetBookDetailUrl", baseUrl + "Atom.axd/Api/Book/Get?bookId=%1$s&preview=%2$s&isOutBook=%3$d");
      urlMap.put("GetBookRecommendationUrl", baseUrl + "Atom.axd/Api/Book/GetBookRecommendWord");
      urlMap.put("GetBookCommonHonorsUrl", baseUrl + "Atom.axd/Api/Book/GetBookHonors");
      urlMap.put("GetBookHonorCountUrl", baseUrl + "Atom.axd/Api/Book/GetBookHonorCount");
      urlMap.put("GetUserTaskListlUrl", baseUrl + "Atom.axd/Api/ClientTask/GetList");
      // A page on the h5 base with two %s slots, filled by getUserTaskDetailUrl.
      urlMap.put("GetUserTaskDetailUrl", h5Url + "Atom.axd/Web/UserCenter/GetTaskDetail?mid=%1$s&id=%2$s");
      urlMap.put("GetUserTaskSystemQuery", baseUrl + "Atom.axd/Api/TaskSys/GetCurrentTaskInfo");
      urlMap.put("GetUserTaskAward", baseUrl + "Atom.axd/Api/TaskSys/GetReward");
      urlMap.put("GetGeneralFansListUrl", baseUrl + "argus/api/v1/bookdetail/getrankfansvalue?bookId=%1$s&pg=%2$s&pz=%3$s");
      urlMap.put("GetMonthlyFansListUrl", baseUrl + "argus/api/v1/bookdetail/getmonthfansvalue?bookId=%1$s&pg=%2$s&pz=%3$s");
      urlMap.put("GetUserBookFansValue", baseUrl + "argus/api/v2/bookdetail/getuserbookfansvalue?userId=%1$s&bookId=%2$s&type=%3$s");
      urlMap.put("GetBookFansFames", baseUrl + "argus/api/v1/bookdetail/getbookfansfames?bookId=%1$s");
      urlMap.put("InteractionDaShangData", baseUrl + "Atom.axd/Api/InterAction/GetDonate");
      urlMap.put("InteractionMonthTicketData", baseUrl + "Atom.axd/Api/InterAction/GetMonthTicket");
      urlMap.put("InteractionTuijianTicketData", baseUrl + "Atom.axd/Api/InterAction/GetRecomTicket");
      urlMap.put("InteractionVoteMonthTicket", baseUrl + "Atom.axd/Api/InterAction/VoteMonthTicket");
      urlMap.put("InteractionVoteTuijianTicket", baseUrl + "Atom.axd/Api/InterAction/VoteRecomTicket");
      urlMap.put("InteractionVoteDaShang", baseUrl + "Atom.axd/Api/InterAction/AddDonate");
      urlMap.put("InteractionSendComment", baseUrl + "Atom.axd/Api/Review/Add");
      urlMap.put("InteractionCommentVote", baseUrl + "Atom.axd/Api/Review/Digg");
      urlMap.put("InteractionReplyComment", baseUrl + "Atom.axd/Api/Review/AddReply");
      urlMap.put("InteractionCommentsHeaderUrl", baseUrl + "Atom.axd/Api/InterAction/GetReview");
      urlMap.put("InteractionVotePinkTicket", baseUrl + "Atom.axd/Api/InterAction/VotePinkTicket");
      // Five %d slots; getInteractionCommentDetailUrl fixes the last one at 20.
      urlMap.put("InteractionCommentDetail", baseUrl + "argus/api/v1/reviewreply/get?id=%1$d&type=%2$d&reviewId=%3$d&pg=%4$d&pz=%5$d");
      urlMap.put("GetRelatedBooksUrl", baseUrl + "Atom.axd/Api/BookStore/GetRelatedBooks?bookId=%1$s");
      urlMap.put("GetAuthorBooksUrl", baseUrl + "Atom.axd/Api/BookStore/GetAuthorBooks?bookId=%1$s");
      urlMap.put("GetRecommendDetailUrl", baseUrl + "Atom.axd/Api/Recommend/GetRecommendDetail?groupId=%1$s&channelId=%2$s");
      // Built on the 4G base, so the region swap and override apply through fourGUrl.
      urlMap.put("GetBookDetailQRImgUrl", fourGUrl + "Atom.axd/Api/Book/GetBookDetailQRImg?bookId=%1$s");
      urlMap.put("EditBookInfoUrl", baseUrl + "argus/api/v1/interaction/getbookshelfquickinfo?bookId=%1$s&lastTime=%2$s");
      urlMap.put("GetBookDiscount", baseUrl + "Atom.axd/Api/Book/GetBookDiscount");
      urlMap.put("ChapterCancelUrl", baseUrl + "Atom.axd/Api/AutoBuy/Cancel");
      urlMap.put("ChapterSetUrl", baseUrl + "Atom.axd/Api/AutoBuy/Set");
      urlMap.put("BadgeUrl", h5Url + "Atom.axd/web/userCenter/GetBadgeTypeList");
      urlMap.put("PreloadBookUrl", baseUrl + "argus/api/v1/client/getprebook");
      urlMap.put("PreloadBooksInfoUrl", baseUrl + "argus/api/v1/client/getsimpleprebook");
      urlMap.put("GetChapterReviewUser", baseUrl + "Atom.axd/Api/Review/GetChapterReviewUser?bookId=%1$s&chapterId=%2$s");
      // An h5 page; GetUserCheckInStatus below is an API path.
      urlMap.put("GetUserCheckInUrl", h5Url + "statics/checkin/index.html?_viewmode=1");
      urlMap.put("ExcuteUserCheckIn", baseUrl + "Atom.axd/Api/CheckIn/AddV605");
      urlMap.put("GetUserCheckInStatus", baseUrl + "Atom.axd/Api/CheckIn/GetUserDetailCheckInInfoV2");
      urlMap.put("GetUserBalanceUrl", h5Url + "statics/profile/balance.html");
      urlMap.put("GetTaskRewardsUrl", baseUrl + "Atom.axd/Api/TaskBeginners/AddRewards");
      urlMap.put("GetFreeListUrl", baseUrl + "Atom.axd/Api/BookStore/GetFreeList?sId=%1$s");
      urlMap.put("GetBookStoreListUrl", baseUrl + "Atom.axd/Api/BookStore/GetBookStoreList?sId=%1$s&rdm=%2$d");
      urlMap.put("GetFontDownLoadList", baseUrl + "Atom.axd/Api/FontDownLoad/GetFontDownLoadList");
      urlMap.put("GetGratitude", h5Url + "Atom.axd/Web/Ploy/Gratitude");
      urlMap.put("GetWeeklyRecommend", baseUrl + "Atom.axd/Api/Recommend/GetWeeklyRecommend?uid=%1$s&sId=%2$s");
      urlMap.put("GetLocalNotifyInfo", baseUrl + "Atom.axd/Api/Client/GetLocalNotifyInfo?id=%1$s&extraString=%2$s");
      urlMap.put("ChargeMainUrl", baseUrl + "Atom.axd/Api/Recharge/GetList");
      urlMap.put("GetRechargeActivityUrl", baseUrl + "argus/api/v1/freshman/getrechargeactivity");
      urlMap.put("GetRechargeActivitiesUrl", baseUrl + "argus/api/v1/rechargeactivity/getbatch?pageTypes=%1$s");
      urlMap.put("RechargePriceListUrl", baseUrl + "Atom.axd/Api/Recharge/AlipayList");
      urlMap.put("AlipayRechargeOrderUrl", baseUrl + "Atom.axd/Api/Recharge/Alipay");
      urlMap.put("AlipayRechargeOrderByHtmlUrl", baseUrl + "Atom.axd/Api/Recharge/AlipayWap");
      urlMap.put("MobileMsgChargeChannelUrl", baseUrl + "Atom.axd/Api/Recharge/GetMobilePayChannel");
      // Mobile charge templates: this one on the API base with three slots, then one on the 4G
      // base and one on the 3G base.
      urlMap.put("MobileMsgChargeOrderChinaMobileUrl", baseUrl + "Atom.axd/Api/Umpay/Trade?a=%1$s&goodsId=%2$s&mobileid=%3$s");
      urlMap.put("MobileMsgChargeOrderChinaMobileRDOUrl", fourGUrl + "Atom.axd/Api/Recharge/RDOPay");
      urlMap.put("MobileMsgChargeOrderChinaUnicomUrl", threeGUrl + "WowPay/TradeToWowClient.ashx?imsi=%1$s&gid=%2$s&mid=%3$s");
      urlMap.put("MobileMsgChargeOrderWoPlusUrl", baseUrl + "Atom.axd/Api/Recharge/WoPlusPayTrade");
      urlMap.put("MobileMsgChargeResultWoPlusUrl", baseUrl + "Atom.axd/Api/Recharge/WoPlusValidateSMSCode");
      // A fixed third-party host with seven slots, independent of every base.
      urlMap.put("WostoreUrl", "http://hpay.wostore.cn:8080/server/servicepayServer.do?content=%1$s&cpname=%2$s&cpid=%3$s&business=%4$s&fee=%5$s&paymessage=%6$s&appname=%7$s");
      urlMap.put("MobileMsgChargeOrderChinaTelecomUrl", baseUrl + "Atom.axd/Api/Huajianpay/Trade");
      urlMap.put("PayPalChargeProductsUrl", baseUrl + "Atom.axd/Api/Recharge/PaypalPayList");
      urlMap.put("PayPalChargeOrderUrl", baseUrl + "Atom.axd/Api/Recharge/PaypalCheckOut");
      urlMap.put("MobileCardChargeOrderGoodsUrl", baseUrl + "Atom.axd/Api/Recharge/TradeToShenZ");
      urlMap.put("MobileCardChargeOrderUrl", baseUrl + "Atom.axd/Api/Recharge/TradeToShenZ");
      urlMap.put("GetWeChatGoodsListUrl", baseUrl + "Atom.axd/Api/Recharge/WeChatPayList");
      urlMap.put("GetWeChatOrderUrl", baseUrl + "Atom.axd/Api/Recharge/WeChatPay");
      urlMap.put("GetTenPayGoodsListUrl", baseUrl + "Atom.axd/Api/Recharge/TenpayPayList");
      urlMap.put("GetTenSDKPayOrderUrl", baseUrl + "Atom.axd/Api/Recharge/TenSDKPay");
      urlMap.put("GetTenPayWapOrderUrl", baseUrl + "Atom.axd/Api/Recharge/TenWapPay");
      urlMap.put("GetWalletpayPayListUrl", baseUrl + "Atom.axd/Api/Recharge/WalletpayPayList");
      urlMap.put("GetWalletSDKPayUrl", baseUrl + "Atom.axd/Api/Recharge/WalletSDKPay");
      // v4 discover page with three %s slots, filled by getDiscoverListUrl.
      urlMap.put("GetDiscoverListUrl", baseUrl + "argus/api/v4/user/getdiscoverpage?sId=%1$s&pageIndex=%2$s&pageSize=%3$s");
      urlMap.put("BookDetailCategoryImageUrl", h5Url + "Content/images/categorybg/%1$s.jpg");
      urlMap.put("GetHongBaoChatConf", baseUrl + "Atom.axd/Api/HongBaoChat/GetHongBaoChatConf");
      urlMap.put("GetDiscussAreaAdminList", baseUrl + "Atom.axd/Api/HongBaoChat/GetAdminList?bookId=%1$s");
      urlMap.put("SetDiscussAreaAdmin", baseUrl + "Atom.axd/Api/HongbaoChat/SetAdmin");
      urlMap.put("GetDiscussAreaFansList", baseUrl + "Atom.axd/Api/HongBaoChat/GetFansLevelList");
      urlMap.put("SetDiscussAreaFansLevel", baseUrl + "Atom.axd/Api/HongBaoChat/SetLeastFansLevel");
      urlMap.put("HongBaoChatList", baseUrl + "Atom.axd/Api/HongBaoChat/GetList?BookId=%1$s&Type=%2$s&PageIndex=%3$s&PageSize=%4$s&TimeSpan=%5$s");
      urlMap.put("HongBaoChatSendMessage", baseUrl + "Atom.axd/Api/HongBaoChat/SendMessage");
      urlMap.put("GetHongBaoByID", baseUrl + "Atom.axd/Api/HongBao/Get");
      urlMap.put("HongBaoResult", h5Url + "Atom.axd/Web/HongBao/HongBaoResult?fromType=%1$s&hongBaoId=%2$s&pieceId=%3$s&bookId=%4$s&moneyType=%5$s");
      urlMap.put("CheckSMSCodeUrl", baseUrl + "Atom.axd/Api/RiskCheck/CheckSMSCode?risklogid=%1$d&code=%2$s");
      urlMap.put("SendSMSCodeUrl", baseUrl + "Atom.axd/Api/RiskCheck/SendSMSCode?risklogid=%1$d");
      urlMap.put("SendHongBaoUrl", baseUrl + "Atom.axd/Api/HongBao/AddHongBao");
      urlMap.put("GetHongBaoUUIDUrl", baseUrl + "Atom.axd/Api/HongBao/GetHongBaoUUID");
      urlMap.put("GetHongBaoReportUrl", baseUrl + "Atom.axd/Api/HongBaoChat/ReportChatInfo");
      urlMap.put("GetDiscussAreaUserPowerTypeUrl", baseUrl + "Atom.axd/Api/HongBaoChat/GetUserRole?bookId=%1$s&userId=%2$s");
      urlMap.put("GetReportReasonUrl", baseUrl + "Atom.axd/Api/HongBaoChat/GetReportReson");
      urlMap.put("GetHongBaoConfInfoUrl", baseUrl + "Atom.axd/Api/HongBao/GetHongBaoConfInfo");
      urlMap.put("CheckIsHaveHongBao", baseUrl + "Atom.axd/Api/HongBao/CheckIsHaveHongBao");
      urlMap.put("UseHongBao", baseUrl + "Atom.axd/Api/HongBao/UseHongBao");
      urlMap.put("AddDonateUseHongBao", baseUrl + "Atom.axd/Api/HongBao/AddDonateUseHongBao");
      urlMap.put("HongBaoDetail", h5Url + "Atom.axd/Web/HongBao/HongBaoDetail?hongBaoId=%1$s&pieceId=%2$s&bookId=%3$s");
      urlMap.put("GetBookAd", baseUrl + "Atom.axd/Api/Book/GetBookAd?adpos=%1$s&bookid=%2$d");
      urlMap.put("GetGlobalAd", baseUrl + "Atom.axd/Api/Client/GetGlobalAd");
      urlMap.put("HongBaoShare", h5Url + "Atom.axd/Web/HongBaoV2/HongBaoShare?bookid=%1$d&hongbaoid=%2$d");
      urlMap.put("GetRecommendRedpacketList", baseUrl + "argus/api/v1/ontimeredpacket/getrecredpacketlist?pageIndex=%1$s&pageSize=%2$s");
      urlMap.put("GetChapterReviewUrl", baseUrl + "Atom.axd/Api/ChapterReview/GetChapterReview");
      urlMap.put("GetEssenceReviewUrl", baseUrl + "argus/api/v1/chapterreview/getchapterendcomments");
      urlMap.put("AddChapterReviewUrl", baseUrl + "Atom.axd/Api/ChapterReview/AddChapterReview");
      urlMap.put("InteractChapterReviewUrl", baseUrl + "Atom.axd/Api/ChapterReview/Interact");
      urlMap.put("DeleteChapterReviewUrl", baseUrl + "Atom.axd/Api/ChapterReview/DeleteReview");
      urlMap.put("ReportChapterReviewUrl", baseUrl + "Atom.axd/Api/ChapterReview/ReportReview");
      urlMap.put("ChapterReviewReportReasonUrl", baseUrl + "Atom.axd/Api/ChapterReview/GetReportReson");
      urlMap.put("ForbiddenChapterReviewUrl", baseUrl + "Atom.axd/Api/ChapterReview/ForbiddenUserSpeaking");
      urlMap.put("ChapterReviewForbiddenReasonUrl", baseUrl + "Atom.axd/Api/ChapterReview/GetReportReson");
      urlMap.put("ChapterReviewWebUrl", h5Url + "Atom.axd/Web/ChapterReviewWeb/Share?reviewId=%1$s");
      urlMap.put("GetAuthorInfo", baseUrl + "Atom.axd/Api/User/GetAuthorInfo");
      urlMap.put("FanFestival", baseUrl + "Atom.axd/Api/Book/GetBookAd?adpos=%1$s&bookid=%2$d");
      urlMap.put("ShareSuccessAddStatusUrl", baseUrl + "Atom.axd/Api/BookShared/AddStatus");
      // Fixed third-party OAuth address with three slots, independent of every base.
      urlMap.put("WeixinLoginAccessToken", "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%1$s&secret=%2$s&code=%3$s&grant_type=authorization_code");
      urlMap.put("WeixinLogin", acsUrl + "Login/WeiXin/loginc.ashx");
      urlMap.put("QQLoginUrl", acsUrl + "Login/Tencent/LoginC.ashx");
      urlMap.put("CePingTuanUrl", h5Url + "Atom.axd/Web/Ploy/TestGroup/Feedback");
      urlMap.put("UserExperenceValue", h5Url + "Atom.axd/Web/PloyAjax/TestGroup/AddExp?activityId=%1s");
      urlMap.put("FreeLimitImage", "http://file1.bookapp.example/");
      // The feedback templates use bbsUrl, which only the override changes.
      urlMap.put("SubmitFeedBackHistoryUrl", bbsUrl + "ajax/mobileapi.ashx?ajaxmethod=%1$s&mid=%2$s&pg=%3$s&pz=%4$s");
      urlMap.put("SubmitFeedBackFormUrl", bbsUrl + "ajax/mobileapi.ashx?ajaxmethod=%1$s&rid=%2$s");
      urlMap.put("SubmitFeedBackUrl", bbsUrl + "ajax/mobileapi.ashx?ajaxmethod=%s");
      urlMap.put("userFeadbackBugUrl", bbsUrl + "ajax/mobileapi.ashx?ajaxmethod=addapppost");
      urlMap.put("FeadbackIconUrl", bbsUrl + "ajax/mobileapi.ashx?ajaxmethod=uploadphoto");
      urlMap.put("GetH5GameUrl", "https://m-game.bookapp.example/");
      urlMap.put("GetH5GameUrlDebug", "https://devm-game.bookapp.example/");
      // The game task templates append their paths to one fixed host.
      urlMap.put("Gametasklist", "https://m-game.bookapp.example/" + "api/task/tasklist.php?page=%1$d&limit=%2$d&ver=%3$d");
      urlMap.put("Gametaskdetail", "https://m-game.bookapp.example/" + "api/task/taskdetail.php?ibagid=%1$d");
      urlMap.put("Gamedotask", "https://m-game.bookapp.example/" + "api/task/dotask.php?ibagid=%1$d&itype=%2$d&itaskid=%3$s");
      urlMap.put("SearchAssociateUrl", baseUrl + "argus/api/v1/booksearch/autocomplete");
      urlMap.put("SearchResultUrl", baseUrl + "argus/api/v1/booksearch/searchbooks");
      urlMap.put("SearchHotWordsUrl", baseUrl + "argus/api/v1/booksearch/hotWords");
      urlMap.put("SearchHotKeyRankUrl", baseUrl + "argus/api/v1/booksearch/getbooksearchconf");
      // %1$s sits right after ?, so the whole query comes from the caller.
      urlMap.put("BookStoreSearchWithCategoryUrl", baseUrl + "Atom.axd/Api/Search/GetBookStoreWithCategory?%1$s");
      urlMap.put("BookStoreSearchWithBookListUrl", baseUrl + "Atom.axd/Api/Search/GetBookStoreWithBookList?%1$s&firstEntry=%2$d");
      urlMap.put("LastpageShuHuangThreeUrl", baseUrl + "Atom.axd/Api/Book/GetAnony?type=%1$s&bookId=%2$s");
      urlMap.put("BookShelfDailyReadingUrl", baseUrl + "Atom.axd/Api/Recommend/GetDailyReading?uid=%1$s");
      urlMap.put("DailyReadingUrl", baseUrl + "argus/api/v1/dailyrecommend/getdailyrecommend?sex=%1$s");
      urlMap.put("GetIntellRecommendUrl", baseUrl + "Atom.axd/Api/Recommend/GetIntellRecommend");
      // Collect is stored here and again under CollectRecomBookListUrl below.
      urlMap.put("RecomToCollect", baseUrl + "Atom.axd/Api/BookList/Collect");
      urlMap.put("RecomDeleteComment", baseUrl + "Atom.axd/Api/BookListComment/Delete");
      urlMap.put("RecomMineCreatedBookList", baseUrl + "Atom.axd/Api/BookList/GetMyCreateBookList");
      // Some book list keys use a druid/Api path on the same base instead of Atom.axd or argus.
      urlMap.put("RecomBookLisComments", baseUrl + "druid/Api/BookListComment/GetList");
      urlMap.put("RecomPostComment", baseUrl + "Atom.axd/Api/BookListComment/Add");
      urlMap.put("RecomCollect", baseUrl + "Atom.axd/Api/BookList/GetMyCollectBookList?page=%1$d&size=%2$d");
      // RecomBookList and RecomBookListNo hold the same template, so getNewBookListUrl returns the
      // same address for both values of isLogin unless cloud config changes one key.
      urlMap.put("RecomBookList", baseUrl + "Atom.axd/Api/BookList/GetNewList?size=%1$d&page=%2$d");
      urlMap.put("RecomBookListNo", baseUrl + "Atom.axd/Api/BookList/GetNewList?size=%1$d&page=%2$d");
      urlMap.put("RecomFind", baseUrl + "Atom.axd/Api/BookList/GetDiscover");
      urlMap.put("RecomFindNo", baseUrl + "Atom.axd/Api/BookList/GetDiscoverAnony");
      urlMap.put("ShowBookList", baseUrl + "Atom.axd/Api/BookList/GetMyCreateBookListInBookDetail?id=%1$d");
      urlMap.put("RecomBookListEditConfigUrl", baseUrl + "argus/api/v1/booklist/getConfig");
      urlMap.put("CreateRecomBookListUrl", baseUrl + "argus/api/v1/booklist/addBookList");
      urlMap.put("AddBookToRecomListUrl", baseUrl + "Atom.axd/Api/BookList/AddBook");
      urlMap.put("UpdateRecomBookListBasicInfoUrl", baseUrl + "argus/api/v1/booklist/updateBookList");
      urlMap.put("UpdateBookInfoInRecomListUrl", baseUrl + "Atom.axd/Api/BookList/EditRecom");
      urlMap.put("RecomBookListDetailUrl", baseUrl + "argus/api/v1/booklist/getBookListDetail?bookListId=%1$d&size=%2$d&page=%3$d");
      urlMap.put("RecomBookListDetailFilterUrl", baseUrl + "argus/api/v1/booklist/filterBooks");
      urlMap.put("CollectRecomBookListUrl", baseUrl + "Atom.axd/Api/BookList/Collect");
      urlMap.put("FavorBookInListUrl", baseUrl + "Atom.axd/Api/BookList/LikeBook");
      urlMap.put("DisLikeBookInListUrl", baseUrl + "Atom.axd/Api/BookList/DislikeBook");
      urlMap.put("RecomBookListReportReasonUrl", baseUrl + "Atom.axd/Api/BookList/GetReason?id=%1$d");
      urlMap.put("RecomBookListReportUrl", baseUrl + "Atom.axd/Api/BookList/ReportReason");
      urlMap.put("RecomBookListReportCommnets", baseUrl + "Atom.axd/Api/BookListComment/ReportReason");
      urlMap.put("RecomBookListDeleteUrl", baseUrl + "Atom.axd/Api/BookList/Del");
      urlMap.put("RecomBookListDeleteBookUrl", baseUrl + "Atom.axd/Api/BookList/DelBook");
      urlMap.put("RecomBookCreatorDetailUrl", baseUrl + "Atom.axd/Api/BookList/GetHongBao?id=%1$d");
      urlMap.put("RecomBookListBasicInfoUrl", baseUrl + "argus/api/v1/booklist/getBookListInfo?bookListId=%1$d");
      urlMap.put("RecomBookListSubItemWordUrl", baseUrl + "Atom.axd/Api/BookList/GetBookInfo?id=%1$d&bookid=%2$d");
      urlMap.put("GetBookRelativeListUrl", baseUrl + "argus/api/v1/booklist/getrelation");
      // id is a %1$d slot while size and page are %s slots.
      urlMap.put("RecomAction", baseUrl + "Atom.axd/Api/BookList/GetActivityDetail?id=%1$d&size=%2$s&page=%3$s");
      urlMap.put("RecomTop100", baseUrl + "argus/api/v1/booklist/getTop100?page=%1$d&type=%2$d&size=%3$d");
      urlMap.put("RecomAds", baseUrl + "Atom.axd/Api/BookList/GetActivity?sid=%1$d");
      urlMap.put("CategoryRecomLabel", baseUrl + "Atom.axd/Api/BookListLabel/GetCategoryLabels?labelId=%1$d&id=%2$d");
      urlMap.put("BeforeAddBook", baseUrl + "Atom.axd/Api/BookList/BeforeAddBook?id=%1$d&labelId=%2$d&bookid=%3$d");
      urlMap.put("RecomBookListReceiveTipListUrl", baseUrl + "druid/Api/BookList/GetReceiveList?size=%1$s&page=%2$s");
      // Logging and reporting addresses are fixed and ignore the override.
      urlMap.put("NetworkReportUrl", "http://ok.bookreader.example/request_body");
      urlMap.put("CmfuTrackerUrl", "https://path.bookreader.example/qdclientlogreport");
      urlMap.put("CmfuTrackerDebugUrl", "http://ptbooksp0309.bookreader.example/qdclientlogreport");
      urlMap.put("UID2Url", baseUrl + "druid/Api/DataAnalysis/GetInternalUid");
      urlMap.put("AutoPointUrl", "https://path.bookapp.example/qdclientlogreportV2");
      urlMap.put("GetChapterPwdHongBaoUrl", baseUrl + "Atom.axd/Api/Book/GetChapterPwdHongBao?bookId=%1$d&chapterId=%2$d");
      urlMap.put("CheckPatchUrl", baseUrl + "argus/api/v1/client/gethotfix");
      // pn, pz and lastHongbaoId; the top and detail templates below share the pn, pz prefix.
      urlMap.put("GetHongBaoSquareUrl", baseUrl + "Atom.axd/Api/HongBao/GetSquare?pn=%1$d&pz=%2$d&lastHongbaoId=%3$d");
      urlMap.put("GetHongBaoBookTopUrl", baseUrl + "Atom.axd/Api/HongBao/GetTopHongbaoBookList?pn=%1$d&pz=%2$d&type=%3$d");
      urlMap.put("GetHongBaoRichTopUrl", baseUrl + "Atom.axd/Api/HongBao/GetTopUserList?pn=%1$d&pz=%2$d&type=%3$d");
      urlMap.put("GetHongBaoDetailUrl", baseUrl + "Atom.axd/Api/HongBao/GetDetail?pn=%1$d&pz=%2$d&hongbaoId=%3$d");
      urlMap.put("GetHongBaoSendUrl", baseUrl + "Atom.axd/Api/HongBao/GetMySentHongbaos?pn=%1$d&pz=%2$d");
      urlMap.put("GetHongBaoReceivedUrl", baseUrl + "Atom.axd/Api/HongBao/GetMyReceivedHongbaos?pn=%1$d&pz=%2$d");
      urlMap.put("EyeProtectionUrl", "http://apps.bookapp.example/settings/eyeProtect");
      urlMap.put("GetParagraphsCommentCountsUrl", baseUrl + "argus/api/v1/chapterreview/getparagraphscommentcounts");
      urlMap.put("GetHotParagraphsCommentCountsUrl", baseUrl + "argus/api/v1/chapterreview/getparagraphshotcommentcounts");
      urlMap.put("GetParagraphsCommentsUrl", baseUrl + "argus/api/v1/chapterreview/getparagraphscomments");
      urlMap.put("AddParagraphCommentUrl", baseUrl + "Atom.axd/Api/Paragraph/Add");
      urlMap.put("DeleteParagraphCommentUrl", baseUrl + "Atom.axd/Api/Paragraph/Delete");
      // These paragraph keys reuse the ChapterReview paths stored above, so both features reach
      // the same endpoints.
      urlMap.put("InteractParagraphCommentUrl", baseUrl + "Atom.axd/Api/ChapterReview/Interact");
      urlMap.put("ReportParagraphCommentUrl", baseUrl + "Atom.axd/Api/ChapterReview/ReportReview");
      urlMap.put("GetParagraphCommentReportReasonsUrl", baseUrl + "Atom.axd/Api/ChapterReview/GetReportReson");
      urlMap.put("ForbiddenParagraphCommentUserSpeakingUrl", baseUrl + "Atom.axd/Api/ChapterReview/ForbiddenUserSpeaking");
      urlMap.put("GetParagraphCommentForbiddenReasonsUrl", baseUrl + "Atom.axd/Api/ChapterReview/GetReportReson");
      urlMap.put("UpdatePrivateStateUrl", baseUrl + "argus/api/v1/user/udpateuserprivacysetting");
      urlMap.put("Getuserprivacy", baseUrl + "argus/api/v1/user/getuserprivacy");
      urlMap.put("GetBookUpdatePushStateUrl", baseUrl + "Atom.axd/Api/UpdateNotice/CanPushMessages");
      urlMap.put("GetBookUpdateAllowPushUrl", baseUrl + "Atom.axd/Api/UpdateNotice/AllowPushMessages");
      urlMap.put("GetBookUpdateForbidPushUrl", baseUrl + "Atom.axd/Api/UpdateNotice/ForbidPushMessages");
      urlMap.put("AuthorFansList", baseUrl + "argus/api/v1/authortitle/getfans?pageIndex=%1$d&pageSize=%2$d&authorId=%3$d");
      urlMap.put("FreeZoneList", baseUrl + "Atom.axd/Api/FreeZone/getFreeZoneList?sId=%1$d");
      urlMap.put("DoFreeReadAccept", baseUrl + "Atom.axd/Api/FreeRead/DoFreeReadAccept");
      urlMap.put("DoFreeClassicsVote", baseUrl + "Atom.axd/Api/FreeClassics/DoFreeClassicsVote");
      urlMap.put("GetFreeReadListByPage", baseUrl + "Atom.axd/Api/FreeRead/GetFreeReadListByPage?sId=%1$d&size=%2$d&page=%3$d");
      urlMap.put("GetNextLimitFreeBooks", baseUrl + "Atom.axd/Api/BookStore/GetNextLimitFreeBooks?sId=%1$d&site=%2$d&rCount=%3$d");
      urlMap.put("GetAllBookListSecKill", baseUrl + "Atom.axd/Api/SecKill/GetAllBookList?sId=%1$d&site=%2$d");
      urlMap.put("KillBook", baseUrl + "Atom.axd/Api/SecKill/KillBook");
      urlMap.put("GetQuestionsList", baseUrl + "Atom.axd/Api/FreshmenZone/GetAllQuestionsList");
      urlMap.put("GetQuestionsDetail", baseUrl + "Atom.axd/Api/FreshmenZone/Answer");
      urlMap.put("GetQuestionsRecord", baseUrl + "Atom.axd/Api/FreshmenZone/GetAnswerRecord");
      urlMap.put("NewUserTrainingLimitedFreeQuery", baseUrl + "Atom.axd/Api/FreshmanNew/GetNewUserLimitFreeInfo");
      urlMap.put("NewUserTrainingDetail", baseUrl + "argus/api/v1/freshman/freshmandetail");
      urlMap.put("NewUserTrainingAcquireGift", baseUrl + "argus/api/v2/freshman/autoreceive");
      urlMap.put("NewUserTrainingAcquireFreshmanTask", baseUrl + "argus/api/v1/freshman/receiveaward");
      urlMap.put("NewUserTrainingAcquireDailyTask", baseUrl + "Atom.axd/Api/FreshmanNew/ReceiveDailyReadingTaskAward");
      urlMap.put("NewUserTrainingStatusQuery", baseUrl + "argus/api/v1/freshman/limitfreedetail");
      urlMap.put("GetNewUserTabStatus", baseUrl + "argus/api/v1/freshman/graduatestatus");
      urlMap.put("GetNewUserGuideInfo", baseUrl + "argus/api/v1/freshman/welfare");
      urlMap.put("GetNewUserGraduateDetail", baseUrl + "argus/api/v1/freshman/graduatedetail");
      urlMap.put("GetNewUserGraduate", baseUrl + "argus/api/v1/freshman/receivegraduate");
      urlMap.put("GetAudio", baseUrl + "Atom.axd/Api/Audio/GetAudio?adid=%1$d");
      urlMap.put("GetAudioChapter", baseUrl + "argus/api/v1/audio/getaudiochapter?adid=%1$d&acid=%2$d&needBuy=%3$d");
      urlMap.put("GetAudioChapterList", baseUrl + "Atom.axd/Api/Audio/GetAudioChapterList?adid=%1$s&timeStamp=%2$s&signature=%3$s");
      urlMap.put("GetUnBuyAudioChapterList", baseUrl + "Atom.axd/Api/Audio/GetUnBuyAudioChapterList?adid=%1$d");
      urlMap.put("BuyVipAudioChapter", baseUrl + "Atom.axd/Api/Audio/BuyVipAudioChapter");
      urlMap.put("GetAudioTopic", baseUrl + "Atom.axd/Api/Audio/GetTopic?topicId=%1$s");
      urlMap.put("GetAudioSquare", baseUrl + "Atom.axd/Api/Audio/GetSquare");
      urlMap.put("GetAudioAll", baseUrl + "Atom.axd/Api/Audio/GetAll?sortType=%1$s&pageIndex=%2$s&pageSize=%3$s");
      urlMap.put("GetSquareAudioList", baseUrl + "Atom.axd/Api/Audio/GetSquareAudioList?itemId=%1$s&pageIndex=%2$s&pageSize=%3$s");
      urlMap.put("AudioChapterReportUrl", baseUrl + "druid/Api/ReportOffense/BookListen?bookId=%1$d&episodeId=%2$d&content=%3$s");
      urlMap.put("ComicSectionReportUrl", baseUrl + "Atom.axd/Api/ReportOffense/BookCartoon?cmId=%1$d&sectionId=%2$d&content=%3$s");
      // Audio covers use the same fixed host with a_ before the id.
      urlMap.put("AudioCoverImageUrl", "http://bookcover.bookgroup.example/" + "qdbimg/349573/a_%1$d/%2$d");
      urlMap.put("GetAudioLimitInfo", baseUrl + "argus/api/v1/audio/mappingaudiolimitInfo?bookId=%1$d");
      urlMap.put("FansTopDaShang", baseUrl + "Atom.axd/Api/InterAction/GetMengZhuDonateInfo");
      urlMap.put("GetChapterReviewAgreesUrl", baseUrl + "Atom.axd/Api/ChapterReview/GetAgrees?bookId=%1$d&chapterId=%2$d&reviewIds=%3$s");
      urlMap.put("AddSentenceUrl", baseUrl + "Atom.axd/Api/Sentence/Add");
      urlMap.put("GetBookChapterReviewSwitchUrl", baseUrl + "Atom.axd/Api/ChapterReview/GetBookSwitch?bookId=%1$d");
      urlMap.put("ReplyChapterReviewUrl", baseUrl + "Atom.axd/Api/ChapterReview/Reply");
      urlMap.put("StampCommentUrl", baseUrl + "Atom.axd/Api/ChapterReview/StampComment");
      urlMap.put("DeleteSentenceCommentUrl", baseUrl + "Atom.axd/Api/Sentence/Delete");
      // Six %d slots filled by getParagraphsCommentsReviewUrl in order.
      urlMap.put("GetParagraphsCommentsReviewUrl", baseUrl + "argus/api/v1/chapterreview/getparagraphscommentsreview?bookId=%1$d&chapterId=%2$d&paragraphId=%3$d&pageIndex=%4$d&pageSize=%5$d&rootReviewId=%6$d");
      urlMap.put("CheckSafePhoneUrl", baseUrl + "Atom.axd/Api/User/CheckSafePhone");
      urlMap.put("ValidateActionLimitUrl", baseUrl + "argus/api/v2/user/validateactionlimit");
      urlMap.put("PersonalFile", baseUrl + "Atom.axd/Api/User/GetProfile");
      urlMap.put("NewBookZoneExpressPageUrl", baseUrl + "Atom.axd/Api/BookStore/GetNewBookExpressPage");
      urlMap.put("NewBookZoneGodNoticePageUrl", baseUrl + "Atom.axd/Api/BookStore/GetNewBookNoticeByPage");
      urlMap.put("CategoryRecommendPageUrl", baseUrl + "Atom.axd/Api/BookStore/GetCategoryChannelPage?categoryId=%1$s&sId=%2$s");
      urlMap.put("SetUserNoticeRemindUrl", baseUrl + "Atom.axd/Api/BookStore/SetUserNoticeRemind");
      // Two fixed activity pages, independent of every base.
      urlMap.put("NotificationPermissionHelpUrl", "https://acts.bookapp.example/2018/6432211/index.html");
      urlMap.put("GetOriginalDeclarationUrl", "http://acts.bookapp.example/2017/59433009/index.html");
      urlMap.put("GetColumnSquareUrl", baseUrl + "argus/api/v1/columnsquare/getsuqare?pageSize=%1$d&pageIndex=%2$d");
      urlMap.put("GetGoodColumnlistUrl", baseUrl + "argus/api/v1/columnsquare/getgoodcolumnlist?pageSize=%1$d&pageIndex=%2$d");
      urlMap.put("GetLatestColumnlistUrl", baseUrl + "argus/api/v1/columnsquare/getlatestcolumnlist?pageSize=%1$d&pageIndex=%2$d");
      urlMap.put("GetColumnTopicListUrl", baseUrl + "argus/api/v1/columnsquare/gettopiclist?pageSize=%1$d&pageIndex=%2$d");
      urlMap.put("GetColumnTopicSpecialListUrl", baseUrl + "argus/api/v1/columnsquare/gettopiccolumnlist?topicId=%1$d&order=%2$d&pageSize=%3$d&pageIndex=%4$d");
      urlMap.put("GetColumnAutherListUrl", baseUrl + "argus/api/v1/columnsquare/getownerandcolumnlist?pageSize=%1$d&pageIndex=%2$d");
      urlMap.put("GetCurrentTopicUrl", baseUrl + "argus/api/v1/columnsquare/getcurrenttopic");
      urlMap.put("GetMyCreateColumnUrl", baseUrl + "argus/api/v1/columnsquare/getmycreatecolumn?pageSize=%1$d&pageIndex=%2$d");
      urlMap.put("MyCollectColumnList", baseUrl + "argus/api/v1/columnsquare/getmycollectcolumnlist?pageSize=%1$d&pageIndex=%2$d");
      // pz comes first and pg second, matching getMyFavorAuthorListUrl's pageSize, pageIndex
      // order.
      urlMap.put("MyFavorAuthorList", baseUrl + "Atom.axd/Api/Column/MyFavorAuthorList?pz=%1$d&pg=%2$d");
      urlMap.put("GetColumnDetailUrl", baseUrl + "Atom.axd/Api/Column/GetColumnDetail?columnId=%1$d");
      urlMap.put("CreateColumnUrl", baseUrl + "argus/api/v1/columnsquare/createcolumn");
      urlMap.put("SaveColumnUrl", baseUrl + "Atom.axd/Api/Column/saveColumn");
      urlMap.put("UpdateColumnUrl", baseUrl + "argus/api/v1/columnsquare/updatecolumn");
      urlMap.put("DeleteColumnUrl", baseUrl + "Atom.axd/Api/Column/DeleteColumn");
      urlMap.put("LikeColumnUrl", baseUrl + "Atom.axd/Api/Column/LikeColumn");
      urlMap.put("collectColumn", baseUrl + "Atom.axd/Api/Column/collectColumn");
      urlMap.put("GetReportColumnReasonUrl", baseUrl + "Atom.axd/Api/Column/GetReason");
      urlMap.put("ReportColumnUrl", baseUrl + "Atom.axd/Api/Column/ReportReason");
      urlMap.put("GetColumnConfigUrl", baseUrl + "Atom.axd/Api/Column/GetConfig");
      urlMap.put("GetImgSign", baseUrl + "Atom.axd/Api/Column/imgSign");
      urlMap.put("GetAddColumnCommentUrl", baseUrl + "argus/api/v1/columnsquare/addcomment");
      urlMap.put("GetDeleteColumnCommentUrl", baseUrl + "Atom.axd/Api/ColumnComment/DeleteComment");
      urlMap.put("GetColumnCommentListUrl", baseUrl + "Atom.axd/Api/ColumnComment/GetCommentList");
      urlMap.put("GetColumnCommentReportReasonUrl", baseUrl + "Atom.axd/Api/ColumnComment/GetReason");
      urlMap.put("GetReportColumnCommentUrl", baseUrl + "Atom.axd/Api/ColumnComment/ReportReason");
      urlMap.put("likeComment", baseUrl + "Atom.axd/Api/ColumnComment/likeComment");
      urlMap.put("favorColumnAuthor", baseUrl + "Atom.axd/Api/Column/favorColumnAuthor");
      urlMap.put("getFeed", baseUrl + "argus/api/v2/feeds/getuserfeeds");
      urlMap.put("getColumnAuthorInfo", baseUrl + "Atom.axd/Api/Column/authorInfo");
      urlMap.put("StatisticsDailyReading", baseUrl + "argus/api/v1/statistics/dailyreading");
      // Four %d slots and one %s slot for pageSource, filled by getAddClickUrl.
      urlMap.put("AddClickUrl", baseUrl + "argus/api/v1/statistics/addclick?bookId=%1$d&chapterId=%2$d&isVip=%3$d&pageSource=%4$s&bookType=%5$d");
      urlMap.put("BookBatchDiscount", baseUrl + "argus/api/v1/subscription/getdisaccount");
      urlMap.put("VipChapterContentUrl", baseUrl + "argus/api/v1/bookcontent/getvipcontent");
      // ChapterContentUrl has three %s slots, filled by getChapterContentUrl.
      urlMap.put("ChapterContentUrl", baseUrl + "argus/api/v1/bookcontent/getcontent?bookId=%1$s&ChapterId=%2$s&fineLayout=%3$s");
      urlMap.put("ChapterListUrl", baseUrl + "argus/api/v1/chapterlist/chapterlist?bookId=%1$s&timeStamp=%2$s&requestSource=%3$s&md5Signature=%4$s");
      urlMap.put("GetVipChapterlist", baseUrl + "argus/api/v1/subscription/getboughtchapterlist");
      urlMap.put("VipPriceUrl", baseUrl + "argus/api/v1/subscription/getvipprice");
      urlMap.put("GetUnBuyChapterList", baseUrl + "argus/api/v1/subscription/getunboughtchapterlist");
      urlMap.put("BuyVipChapter", baseUrl + "argus/api/v1/subscription/buyvipchapter");
      urlMap.put("GetFullBookPriceUrl", baseUrl + "argus/api/v1/subscription/getfullbookprice");
      urlMap.put("GetSeriesBookListUrl", baseUrl + "Atom.axd/Api/Book/GetPartListByBookId?bookId=%1$d");
      urlMap.put("GetEpubContentPathUrl", baseUrl + "argus/api/v1/accuratecomsposing/getcontent");
      urlMap.put("GetEpubVipContentPathUrl", baseUrl + "argus/api/v1/accuratecomsposing/getvipcontent");
      urlMap.put("GetEpubContentKeyUrl", baseUrl + "argus/api/v1/accuratecomsposing/getcontentkey");
      urlMap.put("GetBuyFullBookUrl", baseUrl + "argus/api/v1/subscription/buyfullbook");
      urlMap.put("RegisterProtocolCps", "http://c.bookapp.example/agreementXs.htm");
      urlMap.put("GetFinishBookPage", baseUrl + "Atom.axd/Api/BookStore/GetFinishBookPage");
      urlMap.put("GetVolumeInfo", baseUrl + "Atom.axd/Api/Book/GetVolumeInfo?bookId=%1$s&volumeCode=%2$s");
      urlMap.put("GetBookNews", baseUrl + "Atom.axd/Api/Book/GetBookNews?bookId=%1$s&lastNewsId=%2$s");
      urlMap.put("GetChapterActivity", baseUrl + "argus/api/v2/ploy/getchapteractivity?bookId=%1$s&chapterId=%2$s");
      urlMap.put("GetActivityList", baseUrl + "Atom.axd/Api/BookCase/GetActivityList?idMap=%1$s");
      urlMap.put("PushHostUrl", baseUrl + "Atom.axd/Api/Message/GetPushHost");
      urlMap.put("GetMessageTypeInfoUrl", baseUrl + "druid/Api/Message/GetConfig");
      urlMap.put("MsgListUrl", baseUrl + "Atom.axd/Api/Message/GetMessageList?timestamp=%1$s");
      urlMap.put("AddReceiveMsgUrl", baseUrl + "Atom.axd/Api/Message/AddReceiveLog");
      urlMap.put("SendSmsCodeGlobal", baseUrl + "Atom.axd/Api/RiskCheck/SendSmsCodeGlobal?deviceName=%1$s");
      urlMap.put("CheckSmsCodeGlobal", baseUrl + "Atom.axd/Api/RiskCheck/CheckSmsCodeGlobal?code=%1$s&sessionKey=%2$s");
      urlMap.put("GetUserReadingPreference", baseUrl + "argus/api/v1/user/getreadingpreference");
      urlMap.put("SetUserReadingPreference", baseUrl + "argus/api/v1/user/setreadingpreference");
      urlMap.put("GetUserPageHomeUrl", baseUrl + "argus/api/v3/user/getuserpageinfo?userId=%1$d&authorId=%2$d");
      urlMap.put("Getauthorbooks", baseUrl + "argus/api/v1/author/getauthorbooks?authorId=%1$d");
      urlMap.put("Getuserbooklist", baseUrl + "argus/api/v1/booklist/getuserbooklist?userId=%1$d&pageIndex=%2$d");
      urlMap.put("Getusercolumnlist", baseUrl + "argus/api/v1/column/getusercolumnlist?userId=%1$d&pageIndex=%2$d");
      urlMap.put("Getuserchapterreview", baseUrl + "argus/api/v1/chapterreview/getuserchapterreview?userId=%1$d&pageIndex=%2$d");
      urlMap.put("Getuserbookreview", baseUrl + "argus/api/v2/circle/getusercirclereviewlist?userId=%1$d&pg=%2$d&pz=%3$d");
      urlMap.put("RecomBookListFilterLabelsUrl", baseUrl + "argus/api/v1/booklist/getLabels");
      urlMap.put("RecomBookListTipListUrl", baseUrl + "druid/Api/BookList/GetTipList?id=%1$d");
      urlMap.put("RecomBookListReceiveFlowersListUrl", baseUrl + "argus/api/v1/booklist/getMasterBookListFlowerList?size=%1$s&page=%2$s&bookListId=%3$s");
      urlMap.put("RecomBookListGusetReceiveTipListUrl", baseUrl + "argus/api/v1/booklist/getGuestBookListFlowerList?size=%1$s&page=%2$s&bookListId=%3$s");
      urlMap.put("RecomBookListGoTipListUrl", baseUrl + "druid/Api/BookList/GoTip");
      urlMap.put("RecomBookListGoReceiveTipListUrl", baseUrl + "druid/Api/BookList/GoReceive");
      urlMap.put("GetTABookListUrl", baseUrl + "argus/api/v1/booklist/gettabooklist");
      urlMap.put("GetYouTaBookList", baseUrl + "argus/api/v1/booklist/getyoutabooklist?authorId=%1$d&pageIndex=%2$d");
      // Six slots filled by getRecomBookListSearchUrl, page before size.
      urlMap.put("RecomBookListSearchUrl", baseUrl + "argus/api/v2/booklist/getSquareList?page=%1$d&size=%2$d&groupId=%3$d&tagId=%4$d&tagName=%5$s&firstUpdateTime=%6$d");
      urlMap.put("GetCommentReportReasonsUrl", baseUrl + "druid/Api/ReportOffense/Reasons?type=%1$d");
      urlMap.put("ChapterReportUrl", baseUrl + "druid/Api/ReportOffense/Book?bookId=%1$d&chapterId=%2$d&content=%3$s");
      urlMap.put("GetReportOptionsUrl", baseUrl + "argus/api/v1/complain/getreason?reasonType=%1$d");
      urlMap.put("ReportUrl", baseUrl + "argus/api/v1/complain/report");
      urlMap.put("GetAdvListUrl", baseUrl + "argus/api/v1/adv/getadvlist");
      urlMap.put("GetAdvListBatchUrl", baseUrl + "argus/api/v1/adv/getadvlistbatch");
      urlMap.put("HourHongBaoSquareUrl", baseUrl + "Atom.axd/Api/ZhengdianHongBao/GetRedPacketCenterInfo");
      urlMap.put("HourHongBaoSquareAmountUrl", baseUrl + "Atom.axd/Api/ZhengdianHongBao/GetRedPacketTotalCount");
      urlMap.put("HourHongBaoReceivedListUrl", baseUrl + "Atom.axd/Api/ZhengdianHongBao/GetReceivedRedPacketList");
      urlMap.put("HourHongBaoSentListUrl", baseUrl + "Atom.axd/Api/ZhengdianHongBao/GetSendRedPacketList");
      urlMap.put("HourHongBaoSendConfigUrl", baseUrl + "Atom.axd/Api/ZhengdianHongBao/GetSendRedPacketNewConfig");
      urlMap.put("HourHongBaoSendUrl", baseUrl + "Atom.axd/Api/ZhengdianHongBao/SendRedPacket");
      urlMap.put("HourHongBaoUuidUrl", baseUrl + "Atom.axd/Api/ZhengdianHongBao/GetUUID");
      urlMap.put("HourHongBaoGrabUrl", baseUrl + "Atom.axd/Api/ZhengdianHongBao/GrabRedPacket");
      urlMap.put("HourHongBaoGrabConfigUrl", baseUrl + "Atom.axd/Api/ZhengdianHongBao/GetGrabRedPacketConfig");
      urlMap.put("HourHongBaoDetailUrl", baseUrl + "Atom.axd/Api/ZhengdianHongBao/GetRedPacketDetail");
      urlMap.put("HourHongBaoSentDetailUrl", baseUrl + "Atom.axd/Api/ZhengdianHongBao/GetSendRedPacketDetail");
      urlMap.put("HongBaoEntryConfigUrl", baseUrl + "Atom.axd/Api/ZhengdianHongBao/GetRedPacketEntranceConfig");
      // Five %d slots filled by getHongBaoListByBookIdUrl.
      urlMap.put("HongBaoListByBookId", baseUrl + "argus/api/v1/redpacket/gethongbaolistbybookid?bookId=%1$d&lastHongbaoId=%2$d&pageIndex=%3$d&pageSize=%4$d&chapterId=%5$d");
      urlMap.put("HongBaoReceiveTaskAward", baseUrl + "argus/api/v1/ontimeredpacket/receivetaskrpaward?hongbaoId=%1$d&hongbaoPieceId=%2$d");
      urlMap.put("GetAudioWelfareCouponInfoUrl", baseUrl + "Atom.axd/Api/AudioCoupon/CheckGift");
      urlMap.put("GetAudioWelfareCouponTakeGiftUrl", baseUrl + "Atom.axd/Api/AudioCoupon/TakeGift");
      urlMap.put("GetAudioWelfareCouponCountUrl", baseUrl + "Atom.axd/Api/AudioCoupon/GetUserCoupon");
      urlMap.put("GetAudioWelfareCouponUseUrl", baseUrl + "Atom.axd/Api/AudioCoupon/UseCoupon");
      urlMap.put("RankingFilterUrl", baseUrl + "argus/api/v1/rankCategory/get");
      urlMap.put("RankingBookListUrl", baseUrl + "argus/api/v1/topBooks/get");
      urlMap.put("RankingListUrl", baseUrl + "argus/api/v1/rankGroup/get");
      urlMap.put("RankingRecordUrl", baseUrl + "argus/api/v1/historyBooks/get");
      urlMap.put("BookLibraryFilterUrl", baseUrl + "argus/api/v1/bookstore/getbookstoreconf");
      urlMap.put("BookLibraryUrl", baseUrl + "argus/api/v1/bookstore/getbooks");
      urlMap.put("BookBasicInfoUrl", baseUrl + "argus/api/v1/bookdetail/miniinfo");
      urlMap.put("DeleteReviewUrl", baseUrl + "argus/api/v1/bookReview/delete");
      urlMap.put("MyCommentListUrl", baseUrl + "argus/api/v3/bookreview/getmyreviewaggregation");
      urlMap.put("MyBookCommentListUrl", baseUrl + "argus/api/v2/bookreview/getmyreviewlist");
      urlMap.put("CommentReportUrl", baseUrl + "argus/api/v1/bookReview/report");
      urlMap.put("GetSplashScreen", baseUrl + "argus/api/v3/client/getsplashscreen");
      // v1 getguide; getMicroBlogGuideUrl builds a v2 path separately from QdBaseUrl.
      urlMap.put("MicroBlogRecomUrl", baseUrl + "argus/api/v1/feeds/getguide");
      urlMap.put("MicroBlogMineChasedUrl", baseUrl + "argus/api/v1/feeds/getfavorlist");
      urlMap.put("MicroBlogChaseUrl", baseUrl + "argus/api/v1/feeds/favoruser");
      urlMap.put("MicroBlogTrendDetailUrl", baseUrl + "argus/api/v2/authortalk/getcomments");
      urlMap.put("MicroBlogFeedDetailUrl", baseUrl + "argus/api/v1/feeds/detailinfo");
      urlMap.put("MicroBlogPraiseUrl", baseUrl + "argus/api/v1/feeds/like");
      urlMap.put("MicroBlogPraiseCommentUrl", baseUrl + "argus/api/v1/feeds/likecomment");
      urlMap.put("MicroBlogCommentUrl", baseUrl + "argus/api/v1/feeds/comment");
      urlMap.put("MicroBlogDeleteUrl", baseUrl + "argus/api/v1/authortalk/deleteauthortalk");
      urlMap.put("MicroBlogCommentDeleteUrl", baseUrl + "argus/api/v1/feeds/delcomment");
      urlMap.put("MicroBlogRBLUpdateUrl", baseUrl + "argus/api/v1/feeds/booklist");
      // One %s slot, filled with the type as text by getUserDynamicImageConfigUrl.
      urlMap.put("UserDynamicImageConfig", baseUrl + "argus/api/v1/authortalk/getimgtoken?type=%1$s");
      urlMap.put("UserDynamicPublish", baseUrl + "argus/api/v2/authortalk/create");
      urlMap.put("RoleStoryQueryUrl", baseUrl + "argus/api/v1/bookrole/querystory");
      urlMap.put("RoleStorySubmitUrl", baseUrl + "argus/api/v1/bookrole/contributestory");
      urlMap.put("RoleStoryGetChapterListUrl", baseUrl + "argus/api/v1/chapterlist/getsimple");
      urlMap.put("getpushedmessagelist", baseUrl + "argus/api/v1/message/getpushedmessagelist");
      // messageIds fills the only slot.
      urlMap.put("ack", baseUrl + "argus/api/v1/message/ack?messageIds=%1$s");
      urlMap.put("ShareAssistanceUrl", baseUrl + "argus/api/v1/ploy/getsharechapterurl");
      urlMap.put("CircleDetailUrl", baseUrl + "argus/api/v1/circle/getcircledetail");
      // Stores the same path that getCirclePostListWithSortUrl appends to QdBaseUrl;
      // getCirclePostListFilteredUrl reads it from here.
      urlMap.put("CirclePostListUrl", baseUrl + "argus/api/v1/circle/getcirclepostlist");
      urlMap.put("CirclePostAddUrl", baseUrl + "argus/api/v1/circle/addpost");
      urlMap.put("CircleJoinUrl", baseUrl + "argus/api/v1/circle/joincircle");
      urlMap.put("CircleDropUrl", baseUrl + "argus/api/v1/circle/dropcircle");
      urlMap.put("CirclePostDetailUrl", baseUrl + "argus/api/v1/circle/getpostdetail");
      urlMap.put("CircleCardInfoUrl", baseUrl + "argus/api/v1/circle/getcirclebasicinfo");
      urlMap.put("CircleSetAdminUrl", baseUrl + "argus/api/v1/circle/setadmin");
      urlMap.put("CircleSetTopPostUrl", baseUrl + "argus/api/v1/circle/toppost");
      urlMap.put("CircleSetEssencePostUrl", baseUrl + "argus/api/v1/circle/digestpost");
      urlMap.put("CircleSilenceUserUrl", baseUrl + "argus/api/v1/circle/forbiduser");
      urlMap.put("CircleResourceDeleteUrl", baseUrl + "argus/api/v1/circle/deleteresource");
      urlMap.put("CircleReplyListUrl", baseUrl + "argus/api/v1/circle/getreviewdetail");
      urlMap.put("CircleApplyUrl", baseUrl + "argus/api/v1/circle/createcircle");
      // Holds the same autocomplete path as SearchAssociateUrl.
      urlMap.put("CircleApplyTagsSearchUrl", baseUrl + "argus/api/v1/booksearch/autocomplete");
      urlMap.put("CircleSquareBasicInfoUrl", baseUrl + "argus/api/v1/circle/getsquare");
      urlMap.put("CircleSquareRecomListUrl", baseUrl + "argus/api/v1/circle/getrecommendcirclelist");
      urlMap.put("CircleSquareOpeningListUrl", baseUrl + "argus/api/v1/circle/getopeningcirclelist");
      urlMap.put("CircleApplyHelp", h5Url + "statics/help/app/help_circle2.htm");
      // The recent-contact and watch templates take pg then pz as %d slots.
      urlMap.put("CircleRecentContactUrl", baseUrl + "argus/api/v1/circle/recentusers?pg=%1$d&pz=%2$d");
      urlMap.put("CircleWatchPeopleUrl", baseUrl + "argus/api/v1/circle/getmyfavors?pg=%1$d&pz=%2$d");
      urlMap.put("CircleSearchResultUrl", baseUrl + "argus/api/v1/circle/getuserbyname?name=%1$s");
      urlMap.put("CirclePostReEditUrl", baseUrl + "argus/api/v1/circle/postforedit");
      urlMap.put("CircleNewPostUrl", baseUrl + "argus/api/v1/interaction/hasNew?bookId=%1$s&lastTime=%2$s");
      urlMap.put("CircleCollectPostUrl", baseUrl + "argus/api/v1/circle/collectpost");
      // Two %s slots; getMyCircleCollectionListUrl fills the second with the fixed "20".
      urlMap.put("MyCircleCollectionListUrl", baseUrl + "argus/api/v1/circle/listpostcollection?pg=%1$s&pz=%2$s");
      urlMap.put("CirclePostConfigUrl", baseUrl + "argus/api/v1/circle/getpostconfig");
      urlMap.put("CircleMasterProtocol", "https://acts.bookapp.example/2018/57914008/index.html");
      urlMap.put("NewBookCollectionUrl", baseUrl + "argus/api/v2/newbook/collectionmainpage");
      urlMap.put("NewBookCollectionExchangeUrl", baseUrl + "argus/api/v1/newbook/refreshwandering");
      urlMap.put("MyNewBookInvestUrl", baseUrl + "argus/api/v1/newbook/myinvest");
      urlMap.put("NewBookInvestDetailUrl", baseUrl + "argus/api/v1/newbook/newbookinvest");
      urlMap.put("DoInvestBookUrl", baseUrl + "argus/api/v1/newbook/doinvestbook");
      urlMap.put("ReadingPageTipsUrl", baseUrl + "argus/api/v1/newbook/readingpagetips");
      urlMap.put("GetSliderVerifyUrl", baseUrl + "argus/api/v1/ploy/getsplitblockjs");
      urlMap.put("BookInvitationCodeUrl", baseUrl + "argus/api/v1/ploy/getinvitationcode");
      urlMap.put("MemeRefreshUrl", baseUrl + "argus/api/v1/circle/memerefresh");
      urlMap.put("ProfilePicFrameListUrl", baseUrl + "argus/api/v1/headframe/getlist");
      urlMap.put("ProfilePicFrameBuyUrl", baseUrl + "argus/api/v1/headframe/buy");
      urlMap.put("ProfilePicFrameRenewUrl", baseUrl + "argus/api/v1/headframe/renewal");
      urlMap.put("ProfilePicFrameUseUrl", baseUrl + "argus/api/v1/headframe/use");
      // The fans reading templates use %s slots, filled by the package-private getters near the
      // end of the class.
      urlMap.put("CircleFansReadingTopicUrl", baseUrl + "argus/api/v1/circle/getcirclefansreadinginfo?circleId=%1$s&pageSize=%2$s");
      urlMap.put("CircleFansReadingListUrl", baseUrl + "argus/api/v1/circle/getcirclefansreadingotherinfolist?circleId=%1$s&page=%2$s&pageSize=%3$s");
      urlMap.put("CircleClockInUrl", baseUrl + "argus/api/v1/circle/circlecheckin");
    }
    catch (Exception e)
    {
      // Any exception is only logged: the map keeps the entries put before it, and later keys stay
      // missing until the next successful refresh.
      Logger.exception(e);
    }
  }
}
