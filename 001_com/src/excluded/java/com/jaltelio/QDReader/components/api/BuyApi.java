/*
 * Builds form-parameter lists for chapter purchase requests and sends them through QDHttp.
 * getBookChapterList and buyChapter post asynchronously. presentChapter and presentChapterSigned
 * post synchronously and return the response. When a discount or present flag is set, the purchase
 * methods add a signature. It is made by filling signatureTemplate, appending a fixed token suffix
 * and passing the result to DigestUtil.digest. Asynchronous purchase replies go to
 * BuyChapterCallback, which calls recordBookBuyCount to keep a per-book counter in QDConfig.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.jaltelio.QDReader.core.report.EventTracker;
import com.jaltelio.QDReader.core.util.DigestUtil;
import com.jaltelio.QDReader.core.util.StringUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 购买相关相关接口
 * 
 * <pre>
 * 1.购买正式章节
 * </pre>
 * 
 */
public class BuyApi
{
	/**
	 * Positional format with no separators between fields. For example, userId 7, bookId 100, type
	 * 2, chapter list "5,6" and flag "0" produce
	 * "userid7bookid=100type=2chapterlist=5,6isBeginnersV2=0".
	 */
	private static String signatureTemplate = "userid%1$dbookid=%2$dtype=%3$dchapterlist=%4$sisBeginnersV2=%5$s";

	/**
	 * Every request method here is static, so no instance is needed. The constructor only prints
	 * the AntiLazyLoad class object when NotDoVerifyClasses.DO_VERIFY_CLASSES is set.
	 */
	public BuyApi()
	{
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
			System.out.print(AntiLazyLoad.class);
	}

	/**
	 * 获取未购买的章节列表
	 * 
	 * @param context
	 * @param bookId
	 * @param listener
	 */
	public static void getBookChapterList(Context context, long bookId, QDHttpCallback listener)
	{
		ArrayList<NameValuePair> arraylist = new ArrayList<NameValuePair>();
		// A page size of 99999 with page index 1 asks for the whole unbought list in a single
		// page.
		arraylist.add(new BasicNameValuePair("pageSize", "99999"));
		arraylist.add(new BasicNameValuePair("pageIndex", "1"));
		arraylist.add(new BasicNameValuePair("bookid", String.valueOf(bookId)));
		QDHttp qdHttp = new QDHttp();
		// The caller's callback receives the raw response; no purchase bookkeeping happens on this
		// path.
		qdHttp.post(context, Urls.getUnBuyChapterListUrl(), arraylist, listener);
	}

	/**
	 * 购买一章或多章正式
	 * 
	 * @param context
	 * @param bookId
	 * @param isBeginnerDiscount
	 *            新手标识
	 * @param chapterId
	 *            多章间用","分割
	 * @param type
	 *            购买方式
	 * @param source
	 *            来源
	 * @param listener
	 *            结果回调
	 */
	public static void buyChapter(Context context, long bookId, boolean isBeginnerDiscount, String chapterId, int type, String source, BuyResultListener listener)
	{
		// Both flags are false, so no signature is added and the plain purchase URL is chosen.
		buyChapterSigned(context, bookId, isBeginnerDiscount, chapterId, type, false, false, source, listener);
	}

	/**
	 * 签名验证的购买接口
	 * 
	 * @param context
	 * @param bookId
	 * @param isBeginnerDiscount
	 * @param chapterId
	 * @param type
	 * @param isDiscountBuy
	 *            是否是折扣购买
	 * @param isPreSent
	 *            是否是赠送的
	 * @param source
	 * @param listener
	 */
	public static void buyChapterSigned(Context context, long bookId, boolean isBeginnerDiscount, String chapterId, int type, boolean isDiscountBuy, boolean isPreSent,
			String source, BuyResultListener listener)
	{
		// Taken before the request is built, so BuyChapterCallback can report the full elapsed
		// time to EventTracker.
		final long startTime = System.currentTimeMillis();
		ArrayList<NameValuePair> arraylist = new ArrayList<NameValuePair>();
		arraylist.add(new BasicNameValuePair("bookid", String.valueOf(bookId)));
		arraylist.add(new BasicNameValuePair("type", String.valueOf(type)));
		arraylist.add(new BasicNameValuePair("chapterlist", chapterId));
		// The same "1"/"0" string is reused as the fifth template argument, so the parameter and
		// the signed text carry the same flag.
		arraylist.add(new BasicNameValuePair("isBeginnersV2", isBeginnerDiscount ? "1" : "0"));

		if (isDiscountBuy || isPreSent)
		{
			long userId = QDUserManager.getInstance().getUserId();
			// Only the signed text substitutes "-1" for a blank chapterId. The chapterlist
			// parameter above still carries the original value, for example "" in the parameter
			// but "chapterlist=-1" in the signed string.
			String chapterList = StringUtil.isBlank(chapterId) ? "-1" : chapterId;
			String signatureOrg = String.format(signatureTemplate, userId, bookId, type, chapterList, isBeginnerDiscount ? "1" : "0");
			QDLog.d("BuyApi", "Discount Signature : " + signatureOrg);
			try
			{
				// If digesting throws, the exception is logged and the request is still sent, just
				// without a signature parameter.
				String sign = DigestUtil.digest(signatureOrg + "token=SIGN_TOKEN_PLACEHOLDER");
				arraylist.add(new BasicNameValuePair("signature", sign));
			} catch (Exception ex)
			{
				QDLog.exception(ex);
			}
		}
		String url = null;
		// If both flags are set or both are clear, the plain URL is used. Only isPreSent selects
		// the present URL, and only isDiscountBuy selects the discount URL. With both flags set, a
		// signature is still attached to the plain request.
		if ((isDiscountBuy && isPreSent) || (!isDiscountBuy && !isPreSent))
			url = Urls.getBuyVipChapterUrl();
		else if (isPreSent)
			url = Urls.getBuyVipChapterWithPresentUrl();
		else
			// isDiscountBuy
			url = Urls.getBuyVipChapterDiscountUrl();

		QDHttp qdHttp = new QDHttp();
		// The beginner flag is passed in the position the callback stores as freeRead.
		qdHttp.post(context, url, arraylist, new BuyChapterCallback(listener, startTime, isBeginnerDiscount, chapterId, bookId, source));
	}

	public static QDHttpResp presentChapter(long bookId, String chapterId)
	{
		// No signature is added, and the plain purchase URL is used.
		return presentChapterSigned(bookId, chapterId, false);
	}

	/**
	 * 赠送章节
	 * 
	 * @param bookId
	 * @param chapterId
	 * @param isPreSent
	 */
	public static QDHttpResp presentChapterSigned(long bookId, String chapterId, boolean isPreSent)
	{
		// postSync hands the response back to this method rather than to a callback, so statistics
		// are recorded here before returning.
		final long startTime = System.currentTimeMillis();
		ArrayList<NameValuePair> arraylist = new ArrayList<NameValuePair>();
		arraylist.add(new BasicNameValuePair("bookid", String.valueOf(bookId)));
		// The type is "1" when no chapter id is given and "3" otherwise.
		arraylist.add(new BasicNameValuePair("type", chapterId == null ? "1" : "3"));
		arraylist.add(new BasicNameValuePair("chapterlist", chapterId));

		if (isPreSent)
		{
			long userId = QDUserManager.getInstance().getUserId();
			// The signature uses type 3 and beginner flag "0", whatever type value was put in the
			// parameters above.
			int type = 3;
			chapterId = StringUtil.isBlank(chapterId) ? "-1" : chapterId;
			String signatureOrg = String.format(signatureTemplate, userId, bookId, type, chapterId, "0");
			QDLog.d("BuyApi", "Present Signature : " + signatureOrg);
			try
			{
				String sign = DigestUtil.digest(signatureOrg + "token=SIGN_TOKEN_PLACEHOLDER");
				arraylist.add(new BasicNameValuePair("signature", sign));
			} catch (Exception ex)
			{
				QDLog.exception(ex);
			}
		}
		QDHttp qdHttp = new QDHttp();
		// The URL depends only on isPreSent: the present URL when set, the plain purchase URL
		// otherwise.
		QDHttpResp resp = qdHttp.postSync(isPreSent ? Urls.getBuyVipChapterWithPresentUrl() : Urls.getBuyVipChapterUrl(), arraylist);
		// Stays empty on success. On failure it holds the response code as text, which
		// EventTracker records under the same DEV_BuyChapter tag as the asynchronous path.
		String errorCode = "";
		if (resp.isSuccess())
		{
			StatTracker.trackEvent("qd_BuyChapterSuccess", false, new EventParam(20161017, String.valueOf(bookId)), new EventParam(20162012, String.valueOf(0)));
		} else
			errorCode = String.valueOf(resp.getCode());

		EventTracker.track(resp.isSuccess(), System.currentTimeMillis() - startTime, -1, errorCode, "DEV_BuyChapter");
		return resp;
	}
	
	
	static void recordBookBuyCount(long bookId)
	{
		// The setting holds "bookId,count" pairs joined by "%". The value "never" turns counting
		// off.
		String countData = QDConfig.getInstance().GetSetting("SettingBuyBookCount", "");
		if ("never".equals(countData))
			return;
		String newData = countData;
		// With stored "12,3%45,1", bookId 45 gives "12,3%45,2". With bookId 7 the else branch
		// appends, giving "12,3%45,1%7,1". An empty setting becomes "7,1".
		if (countData.contains(bookId + ""))
		{
			String[] nodeList = countData.split("%");
			for (int i = 0; i < nodeList.length; i++)
			{
				// Only the first node whose text contains the id is incremented; the loop then
				// stops.
				if (nodeList[i].contains(bookId + ""))
				{
					String[] item = nodeList[i].split(",");
					item[1] = (Integer.parseInt(item[1]) + 1) + "";
					nodeList[i] = item[0] + "," + item[1];
					break;
				}
			}
			String temp = "";
			for (String node : nodeList)
				temp += node + "%";
			// Rejoins the nodes with "%" and drops the trailing separator that the loop adds.
			newData = temp.substring(0, temp.length() - 1);
		} 
		else
			newData = countData.length() == 0 ? bookId + ",1" : countData + "%" + bookId + ",1";
		QDConfig.getInstance().SetSetting("SettingBuyBookCount", newData);
	}
}
