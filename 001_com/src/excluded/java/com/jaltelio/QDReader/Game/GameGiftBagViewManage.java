/*
 * Shows a game's gift bags as a paged list and lets the user claim an activation code for each
 * one. init builds the views, list, footer, dialogs and listeners. setGameInfo starts the first
 * list request, and loadGiftBags turns each response's Data array into GiftBagItem entries
 * appended to giftBagItems before refreshing the adapter. Row buttons are wired through
 * bindButton, activation runs as a task submitted to the host activity, and showResult applies the
 * parsed reply to the row, the stored item and the result dialog. The context is cast to
 * BaseActivity, GameBaseActivity and GameDetailActivity in different methods, so it has to be all
 * three.
 */
package com.jaltelio.QDReader.Game;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.Game.model.ActivationResult;
import com.jaltelio.QDReader.Game.model.GiftBagItem;
import com.jaltelio.QDReader.database.HttpRequest2;
import com.jaltelio.QDReader.ui.dialog.LoadingDialog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.update.UpdateInfo;
import com.jaltelio.QDReader.util.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameGiftBagViewManage extends LinearLayout
{
  private String gameId;
  private String gameUrl;
  private String packageName;
  private int pageIndex = 1;
  /**
   * Holds only the items parsed from the latest response, so its size can be compared with the
   * page size on its own.
   */
  private List pageItems = new ArrayList();
  /**
   * Every item loaded so far, in order; row positions passed to showResult index into this list.
   */
  private List giftBagItems = new ArrayList();
  public GiftBagAdapter adapter;
  private ListView listView;
  private Context context;
  private LayoutInflater inflater;
  private RelativeLayout rootView;
  private LinearLayout loadingBar;
  private RelativeLayout noMsgLayout;
  private LinearLayout footerView;
  private TextView footerName;
  private LinearLayout actionLayout;
  private Button playGameButton;
  private LoadingDialog loadingDialog;
  private Handler handler;
  private ViewPager pager;
  private JSONObject detailJson;
  private JSONObject resultJson;
  private GiftBagDialog giftBagDialog;
  /**
   * One instance reused for every activation reply, overwritten field by field in showResult.
   */
  private ActivationResult activationResult = new ActivationResult();
  private UpdateInfo updateInfo;

  public GameGiftBagViewManage(Context context,LayoutInflater inflater,UpdateInfo updateInfo, ViewPager pager, String gameId)
  {
    super(context);
    this.context = context;
    this.inflater = inflater;
    this.updateInfo = updateInfo;
    this.pager = pager;
    this.gameId = gameId;
    init();
  }

  /**
   * Unlike the other constructor this one does not call init, so no child views, adapter or
   * listeners are created.
   */
  public GameGiftBagViewManage(Context context, AttributeSet attributeset)
  {
    super(context, attributeset);
  }

  private void init()
  {
    rootView = ((RelativeLayout)this.inflater.inflate(R.layout.game_giftbag_layout, null));
    noMsgLayout = ((RelativeLayout)rootView.findViewById(R.id.noMsgLayout));
    footerView = ((LinearLayout)this.inflater.inflate(R.layout.bookstore_booklist_footer, null));
    footerView.setBackgroundColor(0);
    // 8 is View.GONE: the footer stays hidden until a full page arrives.
    footerView.setVisibility(8);
    footerName = ((TextView)footerView.findViewById(R.id.bookstore_booklist_footer_name));
    loadingBar = ((LinearLayout)rootView.findViewById(R.id.loadingBar));
    actionLayout = ((LinearLayout)rootView.findViewById(R.id.actionLayout));
    playGameButton = ((Button)rootView.findViewById(R.id.playGameBtn));
    actionLayout.setVisibility(8);
    listView = ((ListView)rootView.findViewById(R.id.giftBagListView));
    listView.setDividerHeight(0);
    // The footer is added before setAdapter, and loadGiftBags later removes it once a short page
    // shows there is nothing more to load.
    listView.addFooterView(footerView);
    adapter = new GiftBagAdapter(this);
    listView.setAdapter(adapter);
    loadingDialog = new LoadingDialog(context);
    giftBagDialog = new GiftBagDialog(context);
    giftBagDialog.setCanceledOnTouchOutside(true);
    footerView.setOnClickListener(new FooterClickListener(this));
    playGameButton.setOnClickListener(new PlayGameClickListener(this));
    handler =  new GiftBagHandler(this);
    addView(rootView);
  }

  private void loadGiftBags(JSONObject jsonDate)
  {
    // Cleared per response so the page-size check below counts only this response, while
    // giftBagItems keeps accumulating.
    pageItems.clear();
    JSONArray giftBags = jsonDate.optJSONArray("Data");
    if (giftBags != null)
    {
      // An empty array with nothing loaded yet shows the no-message layout and still falls
      // through, so the footer is removed as for any short page.
      if (giftBags.length() == 0 && giftBagItems.isEmpty())
        noMsgLayout.setVisibility(0);
      for (int i=0;i<giftBags.length();i++) {
        JSONObject gradeJson = giftBags.optJSONObject(i);
        GiftBagItem item = new GiftBagItem();
        item.setBatchId(gradeJson.optString("BatchId"));
        item.setGameServerName(gradeJson.optString("GameServerName"));
        item.setIsActived(gradeJson.optString("IsActived"));
        item.setActiveCode(gradeJson.optString("ActiveCode"));
        item.setGameUrl(gradeJson.optString("GameUrl"));
        pageItems.add(item);
      }
      // less than a full page means there is nothing more to load
      if (pageItems.size() < 20) {
        listView.removeFooterView(footerView);
      } else {
        footerView.setVisibility(0);
      }
      giftBagItems.addAll(pageItems);
      if (adapter != null) {
        adapter.refreshData();
      }
    } else {
      // A reply without a Data array is treated like an empty first page.
      noMsgLayout.setVisibility(0);
    }
  }

  public final void refresh() {
    ((BaseActivity)context).submitTask(new LoadCallback(this));
  }

  public final void setGameInfo(String packageName,String gameUrl) {
    // The list is requested only while detailJson is unset, and loadingBar is passed to
    // HttpRequest2 for the request.
    if ((detailJson == null) || (detailJson.equals("")))
      HttpRequest2.request(buildListUrl(), new DetailLoadCallback(this), loadingBar, true);
    // packageName and gameUrl are stored only when the package is reported installed; otherwise
    // both fields keep their earlier values.
    if (packageName != null && !packageName.equals("") && ((GameBaseActivity)context).isPackageInstalled(packageName))
    {
      this.packageName = packageName;
      this.gameUrl = gameUrl;
    }
  }
  private String buildListUrl() {
    // With pageIndex 1 this gives giftBagListUrl followed by
    // ?gid=<gameId>&pageIndex=1&pageSize=20.
    return ApiUrls.giftBagListUrl + "?gid=" + gameId + "&pageIndex=" + pageIndex + "&pageSize=20";
  }

  private static String buildDetailUrl(String itemId) {
    return ApiUrls.giftBagDetailUrl + "?bid=" + itemId ;
  }

  public final void bindButton(GameGiftBagViewHolder holder, GiftBagItem geBagItem, int position) {
    // The listener captures this row's item and position, so it is set again on every bind as
    // ListView reuses holders across positions.
    holder.deleteButton.setOnClickListener(new GiftBagButtonListener(this,holder, geBagItem,position));
  }

  private String buildActivationUrl(String batchId) {
    return ApiUrls.activationCodeUrl + "?gid=" + gameId + "&bid=" + batchId;
  }

  private void copyToClipboard(String str){
    ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
    cmb.setText(str);
    Toast.makeText(context, context.getString(R.string.jihuoma_fuzhidao_jiantieban), 5000).show();
  }

  private void activate(String itemId,GameGiftBagViewHolder holder, int position){
    ((BaseActivity)context).submitTask(new ActivationCodeTask( this,itemId, position, holder));
  }

  /**
   * resultJson must already hold a reply, since it is read here without a null check.
   */
  private void showResult(GameGiftBagViewHolder holder, int position){
    String result = resultJson.optString("Result");
    String msg = resultJson.optString("msg");
    String data = resultJson.optString("data");
    activationResult.setResult(result);
    activationResult.setMsg(msg);
    activationResult.setData(data);
    // Result "0" is the success path: the code from data is shown in the row, the button gets the
    // R.string.fuzhi text, and the code is stored on the item.
    if(result.equals("0")){
      holder.dateView.setVisibility(View.VISIBLE);
      holder.nameView.setVisibility(View.VISIBLE);
      holder.nameView.setText(data);
      holder.deleteButton.setText(context.getString(R.string.fuzhi));
      holder.deleteButton.setTextColor(((GameDetailActivity)context).unselectedColor);
      ((GiftBagItem)giftBagItems.get(position)).setActiveCode(data);
    }else{
      // Any other Result disables the button, clears the item's code and shows the
      // R.string.jihuoma_yilingwan text in the row.
      holder.deleteButton.setText(context.getString(R.string.lingqu));
      holder.deleteButton.setEnabled(false);
      holder.deleteButton.setTextColor(((GameDetailActivity)context).unselectedColor);
      ((GiftBagItem)giftBagItems.get(position)).clearActiveCode();
      holder.nameView.setVisibility(View.VISIBLE);
      holder.nameView.setText(context.getString(R.string.jihuoma_yilingwan));
    }
    // The dialog is shown before showResult fills it with the same ActivationResult.
    if(giftBagDialog!=null){
      giftBagDialog.show();
      giftBagDialog.showResult(activationResult);
    }
  }
}
