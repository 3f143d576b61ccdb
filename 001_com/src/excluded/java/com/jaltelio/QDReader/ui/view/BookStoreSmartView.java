/*
 * Shows a pull-to-refresh book-store page: it fetches the page as JSON, turns it into a flat list
 * of typed AreaItem rows and hands that list to a BookStoreAdapter. The flow is setUrlAndTitle,
 * then loadData, which sends the request. On a successful reply, parseItems builds the rows into
 * items. refreshItems then copies the rows, adds the optional recommendation group and new-user
 * row, and pushes the result to the adapter. requestNewRecommend fills customItem and
 * loadNewUserData fills newUserItem; each of them can call refreshItems again to merge its row in.
 * The isLoading and isLoadingNewUser flags stop the main request and the new-user request from
 * overlapping with themselves.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.api.NewUserApi;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.component.bll.callback.DataCallback;
import com.jaltelio.QDReader.component.entity.AreaBook;
import com.jaltelio.QDReader.component.entity.AreaItem;
import com.jaltelio.QDReader.component.entity.CoverItem;
import com.jaltelio.QDReader.component.entity.NewUserData;
import com.jaltelio.QDReader.component.entity.TopicAreaItem;
import com.jaltelio.QDReader.component.report.ReportUtil;
import com.jaltelio.QDReader.component.setting.CloudConfig;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.constant.ErrorCode;
import com.jaltelio.QDReader.framework.core.util.DateUtil;
import com.jaltelio.QDReader.core.network.NetworkUtil;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.core.util.TextMeasureUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.network.qd.HttpCallback;
import com.jaltelio.QDReader.framework.network.qd.HttpRequestBuilder;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.widget.materialrefreshlayout.QDOverScrollRefreshLayout;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.adapter.BookStoreAdapter;
import com.jaltelio.QDReader.ui.activity.BaseActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookStoreSmartView extends QDOverScrollRefreshLayout
{
  /**
   * The hosting activity, taken by casting the constructor's Context, so this view must be created
   * with a BaseActivity context or the cast throws ClassCastException.
   */
  BaseActivity activity;
  BookStoreAdapter adapter;
  /**
   * Recommendation group built by requestNewRecommend; while it is null and intelligent
   * recommendation is on, each successful load asks for it again.
   */
  AreaItem customItem;
  private String groupTitle;
  boolean isLoading;
  boolean isLoadingNewUser = false;
  /**
   * Rows from the last successful parse; refreshItems works on a clone, so the extra rows it
   * inserts are never stored here.
   */
  ArrayList<AreaItem> items = new ArrayList();
  /**
   * Time of the last recommendation request, used by requestNewRecommend to throttle itself.
   */
  long lastRequestTime = 0L;
  boolean loadIntelligentRecommend = false;
  AreaItem newUserItem;
  OnBookStoreLoadListener onLoadListener;
  String requestUrl;
  /**
   * Time of the last pull-to-refresh, written into the rdm query parameter of requestUrl.
   */
  private long theLastSystemTime = 0L;

  public BookStoreSmartView(Context context)
  {
    super(context);
    this.activity = ((BaseActivity)context);
    initView();
  }

  public BookStoreSmartView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.activity = ((BaseActivity)context);
    initView();
  }

  private boolean isNewUserEnabled()
  {
    return CloudConfig.getInstance().isNewUserEnabled();
  }

  /**
   * Builds rows in a fixed order: covers, topic, description, then ads mixed with groups, then
   * topic areas. Any exception stops parsing and returns the rows built so far, so a bad entry can
   * cut the page short.
   */
  private ArrayList<AreaItem> parseItems(JSONObject json)
  {
    ArrayList result = new ArrayList();
    try
    {
      JSONArray coverArray = json.optJSONArray("CoverList");
      if ((coverArray != null) && (coverArray.length() > 0))
      {
        // All covers share one row of type 1 instead of one row each.
        AreaItem coverArea = new AreaItem();
        coverArea.type = 1;
        coverArea.covers = new ArrayList();
        for (int m = 0; m < coverArray.length(); m++)
        {
          JSONObject coverJson = coverArray.optJSONObject(m);
          CoverItem coverItem = new CoverItem();
          coverItem.pic = coverJson.optString("Pic");
          coverItem.actionUrl = coverJson.optString("ActionUrl");
          coverArea.covers.add(coverItem);
        }
        result.add(coverArea);
      }
      JSONObject topicJson = json.optJSONObject("Topic");
      if (topicJson != null)
      {
        String topicText = topicJson.optString("Text");
        String topicActionUrl = topicJson.optString("ActionUrl");
        // A topic with empty text adds no row, even if it has an action URL.
        if ((topicText != null) && (topicText.length() > 0))
        {
          AreaItem topicItem = new AreaItem();
          topicItem.type = 2;
          topicItem.title = topicText;
          topicItem.actionUrl = topicActionUrl;
          result.add(topicItem);
        }
      }
      JSONObject descriptionJson = json.optJSONObject("Description");
      if (descriptionJson != null)
      {
        String descriptionText = descriptionJson.optString("Text");
        if ((descriptionText != null) && (descriptionText.length() > 0))
        {
          AreaItem descriptionItem = new AreaItem();
          descriptionItem.type = 3;
          descriptionItem.title = descriptionText;
          result.add(descriptionItem);
        }
      }
      JSONArray adArray = json.optJSONArray("AdList");
      // Ads are keyed by GroupIndex; a missing GroupIndex reads as 0. If two ads share an index,
      // the later one replaces the earlier one. An ad whose index is not below the group count is
      // never added.
      SparseArray adsByGroup = new SparseArray();
      if ((adArray != null) && (adArray.length() > 0))
        for (int i1 = 0; i1 < adArray.length(); i1++)
        {
          JSONObject adJson = adArray.optJSONObject(i1);
          adsByGroup.append(adJson.optInt("GroupIndex"), adJson);
        }
      JSONArray groupArray = json.optJSONArray("Group");
      if ((groupArray != null) && (groupArray.length() > 0))
      {
        int adPosition = 0;
        for (int j = 0; j < groupArray.length(); j++)
        {
          // an ad is placed before the group whose index it names
          if (adsByGroup.indexOfKey(j) > -1)
          {
            // adPosition counts only the ads actually placed. For example, ads at indexes 0 and 3
            // get positions 0 and 1.
            JSONObject adJson = (JSONObject)adsByGroup.get(j);
            AreaItem adItem = new AreaItem();
            adItem.type = 6;
            adItem.actionUrl = adJson.optString("ActionUrl");
            adItem.pic = adJson.optString("Pic");
            adItem.position = adPosition;
            result.add(adItem);
            adPosition++;
          }
          JSONObject groupJson = groupArray.optJSONObject(j);
          int direction = groupJson.optInt("Direction");
          String title = groupJson.optString("Title");
          String subtitle = groupJson.optString("Subtitle");
          String actionUrl = groupJson.optString("ActionUrl");
          JSONArray dataArray = groupJson.optJSONArray("Data");
          // A group with no Data adds no row, but it still uses up its index j, so groupNumber
          // values can skip.
          if ((dataArray != null) && (dataArray.length() != 0))
          {
            // Direction 0 gives one type 4 row per book; any other value gives one type 5 row
            // holding all the group's books.
            if (direction == 0)
            {
              for (int i2 = 0; i2 < dataArray.length(); i2++)
              {
                JSONObject bookJson = dataArray.optJSONObject(i2);
                AreaItem bookItem = new AreaItem();
                bookItem.groupTitle = title;
                bookItem.groupNumber = (j + 1);
                bookItem.type = 4;
                // Only the first row of a group carries the subtitle and action URL, and the last
                // one is flagged isLast. A one-book group has both on the same row.
                if (i2 == 0)
                {
                  bookItem.subtitle = subtitle;
                  bookItem.isFirstInGroup = true;
                  bookItem.actionUrl = actionUrl;
                }
                bookItem.position = i2;
                bookItem.title = title;
                if (i2 == -1 + dataArray.length())
                  bookItem.isLast = true;
                bookItem.areaBook = new AreaBook(bookJson);
                result.add(bookItem);
              }
            }
            else
            {
              AreaItem groupItem = new AreaItem();
              groupItem.type = 5;
              groupItem.groupTitle = title;
              groupItem.title = title;
              groupItem.subtitle = subtitle;
              groupItem.actionUrl = actionUrl;
              groupItem.groupNumber = (j + 1);
              groupItem.books = new ArrayList();
              for (int i2 = 0; i2 < dataArray.length(); i2++)
              {
                JSONObject bookJson = dataArray.optJSONObject(i2);
                groupItem.books.add(new AreaBook(bookJson));
              }
              result.add(groupItem);
            }
          }
        }
      }
      JSONArray topicAreaArray = json.optJSONArray("TopicArea");
      if ((topicAreaArray != null) && (topicAreaArray.length() > 0))
      {
        AreaItem topicAreaItem = new AreaItem();
        topicAreaItem.type = 7;
        topicAreaItem.topicAreas = new ArrayList();
        for (int k = 0; k < topicAreaArray.length(); k++)
        {
          JSONObject topicAreaJson = topicAreaArray.optJSONObject(k);
          TopicAreaItem topicArea = new TopicAreaItem();
          topicArea.pic = topicAreaJson.optString("Pic");
          topicArea.actionUrl = topicAreaJson.optString("ActionUrl");
          topicAreaItem.topicAreas.add(topicArea);
        }
        result.add(topicAreaItem);
      }
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    return result;
  }

  // at most one request every 3 seconds
  final void requestNewRecommend()
  {
    // Example: with lastRequestTime 10000 and now 12000, 12000 - 3000 = 9000 is below 10000, so
    // the call returns without sending.
    if (System.currentTimeMillis() - 3000L < this.lastRequestTime)
      return;
    // The time is set before the reply arrives, so the throttle also covers requests that fail,
    // and onError does nothing.
    this.lastRequestTime = System.currentTimeMillis();
    new HttpRequestBuilder().build().send(getContext().toString(), Urls.getRecommendUrl(), new HttpCallback()
    {
      public void onError(QDHttpResp resp)
      {
      }

      public void onSuccess(QDHttpResp resp)
      {
        try
        {
          JSONArray dataArray = resp.getJsonObject().optJSONArray("Data");
          AreaItem recommendItem = new AreaItem();
          recommendItem.type = 5;
          recommendItem.title = BookStoreSmartView.this.activity.getResources().getString(R.string.book_store_title_dingzhi);
          recommendItem.subtitle = "";
          recommendItem.actionUrl = ("QDReader://BookList/?Url=" + URLEncoder.encode(Urls.getRecommendUrl()) + "&GroupName=私人订制");
          recommendItem.books = new ArrayList();
          StringBuilder summaryBuilder = new StringBuilder();
          // Exactly four books are read. If Data has fewer, getJSONObject throws, customItem stays
          // unset, and refreshItems still runs after the catch.
          for (int i = 0; i < 4; i++)
          {
            JSONObject bookJson = dataArray.getJSONObject(i);
            AreaBook areaBook = new AreaBook(bookJson);
            recommendItem.books.add(areaBook);
            if (areaBook.bookName != null)
            {
              summaryBuilder.append(areaBook.bookName);
              summaryBuilder.append("|");
              summaryBuilder.append(areaBook.bookId);
              summaryBuilder.append("-");
            }
          }
          // Each book adds "name|id-", so the last character is a trailing dash that is cut off.
          // For example, "A|1-B|2-" becomes "A|1-B|2".
          String summary = summaryBuilder.toString();
          if (!TextUtils.isEmpty(summary))
            recommendItem.summary = summary.substring(0, summary.length() - 1);
          BookStoreSmartView.this.customItem = recommendItem;
        }
        catch (Exception e)
        {
          Logger.exception(e);
        }
        // Called whether or not parsing worked, so the refresh spinner is always cleared.
        BookStoreSmartView.this.refreshItems();
      }
    });
  }

  private void initView()
  {
    setEmptyLayoutData(this.activity.getString(R.string.empty_nothing), R.drawable.god_notice_no_data, false);
    setEmptyLayoutPadingTop(0);
    this.adapter = new BookStoreAdapter(this.activity, this);
    setAdapter(this.adapter);
    setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
    {
      public void onRefresh()
      {
        Logger.e("onRefresh");
        // The time is stored first so the rdm rewrite below uses this refresh's time.
        BookStoreSmartView.this.setTheLastSystemTime(System.currentTimeMillis());
        if (!TextUtils.isEmpty(BookStoreSmartView.this.requestUrl))
        {
          // put the refresh time into the rdm parameter of the url
          Matcher matcher = Pattern.compile("rdm=(\\w)+", 2).matcher(BookStoreSmartView.this.requestUrl);
          BookStoreSmartView.this.requestUrl = matcher.replaceAll("rdm=" + BookStoreSmartView.this.getTheLastSystemTime());
        }
        BookStoreSmartView.this.loadData(true);
      }
    });
  }

  public void loadData(boolean refresh)
  {
    loadData(refresh, null);
  }

  /**
   * Only one request runs at a time. A refresh skips the HTTP cache, and a plain load may use it.
   * The callback, if given, is told whether parsing succeeded.
   */
  public void loadData(boolean refresh, final LoadCallback callback)
  {
    if (this.isLoading)
      return;
    this.isLoading = true;
    Logger.d("----------BookStoreSmartView-----------请求的url===" + this.requestUrl);
    // When there is no URL, the method returns here after isLoading has been set, so later calls
    // also return at the guard above.
    if ((this.requestUrl == null) || (this.requestUrl.length() == 0))
      return;
    setRefreshing(true);
    final long startTime = System.currentTimeMillis();
    new HttpRequestBuilder().setNeedToken(true).setUseCache(!refresh).build().send(getContext().toString(), this.requestUrl, new HttpCallback()
    {
      public void onError(QDHttpResp resp)
      {
        Logger.e("error");
        BookStoreSmartView.this.setLoadingError(resp.getErrorMessage());
        ReportUtil.report(false, System.currentTimeMillis() - startTime, -1L, String.valueOf(resp.getStatusCode()), "DEV_Bookstore");
        BookStoreSmartView.this.isLoading = false;
        if (callback != null)
          callback.onLoadFinished(false);
      }

      public void onSuccess(QDHttpResp resp)
      {
        try
        {
          BookStoreSmartView.this.setRefreshing(false);
          JSONObject json = resp.getJsonObject();
          if (json != null)
          {
            int result = json.optInt("Result", -1);
            // Result 0 means success. Any other code keeps the old items and only redraws them.
            if (result == 0)
            {
              BookStoreSmartView.this.items = BookStoreSmartView.this.parseItems(json);
              BookStoreSmartView.this.refreshItems();
              // The no-network toast can show even after data was loaded, unless
              // shouldHideNetworkToast suppresses it.
              if ((!BookStoreSmartView.this.shouldHideNetworkToast()) && (!NetworkUtil.isWifiConnected()) && (!NetworkUtil.isMobileConnected()))
                QDToast.show(BookStoreSmartView.this.activity, ErrorCode.getResultMessage(-10004), false, TextMeasureUtil.getToastPosition(BookStoreSmartView.this.activity));
              if (BookStoreSmartView.this.onLoadListener != null)
                BookStoreSmartView.this.onLoadListener.onDataLoaded(json);
              // Asked for only after the main rows exist, so the recommendation group is merged
              // into them by its own refreshItems call.
              if ((BookStoreSmartView.this.loadIntelligentRecommend) && (BookStoreSmartView.this.customItem == null))
                BookStoreSmartView.this.requestNewRecommend();
              ReportUtil.report(true, System.currentTimeMillis() - startTime, -1L, "", "DEV_Bookstore");
              if (callback != null)
                callback.onLoadFinished(true);
            }
            else
            {
              BookStoreSmartView.this.refreshItems();
              ReportUtil.report(false, System.currentTimeMillis() - startTime, -1L, "resuletCode:" + result, "DEV_Bookstore");
              if (callback != null)
                callback.onLoadFinished(false);
            }
          }
        }
        catch (Exception e)
        {
          Logger.exception(e);
          ReportUtil.report(false, System.currentTimeMillis() - startTime, -1L, e.getClass().getName(), "DEV_Bookstore");
          if (callback != null)
            callback.onLoadFinished(false);
        }
        // Reset here, after the try and catch, so every reply clears the flag on this path.
        BookStoreSmartView.this.isLoading = false;
      }
    });
  }

  final void refreshItems()
  {
    setRefreshing(false);
    // Works on a copy so the inserts below do not build up in items across repeated refreshes.
    ArrayList list = (ArrayList)this.items.clone();
    if (list == null)
      list = new ArrayList();
    if (this.customItem != null)
    {
      // The custom group goes in just before the last row. For example, with 5 rows it is inserted
      // at index 4 and becomes second to last; with an empty list it becomes the only row.
      if (list.size() == 0)
        list.add(0, this.customItem);
      else
        list.add(-1 + list.size(), this.customItem);
    }
    String closeTime = QDConfig.getInstance().GetSetting("SettingCloseUserQuestionTime", "");
    // The stored value is a time in milliseconds. The new-user row is hidden for the rest of the
    // calendar day on which it was closed.
    boolean closedToday = StringUtil.isNotEmpty(closeTime) ? DateUtil.isSameDay(System.currentTimeMillis(), Long.valueOf(closeTime).longValue()) : false;
    if ((isNewUserEnabled()) && (!closedToday) && (this.newUserItem != null) && (!list.contains(this.newUserItem)))
      list.add(Math.min(2, list.size()), this.newUserItem);
    this.adapter.setData(list, this.groupTitle);
    this.adapter.notifyDataSetChanged();
  }

  public void loadContent()
  {
    // With new-user data enabled, the redraw is left to loadNewUserData, which calls refreshItems
    // only when rows are already loaded. The site type defaults to 0 when it is not saved.
    if (isNewUserEnabled())
    {
      int siteTypeId = Integer.valueOf(QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0")).intValue();
      loadNewUserData(siteTypeId);
      return;
    }
    refreshItems();
  }

  /**
   * Returns early when the feature is off or a request is already running. Until the reply
   * arrives, the row is held in newUserItem.
   */
  public void loadNewUserData(int siteTypeId)
  {
    if ((!isNewUserEnabled()) || (this.isLoadingNewUser))
      return;
    this.isLoadingNewUser = true;
    NewUserApi.request(this.activity, siteTypeId, new DataCallback()
    {
      public void onError(int code, String message)
      {
        Logger.d("GetNewUserData Error");
        BookStoreSmartView.this.isLoadingNewUser = false;
      }

      public void onSuccess(Object data)
      {
        Logger.e("GetNewUserData");
        if ((data != null) && ((data instanceof NewUserData)))
        {
          NewUserData newUserData = (NewUserData)data;
          AreaItem newUserArea = new AreaItem();
          newUserArea.type = 8;
          newUserArea.actionUrl = newUserData.actionUrl;
          newUserArea.title = newUserData.title;
          newUserArea.subtitle = newUserData.subtitle;
          newUserArea.extra = newUserData.extra;
          BookStoreSmartView.this.newUserItem = newUserArea;
          // With no rows yet, the item is only saved, and the next refreshItems from loadData adds
          // it.
          if ((BookStoreSmartView.this.items != null) && (BookStoreSmartView.this.items.size() > 0))
          {
            BookStoreSmartView.this.refreshItems();
            Logger.d("GetNewUserData add");
          }
          else
          {
            Logger.d("GetNewUserData save");
          }
          BookStoreSmartView.this.isLoadingNewUser = false;
        }
      }
    });
  }

  public void pauseAdapter()
  {
    if (this.adapter != null)
      this.adapter.onPause();
  }

  public void resumeAdapter()
  {
    if (this.adapter != null)
      this.adapter.onResume();
  }

  /**
   * Controls whether a successful load goes on to call requestNewRecommend.
   */
  public void setIsLoadIntelligentRecommend(boolean load)
  {
    this.loadIntelligentRecommend = load;
  }

  public void setOnLoadListener(OnBookStoreLoadListener listener)
  {
    this.onLoadListener = listener;
  }

  public void setTheLastSystemTime(long time)
  {
    this.theLastSystemTime = time;
  }

  public long getTheLastSystemTime()
  {
    return this.theLastSystemTime;
  }

  /**
   * Only stores the values; nothing is fetched until loadData or a refresh runs. The title goes to
   * the adapter with each refreshItems.
   */
  public void setUrlAndTitle(String url, String title)
  {
    this.requestUrl = url;
    this.groupTitle = title;
  }
}
