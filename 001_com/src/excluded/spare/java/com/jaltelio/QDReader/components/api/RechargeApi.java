/*
 * Sends the recharge and payment requests to the server, one static method per request. Each
 * method builds its own QDHttp, decides whether a cached response may be used, collects form
 * fields as BasicNameValuePair entries, and sends a POST or GET to a URL from either the
 * same-package Urls or com.jaltelio.QDReader.component.api.Urls. Every method returns void, so
 * results reach the caller only through the dedicated callback object that wraps the given
 * RechargeCallback. Nothing is shared between calls, and catalogue-style requests turn the cache
 * on while order, payment and verification requests turn it off.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.components.entity.recharge.ChargeInfo;
import com.jaltelio.QDReader.components.entity.recharge.RechargeOrder;
import com.jaltelio.QDReader.components.recharge.RechargeCallback;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.network.QDHttp;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * Has no fields and every request method is static, so an instance is never needed to send
 * anything.
 */
public class RechargeApi
{
	public RechargeApi()
	{
		// When DO_VERIFY_CLASSES is true, references the AntiLazyLoad class and prints it to
		// standard output; when false the constructor does nothing.
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
			System.out.print(AntiLazyLoad.class);
	}

	/**
	 * The cache is always enabled here, and isCache only decides whether a stored copy is loaded
	 * before the network result.
	 */
	public static void getRechargeList(boolean isCache, RechargeCallback listener, Context context, int fromType)
	{
		QDHttp http = new QDHttp();
		http.setUseCache(true);
		http.setLoadCacheFirst(isCache);
		String url = Urls.getChargeMainUrl();
		ArrayList arraylist = new ArrayList();
		// fromType goes out as its decimal text, so 3 becomes "3".
		arraylist.add(new BasicNameValuePair("fromType", String.valueOf(fromType)));
		// RechargeCallback2 gets the context as well as the listener, unlike most callbacks in
		// this class.
		http.post(context, url, arraylist, new RechargeCallback2(listener, context));
	}

	public static void loadChargeTypes(Context context, RechargeCallback rechargecallback, int chargeType)
	{
		QDHttp http = new QDHttp();
		http.setUseCache(true);
		String s = com.jaltelio.QDReader.component.api.Urls.getRechargePriceListUrl();
		ArrayList arraylist = new ArrayList();
		// chargeType is sent as decimal text, so a chargeType of 2 sends "2".
		arraylist.add(new BasicNameValuePair("chargeType", String.valueOf(chargeType)));

		http.post(context, s, arraylist, new PriceListCallback(rechargecallback));
	}

	/**
	 * Posts subject, total_fee and body from chargeinfo, in that order; a null chargeinfo still
	 * sends the request, with all three values left as empty strings.
	 */
	public static void submitOrder(Context context, RechargeCallback rechargecallback, ChargeInfo chargeinfo)
	{
		String s1 = "";
		String s2 = "";
		String s3 = "";
		if (chargeinfo != null)
		{
			s1 = chargeinfo.getSubject();
			s2 = chargeinfo.getBody();
			s3 = chargeinfo.getTotalFee();
		}
		QDHttp qdhttp = new QDHttp();
		// Caching is off so each order submission reaches the server instead of replaying an
		// earlier reply.
		qdhttp.setUseCache(false);
		String s = com.jaltelio.QDReader.component.api.Urls.getAlipayRechargeOrderUrl();
		ArrayList arraylist = new ArrayList();
		arraylist.add(new BasicNameValuePair("subject", s1));
		arraylist.add(new BasicNameValuePair("total_fee", s3));
		arraylist.add(new BasicNameValuePair("body", s2));
		qdhttp.post(context, s, arraylist, new AlipayOrderCallback(rechargecallback));
	}

	public static void loadPaymentMethods(Context context, RechargeCallback rechargecallback)
	{
		QDHttp qdhttp = new QDHttp();
		qdhttp.setUseCache(true);
		// Passes null instead of a field list because this request carries no form fields.
		qdhttp.post(context, Urls.getMobileMsgChargeChannelUrl(), null, new ChargeChannelCallback(rechargecallback));
	}

	/**
	 * Sends s as the gid field to the PayPal charge order URL with caching off.
	 */
	public static void loadGoodsDetail(Context context, RechargeCallback rechargecallback, String s)
	{
		QDHttp qdhttp = new QDHttp();
		qdhttp.setUseCache(false);
		String s1 = Urls.getPayPalChargeOrderUrl();
		ArrayList arraylist = new ArrayList();
		arraylist.add(new BasicNameValuePair("gid", s));
		qdhttp.post(context, s1, arraylist, new PayPalOrderCallback(rechargecallback));
	}

	public static void getPayUrl(Context context, RechargeCallback rechargecallback, String s, String s1, String s2)
	{
		QDHttp qdhttp = new QDHttp();
		// s must be non-null because equals is called on it; only the value "g" allows a cached
		// reply.
		if (s.equals("g"))
			qdhttp.setUseCache(true);
		else
			qdhttp.setUseCache(false);
		// The three strings are handed to Urls to build the address, which is fetched with GET,
		// and s is also passed on to the callback.
		qdhttp.get(context, Urls.getMobileMsgChargeOrderChinaMobileUrl(s, s1, s2), new ChinaMobileOrderCallback(rechargecallback, s));
	}

	public static void createGoodsOrder(Context context, RechargeCallback rechargecallback, String gId, String s1, String s2)
	{

		QDHttp qdhttp = new QDHttp();
		ArrayList arraylist = new ArrayList();
		arraylist.add(new BasicNameValuePair("goodsId", gId));
		// Only goodsId is sent; context, gId, s1 and s2 are handed to ChinaMobileRdoOrderCallback
		// for use once the reply arrives.
		qdhttp.setUseCache(false);
		qdhttp.post(context, Urls.getMobileMsgChargeOrderChinaMobileRdoUrl(), arraylist, new ChinaMobileRdoOrderCallback(context, rechargecallback, gId, s1, s2));
	}

	public static void openPayPage(Context context, RechargeCallback rechargecallback, RechargeOrder rechargeorder, String s)
	{
		QDHttp qdhttp = new QDHttp();
		qdhttp.setUseCache(false);
		// rechargeorder must be non-null, since its payUrl is read directly and converted to a
		// string for the GET.
		qdhttp.get(context, rechargeorder.payUrl.toString(), new PayPageCallback(context, rechargecallback, s, rechargeorder));
	}

	public static void fetchPayResult(Context context, RechargeCallback rechargecallback, String s, String s1, RechargeOrder rechargeorder)
	{
		QDHttp qdhttp = new QDHttp();
		qdhttp.setUseCache(false);
		// s is the full address to fetch, while s1 and rechargeorder are only passed through to
		// PayResultCallback.
		qdhttp.get(context, s, new PayResultCallback(rechargecallback, s1, rechargeorder));
	}

	public static void submitVerifyCode(Context context, RechargeCallback rechargecallback, String s, String s1, RechargeOrder rechargeorder)
	{
		ArrayList arraylist = new ArrayList();
		// The verifyCode field is added only for a non-empty s1; otherwise an empty field list is
		// posted to s. This request does not set the cache flag, so QDHttp keeps its default.
		if (s1 != null && !"".equals(s1))
			arraylist.add(new BasicNameValuePair("verifyCode", s1));
		(new QDHttp()).post(context, s, arraylist, new VerifyCodeCallback(rechargecallback, rechargeorder));
	}

	public static void submitPaymentUser(Context context, RechargeCallback rechargecallback, String s, String s1)
	{
		QDHttp qdhttp = new QDHttp();
		qdhttp.setUseCache(false);
		ArrayList arraylist = new ArrayList();
		// When s is null or empty nothing is sent, so the callback is never called.
		if (s != null && !"".equals(s))
		{
			BasicNameValuePair basicnamevaluepair = new BasicNameValuePair("paymentUser", s);
			BasicNameValuePair basicnamevaluepair1 = new BasicNameValuePair("goodsId", s1);
			arraylist.add(basicnamevaluepair);
			arraylist.add(basicnamevaluepair1);
			qdhttp.post(context, Urls.getMobileMsgChargeOrderWoPlusUrl(), arraylist, new WoPlusOrderCallback(rechargecallback));
		}
	}

	public static void verifyTradeCode(Context context, RechargeCallback rechargecallback, String s, String s1)
	{
		QDHttp qdhttp = new QDHttp();
		qdhttp.setUseCache(false);
		ArrayList arraylist = new ArrayList();
		// Both the validate code s and the trade number s1 must be non-empty; if either is missing
		// no request is made and the callback is never called.
		if (s != null && !"".equals(s) && s1 != null && !"".equals(s1))
		{
			BasicNameValuePair basicnamevaluepair = new BasicNameValuePair("validateCode", s);
			BasicNameValuePair basicnamevaluepair1 = new BasicNameValuePair("tradeNo", s1);
			arraylist.add(basicnamevaluepair);
			arraylist.add(basicnamevaluepair1);
			qdhttp.post(context, Urls.getMobileMsgChargeResultWoPlusUrl(), arraylist, new WoPlusResultCallback(rechargecallback));
		}
	}

	public static void getPayParams(Context context, RechargeCallback rechargecallback, String s, String s1, String s2)
	{
		QDHttp qdhttp = new QDHttp();
		// s2 must be non-null; it both chooses caching (cached only for "g") and is sent as the a
		// field and passed to the callback.
		if (s2.equals("g"))
			qdhttp.setUseCache(true);
		else
			qdhttp.setUseCache(false);
		String s3 = Urls.getMobileMsgChargeOrderChinaTelecomUrl();
		ArrayList arraylist = new ArrayList();
		arraylist.add(new BasicNameValuePair("a", s2));
		arraylist.add(new BasicNameValuePair("appType", s));
		arraylist.add(new BasicNameValuePair("serviceId", s1));
		qdhttp.post(context, s3, arraylist, new ChinaTelecomOrderCallback(rechargecallback, s2));
	}

	public static void getBalance(Context context, RechargeCallback rechargecallback)
	{
		QDHttp qdhttp = new QDHttp();
		qdhttp.setUseCache(true);
		// Posts no form fields to the PayPal products URL with caching on.
		qdhttp.post(context, Urls.getPayPalChargeProductsUrl(), null, new PayPalProductsCallback(rechargecallback));
	}

	public static void loadRechargeStatus(Context context, RechargeCallback rechargecallback)
	{
		QDHttp qdhttp = new QDHttp();
		qdhttp.setUseCache(true);
		String s = Urls.getMobileCardChargeOrderGoodsUrl();
		ArrayList arraylist = new ArrayList();
		// The action field is fixed to "g" for this listing request.
		arraylist.add(new BasicNameValuePair("a", "g"));
		qdhttp.post(context, s, arraylist, new MobileCardGoodsCallback(rechargecallback));
	}

	public static void submitCardRecharge(Context context, RechargeCallback rechargecallback, String action, String gid, String radiomtype, String sn, String psd)
	{
		QDHttp qdhttp = new QDHttp();
		qdhttp.setUseCache(false);
		String s = Urls.getMobileCardChargeOrderUrl();
		ArrayList arraylist = new ArrayList();
		BasicNameValuePair basicnamevaluepair = new BasicNameValuePair("a", action);
		BasicNameValuePair basicnamevaluepair1 = new BasicNameValuePair("gid", gid);
		BasicNameValuePair basicnamevaluepair3 = new BasicNameValuePair("radiomtype", radiomtype);
		BasicNameValuePair basicnamevaluepair4 = new BasicNameValuePair("sn", sn);
		BasicNameValuePair basicnamevaluepair5 = new BasicNameValuePair("psd", psd);
		// All five card fields are added in this order whatever their values, including null or
		// empty ones.
		arraylist.add(basicnamevaluepair);
		arraylist.add(basicnamevaluepair1);
		arraylist.add(basicnamevaluepair3);
		arraylist.add(basicnamevaluepair4);
		arraylist.add(basicnamevaluepair5);
		qdhttp.post(context, s, arraylist, new MobileCardOrderCallback(rechargecallback));
	}

	public static void getCardPayInfo(Context context, RechargeCallback rechargecallback)
	{
		QDHttp qdhttp = new QDHttp();
		qdhttp.setUseCache(true);
		qdhttp.post(context, com.jaltelio.QDReader.component.api.Urls.getWeChatGoodsListUrl(), null, new WeChatGoodsCallback(rechargecallback));
	}

	public static void submitAmountOrder(Context context, RechargeCallback rechargecallback, double price)
	{
		QDHttp qdhttp = new QDHttp();
		ArrayList arraylist = new ArrayList();
		// A price of exactly 0 sends nothing and leaves the callback uncalled; any other value is
		// sent as String.valueOf, so 6 becomes "6.0" and 0.5 becomes "0.5".
		if (price != 0)
		{
			arraylist.add(new BasicNameValuePair("total_fee", String.valueOf(price)));
			qdhttp.setUseCache(false);
			qdhttp.post(context, com.jaltelio.QDReader.component.api.Urls.getWeChatOrderUrl(), arraylist, new WeChatOrderCallback(rechargecallback));
		}
	}

	public static void getPayStatus(Context context, RechargeCallback rechargecallback)
	{
		QDHttp qdhttp = new QDHttp();
		qdhttp.setUseCache(true);
		// Posts no form fields to the TenPay goods list URL with caching on.
		qdhttp.post(context, Urls.getTenPayGoodsListUrl(), null, new TenPayGoodsCallback(rechargecallback));
	}

	public static void submitWeChatAmountOrder(Context context, RechargeCallback rechargecallback, double price)
	{
		QDHttp qdhttp = new QDHttp();
		ArrayList arraylist = new ArrayList();
		// Follows the same zero-price rule and total_fee format as submitAmountOrder, but posts to
		// the TenPay WAP order URL with TenPayOrderCallback.
		if (price != 0)
		{
			arraylist.add(new BasicNameValuePair("total_fee", String.valueOf(price)));
			qdhttp.setUseCache(false);
			qdhttp.post(context, Urls.getTenPayWapOrderUrl(), arraylist, new TenPayOrderCallback(rechargecallback));
		}
	}

	public static void getPayAgreement(Context context, RechargeCallback rechargecallback)
	{
		QDHttp qdhttp = new QDHttp();
		qdhttp.setUseCache(true);
		// Posts no form fields to the wallet pay list URL with caching on.
		qdhttp.post(context, com.jaltelio.QDReader.component.api.Urls.getWalletPayListUrl(), null, new LostBookItemView(rechargecallback));
	}

	public static void submitUnionAmountOrder(Context context, RechargeCallback rechargecallback, double price)
	{
		QDHttp qdhttp = new QDHttp();
		ArrayList arraylist = new ArrayList();
		// Follows the same zero-price rule and total_fee format as submitAmountOrder, but posts to
		// the wallet SDK pay URL with WalletPayCallback.
		if (price != 0)
		{
			arraylist.add(new BasicNameValuePair("total_fee", String.valueOf(price)));
			qdhttp.setUseCache(false);
			qdhttp.post(context, com.jaltelio.QDReader.component.api.Urls.getWalletSdkPayUrl(), arraylist, new WalletPayCallback(rechargecallback));
		}
	}

}
