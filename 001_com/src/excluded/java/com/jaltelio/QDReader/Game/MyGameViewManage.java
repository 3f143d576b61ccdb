/*
 * A LinearLayout that lists the user's games, showing how many have updates and a placeholder when
 * the list is empty. The four-argument constructor inflates mygame_view_layout, fills
 * GameListAdapter from the game list, and registers a DownloadCallbackListener on the
 * DownloadManager singleton. The static methods take the instance as a parameter, so the adapter
 * and listener classes in this package can read and change its private fields. Button texts come
 * from the same state everywhere: DownloadManager tasks and current status, whether the package is
 * installed, and whether the downloaded file or its ".qdtmp" partial exists.
 */
package com.jaltelio.QDReader.Game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.Game.model.GameItem;
import com.jaltelio.QDReader.Game.service.DownloadManager;
import com.jaltelio.QDReader.Game.service.GameDownLoadService;
import com.jaltelio.QDReader.imagecache.ImageCallback;
import com.jaltelio.QDReader.ui.richtext.AnimationUtil;
import com.jaltelio.QDReader.ui.widget.QDAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyGameViewManage extends LinearLayout
{
  private Context context;
  private ImageCallback downloadCallback;
  private Intent downloadIntent;
  public GameListAdapter adapter;
  private ListView gameListView;
  private RelativeLayout noGameLayout;
  private LayoutInflater inflater;
  private RelativeLayout rootView;
  private RelativeLayout updateLayout;
  private TextView updateNumber;
  /**
   * Maps each bound row holder to its list position; hideOtherAnimations compares these against
   * currentPosition.
   */
  private HashMap<GameViewHolder, Integer> viewPositions = new HashMap();
  /**
   * With the starting value of -1, no row matches, so hideOtherAnimations hides every animation
   * that is shown.
   */
  public int currentPosition = -1;
  /**
   * Holds only the items of the last list passed to updateUpdatableList whose hasUpdate() is true.
   */
  private List<GameItem> updatableGames = new ArrayList();
  private List<GameItem> gameList;

  static RelativeLayout getUpdateLayout(MyGameViewManage paramMyGameViewManage)
  {
    return paramMyGameViewManage.updateLayout;
  }

  static HashMap getViewPositions(MyGameViewManage paramMyGameViewManage)
  {
    return paramMyGameViewManage.viewPositions;
  }

  static RelativeLayout getNoGameLayout(MyGameViewManage paramMyGameViewManage)
  {
    return paramMyGameViewManage.noGameLayout;
  }

  static Intent getDownloadIntent(MyGameViewManage paramMyGameViewManage)
  {
    return paramMyGameViewManage.downloadIntent;
  }

  static TextView getUpdateNumber(MyGameViewManage paramMyGameViewManage)
  {
    return paramMyGameViewManage.updateNumber;
  }

  // Stops the animation on every visible row except the one at currentPosition.
  static void hideOtherAnimations(MyGameViewManage paramMyGameViewManage)
  {
    for (GameViewHolder localGameViewHolder : paramMyGameViewManage.viewPositions.keySet())
    {
      int i = paramMyGameViewManage.viewPositions.get(localGameViewHolder).intValue();
      if ((paramMyGameViewManage.currentPosition != i) && (localGameViewHolder.animationView.isShown()))
        AnimationUtil.hideAnimation(localGameViewHolder.animationView, true);
    }
  }

  static List getUpdatableGames(MyGameViewManage paramMyGameViewManage)
  {
    return paramMyGameViewManage.updatableGames;
  }

  static void uninstallGame(MyGameViewManage paramMyGameViewManage, GameItem paramGameItem)
  {
    // The DownloadManager flag is set before the system uninstall screen opens; the "package:" URI
    // with ACTION_DELETE names the app to remove.
    DownloadManager.getInstance().uninstalling = true;
    Uri localUri = Uri.parse("package:" + paramGameItem.getPackageName());
    Intent localIntent = new Intent("android.intent.action.DELETE", localUri);
    paramMyGameViewManage.context.startActivity(localIntent);
  }

  static void refreshUpdatableList(MyGameViewManage paramMyGameViewManage, List paramList)
  {
    paramMyGameViewManage.updateUpdatableList(paramList);
  }

  static Context getManageContext(MyGameViewManage paramMyGameViewManage)
  {
    return paramMyGameViewManage.context;
  }

  // Works out the action button text for a game from its install and download state.
  static String getActionText(MyGameViewManage paramMyGameViewManage, GameItem paramGameItem)
  {
    String str1 = paramGameItem.getDownloadUrl();
    String str2 = str1.substring(str1.lastIndexOf(47) + 1);
    GameBaseActivity localGameBaseActivity = (GameBaseActivity)paramMyGameViewManage.context;
    // The checks run in order: a URL queued in getTasks, or one equal to the current status, falls
    // through to R.string.tingzhi; otherwise installed, complete file, partial file and
    // not-started are tested in turn.
    if (!DownloadManager.getInstance().getTasks().containsKey(str1))
    {
      if (localGameBaseActivity.isPackageInstalled(paramGameItem.getPackageName()))
      {
        // The mark calls change the item as a side effect, so calling this method also updates the
        // flags that other code reads from the item.
        paramGameItem.markInstalled();
        if (localGameBaseActivity.fileExists(str2))
          paramGameItem.markLocalFile();
        if (paramGameItem.hasUpdate())
          paramGameItem.markUpdateAvailable();
        return paramMyGameViewManage.context.getString(R.string.jinru);
      }
      if (localGameBaseActivity.fileExists(str2))
      {
        if (localGameBaseActivity.fileExists(str2))
          paramGameItem.markLocalFile();
        if (paramGameItem.hasUpdate())
          paramGameItem.markUpdateAvailable();
        return paramMyGameViewManage.context.getString(R.string.anzhuang);
      }
      // A ".qdtmp" file is a partial download; it only offers R.string.jixu when that URL is not
      // the one DownloadManager is currently working on.
      if ((localGameBaseActivity.fileExists(str2 + ".qdtmp")) && (!DownloadManager.getInstance().getStatus().equals(str1)))
      {
        paramGameItem.markLocalFile();
        return paramMyGameViewManage.context.getString(R.string.jixu);
      }
      if (!DownloadManager.getInstance().getStatus().equals(str1))
        return paramMyGameViewManage.context.getString(R.string.xiazai);
    }
    // This is reached when the URL is a task key, or when it equals the current status.
    return paramMyGameViewManage.context.getString(R.string.tingzhi);
  }

  static List setGameList(MyGameViewManage paramMyGameViewManage, List paramList)
  {
    // The argument is returned unchanged after it is stored.
    paramMyGameViewManage.gameList = paramList;
    return paramList;
  }

  static void bindButtonListeners(MyGameViewManage paramMyGameViewManage, GameViewHolder paramGameViewHolder, int paramInt, GameItem paramGameItem)
  {
    paramGameViewHolder.btnLayout.setOnClickListener(new InstallClickListener(paramMyGameViewManage, paramGameViewHolder, paramInt, paramGameItem));
    paramGameViewHolder.updateButton.setOnClickListener(new UpdateClickListener(paramMyGameViewManage, paramGameViewHolder, paramInt, paramGameItem));
  }

  static void bindItemListener(MyGameViewManage paramMyGameViewManage, GameViewHolder paramGameViewHolder, View paramView, int paramInt, GameItem paramGameItem)
  {
    paramView.setOnClickListener(new ItemClickListener(paramMyGameViewManage, paramGameViewHolder, paramInt, paramGameItem));
  }

  // Updates the visibility and texts of a row's open, delete and update controls.
  static void refreshItemState(MyGameViewManage paramMyGameViewManage, GameViewHolder paramGameViewHolder, GameItem paramGameItem)
  {
    String str1 = paramGameItem.getDownloadUrl();
    String str2 = str1.substring(str1.lastIndexOf(47) + 1);
    GameBaseActivity localGameBaseActivity = (GameBaseActivity)paramMyGameViewManage.context;
    // The actionText tag must already be set by the caller, since getTag() is dereferenced here.
    if (paramGameViewHolder.actionText.getTag().toString().equals(paramMyGameViewManage.context.getString(R.string.jinru)))
      paramGameViewHolder.openButton.setVisibility(0);
    else
      paramGameViewHolder.openButton.setVisibility(8);
    // The delete button stays visible while either the complete file or its ".qdtmp" partial is on
    // disk.
    if ((!localGameBaseActivity.fileExists(str2)) && (!localGameBaseActivity.fileExists(str2 + ".qdtmp")))
      paramGameViewHolder.deleteButton.setVisibility(8);
    else
      paramGameViewHolder.deleteButton.setVisibility(0);
    // The update label follows the same order as getActionText: a queued task, a complete file, a
    // partial file, the active status, and otherwise R.string.pilianggengxin.
    if (paramGameItem.hasUpdate())
    {
      paramGameViewHolder.updateStatusText.setVisibility(0);
      String str3 = paramGameItem.getDownloadUrl();
      String str4 = str3.substring(str3.lastIndexOf(47) + 1);
      if (DownloadManager.getInstance().getTasks().containsKey(str3))
        paramGameViewHolder.updateStatusText.setText(paramMyGameViewManage.context.getString(R.string.tingzhi));
      else if (localGameBaseActivity.fileExists(str4))
        paramGameViewHolder.updateStatusText.setText(paramMyGameViewManage.context.getString(R.string.anzhuang));
      else if ((localGameBaseActivity.fileExists(str4 + ".qdtmp")) && (!DownloadManager.getInstance().getStatus().equals(str3)))
        paramGameViewHolder.updateStatusText.setText(paramMyGameViewManage.context.getString(R.string.jixu));
      else if (DownloadManager.getInstance().getStatus().equals(str3))
        paramGameViewHolder.updateStatusText.setText(paramMyGameViewManage.context.getString(R.string.tingzhi));
      else
        paramGameViewHolder.updateStatusText.setText(paramMyGameViewManage.context.getString(R.string.pilianggengxin));
    }
    else
    {
      paramGameViewHolder.updateStatusText.setVisibility(8);
    }
  }

  static void showDeleteDialog(MyGameViewManage paramMyGameViewManage, String paramString, View paramView)
  {
    QDAlertDialog localQDAlertDialog = new QDAlertDialog(paramMyGameViewManage.context);
    localQDAlertDialog.setMessage(paramMyGameViewManage.context.getString(R.string.shifou_shanchu_bendiwenjian));
    localQDAlertDialog.setTitle(paramMyGameViewManage.context.getString(R.string.wenxin_tishi));
    // The confirm listener gets the path string and the view that was passed in; cancelling goes
    // to CancelDeleteListener.
    localQDAlertDialog.setPositiveButton(paramMyGameViewManage.context.getString(R.string.queren), new ConfirmDeleteListener(paramMyGameViewManage, paramString, paramView));
    localQDAlertDialog.setNegativeButton(paramMyGameViewManage.context.getString(R.string.quxiao), new CancelDeleteListener(paramMyGameViewManage));
    localQDAlertDialog.show();
  }

  static LayoutInflater getInflater(MyGameViewManage paramMyGameViewManage)
  {
    return paramMyGameViewManage.inflater;
  }

  private void updateUpdatableList(List<GameItem> paramList)
  {
    // The list is cleared and refilled rather than replaced, so references already handed out
    // through getUpdatableGames see the new contents.
    this.updatableGames.clear();
    Iterator localIterator = paramList.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
        return;
      GameItem localGameItem = (GameItem)localIterator.next();
      if (localGameItem.hasUpdate())
        this.updatableGames.add(localGameItem);
    }
  }

  public final void registerServiceListener()
  {
    // The singleton holds one callback, so this replaces whatever listener an earlier instance had
    // set.
    DownloadManager.getInstance().callback = new DownloadCallbackListener(this);
  }

  /**
   * paramString1 is the extra's value and paramString2 its key; the intent is built with
   * paramContext but started from this view's context.
   */
  public final void startActivityWithExtra(Context paramContext, Class<?> paramClass, String paramString1, String paramString2)
  {
    Intent localIntent = new Intent(paramContext, paramClass);
    localIntent.putExtra(paramString2, paramString1);
    this.context.startActivity(localIntent);
  }

  /**
   * This XML constructor sets no context, inflater or list, and inflates nothing, so the static
   * helpers and adapter need the four-argument constructor.
   */
  public MyGameViewManage(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }

  public MyGameViewManage(Context paramContext, LayoutInflater paramLayoutInflater, ImageCallback paramImageCallback, List<GameItem> paramList)
  {
    super(paramContext);
    this.context = paramContext;
    this.inflater = paramLayoutInflater;
    this.downloadCallback = paramImageCallback;
    this.gameList = paramList;
    // This must run before the updatableGames size check below, or the update banner would stay
    // hidden.
    updateUpdatableList(paramList);
    if (this.downloadIntent == null)
      this.downloadIntent = new Intent(this.context, GameDownLoadService.class);
    // The layout is inflated without a parent and attached through addView at the end of the
    // constructor.
    this.rootView = ((RelativeLayout)this.inflater.inflate(R.layout.mygame_view_layout, null));
    this.noGameLayout = ((RelativeLayout)this.rootView.findViewById(R.id.noGameLayout));
    this.updateLayout = ((RelativeLayout)this.rootView.findViewById(R.id.updateLayout));
    this.updateNumber = ((TextView)this.rootView.findViewById(R.id.updateNumber));
    // With three updatable games, the banner shows and updateNumber reads "(3)".
    if (this.updatableGames.size() != 0)
    {
      this.updateLayout.setVisibility(0);
      this.updateNumber.setText("(" + this.updatableGames.size() + ")");
    }
    this.gameListView = ((ListView)this.rootView.findViewById(R.id.myGameListView));
    this.gameListView.setDividerHeight(0);
    this.adapter = new GameListAdapter(this);
    this.gameListView.setAdapter(this.adapter);
    this.adapter.setItems(this.gameList);
    // paramList must not be null; an empty list shows noGameLayout over the list.
    if (this.gameList.size() == 0)
      this.noGameLayout.setVisibility(0);
    registerServiceListener();
    this.updateLayout.setOnClickListener(new UpdateLayoutClickListener(this));
    addView(this.rootView);
  }
}
