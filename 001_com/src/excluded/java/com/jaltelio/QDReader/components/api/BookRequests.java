/*
 * Wraps book-list and book endpoints in static calls. Each call builds a fresh QDHttp, sets its
 * cache flag and issues one GET or POST to an address from Urls, passing the caller's
 * JsonHttpCallback through untouched. Reads fold their arguments into the URL builder. Writes and
 * the paged book fetch send their arguments as form pairs built from BasicNameValuePair. No state
 * is shared between calls, because every request gets its own QDHttp and options set for one never
 * reach another. Every method returns void, so the callback is the only way a result or failure
 * reaches the caller.
 */
package com.jaltelio.QDReader.components.api;

import android.content.Context;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.JsonHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.util.StringUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class BookRequests
{
  // Referencing AntiLazyLoad keeps the class out of Dalvik pre-verification
  public BookRequests()
  {
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
  }

  /**
   * Passes false to setUseCache, as most methods here do; only fetchFilteredBookLists,
   * fetchBookDetailByType and fetchBookPageList let the caller choose the flag.
   */
  public static void fetchBookLists(Context paramContext, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    localQDHttp.get(paramContext, Urls.getBookListsUrl(), paramJsonHttpCallback);
  }

  /**
   * The three ints and the string go to Urls.getFilteredBookListsUrl in the same order; the
   * boolean never reaches the URL and only sets the cache flag.
   */
  public static void fetchFilteredBookLists(Context paramContext, boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, String paramString, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    // setLazyLoad(true) appears only here and in fetchBookListBooks.
    localQDHttp.setLazyLoad(true);
    localQDHttp.setUseCache(paramBoolean);
    localQDHttp.get(paramContext, Urls.getFilteredBookListsUrl(paramInt1, paramInt2, paramInt3, paramString), paramJsonHttpCallback);
  }

  /**
   * Unlike fetchFilteredBookLists, the boolean here goes into the URL, and setUseCache is never
   * called, so the request keeps whatever cache setting a new QDHttp starts with.
   */
  public static void fetchBookListBooks(Context paramContext, boolean paramBoolean, long paramLong, int paramInt1, int paramInt2, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setLazyLoad(true);
    localQDHttp.get(paramContext, Urls.getBookListBooksUrl(paramBoolean, paramLong, paramInt1, paramInt2), paramJsonHttpCallback);
  }

  /**
   * Posts the list id and an action code as form fields; String.valueOf turns them into decimal
   * text, so id 9007 with type 1 is sent as id=9007 and type=1.
   */
  public static void sendBookListAction(Context paramContext, long paramLong, int paramInt, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new BasicNameValuePair("id", String.valueOf(paramLong)));
    localArrayList.add(new BasicNameValuePair("type", String.valueOf(paramInt)));
    localQDHttp.post(paramContext, Urls.getBookListActionUrl(), localArrayList, paramJsonHttpCallback);
  }

  /**
   * Same form as sendBookListAction plus a bookid field, so the action names one book inside the
   * list given by id.
   */
  public static void sendBookAction(Context paramContext, long paramLong1, long paramLong2, int paramInt, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new BasicNameValuePair("id", String.valueOf(paramLong1)));
    localArrayList.add(new BasicNameValuePair("bookid", String.valueOf(paramLong2)));
    localArrayList.add(new BasicNameValuePair("type", String.valueOf(paramInt)));
    localQDHttp.post(paramContext, Urls.getBookActionUrl(), localArrayList, paramJsonHttpCallback);
  }

  /**
   * Sends the list id, a numeric reasonid and free reason text; unlike the URL-building calls in
   * UrlEncodedRequests, the text is not run through URLEncoder here but handed to QDHttp inside a
   * form pair.
   */
  public static void reportBookList(Context paramContext, long paramLong, int paramInt, String paramString, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new BasicNameValuePair("id", String.valueOf(paramLong)));
    localArrayList.add(new BasicNameValuePair("reasonid", String.valueOf(paramInt)));
    localArrayList.add(new BasicNameValuePair("reason", paramString));
    localQDHttp.post(paramContext, Urls.getReportBookListUrl(), localArrayList, paramJsonHttpCallback);
  }

  public static void createBookList(Context paramContext, String paramString1, String paramString2, String paramString3, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new BasicNameValuePair("name", paramString1));
    localArrayList.add(new BasicNameValuePair("des", paramString2));
    localArrayList.add(new BasicNameValuePair("ownerdes", paramString3));
    // BasicNameValuePair prints as name=value, so this line reads like recomBookList : [name=...,
    // des=..., ownerdes=...] and carries the user's text into the log.
    QDLog.message("recomBookList : " + localArrayList.toString());
    localQDHttp.post(paramContext, Urls.getCreateBookListUrl(), localArrayList, paramJsonHttpCallback);
  }

  public static void deleteBookList(Context paramContext, long paramLong, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new BasicNameValuePair("id", String.valueOf(paramLong)));
    localQDHttp.post(paramContext, Urls.getDeleteBookListUrl(), localArrayList, paramJsonHttpCallback);
  }

  /**
   * Sends the same id and bookid pair that addBookToList sends, without a recom field.
   */
  public static void removeBookFromList(Context paramContext, long paramLong1, long paramLong2, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new BasicNameValuePair("id", String.valueOf(paramLong1)));
    localArrayList.add(new BasicNameValuePair("bookid", String.valueOf(paramLong2)));
    localQDHttp.post(paramContext, Urls.getRemoveBookFromListUrl(), localArrayList, paramJsonHttpCallback);
  }

  public static void addBookToList(Context paramContext, long paramLong1, long paramLong2, String paramString, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new BasicNameValuePair("id", String.valueOf(paramLong1)));
    localArrayList.add(new BasicNameValuePair("bookid", String.valueOf(paramLong2)));
    localArrayList.add(new BasicNameValuePair("recom", paramString));
    QDLog.message("recomBookList : " + localArrayList.toString());
    localQDHttp.post(paramContext, Urls.getAddBookToListUrl(), localArrayList, paramJsonHttpCallback);
  }

  /**
   * Both ints pass unchanged to Urls.getBookByIndexUrl; nothing is posted.
   */
  public static void fetchBookByIndex(Context paramContext, int paramInt1, int paramInt2, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    localQDHttp.get(paramContext, Urls.getBookByIndexUrl(paramInt1, paramInt2), paramJsonHttpCallback);
  }

  /**
   * The caller's boolean sets the cache flag, while the book id and the two ints only shape the
   * URL.
   */
  public static void fetchBookDetailByType(Context paramContext, long paramLong, int paramInt1, int paramInt2, boolean paramBoolean, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(paramBoolean);
    localQDHttp.get(paramContext, Urls.getBookDetailByTypeUrl(paramLong, paramInt1, paramInt2), paramJsonHttpCallback);
  }

  public static void fetchBookDetail(Context paramContext, long paramLong, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    localQDHttp.get(paramContext, Urls.getBookDetailUrl(paramLong), paramJsonHttpCallback);
  }

  public static void fetchBookItem(Context paramContext, long paramLong1, long paramLong2, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    localQDHttp.get(paramContext, Urls.getBookItemUrl(paramLong1, paramLong2), paramJsonHttpCallback);
  }

  /**
   * The only POST here that lets the caller set the cache flag; book id, type, page size and page
   * number travel as form fields, e.g. bookid=42, type=0, size=20, page=1.
   */
  public static void fetchBookPageList(Context paramContext, long paramLong, int paramInt1, int paramInt2, int paramInt3, boolean paramBoolean, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(paramBoolean);
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new BasicNameValuePair("bookid", String.valueOf(paramLong)));
    localArrayList.add(new BasicNameValuePair("type", String.valueOf(paramInt1)));
    localArrayList.add(new BasicNameValuePair("size", String.valueOf(paramInt2)));
    localArrayList.add(new BasicNameValuePair("page", String.valueOf(paramInt3)));
    localQDHttp.post(paramContext, Urls.getBookPageListUrl(), localArrayList, paramJsonHttpCallback);
  }

  public static void fetchBookStatus(Context paramContext, long paramLong, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    localQDHttp.get(paramContext, Urls.getBookStatusUrl(paramLong), paramJsonHttpCallback);
  }

  public static void fetchBookSummary(Context paramContext, long paramLong, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    localQDHttp.get(paramContext, Urls.getBookSummaryUrl(paramLong), paramJsonHttpCallback);
  }

  /**
   * Posts the same id, bookid and recom fields as addBookToList and logs them under the same
   * prefix; only the target URL from Urls differs.
   */
  public static void updateBookRecom(Context paramContext, long paramLong1, long paramLong2, String paramString, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new BasicNameValuePair("id", String.valueOf(paramLong1)));
    localArrayList.add(new BasicNameValuePair("bookid", String.valueOf(paramLong2)));
    localArrayList.add(new BasicNameValuePair("recom", paramString));
    QDLog.message("recomBookList : " + localArrayList.toString());
    localQDHttp.post(paramContext, Urls.getUpdateBookRecomUrl(), localArrayList, paramJsonHttpCallback);
  }

  public static void fetchListByIndex(Context paramContext, int paramInt, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    localQDHttp.get(paramContext, Urls.getListByIndexUrl(paramInt), paramJsonHttpCallback);
  }

  /**
   * The gear int is sent as text next to the id, so gear 3 becomes tipgear=3.
   */
  public static void sendTipGear(Context paramContext, long paramLong, int paramInt, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    String str = Urls.getTipGearUrl();
    ArrayList localArrayList = new ArrayList();
    BasicNameValuePair localBasicNameValuePair = new BasicNameValuePair("id", String.valueOf(paramLong));
    BasicNameValuePair localBasicNameValuePair1 = new BasicNameValuePair("tipgear", String.valueOf(paramInt));
    localArrayList.add(localBasicNameValuePair);
    localArrayList.add(localBasicNameValuePair1);
    localQDHttp.post(paramContext, str, localArrayList, paramJsonHttpCallback);
  }

  /**
   * Sends name, des and ownerdes on every call, whatever their content; only label is optional.
   */
  public static void editBookList(Context paramContext, long paramLong, String paramString1, String paramString2, String paramString3, String paramString4, JsonHttpCallback paramJsonHttpCallback)
  {
    QDHttp localQDHttp = new QDHttp();
    localQDHttp.setUseCache(false);
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new BasicNameValuePair("id", String.valueOf(paramLong)));
    localArrayList.add(new BasicNameValuePair("name", paramString1));
    localArrayList.add(new BasicNameValuePair("des", paramString2));
    localArrayList.add(new BasicNameValuePair("ownerdes", paramString3));
    // A label is added only when StringUtil.isEmpty rejects it as empty, so an empty label leaves
    // the form with no label key at all rather than a blank one.
    if (!StringUtil.isEmpty(paramString4)) {
      localArrayList.add(new BasicNameValuePair("label", paramString4));
    }
    // Logged after the optional label is added, so the log line shows exactly the pairs that are
    // posted.
    QDLog.message("recomBookList : " + localArrayList.toString());
    localQDHttp.post(paramContext, Urls.getEditBookListUrl(), localArrayList, paramJsonHttpCallback);
  }
}
