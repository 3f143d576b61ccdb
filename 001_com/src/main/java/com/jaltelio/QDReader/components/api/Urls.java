/*
 * Builds and serves the app's table of server endpoint URLs, kept in one static map keyed by
 * string names. initUrls picks hosts from the test flag, the display region and an optional server
 * override, clears the map, fills it with URL templates, and finally overlays entries from the
 * cloud configuration through mergeCloudConfig. The getters read that map and, where a template
 * has placeholders, fill them with String.format; three getters for hongbao pages first prefer a
 * cloud-supplied URL. initUrls has to run before any getter: until then lookups return null, and
 * the formatting getters then throw NullPointerException.
 */
package com.jaltelio.QDReader.components.api;

import com.jaltelio.QDReader.component.retrofit.host.ApiHosts;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.AppConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.util.DisplayUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class Urls {
    /**
     * Single store mapping each key to a URL or URL template. initUrls empties and refills it and
     * mergeCloudConfig overlays it, while every getter only reads it. It is a plain HashMap with
     * no locking, so a getter on another thread that runs while initUrls is between clear and
     * refill can find a key absent and get null.
     */
    private static HashMap<String, String> urlMap = new HashMap<String, String>();
    /**
     * Copy of the flag last passed to initUrls. It is read only inside initUrls while templates
     * are chosen, so switching mode takes a new initUrls call.
     */
    private static boolean testMode;
    /**
     * Region code read from DisplayUtil on each initUrls call. Only the value "tw" changes
     * anything, and only outside test mode.
     */
    private static String region = "";
    /**
     * Test-mode host for the API and druid templates. Being public and mutable, a new value set
     * before initUrls is picked up by the next run, while templates already stored keep the old
     * host.
     */
    public static String testApiHost = "http://3gtest.if.bookapp.example:9002/";
    /**
     * Test-mode host for the pay, offer wall, check-in and book store group, which otherwise uses
     * a fixed production literal.
     */
    public static String testWapHost = "http://3gtest.if.bookapp.example:9002/";
    /**
     * Used for the login and registration templates only in test mode. In production the same text
     * is written as a literal, so changing this field alters test URLs only.
     */
    public static String acsHost = "https://acs.bookapp.example/";
    /**
     * Read only in test mode. Production uses a literal mobile host, so changing this field has no
     * effect outside test mode.
     */
    public static String mobileHost = "http://m.bookapp.example/";

    /**
     * All URLs live in static members, so an instance carries no state; the body only runs the
     * class-verification reference below.
     */
    public Urls() {
        // Referencing AntiLazyLoad keeps Dalvik from pre-verifying this class
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }

    /**
     * Copies every key of the cloud network-URL object into urlMap as a string, replacing a
     * built-in entry with the same key and adding keys the built-in table lacks. A null object
     * leaves the map untouched. initUrls calls it last so cloud values win. Called alone later, it
     * applies a newer cloud object on top without a rebuild, but the next initUrls clears the map
     * and merges again from whatever CloudConfig then holds.
     */
    public static void mergeCloudConfig() {
        JSONObject jsonObject = CloudConfig.getInstance().getNetUrls();
        if (jsonObject != null) {
            // keys() yields a raw Iterator of the object's names, hence the cast to String on each
            // step.
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // optString converts non-string values to text, so any value under a key becomes a
                // URL entry; for example, a cloud key "UrlR1" replaces the endpoint that getUrlR1
                // returns.
                urlMap.put(key, jsonObject.optString(key, ""));
            }
        }
    }

    /**
     * Rebuilds the whole table: it records mode and region, clears the map, derives the API,
     * mobile and druid hosts, writes every template, then merges cloud entries. Anything thrown is
     * caught and logged, so the call does not fail outward. Because the map was cleared first, a
     * failure partway leaves only the keys written before it.
     */
    public static void initUrls(boolean isTest) {
        try {
            testMode = isTest;
            // Region is re-read on every call, so a changed display region takes effect at the
            // next initUrls.
            region = DisplayUtil.getRegion();
            // Clearing first drops keys from a previous run and from earlier cloud merges, so
            // values chosen for another mode or region do not linger.
            urlMap.clear();

            // Worked example: with isTest false and region "tw", the API and mobile hosts become
            // the region-specific pair set below, while druid stays on its production host. With
            // isTest true, both come from the public test fields and the region is ignored.
            String mApiHost = testMode ? testApiHost : "http://4g.if.bookapp.example/";
            // In production the mobile host is a literal, so the mobileHost field matters only in
            // test mode.
            String mMobileHost = testMode ? mobileHost : "http://m.bookapp.example/";


            // The mode check keeps test mode on the test hosts even on devices that report this
            // region.
            if ("tw".equals(region) && !testMode) {
                mMobileHost = "http://t.m.bookapp.example/";
                mApiHost = "http://4gbig5.if.bookapp.example/";
            }

            // The druid host is used only by the ChapterContentUrl template, so chapter text can
            // come from a host separate from the rest of the API. The region switch does not touch
            // it.
            String druidHost = testMode ? testApiHost : "http://druid.if.bookapp.example/";
            // A server setting (ApiHosts.getServerOverride) replaces the API, mobile and druid hosts.
            String serverUrl = ApiHosts.getServerOverride();
            // The override runs after the region switch and also in test mode, so a non-null value
            // beats every earlier choice for these three hosts. The login, wap, feedback and game
            // hosts below are not affected.
            if (serverUrl != null) {
                mApiHost = mMobileHost = druidHost = serverUrl;
            }

            // Login and registration group: the HTTPS account host in production and acsHost in
            // test. Neither the region switch nor the server override changes these entries.
            urlMap.put("RegistResendEmailUrl", (testMode ? acsHost : "https://acs.bookapp.example/") + "Register/ReSendRegisterEmail.ashx"); //重新发送注册邮件
            urlMap.put("RegistSmsVerifyUrl", (testMode ? acsHost : "https://acs.bookapp.example/") + "Register/sendPhoneCheckCodeNew.ashx"); //获取手机注册验证
            urlMap.put("SmsCountryListUrl", (testMode ? acsHost : "https://acs.bookapp.example/") + "Authen/ObtainCountryCode.ashx"); //国家列表
            urlMap.put("ImgLoginUrl", (testMode ? acsHost : "https://acs.bookapp.example/") + "Authen/checkCodeLogin.ashx"); //用户图片登录
            urlMap.put("PWDLoginUrl", (testMode ? acsHost : "https://acs.bookapp.example/") + "Authen/staticLogin.ashx");
            urlMap.put("EkeyEcardLoginUrl", (testMode ? acsHost : "https://acs.bookapp.example/") + "Authen/dynamicLogin.ashx"); //一卡通动态登录
            urlMap.put("RegistNeedVerifyUrl", (testMode ? acsHost : "https://acs.bookapp.example/") + "Register/getValidateCode.ashx"); //获取注册验证码
            urlMap.put("SmsVerifyUrl", (testMode ? acsHost : "https://acs.bookapp.example/") + "Authen/sendPhoneCheckCodeNew.ashx"); //获取手机验证码
            urlMap.put("SmsLoginUrl", (testMode ? acsHost : "https://acs.bookapp.example/") + "Authen/phoneCheckCodeLogin.ashx"); //手机验证登录
            urlMap.put("AutoLoginUrl", (testMode ? acsHost : "https://acs.bookapp.example/") + "Authen/autoLogin.ashx");
            urlMap.put("RegistUrl", (testMode ? acsHost : "https://acs.bookapp.example/") + "Register/register.ashx");//用户注册

            // Wap group: from here to GetNewUpdateBookUrl, the host is testWapHost in test mode
            // and a fixed production literal otherwise, ignoring region and override. In this
            // template %1$s goes to orderid and %2$s to paytype.
            urlMap.put("CheckResultOfPayUrl", (testMode ? testWapHost : "http://3g.if.bookapp.example/") + "Recharge/GetRechargeResult.ashx?orderid=%1$s&paytype=%2$s");

            urlMap.put("MobileCardChargeOrderGoodsUrl", (testMode ? testWapHost : "http://3g.if.bookapp.example/") + "ShenZhouPay/TradeToShenZ.ashx");// 移动神州行充值,商品列表接口

            // Three positional slots, filled by the matching getter in the order subject, body,
            // total fee.
            urlMap.put("AlipayRechargeOrderUrl",
                    (testMode ? testWapHost : "http://3g.if.bookapp.example/") + "Alipay/TradeV2.ashx?subject=%1$s&body=%2$s&total_fee=%3$s");//支付宝充值,单机下单

            // When built through its getter, the second slot is always "c"; only the goods id
            // varies.
            urlMap.put("PayPalChargeOrderUrl",
                    (testMode ? testWapHost : "http://3g.if.bookapp.example/") +
                            "paypal/PaypalTrade.ashx?gid=%1$s&a=%2$s");//贝宝充值下单(Andriod)

            // Four slots: id and amount come from the caller, and the getter supplies the two
            // remaining values as constants.
            urlMap.put("AlipayRechargeOrderByHtmlUrl",
                    (testMode ? testWapHost : "http://3g.if.bookapp.example/") +
                            "Alipay/WapTrade.ashx?id=%1$s&amount=%2$s&areaId=%3$s&t=%4$s");//支付宝充值，根据HTML下单

            urlMap.put("PraiseHelpUrl", (testMode ? testWapHost : "http://3g.if.bookapp.example/") + "Ploy/20140602/ZanNotice.html");// 赞一个:帮助说明

            urlMap.put("MobileCardChargeOrderUrl", (testMode ? testWapHost : "http://3g.if.bookapp.example/") + "ShenZhouPay/TradeToShenZ.ashx");// 移动神州行充值-下单

            urlMap.put("DLWallOfferPointUrl", (testMode ? testWapHost : "http://3g.if.bookapp.example/") + "api/GetDianjoyCurrencyTotal.ashx");// 点乐Offerwall-金币数
            urlMap.put("DLWallOfferPointUrl", (testMode ? testWapHost : "http://3g.if.bookapp.example/") + "api/GetDianjoyCurrencyTotal.ashx");// 点乐Offerwall-金币数

            urlMap.put("DMWallOfferPointUrl", (testMode ? testWapHost : "http://3g.if.bookapp.example/") + "api/GetDomobCurrencyTotal.ashx");// Domob-金币数
            urlMap.put("AddPraiseToBookUrl", (testMode ? testWapHost : "http://3g.if.bookapp.example/") + "api/AddPraiseToBook.ashx?bookId=%1$s&chapterId=%2$s");// 赞一个-章节点赞

            urlMap.put("MobileMsgChargeOrderLianTongUrl", (testMode ? testWapHost : "http://3g.if.bookapp.example/") + "WowPay/TradeToWowClient.ashx?imsi=%1$s&gid=%2$s&mid=%3$s");// 沃商城充值

            // The template has no query part; getReChargePriceListUrl appends the charge type
            // itself.
            urlMap.put("ReChagePriceListUrl", (testMode ? testWapHost : "http://3g.if.bookapp.example/") + "alipay/TradeList.ashx");// 充值-商品列表

            urlMap.put("PayPalChargeProductsUrl", (testMode ? testWapHost : "http://3g.if.bookapp.example/") + "paypal/PaypalTrade.ashx");// 贝宝充值-商品列表
            urlMap.put("ServerAgreementUrl", (testMode ? testWapHost : "http://3g.if.bookapp.example/") + "go/service_agreements.aspx");// 服务协议

            urlMap.put("MobileMsgChargeOrderDianXinUrl", (testMode ? testWapHost : "http://3g.if.bookapp.example/") + "HuaJianPay/Trade.ashx?a=%1$s&apptype=%2$s&serviceId=%3$s");// 充值(中国电信)，根据指定金额下单


            urlMap.put("GetCheckInDetailListUrl", (testMode ? testWapHost : "http://3g.if.bookapp.example/") + "CheckIn/GetCheckInDetailList.ashx");// 签到
            urlMap.put("AddCheckInUrl", (testMode ? testWapHost : "http://3g.if.bookapp.example/") + "CheckIn/AddCheckIn.ashx");// 提交签到

            // Uses a plain %s rather than a positional specifier, so exactly one argument fills
            // it.
            urlMap.put("BookStoreGetVouchSpeciaContentUrl", (testMode ? testWapHost : "http://3g.if.bookapp.example/") + "BookStoreAPI/GetVouchSpeciaContent.ashx?sid=%s");
            urlMap.put("GetNewUpdateBookUrl", (testMode ? testWapHost : "http://3g.if.bookapp.example/") + "BookStoreAPI/GetNewUpdateBooks.ashx");// 最新更新
            // From here through HongbaoAppReceived, the pages sit on the mobile host, so they
            // follow the region switch and the server override. Query values written into a
            // template, such as the area id, are sent unchanged.
            urlMap.put("GetSafeCenterUrl", mMobileHost + "profile/safecenter.aspx"); //获取验证中心
            urlMap.put("RegisterAndChargeProtocol", mMobileHost + "mregisterpact.aspx?areaid=30");//注册及充值协议
            urlMap.put("HelpCentetUrl", mMobileHost + "help/index.htm");//帮助中心
            urlMap.put("HelpFSZUrl", mMobileHost + "help/help_fsz.htm#a1");//手机充值教程
            urlMap.put("AutoBuyHelpUrl", mMobileHost + "help/help_dg4.htm");//阅点自动订购说明
            urlMap.put("ActivationCodeUrl", mMobileHost + "activation/activecardnew.aspx");//激活码
            urlMap.put("QianDaoWinnerUrl", mMobileHost + "Ploy/20140822/log.aspx");//签到
            // getShortUrl fills the url placeholder after URL-encoding it.
            urlMap.put("GetShortUrl", mMobileHost + "other/shorturl.aspx?url=%1$s");//生成短连接
            urlMap.put("ForgetPassWordUrl", mMobileHost + "wx/find.aspx");//忘记密码
            urlMap.put("GetFirstPayEventUrl", mMobileHost + "ploy/20150114/appactivepage.aspx");//获取首充活动链接
            urlMap.put("GetMregisterPactUrl", mMobileHost + "mregisterpact.aspx?areaid=30");//获取在线充值协议URL

            urlMap.put("HongBaoSquareUrl", mMobileHost + "hongbao/square.aspx");//红包广场
            // At lookup time a cloud URL can take the place of this send page;
            // getHongbaoAppSendUrl checks CloudConfig first.
            urlMap.put("HongbaoAppSend", mMobileHost + "hongbao/appsent.aspx");
            urlMap.put("HongbaoAppReceived", mMobileHost + "hongbao/appreceived.aspx");

            //广场专题
            urlMap.put("getBookStoreSpecialTopicListUrl", mApiHost + "Atom.axd/Api/BookStore/GetTopicList?pageSize=%1$d&pageIndex=%2$d&sId=%3$d");//专题列表
            // The topic-list and recommendation templates here use %d, so their getters must pass
            // integer types. A String argument would make String.format throw
            // IllegalFormatConversionException.
            urlMap.put("getBookStoreSanJiangListUrl", mApiHost + "Atom.axd/Api/Recommend/GetSanJiangRecommend?pageIndex=%1$d");//三匠推荐

            // From here on, most templates use mApiHost and therefore follow the region switch and
            // the server override.
            urlMap.put("MobileMsgChargeOrderYiDongRDOUrl", mApiHost + "Atom.axd/Api/Recharge/RDOPay");

            //联通沃+支付
            urlMap.put("MobileMsgChargeOrderWoPlusUrl", mApiHost + "/Atom.axd/Api/Recharge/WoPlusPayTrade"); //沃+支付下单
            urlMap.put("MobileMsgChargeResultWoPlusUrl", mApiHost + "/Atom.axd/Api/Recharge/WoPlusValidateSMSCode"); //沃+短信验证

            // Two variants with one book-id slot each; getInteractionDataUrl picks one by login
            // state on every call.
            urlMap.put("InteractionDataUrl", mApiHost + "Atom.axd/Api/InterAction/GetFront?bookid=%1$s");//互动信息 未登录时调用
            urlMap.put("InteractionDataUrlLogined", mApiHost + "Atom.axd/Api/InterAction/GetFrontNonAnony?bookId=%1$s");//互动信息 登录后调用

            urlMap.put("MobileMsgChargeOrderYiDongUrl", mApiHost + "Atom.axd/Api/Umpay/Trade?a=%1$s&goodsId=%2$s&mobileid=%3$s");//充值 (中国移动)
            urlMap.put("MobileMsgChargeChannelUrl", mApiHost + "Atom.axd/Api/Recharge/GetMobilePayChannel");//充值通道 (中国 移动/联通/电信)

            urlMap.put("GetBookFansFames", mApiHost + "Atom.axd/Api/BookStore/GetBookFansFames?bookId=%s");//作品粉丝排行
            // %1s and %2s are width specifiers, not positional indexes. Each is an ordinary %s
            // with minimum width 1, so arguments are consumed in order. Example: userId 42 and
            // bookId 7 give userId=42&bookId=7.
            urlMap.put("GetUserBookFansValue", mApiHost + "Atom.axd/Api/BookStore/GetUserBookFansValue?userId=%1s&bookId=%2s");//用户粉丝值

            // The numbered client endpoints: R1, R2 and R9 are stored under their own names, R6,
            // R7 and R8 under crash, setting and action-upload names, and R5 takes three
            // positional slots.
            urlMap.put("UrlR1", mApiHost + "Atom.axd/Api/Client/R1");
            urlMap.put("UrlR2", mApiHost + "Atom.axd/Api/Client/R2");
            urlMap.put("UrlR5", mApiHost + "Atom.axd/Api/Client/R5?r=%1$s&p=%2$s&t=%3$s");
            urlMap.put("UploadCrashUrl", mApiHost + "Atom.axd/Api/Client/R6");
            urlMap.put("UploadSettingUrl", mApiHost + "Atom.axd/Api/Client/R7");
            urlMap.put("ActionUrlUploadUrl", mApiHost + "Atom.axd/Api/Client/R8");
            urlMap.put("UrlR9", mApiHost + "Atom.axd/Api/Client/R9");

            //书评提交
            urlMap.put("BookStoreAddReviewUrl", mApiHost + "Atom.axd/Api/Review/Add");
            urlMap.put("HeadImageUrl", mApiHost + "Atom.axd/Api/User/GetHeadImage?imageid=%1$s");

            urlMap.put("BookStoreGetRecommendDetailUrl", mApiHost + "Atom.axd/Api/Recommend/GetRecommendDetail?GroupId=%s");// 编辑推荐
            // Seven positional slots, filled by getShareLink, which URL-encodes only the last two
            // text values.
            urlMap.put("getShareLink", mApiHost + "Atom.axd/Web/BookShared/GetShared?t=%1$s&bid=%2$s&tt=%3$s&tc=%4$s&uid=%5$s&nc=%6$s&nd=%7$s");
            urlMap.put("ModifyNickNameUrl", mApiHost + "Atom.axd/Api/User/ModifyNickName");//更新用户昵称
            urlMap.put("GetIntellRecommendUrl", mApiHost + "Atom.axd/Api/Recommend/GetIntellRecommend");
            urlMap.put("BookShelfDailyReadingUrl", mApiHost + "Atom.axd/Api/Recommend/GetDailyReading?uid=%1$s");//书架推荐书

            urlMap.put("InteractionDaShangData", mApiHost + "Atom.axd/Api/InterAction/GetDonate");//获取打赏数据
            urlMap.put("InteractionReplyComment", mApiHost + "Atom.axd/Api/Review/AddReply");//回复评论
            urlMap.put("InteractionMonthTicketData", mApiHost + "Atom.axd/Api/InterAction/GetMonthTicket");//获取月票数据
            urlMap.put("UpdateBookMarkUrl", mApiHost + "Atom.axd/Api/BookMark/GetBookMarkList");//书签消息更新
            urlMap.put("GetTopListUrl", mApiHost + "Atom.axd/Api/BookMark/GetTopList");//全站排行
            urlMap.put("AddBookMarkUrl", mApiHost + "Atom.axd/Api/BookMark/Add");//添加书签
            urlMap.put("GetHeadImageUrl", mApiHost + "Atom.axd/Api/User/GetHeadImage");
            urlMap.put("SetHeadImageUrl", mApiHost + "Atom.axd/Api/User/SetHeadImage");//设置头像
            urlMap.put("BuyVipChapter", mApiHost + "Atom.axd/Api/Billing/BuyVipChapter");//购买VIP书籍

            // Same path as GetNonAnony below, but it carries the book id in its query, while
            // GetNonAnony has no query.
            urlMap.put("LastpageShuHuangUrl", mApiHost + "Atom.axd/Api/Book/GetNonAnony?bookId=%s");

            urlMap.put("GetNonAnony", mApiHost + "Atom.axd/Api/Book/GetNonAnony");

            urlMap.put("LastpageShuHuangThreeUrl", mApiHost + "Atom.axd/Api/Book/GetAnony?type=%1$s&bookId=%2$s");

            urlMap.put("LastpageShuHuangTwoUrl", mApiHost + "Atom.axd/Api/Book/GetNonAnony2?type=%1$s&bookId=%2$s");


            urlMap.put("BookLastpageUrl", mApiHost + "Atom.axd/Api/BookStore/GetLastPageInfo?bookId=%s");

            urlMap.put("UpdateNoticeUrl", mApiHost + "Atom.axd/Api/UpdateNotice/Get");//更新通知
            urlMap.put("InteractionCommentVote", mApiHost + "Atom.axd/Api/Review/Digg");
            urlMap.put("AuthorBooksUrl", mApiHost + "Atom.axd/Api/BookStore/GetAuthorBooks?authorId=%1$d&type=%2$d");//作者的其他书
            urlMap.put("InteractionTuijianTicketData", mApiHost + "Atom.axd/Api/InterAction/GetRecomTicket");//获取推荐票数据
            urlMap.put("UserHeaderUrl", mApiHost + "Atom.axd/Api/User/GetHeadImage");//获取用户头像
            urlMap.put("GetVoteRecordUrl", mApiHost + "Atom.axd/Web/UserCenter/GetVoteRecord");//推荐票记录
            urlMap.put("InteractionVotePinkTicket", mApiHost + "Atom.axd/Api/InterAction/VotePinkTicket");//粉红票
            urlMap.put("UrlAddBookMark", mApiHost + "Atom.axd/Api/BookMark/Add");//添加书签
            urlMap.put("BookStoreRecommend", mApiHost + "Atom.axd/Api/BookStore/GetStackData?showmtm=%1$s&sId=%2$s");
            urlMap.put("addUpdateNoticeUrl", mApiHost + "Atom.axd/Api/UpdateNotice/Add");
            urlMap.put("BookStoreLimitFree", mApiHost + "Atom.axd/Api/Mtm/GetList");//限时免费
            urlMap.put("FreeLimitInfor", mApiHost + "Atom.axd/Api/Mtm/GetInfo?activityId=%s");//限时免费
            urlMap.put("FreeLimitInfor", mApiHost + "Atom.axd/Api/Mtm/GetInfo?activityId=%s");//限时免费

            urlMap.put("SelfLoginValidataUrl", mApiHost + "Atom.axd/Api/User/LoginValidate");//自动登录验证
            urlMap.put("UserCenterUrl", mApiHost + "Atom.axd/Api/User/Get");//用户中心
            // Four slots in the order book id, time stamp, request source, MD5 signature;
            // getChapterListUrl passes them in that order.
            urlMap.put("ChapterListUrl", mApiHost + "Atom.axd/Api/Book/GetChapterList?BookId=%1$s&timeStamp=%2$s&requestSource=%3$s&md5Signature=%4$s");//章节目录
            urlMap.put("GetUnitChapter", mApiHost + "Atom.axd/Api/BookUnit/GetChapterList");//获取分卷章节信息
            urlMap.put("AddRewards", mApiHost + "/Atom.axd/Api/Billing/GetComplimentaryChapter");//点击赠送
            urlMap.put("getFreeReadDayPloy", mApiHost + "/Atom.axd/Api/Ploy/FreeReadDayPloy20160108");/*限时 免费 的接口*/
            urlMap.put("DailyReadingUrl", mApiHost + "Atom.axd/Api/Recommend/GetDailyReadingDetail?uid=%1$s");//书架推荐书
            urlMap.put("BookUnitList", mApiHost + "Atom.axd/Api/BookUnit/GetList");//书籍分卷信息
            urlMap.put("InteractionVoteTuijianTicket", mApiHost + "Atom.axd/Api/InterAction/VoteRecomTicket");//投推荐票
            urlMap.put("BookUpdateNoticeAddUrl", mApiHost + "Atom.axd/Api/UpdateNotice/Add");//添加小说更新通知
            // The third slot receives the device id, which getVipChapterContentUrl adds itself
            // rather than taking it from its caller.
            urlMap.put("VipChapterContentUrl", mApiHost + "Atom.axd/Api/Book/GetVipContent?b=%1$s&c=%2$s&i=%3$s");//vip章节内容接口
            urlMap.put("InteractionCommentDetail", mApiHost + "Atom.axd/Api/Review/GetReply?reviewId=%1$s&pageIndex=%2$s&lastPostId=%3$s");//获取点评详情
            urlMap.put("BookStoreRankingList", mApiHost + "Atom.axd/Api/BookStore/GetTopBooksList?sId=%1$s");// 书城排行
            urlMap.put("BookStoreRankingBook", mApiHost + "Atom.axd/Api/Tops/GetTopBooks?topId=%1$s&pageIndex=%2$s");// 书城排行
            urlMap.put("APKUpdateUrl", mApiHost + "Atom.axd/Api/Client/AndroidUpdate?IsAutoCheck=%1$s");//APK更新
            urlMap.put("InteractionSendComment", mApiHost + "Atom.axd/Api/Review/Add");//发布点评
            urlMap.put("GetUnBuyChapterList", mApiHost + "Atom.axd/Api/Billing/GetUnBuyChapterList");
            urlMap.put("InteractionVoteMonthTicket", mApiHost + "Atom.axd/Api/InterAction/VoteMonthTicket");//投月票
            urlMap.put("UpradeUserLevelUrl", mApiHost + "Atom.axd/Api/User/UpradeUserLevel");
            // The only template on druidHost. ChapterContentUrlOld below has the same path and
            // slots on mApiHost, and that is the one getChapterContentUrlOld reads.
            urlMap.put("ChapterContentUrl", druidHost + "Atom.axd/Api/Book/GetContent?BookId=%1$s&ChapterId=%2$s");//获取章节内容-新
            urlMap.put("ChapterContentUrlOld", mApiHost + "Atom.axd/Api/Book/GetContent?BookId=%1$s&ChapterId=%2$s");//获取章节内容-旧
            // A type value is fixed at the end of both comment-list templates. The page-size
            // variant below inserts pageSize as the third slot, which moves bestType and the id to
            // slots four and five.
            urlMap.put("InteractionCommentsListUrl", mApiHost + "Atom.axd/Api/Review/Get?bookid=%1$s&pageindex=%2$s&bestType=%3$s&reviewId=%4$s&reviewType=110");//获取书评列表
            urlMap.put("InteractionCommentsListUrlWithPageSize", mApiHost + "Atom.axd/Api/Review/Get?bookid=%1$s&pageindex=%2$s&pageSize=%3$s&bestType=%4$s&reviewId=%5$s&reviewType=110");//获取书评列表
            urlMap.put("delUpdateNoticeUrl", mApiHost + "Atom.axd/Api/UpdateNotice/Del");//删除更新通知
            urlMap.put("InteractionVoteJingPinTicket", mApiHost + "Atom.axd/Api/InterAction/VoteJingPinTicket");//投精品票
            urlMap.put("FindRecommendBook", mApiHost + "Atom.axd/Api/Tops/GetTopBooks?TopId=%s");
            urlMap.put("SyncBookShelfUrl", mApiHost + "Atom.axd/Api/BookCase/Refresh");//书籍同步
            urlMap.put("GetUserRecommendTicketUrl", mApiHost + "Atom.axd/Web/UserCenter/AccountsRecommTickets");// 获取用户推荐票
            urlMap.put("GetUserMonthTicketUrl", mApiHost + "Atom.axd/Web/UserCenter/AccountsMonthTickets");// 获取用户月票
            urlMap.put("MsgListUrl", mApiHost + "Atom.axd/Api/Mcms/GetMsgList");// 获取消息中心列表
            // Stores just the API host root, so after a server override it equals the override
            // value.
            urlMap.put("ACSServiceUrl", "" + mApiHost);
            urlMap.put("AddReceiveMsgUrl", mApiHost + "Atom.axd/Api/Mcms/AddReceiveLog");// 用户已读消息
            urlMap.put("VipPriceUrl", mApiHost + "Atom.axd/Api/Billing/GetVipPrice");
            urlMap.put("AutoBuyUrl", mApiHost + "Atom.axd/Api/AutoBuy/GetList");// 自动订阅书籍
            urlMap.put("UpDateListUrl", mApiHost + "Atom.axd/Api/UpdateNotice/GetList");
            urlMap.put("DelBookMarkUrl", mApiHost + "Atom.axd/Api/BookMark/Del");// 删除书签
            urlMap.put("InteractionCommentsHeaderUrl", mApiHost + "Atom.axd/Api/InterAction/GetReview");//获取点评统计信息
            // %1$d requires an integer type; getCoverImageUrl passes an int.
            urlMap.put("CoverImageUrl", mApiHost + "Atom.axd/Api/Book/GetCover?bookId=%1$d");
            urlMap.put("BuyBookUnit", mApiHost + "Atom.axd/Api/BookUnit/Buy");//购买分卷
            urlMap.put("BookStoreCompleted", mApiHost + "Atom.axd/Api/BookStore/GetFinishData?sId=%1$s");// 完结精品


            urlMap.put("UserScoreLevelUrl", mApiHost + "Atom.axd/Web/UserCenter/AccountsScore");// 用户列表页打分数据
            urlMap.put("UserLevelUrl", mApiHost + "Atom.axd/Web/UserCenter/AccountsLevel");// 用户列表页等级数据

            // preview is fixed here, while GetBookDetailUrl below takes it as a second slot.
            urlMap.put("BookInfoUrl", mApiHost + "Atom.axd/Api/Book/Get?BookId=%1$s&preview=1");// 书籍信息


            urlMap.put("BookStoreCategory", mApiHost + "Atom.axd/Api/BookStore/GetChannelList?sId=%1$s");// 书城分类
            urlMap.put("categoryInfor", mApiHost + "Atom.axd/Api/BookStore/GetChannel?cId=%1$s&tId=%2$s&pageIndex=%3$s");// 书城分类信息
            urlMap.put("InteractionVoteDaShang", mApiHost + "Atom.axd/Api/InterAction/AddDonate");//投打赏
            urlMap.put("CloudConfig", mApiHost + "Atom.axd/Api/Client/GetConf");
            urlMap.put("SearchTopsUrl", mApiHost + "Atom.axd/Api/Search/SearchTops?ismeng=0");//搜索排行榜
            urlMap.put("GetBookDetailUrl", mApiHost + "Atom.axd/Api/Book/Get?bookId=%1$s&preview=%2$s");//获取书籍详细信息
            urlMap.put("GetBookRecommendationUrl", mApiHost + "Atom.axd/Api/Book/GetBookRecommendWord");
            urlMap.put("GetBookCommonHonorsUrl", mApiHost + "Atom.axd/Api/Book/GetBookHonors");
            urlMap.put("GetBookHonorCountUrl", mApiHost + "Atom.axd/Api/Book/GetBookHonorCount");

            urlMap.put("GetUserTaskListlUrl", mApiHost + "Atom.axd/Api/ClientTask/GetList");// 获取用户任务
            urlMap.put("GetUserTaskDetailUrl", mApiHost + "Atom.axd/Web/UserCenter/GetTaskDetail?mid=%1$s&id=%2$s");// 获取用户任务详细信息
            // Width-style %1s, %2s and %3s again: values fill in the order page index, book id,
            // page size.
            urlMap.put("GetFansListUrl", mApiHost + "/Atom.axd/Api/BookStore/GetBookFansList?pageIndex=%1s&bookId=%2s&pageSize=%3s");// 获取作品粉丝列表

            urlMap.put("GetRelatedBooksUrl", mApiHost + "Atom.axd/Api/BookStore/GetRelatedBooks?bookId=%1$s");// 获取相关推荐
            urlMap.put("GetAuthorBooksUrl", mApiHost + "Atom.axd/Api/BookStore/GetAuthorBooks?bookId=%1$s");// 获取作者相关书
            urlMap.put("GetRecommendDetailUrl", mApiHost + "Atom.axd/Api/Recommend/GetRecommendDetail?groupId=%1$s&channelId=%2$s");

            urlMap.put("GetBookDetailQRImgUrl", mApiHost + "Atom.axd/Api/Book/GetBookDetailQRImg?bookId=%1$s");//获取二维码地址

            urlMap.put("EditBookInfoUrl", mApiHost + "Atom.axd/Api/Book/GetNonAnonyEx");// 编辑书籍信息
            urlMap.put("GetBookDiscount", mApiHost + "Atom.axd/Api/Book/GetBookDiscount");


            urlMap.put("ChapterCancelUrl", mApiHost + "Atom.axd/Api/AutoBuy/Cancel");

            urlMap.put("ChapterSetUrl", mApiHost + "Atom.axd/Api/AutoBuy/Set");// 章节自动解锁

            // %1$s stands for the entire query string after the question mark, so a caller has to
            // pass an already encoded query.
            urlMap.put("SearchBooksUrl", mApiHost + "Atom.axd/Api/Search/SearchBooks?%1$s");//搜索书籍

            urlMap.put("SearchBooksUrl", mApiHost + "Atom.axd/Api/Search/SearchBooks?%1$s");//搜索书籍

            urlMap.put("BadgeUrl", mApiHost + "Atom.axd/web/userCenter/GetBadgeTypeList");//已点亮和未点亮的奖章类型

            urlMap.put("SearchRecommendBooksUrl", mApiHost + "Atom.axd/Api/Search/SearchRecommendBooks");//搜索推荐书籍
            urlMap.put("BookStoreSearchUrl", mApiHost + "Atom.axd/Api/Search/GetBookStore?%1$s");// 搜索书店书籍

            urlMap.put("FindTopBookUrl", mApiHost + "Atom.axd/Api/Tops/GetTopBooks?TopId=%1$s");
            urlMap.put("PreloadBookUrl", mApiHost + "Atom.axd/Api/TaskBeginners/AddActivate?gender=%1$s");// 预下载

            urlMap.put("GetVipChapterlist", mApiHost + "Atom.axd/Api/Billing/GetVipChapterlist");

            urlMap.put("GetChapterReviewUser", mApiHost + "Atom.axd/Api/Review/GetChapterReviewUser?bookId=%1$s&chapterId=%2$s");// 获取章节评论

            urlMap.put("GetUserCheckInUrl", mApiHost + "Atom.axd/Web/CheckIn/UserCheckInV2");// 获取签到状态
            urlMap.put("ExcuteUserCheckIn", mApiHost + "Atom.axd/Api/CheckIn/AddV605");// 执行签到
            urlMap.put("GetUserCheckInStatus", mApiHost + "Atom.axd/Api/CheckIn/GetUserDetailCheckInInfoV2");// 获取签到状态
            urlMap.put("GetUserBalanceUrl", mApiHost + "Atom.axd/Web/UserCenter/UserBalance");// 获取用户金额
            // The path starts at the host root without Atom.axd, unlike most API templates.
            urlMap.put("GetFirstPayAwardUrl", mApiHost + "Ploy/Ploy20150109.ashx?bookid=%1$s&sid=%2$s&type=%3$s");// 获取首充奖励接口
            urlMap.put("GetTaskRewardsUrl", mApiHost + "Atom.axd/Api/TaskBeginners/AddRewards");
            urlMap.put("GetFreeListUrl", mApiHost + "Atom.axd/Api/BookStore/GetFreeList?sId=%1$s");
            urlMap.put("GetBookStoreListUrl", mApiHost + "Atom.axd/Api/BookStore/GetBookStoreList?sId=%1$s");// 书城
            urlMap.put("GetDiscoverListUrl", mApiHost + "Atom.axd/Api/Client/GetDiscoverList?sId=%1$s");// 发现
            urlMap.put("GetFontDownLoadList", mApiHost + "Atom.axd/Api/FontDownLoad/GetFontDownLoadList");

            urlMap.put("GetGratitude", mApiHost + "Atom.axd/Web/Ploy/Gratitude");// 感恩节活动状态
            urlMap.put("GetWeiXinGoodsListUrl", mApiHost + "Atom.axd/Api/Recharge/WeChatPayList");// 获取微信充值列表
            urlMap.put("GetWeiXinOrderUrl", mApiHost + "Atom.axd/Api/Recharge/WeChatPay");// 获取微信充值订单
            urlMap.put("ChageMainUrl", mApiHost + "Atom.axd/Api/Recharge/GetList");// 支付方式获取
            urlMap.put("GetTenPayGoodsListUrl", mApiHost + "Atom.axd/Api/Recharge/TenpayPayList");// 获取财付通充值列表
            urlMap.put("GetTenSDKPayOrderUrl", mApiHost + "Atom.axd/Api/Recharge/TenSDKPay");// 获取SDK财付通支付订单
            urlMap.put("GetTenPayWapOrderUrl", mApiHost + "Atom.axd/Api/Recharge/TenWapPay");// 获取Wap财付通支付订单
            urlMap.put("GetWalletpayPayListUrl", mApiHost + "Atom.axd/Api/Recharge/WalletpayPayList");// 获取钱包支付列表
            urlMap.put("GetWalletSDKPayUrl", mApiHost + "Atom.axd/Api/Recharge/WalletSDKPay");// 获取钱包支付订单


            // 周末推荐
            urlMap.put("GetWeeklyRecommend", mApiHost + "Atom.axd/Api/Recommend/GetWeeklyRecommend?uid=%1$s&sId=%2$s");
            // 本地推送
            urlMap.put("GetLocalNotifyInfo", mApiHost + "Atom.axd/Api/Client/GetLocalNotifyInfo?id=%1$s&extraString=%2$s");
            // 书籍详情页顶部图片
            urlMap.put("BookDetailCategoryImageUrl", mApiHost + "Content/images/categorybg/%1$s.jpg");

            //领取奖励
            urlMap.put("GetNewTaskRewardUrl", mApiHost + "Atom.axd/Web/Ajax/SetTaskReward");
            //聊吧配置
            urlMap.put("GetHongBaoChatConf", mApiHost + "Atom.axd/Api/HongBaoChat/GetHongBaoChatConf");
            //聊吧列表
            urlMap.put("HongBaoChatList", mApiHost + "Atom.axd/Api/HongBaoChat/GetList?BookId=%1$s&Type=%2$s&PageIndex=%3$s&PageSize=%4$s&TimeSpan=%5$s");
            //发送消息
            urlMap.put("HongBaoChatSendMessage", mApiHost + "Atom.axd/Api/HongBaoChat/SendMessage");
            //抢红包
            urlMap.put("GetHongBaoByID", mApiHost + "Atom.axd/Api/HongBao/Get");
            //查看已抢红包
            urlMap.put("HongBaoResult", mApiHost + "Atom.axd/Web/HongBao/HongBaoResult?fromType=%1$s&hongBaoId=%2$s&pieceId=%3$s&bookId=%4$s&moneyType=%5$s");
            //发送红包
            urlMap.put("SendHongBaoUrl", mApiHost + "Atom.axd/Api/HongBao/AddHongBao");
            //发送失败需要调用此接口获取新的UUID
            urlMap.put("GetHongBaoUUIDUrl", mApiHost + "Atom.axd/Api/HongBao/GetHongBaoUUID");
            //举报
            urlMap.put("GetHongBaoReportUrl", mApiHost + "Atom.axd/Api/HongBaoChat/ReportChatInfo");
            //举报原因
            urlMap.put("GetReportReasonUrl", mApiHost + "Atom.axd/Api/HongBaoChat/GetReportReson");
            //用户抢红包金额 次数限制
            urlMap.put("GetHongBaoConfInfoUrl", mApiHost + "Atom.axd/Api/HongBao/GetHongBaoConfInfo");
            //检查是否有红包
            urlMap.put("CheckIsHaveHongBao", mApiHost + "Atom.axd/Api/HongBao/CheckIsHaveHongBao");
            //使红包
            urlMap.put("UseHongBao", mApiHost + "Atom.axd/Api/HongBao/UseHongBao");
            //过期红包
            urlMap.put("ExpiredHongBaoUserSeeLog", mApiHost + "Atom.axd/HongBao/ExpiredHongBaoUserSeeLog");
            //红包打赏
            urlMap.put("AddDonateUseHongBao", mApiHost + "Atom.axd/Api/HongBao/AddDonateUseHongBao");
            // Cloud templates can take the place of the detail and result pages on each lookup.
            // getHongBaoDetailUrl and getHongBaoResultUrl fall back to these built-in ones.
            urlMap.put("HongBaoDetail", mApiHost + "Atom.axd/Web/HongBao/HongBaoDetail?hongBaoId=%1$s&pieceId=%2$s&bookId=%3$s");
            //推送相关
            urlMap.put("PushHostUrl", mApiHost + "Atom.axd/Api/Mcms/GetPushHost");
            //获取书籍自动补齐信息
            urlMap.put("AutoComplete", mApiHost + "Atom.axd/Api/Search/AutoComplete");
            //获取作者信息
            urlMap.put("GetAuthorInfo", mApiHost + "Atom.axd/Api/User/GetAuthorInfo");
            //书架数据上报
            urlMap.put("StatisticsDailyReading", mApiHost + "Atom.axd/Api/Statistics/DailyReading");

            // Mixed specifiers: adpos is text (%1$s) and bookid must be an integer (%2$d).
            urlMap.put("FanFestival", mApiHost + "Atom.axd/Api/Book/GetBookAd?adpos=%1$s&bookid=%2$d");

            urlMap.put("ShareSuccessAddStatusUrl", mApiHost + "Atom.axd/Api/BookShared/AddStatus");

            // A fixed external OAuth token endpoint, unaffected by test mode, region or override.
            // Its three slots take app id, secret and authorization code, in that order.
            urlMap.put("WeixinLoginAccessToken", "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%1$s&secret=%2$s&code=%3$s&grant_type=authorization_code");
            // Third-party login requests go to the account host, like the other login templates.
            urlMap.put("WeixinLogin", (testMode ? acsHost : "https://acs.bookapp.example/") + "Login/WeiXin/loginc.ashx");

            urlMap.put("QQLoginUrl", (testMode ? acsHost : "https://acs.bookapp.example/") + "Login/Tencent/LoginC.ashx");//QQ登录

            // 测评团接口
            urlMap.put("CePingTuanUrl", (testMode ? "http://3gtest.if.bookapp.example:7003/" : "http://m.bookapp.example/") + "ploy/group/feedback.aspx?activityid=20160630&questionid=2016063001");

            // This pair has its own test host and port. The evaluation page URL is complete, while
            // the experience URL takes user id and activity id through width-style %1s and %2s, in
            // that order.
            urlMap.put("UserExperenceValue", (testMode ? "http://3gtest.if.bookapp.example:7003/" : "http://m.bookapp.example/") + "ploy/group/ajax/index.ashx?method=addExp&userId=%1s&activityid=%2s");


            //限时免费
            urlMap.put("FreeLimitImage", "http://file1.bookapp.example/");//限时免费的图片前缀

            // Feedback forum templates: both branches write the same five keys with identical slot
            // layouts, so the feedback getters work unchanged in either mode.
            if (testMode) {
                urlMap.put("SubmitFeedBackHistoryUrl", "http://203.0.113.10:8187/ajax/mobileapi.ashx?ajaxmethod=%1$s&mid=%2$s&pg=%3$s&pz=%4$s");// 反馈历史列表
                urlMap.put("SubmitFeedBackFormUrl", "http://203.0.113.10:8187/ajax/mobileapi.ashx?ajaxmethod=%1$s&rid=%2$s");//反馈详情
                urlMap.put("SubmitFeedBackUrl", "http://203.0.113.10:8187/ajax/mobileapi.ashx?ajaxmethod=%s");// 反馈
                urlMap.put("userFeadbackBugUrl", "http://203.0.113.10:8187/ajax/mobileapi.ashx?ajaxmethod=addapppost");//提交BUG问题
                urlMap.put("FeadbackIconUrl", "http://203.0.113.10:8187/ajax/mobileapi.ashx?ajaxmethod=uploadphoto");//上传图片到反馈论坛
            } else {
                urlMap.put("SubmitFeedBackHistoryUrl", "http://bbs.bookapp.example/ajax/mobileapi.ashx?ajaxmethod=%1$s&mid=%2$s&pg=%3$s&pz=%4$s");// 反馈历史列表
                urlMap.put("SubmitFeedBackFormUrl", "http://bbs.bookapp.example/ajax/mobileapi.ashx?ajaxmethod=%1$s&rid=%2$s");//反馈详情
                urlMap.put("SubmitFeedBackUrl", "http://bbs.bookapp.example/ajax/mobileapi.ashx?ajaxmethod=%s");// 反馈
                urlMap.put("userFeadbackBugUrl", "http://bbs.bookapp.example/ajax/mobileapi.ashx?ajaxmethod=addapppost");//提交BUG问题
                urlMap.put("FeadbackIconUrl", "http://bbs.bookapp.example/ajax/mobileapi.ashx?ajaxmethod=uploadphoto");//上传图片到反馈论坛
            }


            // Game task host: the production literal unless test mode swaps it below. Only the
            // three task templates use it.
            String tmpUrl = "http://xs.bookapp.example/";

            // Only test mode moves the task templates to the test game host.
            if (testMode)
                tmpUrl = "http://tmp.game.bookapp.example/";

            // Both game page URLs are stored whatever the mode; which one to load is decided by
            // whoever calls getH5GameUrl or getH5GameUrlDebug.
            urlMap.put("GetH5GameUrl", "http://xs.bookapp.example/read/");
            urlMap.put("GetH5GameUrlDebug", "http://tmp.game.bookapp.example/read/index.shtml");

            // The list and detail templates use %d, so page, limit, version and bag id must be
            // integers. The do-task template takes its task id as text in the third slot.
            urlMap.put("Gametasklist", tmpUrl + "api/task/tasklist.php?page=%1$d&limit=%2$d&ver=%3$d");//任务列表
            urlMap.put("Gametaskdetail", tmpUrl + "api/task/taskdetail.php?ibagid=%1$d");//任务详情
            urlMap.put("Gamedotask", tmpUrl + "api/task/dotask.php?ibagid=%1$d&itype=%2$d&itaskid=%3$s");//执行任务


            // 沃商店
            urlMap.put("WostoreUrl", "http://hpay.wostore.cn:8080/server/servicepayServer.do?content=%1$s&cpname=%2$s&cpid=%3$s&business=%4$s&fee=%5$s&paymessage=%6$s&appname=%7$s");

            // Merging last lets any cloud entry replace a template written above, for example a
            // new URL under an existing key. If anything above throws, this step is skipped.
            mergeCloudConfig();
        } catch (Exception ex) {
            // Only logged: the method returns normally and the map keeps the entries written
            // before the failure.
            QDLog.exception(ex);
        }
    }

    /**
     * Plain getters like this one return the stored string as is: null before initUrls, or a cloud
     * value if mergeCloudConfig replaced the key.
     */
    public static String getUploadSettingUrl() {
        return urlMap.get("UploadSettingUrl");
    }

    public static String getUploadCrashUrl() {
        return urlMap.get("UploadCrashUrl");
    }

    /**
     * The ints go into %s slots and print as decimal text: book 100 and chapter 5 give
     * BookId=100&ChapterId=5 on the API host.
     */
    public static String getChapterContentUrlOld(int bookID, int chapterID) {
        return String.format(urlMap.get("ChapterContentUrlOld"), bookID, chapterID);
    }

    /**
     * The caller supplies book and chapter, and the device id from AppConfig fills the third slot,
     * so each device's request carries its own id.
     */
    public static String getVipChapterContentUrl(int bookID, int chapterID) {
        return String.format(urlMap.get("VipChapterContentUrl"), bookID, chapterID, AppConfig.getInstance().getDeviceId());
    }

    public static String getVipPriceUrl() {
        return urlMap.get("VipPriceUrl");
    }

    public static String getSyncBookShelfUrl() {
        return urlMap.get("SyncBookShelfUrl");
    }

    public static String getMsgListUrl() {
        return urlMap.get("MsgListUrl");
    }

    public static String getAddReceiveMsgUrl() {
        return urlMap.get("AddReceiveMsgUrl");
    }

    public static String getPushHostUrl() {
        return urlMap.get("PushHostUrl");
    }

    public static String getChargeMainUrl() {
        return urlMap.get("ChageMainUrl");
    }

    /**
     * Appends the charge type as the only query parameter, since the stored template has no query:
     * chargeType 3 gives TradeList.ashx?chargeType=3.
     */
    public static String getReChargePriceListUrl(int chargeType) {
        return urlMap.get("ReChagePriceListUrl") + "?chargeType=" + chargeType;
    }

    /**
     * The three values are placed into the query without any encoding here, so callers have to
     * pass text that is already valid in a URL query.
     */
    public static String getAlipayRechargeOrderUrl(String subject, String body, String totalFee) {
        return String.format(urlMap.get("AlipayRechargeOrderUrl"), subject, body, totalFee);
    }

    /**
     * Only id and amount vary. The area id and the t value are constants written into slots three
     * and four on every call.
     */
    public static String getAlipayRechargeOrderByHtmlUrl(String id, String amount)//reCharge URL
    {
        String areaId = "30";
        String t = "t";
        return String.format(urlMap.get("AlipayRechargeOrderByHtmlUrl"), id, amount, areaId, t);
    }

    public static String getMobileMsgChargeChannelUrl() {
        return urlMap.get("MobileMsgChargeChannelUrl");
    }

    /**
     * Arguments fill slots one to three in the order given, with goodsId second and mobileid
     * third.
     */
    public static String getMobileMsgChargeOrderYiDongUrl(String a, String goodsId, String mobileid) {
        return String.format(urlMap.get("MobileMsgChargeOrderYiDongUrl"), a, goodsId, mobileid);
    }

    public static String getMobileMsgChargeOrderYiDongRDOUrl() {
        return urlMap.get("MobileMsgChargeOrderYiDongRDOUrl");
    }

    public static String getMobileMsgChargeOrderWoPlusUrl() {
        return urlMap.get("MobileMsgChargeOrderWoPlusUrl");
    }

    public static String getMobileMsgChargeResultWoPlusUrl() {
        return urlMap.get("MobileMsgChargeResultWoPlusUrl");
    }

    /**
     * Three slots in the order a, apptype, serviceId.
     */
    public static String getMobileMsgChargeOrderDianXinUrl(String a, String appType, String serviceId) {
        return String.format(urlMap.get("MobileMsgChargeOrderDianXinUrl"), a, appType, serviceId);
    }

    public static String getPayPalChargeProductsUrl() {
        return urlMap.get("PayPalChargeProductsUrl");
    }

    /**
     * Fills the gid slot and always passes "c" for the second slot.
     */
    public static String getPayPalChargeOrderUrl(String gid) {
        return String.format(urlMap.get("PayPalChargeOrderUrl"), gid, "c"); //贝宝充值下单(Andriod)
    }

    public static String getMobileCardChargeOrderGoodsUrl()//loadCharge URL
    {
        return urlMap.get("MobileCardChargeOrderGoodsUrl");
    }

    public static String getMobileCardChargeOrderUrl()//reCharge URL
    {
        return urlMap.get("MobileCardChargeOrderUrl");
    }

    public static String getWeiXinGoodsListUrl() {
        return urlMap.get("GetWeiXinGoodsListUrl");
    }

    public static String getWeiXinOrderUrl() {
        return urlMap.get("GetWeiXinOrderUrl");
    }

    public static String getTenPayGoodsListUrl() {
        return urlMap.get("GetTenPayGoodsListUrl");
    }

    public static String getTenPayWapOrderUrl() {
        return urlMap.get("GetTenPayWapOrderUrl");
    }

    public static String getWalletpayPayListUrl()//getWalletpayPayList URL
    {
        return urlMap.get("GetWalletpayPayListUrl");
    }

    public static String getWalletSDKPayUrl()//getWalletSDKPay URL
    {
        return urlMap.get("GetWalletSDKPayUrl");
    }

    /**
     * The flag is inserted as text, so the caller decides its exact form.
     */
    public static String getAPKUpdateUrl(String IsAutoCheck) {
        return String.format(urlMap.get("APKUpdateUrl"), IsAutoCheck);
    }


    public static String getUserCenterUrl() {
        return urlMap.get("UserCenterUrl");
    }

    public static String getSetHeadImageUrl() {
        return urlMap.get("SetHeadImageUrl");
    }

    /**
     * Logs at error level on every call before returning the cloud-config endpoint. That endpoint
     * is an ordinary map entry, so a cloud value under the same key replaces it.
     */
    public static String getCloudConfigUrl() {
        QDLog.e("getCloudConfig");
        return urlMap.get("CloudConfig");
    }

    public static String getCoverImageUrl(int bookId) {
        return String.format(urlMap.get("CoverImageUrl"), bookId);
    }

    /**
     * The int fills a %1$s slot, so it prints as decimal text.
     */
    public static String getBookStoreCategoryUrl(int sId) {
        return String.format(urlMap.get("BookStoreCategory"), sId);
    }

    public static String getBookStoreRankingListUrl(int sId) {
        return String.format(urlMap.get("BookStoreRankingList"), sId);
    }

    // 书城排行榜
    public static String getBookStoreRankingBookUrl(int topId, int pageIndex) {
        // Integer arguments fill %s slots in the order topic id, page index.
        return String.format(urlMap.get("BookStoreRankingBook"), topId, pageIndex);
    }

    //  书城三匠推荐
    public static String getBookStoreSanJiangListUrl(int pageIndex) {
        // The template uses %1$d, so pageIndex must stay an integer type.
        return String.format(urlMap.get("getBookStoreSanJiangListUrl"), pageIndex);
    }

    // 广场专题
    public static String getBookStoreSpecialTopicListUrl(int pageSize, int pageIndex, int sId) {
        // All three slots are %d; the order is page size, page index, sId, matching the query's
        // layout.
        return String.format(urlMap.get("getBookStoreSpecialTopicListUrl"), pageSize, pageIndex, sId);
    }

    // 周末推荐
    public static String getWeeklyRecommendUrl(String uid, int sId) {
        // uid is text and sId an int; both fill %s slots.
        return String.format(urlMap.get("GetWeeklyRecommend"), uid, sId);
    }

    /**
     * 本地推送
     */
    public static String getLocalNotifyInfoUrl(String tag, String extraString) {
        // Adds the prefix only when it is absent: "daily" becomes "LocalNotify_daily", and
        // "LocalNotify_daily" stays as is. A null tag throws NullPointerException here.
        // extraString is inserted unencoded.
        if (!tag.startsWith("LocalNotify_")) {
            tag = "LocalNotify_" + tag;
        }

        return String.format(urlMap.get("GetLocalNotifyInfo"), tag, extraString);
    }

    public static String getBookStoreCompletedUrl(int sId) {
        return String.format(urlMap.get("BookStoreCompleted"), sId);
    }

    public static String getUrlR1() {
        return urlMap.get("UrlR1");
    }

    public static String getUrlR2() {
        return urlMap.get("UrlR2");
    }

    public static String getSelfLoginValidataUrl() {
        return urlMap.get("SelfLoginValidataUrl");
    }

    public static String getInteractionDataUrl(long bookID) {
        // Login state picks the template on each call, so the same book id yields the
        // non-anonymous URL once the user is logged in. The long prints as decimal text.
        return String.format(QDUserManager.getInstance().isLogin() ? urlMap.get("InteractionDataUrlLogined") : urlMap.get("InteractionDataUrl"), bookID);
    }

    public static String getInteractionCommentsHeaderUrl() {
        return urlMap.get("InteractionCommentsHeaderUrl");
    }

    public static String getInteractionCommentsListUrl(int bookId, int pageindex, int bestType, int reviewId) {
        // Slots follow the argument order book id, page index, best type, id; the remaining type
        // value is already fixed in the template.
        return String.format(urlMap.get("InteractionCommentsListUrl"), bookId, pageindex, bestType, reviewId);
    }

    public static String getInteractionCommentsListUrlWithPageSize(int bookId, int pageindex, int pageSize, int bestType, int reviewId) {
        // pageSize is both the third argument and the third slot, so this parameter order has to
        // match the template.
        return String.format(urlMap.get("InteractionCommentsListUrlWithPageSize"), bookId, pageindex, pageSize, bestType, reviewId);
    }

    public static String getInteractionCommentDetailUrl(int reviewId, int pageIndex, int lastPostId) {
        // Arguments fill reviewId, pageIndex and lastPostId in that order.
        return String.format(urlMap.get("InteractionCommentDetail"), reviewId, pageIndex, lastPostId);
    }

    public static String getInteractionSendCommentUrl() {
        return urlMap.get("InteractionSendComment");
    }


    public static String getInteractionReplyCommentUrl() {
        return urlMap.get("InteractionReplyComment");
    }

    public static String getInteractionMonthTicketDataUrl() {
        return urlMap.get("InteractionMonthTicketData");
    }

    public static String getInteractionTuijianTicketDataUrl() {
        return urlMap.get("InteractionTuijianTicketData");
    }

    public static String getInteractionDaShangDataUrl() {
        return urlMap.get("InteractionDaShangData");
    }

    public static String getInteractionVoteMonthTicketUrl() {
        return urlMap.get("InteractionVoteMonthTicket");
    }

    public static String getInteractionVoteTuijianTicketUrl() {
        return urlMap.get("InteractionVoteTuijianTicket");
    }

    public static String getInteractionVoteDaShangUrl() {
        return urlMap.get("InteractionVoteDaShang");
    }

    //获取书籍信息
    public static String getBookInfoUrl(int bookID) {
        // Only the book id varies; preview is fixed inside the template.
        return String.format(urlMap.get("BookInfoUrl"), bookID);
    }

    public static String getChapterListUrl(int bookId, long timeStamp, int requestSource, String md5Signature) {
        // The long timestamp and the signature string are inserted verbatim, in template order.
        return String.format(urlMap.get("ChapterListUrl"), bookId, timeStamp, requestSource, md5Signature);
    }

    public static String getUserFeedbackBugUrl() {

        return urlMap.get("userFeadbackBugUrl");
    }

    public static String getUserExperienceValueUrl(long userId, long activityid) {

        // Width-style %1s and %2s take user id and activity id in order; in test mode the call
        // goes to the separate test port.
        return String.format(urlMap.get("UserExperenceValue"), userId, activityid);
    }

    public static String getBookLastpageUrl(int bookId) {
        return String.format(urlMap.get("BookLastpageUrl"), bookId);
    }

    public static String getLastpageShuHuangUrl(int bookId) {
        return String.format(urlMap.get("LastpageShuHuangUrl"), bookId);
    }

    public static String getLastpageShuHuangThreeUrl(int type, int bookId) {
        // type comes first and bookId second, matching the query order of both ShuHuang templates.
        return String.format(urlMap.get("LastpageShuHuangThreeUrl"), type, bookId);
    }

    public static String getLastpageShuHuangTwoUrl(int type, int bookId) {
        return String.format(urlMap.get("LastpageShuHuangTwoUrl"), type, bookId);
    }


    public static String getDailyReadingUrl(long uid) {
        // The long uid prints as decimal text in the single slot.
        return String.format(urlMap.get("DailyReadingUrl"), uid);
    }

    public static String getEditBookInfoUrl() {
        // No arguments are passed, so the template comes back unchanged as long as it holds no
        // format specifier. A cloud value containing one would make String.format throw
        // MissingFormatArgumentException.
        return String.format(urlMap.get("EditBookInfoUrl"));
    }

    public static String getChapterSetUrl() {
        return urlMap.get("ChapterSetUrl");
    }

    public static String getChapterCancelUrl() {
        return urlMap.get("ChapterCancelUrl");
    }

    public static String getPreloadBookUrl(int gender) {
        // Gender 0 maps to "f", and every other value, such as 1 or 2, maps to "m".
        return String.format(urlMap.get("PreloadBookUrl"), gender == 0 ? "f" : "m");
    }

    public static String getSearchTopsUrl() {
        return urlMap.get("SearchTopsUrl");
    }

    public static String getSearchRecommendBooksUrl() {
        return urlMap.get("SearchRecommendBooksUrl");
    }

    public static String getBookStoreSearchUrl(String keyword) {
        // The keyword fills the slot that stands for the whole query string, so the caller has to
        // pass an already encoded query.
        return String.format(urlMap.get("BookStoreSearchUrl"), keyword);
    }

    public static String getSubmitFeedBackUrl(String ajaxmethod) {
        // The host depends on the mode at the last initUrls: the test forum address or the
        // production forum.
        return String.format(urlMap.get("SubmitFeedBackUrl"), ajaxmethod);
    }

    public static String getSubmitFeedBackHistoryUrl(String ajaxmethod, String mid, String pg, String pz) {
        // Four text slots in the order method, mid, page, page size.
        return String.format(urlMap.get("SubmitFeedBackHistoryUrl"), ajaxmethod, mid, pg, pz);
    }

    public static String getSubmitFeedBackFormUrl(String ajaxmethod, String rid) {
        return String.format(urlMap.get("SubmitFeedBackFormUrl"), ajaxmethod, rid);
    }


    public static String getBookStoreAddReviewUrl() {
        return urlMap.get("BookStoreAddReviewUrl");
    }

    public static String getACSServiceUrl() {
        // Returns the bare API host root rather than an endpoint path.
        return urlMap.get("ACSServiceUrl");
    }

    public static String getFeedbackIconUrl() {
        return urlMap.get("FeadbackIconUrl");
    }

    public static String getPWDLoginUrl() {               // 用户密码验证登录
        // The login getters read templates on the account host, which the region switch and the
        // server override never change.
        return urlMap.get("PWDLoginUrl");
    }

    public static String getEkeyEcardLoginUrl() {          //一卡通动态登录
        return urlMap.get("EkeyEcardLoginUrl");
    }

    public static String getImgLoginUrl() {               //用户图片登录
        return urlMap.get("ImgLoginUrl");
    }

    public static String getSmsVerifyUrl() {              //获取手机验证码
        return urlMap.get("SmsVerifyUrl");
    }

    public static String getSmsLoginUrl() {               //手机验证登录
        return urlMap.get("SmsLoginUrl");
    }

    public static String getSmsCountryListUrl() {         //国家列表
        return urlMap.get("SmsCountryListUrl");
    }

    public static String getRegistSmsVerifyUrl() {        //获取手机注册验证码
        return urlMap.get("RegistSmsVerifyUrl");
    }

    public static String getRegistNeedVerifyUrl() {       //获取注册码
        return urlMap.get("RegistNeedVerifyUrl");
    }

    public static String getRegistResendEmailUrl() {
        return urlMap.get("RegistResendEmailUrl");
    }

    public static String getRegistUrl() {                 //用户注册
        return urlMap.get("RegistUrl");
    }

    public static String getAutoLoginUrl() {              //登录
        return urlMap.get("AutoLoginUrl");
    }

    public static String getUpdateNoticeUrl(int bookId) {
        return urlMap.get("UpdateNoticeUrl");
    }

    public static String getAddUpdateNoticeUrl() {
        // The same no-argument format as getEditBookInfoUrl: the template is returned unchanged
        // unless it contains a specifier.
        return String.format(urlMap.get("addUpdateNoticeUrl"));
    }

    public static String getDelUpdateNoticeUrl() {
        return String.format(urlMap.get("delUpdateNoticeUrl"));
    }

    public static String getAddBookMarkUrl() {
        return urlMap.get("AddBookMarkUrl");
    }

    public static String getUpdateBookMarkUrl() {
        return urlMap.get("UpdateBookMarkUrl");
    }

    public static String getRegisterAndChargeProtocolUrl() {
        return urlMap.get("RegisterAndChargeProtocol");
    }

    public static String getAutoBuyUrl() {
        return urlMap.get("AutoBuyUrl");
    }

    public static String getUpDateListUrl() {
        return urlMap.get("UpDateListUrl");
    }


    public static String getUnBuyChapterListUrl() {
        return urlMap.get("GetUnBuyChapterList");
    }

    public static String getBuyVipChapterUrl() {
        return urlMap.get("BuyVipChapter");
    }

    public static String getBookUnitListUrl() {
        return urlMap.get("BookUnitList");
    }

    public static String getBuyBookUnitUrl() {
        return urlMap.get("BuyBookUnit");
    }

    public static String getUserLevelUrl() {
        // Formatted with no arguments, like getEditBookInfoUrl, so the stored text comes back
        // unchanged.
        return String.format(urlMap.get("UserLevelUrl"));
    }

    public static String getUserScoreLevelUrl() {
        return String.format(urlMap.get("UserScoreLevelUrl"));
    }

    public static String getUserMonthTicketUrl() {
        return urlMap.get("GetUserMonthTicketUrl");
    }

    public static String getUserRecommendTicketUrl() {
        return urlMap.get("GetUserRecommendTicketUrl");
    }

    public static String getBookDetailUrl(int bookId, int preview) {
        // bookId and preview fill the two slots in that order.
        return String.format(urlMap.get("GetBookDetailUrl"), bookId, preview);
    }

    public static String getBookRecommendationUrl() {
        return urlMap.get("GetBookRecommendationUrl");
    }

    public static String getBookCommonHonorsUrl() {
        return urlMap.get("GetBookCommonHonorsUrl");
    }

    public static String getBookHonorCountUrl() {
        return urlMap.get("GetBookHonorCountUrl");
    }

    public static String getUserTaskListUrl() {
        return urlMap.get("GetUserTaskListlUrl");
    }

    public static String getUserTaskDetailUrl(int mid, int id) {
        // mid and id fill the task detail slots in that order.
        return String.format(urlMap.get("GetUserTaskDetailUrl"), mid, id);
    }

    public static String getUnitChapterUrl() {
        return urlMap.get("GetUnitChapter");
    }

    public static String getAddRewardsUrl() {
        return urlMap.get("AddRewards");
    }

    public static String getFreeReadDayPloyUrl() {
        return urlMap.get("getFreeReadDayPloy");
    }

    public static String getFansListUrl(int pageIndex, int bookId, int pageSize) {
        // The template's width-style specifiers consume arguments in order, so the parameters must
        // stay in the order page index, book id, page size.
        return String.format(urlMap.get("GetFansListUrl"), pageIndex, bookId, pageSize);
    }

    public static String getBookFansFamesUrl(int bookId) {
        return String.format(urlMap.get("GetBookFansFames"), bookId);
    }

    public static String getUserBookFansValueUrl(long userId, int bookId) {
        // A long user id and an int book id fill %1s and %2s in order.
        return String.format(urlMap.get("GetUserBookFansValue"), userId, bookId);
    }

    public static String getRelatedBooksUrl(int bookId) {
        return String.format(urlMap.get("GetRelatedBooksUrl"), bookId);
    }

    public static String getAuthorBooksUrl(int bookId) {
        return String.format(urlMap.get("GetAuthorBooksUrl"), bookId);
    }

    public static String getRecommendDetailUrl(int groupId, int channelId) {
        return String.format(urlMap.get("GetRecommendDetailUrl"), groupId, channelId);
    }

    public static String getBookDetailQRImgUrl(int bookId) {
        return String.format(urlMap.get("GetBookDetailQRImgUrl"), bookId);
    }

    public static String getHelpCenterUrl() {
        return urlMap.get("HelpCentetUrl");
    }

    public static String getAutoBuyHelpUrl() {
        return urlMap.get("AutoBuyHelpUrl");
    }

    public static String getActivationCodeUrl() {
        return urlMap.get("ActivationCodeUrl");
    }

    public static String getBadgeUrl() {
        return urlMap.get("BadgeUrl");
    }

    public static String getHelpFSZUrl() {
        return urlMap.get("HelpFSZUrl");
    }

    public static String getShareLink(int t, int bid, int tt, int tc, long uid, String nc, String nd) {
        String format = urlMap.get("getShareLink");
        // A null nc or nd becomes an empty string. Each is then encoded with the single-argument
        // URLEncoder.encode, which uses the platform default charset and turns spaces into +, so
        // "a b" appears as a+b. The five numeric values go in unencoded.
        nc = nc == null ? "" : nc;
        nd = nd == null ? "" : nd;
        nc = nc != null ? URLEncoder.encode(nc) : nc;
        nd = nd != null ? URLEncoder.encode(nd) : nd;
        return String.format(format, t, bid, tt, tc, uid, nc, nd);
    }

    public static String getModifyNickNameUrl() {
        return urlMap.get("ModifyNickNameUrl");
    }

    public static String getForgetPassWordUrl() {
        return urlMap.get("ForgetPassWordUrl");
    }

    public static String getH5GameUrl() {
        return urlMap.get("GetH5GameUrl");
    }

    public static String getH5GameUrlDebug() {
        return urlMap.get("GetH5GameUrlDebug");
    }

    public static String getIntellRecommendUrl() {
        return urlMap.get("GetIntellRecommendUrl");
    }

    public static String getVipChapterlistUrl() {
        return urlMap.get("GetVipChapterlist");
    }

    public static String getUserCheckInUrl() {
        return urlMap.get("GetUserCheckInUrl");
    }

    public static String getUserCheckInStatusUrl() {
        return urlMap.get("GetUserCheckInStatus");
    }

    public static String getExcuteUserCheckInUrl() {
        return urlMap.get("ExcuteUserCheckIn");
    }

    public static String getUserBalanceUrl() {
        return urlMap.get("GetUserBalanceUrl");
    }

    public static String getShortUrl(String url) {
        // Encodes the whole target URL so its own ? and & cannot end the outer query: "a=1&b=2"
        // becomes a%3D1%26b%3D2. A null url throws.
        return String.format(urlMap.get("GetShortUrl"), URLEncoder.encode(url));
    }

    public static String getMregisterPactUrl() {
        return urlMap.get("GetMregisterPactUrl");
    }

    public static String getGratitudeUrl() {
        return urlMap.get("GetGratitude");
    }

    public static String getFreeListUrl(String sId) {
        // sId arrives as a String here, unlike the int sId of the other book store getters; either
        // prints the same in a %s slot.
        return String.format(urlMap.get("GetFreeListUrl"), sId);
    }

    public static String getBookStoreListUrl(String sId) {
        return String.format(urlMap.get("GetBookStoreListUrl"), sId);
    }

    public static String getDiscoverListUrl(String sId) {
        return String.format(urlMap.get("GetDiscoverListUrl"), sId);
    }

    public static String getFontDownLoadListUrl() {
        return urlMap.get("GetFontDownLoadList");
    }

    public static String getHongBaoConfInfoUrl() {
        return urlMap.get("GetHongBaoConfInfoUrl");
    }

    public static String getSendHongBaoUrl() {
        return urlMap.get("SendHongBaoUrl");
    }

    public static String getCheckIsHaveHongBaoUrl() {
        return urlMap.get("CheckIsHaveHongBao");
    }

    public static String getUseHongBaoUrl() {
        return urlMap.get("UseHongBao");
    }

    public static String getAddDonateUseHongBaoUrl() {
        return urlMap.get("AddDonateUseHongBao");
    }

    public static String getHongBaoUUIDUrl() {
        return urlMap.get("GetHongBaoUUIDUrl");
    }

    public static String getHongBaoReportUrl() {
        return urlMap.get("GetHongBaoReportUrl");
    }

    public static String getReportReasonUrl() {
        return urlMap.get("GetReportReasonUrl");
    }

    public static String getGametasklistUrl(int page, int limit, int ver) {
        // All three slots are %d, so the int parameters must not be turned into text.
        return String.format(urlMap.get("Gametasklist"), page, limit, ver);
    }

    public static String getGametaskdetailUrl(int ibagid) {
        return String.format(urlMap.get("Gametaskdetail"), ibagid);
    }

    public static String getGamedotaskUrl(int ibagid, int itype, String itaskid) {
        // Two integers and the task id as text, matching %d, %d and %s.
        return String.format(urlMap.get("Gamedotask"), ibagid, itype, itaskid);
    }

    public static String getWeixinLoginAccessTokenUrl(String appid, String secret, String code) {
        // App id, secret and code fill the slots in that order; nothing is encoded here.
        return String.format(urlMap.get("WeixinLoginAccessToken"), appid, secret, code);
    }

    public static String getWeixinLoginUrl() {
        return urlMap.get("WeixinLogin");
    }

    public static String getHongBaoChatConfUrl() {
        return urlMap.get("GetHongBaoChatConf");
    }

    public static String getHongBaoChatListUrl(String BookId, String Type, String PageIndex, String PageSize, String TimeSpan) {
        // All five values are strings, inserted as given in the order book id, type, page index,
        // page size, time span.
        return String.format(urlMap.get("HongBaoChatList"), BookId, Type, PageIndex, PageSize, TimeSpan);
    }

    public static String getHongBaoChatSendMessageUrl() {
        return urlMap.get("HongBaoChatSendMessage");
    }

    public static String getHongBaoByIdUrl() {
        return urlMap.get("GetHongBaoByID");
    }

    public static String getHongbaoAppSendUrl() {
        // A non-null cloud URL takes precedence over the built-in mobile-host page; the map is
        // used only when CloudConfig returns null.
        String url = CloudConfig.getInstance().getHongbaoAppSendUrl();
        if (url == null) {
            return urlMap.get("HongbaoAppSend");
        } else {
            return url;
        }
    }

    public static String getHongBaoResultUrl(String fromType, String hongBaoId, String pieceId, String bookId, String moneyType) {
        String url;
        // The cloud template is tried first with the five values. If formatting throws, for
        // example MissingFormatArgumentException when it has more than five slots, the error is
        // logged and the built-in template is used. String.format ignores values beyond the cloud
        // template's slots.
        String cloudUrl = CloudConfig.getInstance().getHongBaoResultUrl();
        if (cloudUrl != null) {
            try {
                url = String.format(cloudUrl, fromType, hongBaoId, pieceId, bookId, moneyType);
            } catch (Exception ex) {
                QDLog.exception(ex);
                url = String.format(urlMap.get("HongBaoResult"), fromType, hongBaoId, pieceId, bookId, moneyType);
            }
        } else {
            url = String.format(urlMap.get("HongBaoResult"), fromType, hongBaoId, pieceId, bookId, moneyType);
        }

        return url;
    }

    public static String getHongBaoDetailUrl(String hongBaoId, String pieceId, String bookId) {
        String url;
        // Same fallback as getHongBaoResultUrl with three slots: a cloud template that fails to
        // format is logged and replaced by the built-in detail page.
        String cloudUrl = CloudConfig.getInstance().getHongBaoDetailUrl();
        if (cloudUrl != null) {
            try {
                url = String.format(cloudUrl, hongBaoId, pieceId, bookId);
            } catch (Exception ex) {
                QDLog.exception(ex);
                url = String.format(urlMap.get("HongBaoDetail"), hongBaoId, pieceId, bookId);
            }
        } else {
            url = String.format(urlMap.get("HongBaoDetail"), hongBaoId, pieceId, bookId);
        }

        return url;
    }

    public static String getTopListUrl() {
        return urlMap.get("GetTopListUrl");
    }

    public static String getHongBaoSquareUrl() {
        return urlMap.get("HongBaoSquareUrl");
    }

    public static String getBookDiscountUrl() {
        return urlMap.get("GetBookDiscount");
    }

    public static String getSafeCenterUrl() {
        return urlMap.get("GetSafeCenterUrl");
    }

    public static String getQQLoginUrl() {
        return urlMap.get("QQLoginUrl");
    }

    public static String getBookDetailCategoryImageUrl(String categoryName) {
        // The category name becomes the image file name: "abc" yields categorybg/abc.jpg on the
        // API host.
        return String.format(urlMap.get("BookDetailCategoryImageUrl"), categoryName);
    }

    // 获取书籍自动补齐信息
    public static String getAutoCompleteUrl() {
        return urlMap.get("AutoComplete");
    }

    // 获取作者信息
    public static String getAuthorInfoUrl() {
        return urlMap.get("GetAuthorInfo");
    }

    // 书架数据上报
    public static String getStatisticsDailyReadingUrl() {
        return urlMap.get("StatisticsDailyReading");
    }

    public static String getNewTaskRewardUrl() {
        return urlMap.get("GetNewTaskRewardUrl");
    }

    public static String getFanFestivalUrl(String adpos, int bookid) {
        // adpos fills the text slot and bookid the %d slot; an argument of the wrong type for %d
        // would throw.
        return String.format(urlMap.get("FanFestival"), adpos, bookid);
    }

    public static String getShareSuccessAddStatusUrl() {
        return urlMap.get("ShareSuccessAddStatusUrl");
    }

    public static String getNonAnonyUrl() {
        return urlMap.get("GetNonAnony");
    }

    public static String getCePingTuanUrl() {
        // Returns a complete page URL whose query values are fixed in the template.
        return urlMap.get("CePingTuanUrl");
    }
}
