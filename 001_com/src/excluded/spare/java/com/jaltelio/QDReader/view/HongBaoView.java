/*
 * Full-screen overlay that shows one HongBaoItem and handles receiving it. The constructors store
 * the item and a status, then init inflates the layout, attaches touch listeners and binds the
 * sender, book, message and level badge. getHongBao and getHongBaoByDaShang send the item's id,
 * book id and sign through BookApi. handleResponse branches a reply's TargetType into a dialog, a
 * result page, inline text or a toast. finishWithResult closes the popup or reports to callBack
 * according to popupWinType.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.jaltelio.QDReader.GetHongBaoResultActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.api.BookApi;
import com.jaltelio.QDReader.components.book.BookManager2;
import com.jaltelio.QDReader.components.entity.BookInfo;
import com.jaltelio.QDReader.repository.entity.HongBaoItem;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.core.image.BitmapHelper;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDThreadPool;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.view.dialog.ConfirmDialog;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.framework.widget.popupwindow.QDPopupWindow;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;

import java.util.List;

import org.json.JSONObject;

public class HongBaoView extends RelativeLayout {
  View textLayout;
  Button getButton;
  View bgView;
  /** 领取成功时是否同时提示打赏成功 */
  boolean isTipping = false;
  /**
   * One listener instance is shared by bgView, closeButton, getButton and linkView in
   * bindTouchListeners.
   */
  private View.OnTouchListener touchListener = new HongBaoTouchListener(this);

  private ImageView closeButton;
  private TextView nicknameView;
  private QDImageView userIcon;
  private TextView moneyInfoView;
  private TextView messageView;
  private View getBgView;
  private TextView linkView;
  private String actionUrl;
  private TextViewForLevels levelView; // 用户信息
  /**
   * Null when the list constructor gets a null or empty list; bindData, getHongBao,
   * getHongBaoByDaShang and addBookIfAbsent then do nothing.
   */
  HongBaoItem item;
  private List<HongBaoItem> hongbaoItems;

  private TextView hbTypeView;

  QDPopupWindow popupWindow;
  /**
   * 0 offers the item; 1 and 2 show fixed status text with the get background hidden. Any other
   * value stops bindData before actionUrl and the level badge are set.
   */
  private int status;
  /**
   * Selects the closing behaviour in finishWithResult; only value 0 lets playOpenAnimation run.
   */
  private int popupWinType;
  private BookInfo configItem;

  long pendingId = 0L;

  public void setCallBack(OnIndexChangedListener callBack) {
    this.callBack = callBack;
  }

  OnIndexChangedListener callBack;

  ObjectAnimator animator;

  /**
   * Takes the first entry off the caller's list, which stays referenced as hongbaoItems. A list of
   * three leaves item as the first entry and two entries behind. Status is always 0 here.
   */
  public HongBaoView(Context context, List<HongBaoItem> list, int type, BookInfo item) {
    super(context);
    this.context = context;
    status = 0;
    popupWinType = type;
    hongbaoItems = list;
    if (hongbaoItems != null && hongbaoItems.size() > 0) {
      this.item = hongbaoItems.remove(0);
    } else {
      this.item = null;
    }
    configItem = item;
    init();
  }

  /**
   * Leaves hongbaoItems and configItem null, so playOpenAnimation treats no items as remaining.
   */
  public HongBaoView(Context context, HongBaoItem item, int status, int type) {
    super(context);
    this.context = context;
    this.status = status;
    popupWinType = type;
    this.item = item;
    init();
  }

  /**
   * An OutOfMemoryError is only logged, so the step that failed and every step after it are
   * skipped, leaving the view partly built.
   */
  private void init() {
    try {
      initViews();
      bindTouchListeners();
      bindData();
    } catch (OutOfMemoryError e) {
      QDLog.exception(e);
    }
  }

  private void initViews() {
    setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    setBackgroundResource(R.color.interaction_transparent_bg);

    LayoutInflater.from(getContext()).inflate(R.layout.reader_hong_bao_view, this, true);

    bgView = (View) findViewById(R.id.hongbao_view_bg);
    // bgView gets its scaled background now but starts invisible.
    loadBackground();
    bgView.setVisibility(View.INVISIBLE);

    getBgView = (View) findViewById(R.id.hongbao_view_get_bg);
    textLayout = (View) findViewById(R.id.hongbao_view_text_layout);
    closeButton = (ImageView) findViewById(R.id.hongbao_view_close);
    levelView = (TextViewForLevels) findViewById(R.id.hongbao_view_user_level);
    userIcon = (QDImageView) findViewById(R.id.hongbao_view_user_icon);
    userIcon.setDefaultImage(R.drawable.user_default, R.drawable.user_default);
    userIcon.setCircular();
    nicknameView = (TextView) findViewById(R.id.hongbao_view_nickname);
    moneyInfoView = (TextView) findViewById(R.id.hongbao_view_money_info);
    messageView = (TextView) findViewById(R.id.hongbao_view_message);
    getButton = (Button) findViewById(R.id.hongbao_view_get_btn);
    setButtonBackground();
    hbTypeView = (TextView) findViewById(R.id.hongbao_view_hbtype_text);
    linkView = (TextView) findViewById(R.id.hongbao_view_link);
    // HongBaoShowAnimRunnable runs 200 ms after inflation.
    postDelayed(new HongBaoShowAnimRunnable(this), 200L);
  }

  private void setButtonBackground() {
    if (getButton != null) {
      try {
        // On OutOfMemoryError the drawable is replaced by the color_ffa018 colour.
        getButton.setBackgroundResource(R.drawable.v6_hong_bao_view_btn_bg);
      } catch (OutOfMemoryError e) {
        getButton.setBackgroundColor(getResources().getColor(R.color.color_ffa018));
        QDLog.exception(e);
      }
    }
  }

  private void bindTouchListeners() {
    bgView.setOnTouchListener(touchListener);
    closeButton.setOnTouchListener(touchListener);
    getButton.setOnTouchListener(touchListener);
    linkView.setOnTouchListener(touchListener);
    // Touches on the root overlay itself go to a separate HongBaoTouchDismissListener.
    setOnTouchListener(new HongBaoTouchDismissListener(this));
  }

  /**
   * Only while getButton is visible, posts StartRotateRunnable after 100 ms through a new Handler
   * bound to the calling thread's looper.
   */
  final void dismissDelayed() {
    if (getButton.getVisibility() == View.VISIBLE) {
      new Handler().postDelayed(new StartRotateRunnable(this), 100L);
    }
  }

  /**
   * Same guard and delay as dismissDelayed, but posts StopRotateRunnable.
   */
  final void showDelayedCallback() {
    if (getButton.getVisibility() == View.VISIBLE) {
      new Handler().postDelayed(new StopRotateRunnable(this), 100L);
    }
  }

  /**
   * Assigned in both constructors before init runs.
   */
  Context context;

  private void bindData() {
    if (item != null) {

      QDLog.d(
          "QDReaderHongBaoView bindData mItem NickName:"
              + item.getNickName()
              + " BookName:"
              + item.getBookName()
              + " Message:"
              + item.getMessage()
              + " RuleType:"
              + item.getRuleType()
              + " IsAuthor:"
              + item.isAuthor()
              + " UserRankLevel:"
              + item.getUserRankLevel());

      // For an item sent by the current user, the account's own head URL is used instead of the
      // item's icon.
      if (QDUserManager.getInstance().getUserId() == item.getUserId()) {
        // show userIcon
        userIcon.setImageUrl(QDUserManager.getInstance().getUserHeadUrl());
      } else {
        // show userIcon
        userIcon.setImageUrl(item.getHeadIconImg());
      }
      nicknameView.setText(item.getNickName());
      // show bookname
      moneyInfoView.setText(
          String.format(getContext().getString(R.string.hong_bao_from_book), item.getBookName()));

      // 判断红包的状态要显示什么样的红包
      if (status == 0) {
        // 显示红包
        messageView.setText(item.getMessage());
        getBgView.setVisibility(View.VISIBLE);
        // Rule type 0 hides the type label. Types 1 and 2 show different titles at textsize_12 and
        // textsize_10. Other values leave the label as the layout set it.
        if (item.getRuleType() == 0) {
          hbTypeView.setVisibility(View.GONE);
        } else if (item.getRuleType() == 1) {
          hbTypeView.setVisibility(View.VISIBLE);
          hbTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
              getResources().getDimension(R.dimen.textsize_12));
          hbTypeView
              .setText(getResources().getString(R.string.hong_bao_yp_get_title));

        } else if (item.getRuleType() == 2) {
          hbTypeView.setVisibility(View.VISIBLE);
          hbTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
              getResources().getDimension(R.dimen.textsize_10));
          hbTypeView.setText(getResources().getString(R.string.hong_bao_tj_get_title));
        }

      } else if (status == 1) {
        // 显示机会已经没有了
        messageView.setText(getContext().getString(R.string.hong_bao_nochance_status));
        getBgView.setVisibility(View.INVISIBLE);
      } else if (status == 2) {
        // 显示已经过期了
        messageView.setText(getContext().getString(R.string.hong_bao_expired_status));
        getBgView.setVisibility(View.INVISIBLE);
      } else {
        QDLog.d("QDReaderHongBaoView error mHongbaoStatus");
        // Returning here skips setting actionUrl and the level badge.
        return;
      }

      // The remark serves as the link target until a -1004000 reply in handleResponse replaces it.
      actionUrl = item.getRemark();

      levelView.setVisibility(View.VISIBLE);
      // Authors get a fixed badge with level drawing cancelled. Other users get a level only when
      // their rank is 0 or more, and the badge is hidden when the rank name is empty.
      if (item.isAuthor()) {
        levelView.setBackgroundDrawable(getResources().getDrawable(R.drawable.v6_hong_bao_view_autor));
        levelView.setCancelDraw(true);
      } else {
        if (item.getUserRankLevel() >= 0) {
          levelView.setLevel(1, item.getUserRankLevel());
          String userRankName = item.getUserRankName();
          if (StringUtil.isEmpty(userRankName)) {
            levelView.setVisibility(GONE);
          } else {
            levelView.setText(userRankName);
          }
          // Paddings are converted from dp: 12 horizontal and 0.5 vertical.
          levelView.setBackgroundHorizonalPadding(DensityUtil.dp2px(getContext(), 12));
          levelView.setBackgroundVerticalPadding(DensityUtil.dp2px(getContext(), .5f));
        }
      }
    }
  }

  final void getHongBao() {
    if (item != null) {
      // The site type setting falls back to "0" when unset.
      String siteTypeId = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
      BookApi.receiveHongBao(
          getContext(),
          siteTypeId,
          item.getHongBaoId(),
          item.getBookId(),
          item.getHongBaoSign(),
          new HongBaoRequestCallback(this));
    }
  }

  /**
   * Every field is read with an opt method, so a missing key becomes 0 or an empty string. For
   * example, TargetType 1 and Result 0 with rule type 1 toast success, close the view and open the
   * result page.
   */
  final void handleResponse(JSONObject json) {
    QDLog.d("QDReaderHongBaoView handlerResp: " + json.toString());
    int responseType = json.optInt("TargetType");
    int responseResult = json.optInt("Result");
    String url = json.optString("ActionUrl");
    String message = json.optString("Message");
    switch (responseType) {
      case 0: // 0:弹窗
        String title = json.optString("Title");
        String btnText = json.optString("BtnText");
        String msg = json.optString("Message");
        String attention = json.optString("GiftMsg");
        showResultDialog(responseResult, title, btnText, msg, attention, url);
        break;
      // Success toasts appear only for Result 0 with rule type 1, preceded by an extra toast when
      // isTipping is set. The view then closes with index 1. For a positive id, the result page
      // opens and a statistics event is logged.
      case 1: // 1：直接打开红包结果
        // 成功
        if (responseResult == 0 && item.getRuleType() == 1) {
          if(isTipping) {
            QDToast.Show(getContext(), getResources().getString(R.string.dashang_chenggong), true);
          }
          QDToast.Show(getContext(), getResources().getString(R.string.tou_yuepiao_chenggong), true);
        }
        // 关闭红包视图
        finishWithResult(true, 1);
        // 跳转到结果页
        if (item != null && item.getHongBaoId() > 0) {
          GetHongBaoResultActivity.start(getContext(), item.getHongBaoId());
          // 红包入口埋点
          String bookId = String.valueOf(item == null ? 0 : item.getBookId());
          StatTracker.trackEvent("qd_F71", false, new EventParam(20161017, bookId), new EventParam(20162012, String.valueOf(0)));
        }

        break;
      case 2: // 2：显示返回的消息
        messageView.setText(message);
        getBgView.setVisibility(View.INVISIBLE);
        // Only for Result -1004000 does the link text come from "Msg"; actionUrl is cleared and
        // then set to ActionUrl when that is not empty.
        if( responseResult == -1004000) {
          linkView.setText(json.optString("Msg"));
          actionUrl = "";
          if(!StringUtil.isEmpty(url)){
            actionUrl = url;
          }
        }
        break;
      // Any other TargetType shows the server message as a toast, or nothing when it is empty.
      default:
        // toast弹出服务器返回的消息
        if (!StringUtil.isEmpty(message)) {
          QDToast.Show(getContext(), message, 0);
        }
        break;
    }
  }

  /**
   * 弹窗显示结果
   *
   * @param type 结果码
   * @param title 标题
   * @param ok 按钮文字
   * @param msg 提示消息
   * @param attention 注意事项
   * @param url 转跳链接
   */
  private void showResultDialog(int type, String title, String ok, String msg, String attention, final String url) {
    // Empty title and button text fall back to string resources, while empty msg and attention
    // become null before ConfirmDialog.show.
    title = StringUtil.isEmpty(title) ? getResources().getString(R.string.lingqu_shibai) : title;
    msg = StringUtil.isEmpty(msg) ? null : msg;
    attention = StringUtil.isEmpty(attention) ? null : attention;
    ok = StringUtil.isEmpty(ok) ? getResources().getString(R.string.haode) : ok;
    // Two listeners are passed: HongBaoDialogClickListener, which holds the result code and url,
    // and DismissDialogListener.
    ConfirmDialog.show(getContext(), title, msg, attention, ok, getResources().getString(R.string.quxiao), new HongBaoDialogClickListener(this, type, url), new DismissDialogListener(this));
  }

  final void getHongBaoByDaShang() {
    if (item != null) {
      String siteTypeId = QDConfig.getInstance().GetSetting("SettingSiteTypeId", "0");
      // Calls BookApi.openHongBao with HongBaoLoadingCallback instead of receiveHongBao, sending
      // the same id, book id and sign.
      BookApi.openHongBao(getContext(), siteTypeId, item.getHongBaoId(), item.getBookId(), item.getHongBaoSign(), new HongBaoLoadingCallback(this));
    }
  }

  public void setPopupWin(QDPopupWindow window) {
    popupWindow = window;
  }

  /**
   * popupWinType 1 always dismisses and reports index 0 on success. Type 0 reports the given index
   * on success without dismissing, and dismisses only on failure. Any other type logs and
   * dismisses.
   */
  void finishWithResult(boolean success, int index) {
    if (popupWinType == 1) {
      if (popupWindow != null) {
        popupWindow.dismiss();
      }
      if (success && callBack != null) {
        callBack.onIndexChanged(0);
      }
    } else if (popupWinType == 0) {
      if (success) {
        if (callBack != null) {
          callBack.onIndexChanged(index);
        }
      } else {
        if (popupWindow != null) {
          popupWindow.dismiss();
        }
      }
    } else {
      QDLog.d("QDReaderHongBaoView error mPopupWinType");
      if (popupWindow != null) {
        popupWindow.dismiss();
      }
    }
  }

  public List<HongBaoItem> getHongbaoItems() {
    return hongbaoItems;
  }

  /**
   * Runs only for popupWinType 0 when no items are left in hongbaoItems; otherwise the view stays
   * as it is.
   */
  public void playOpenAnimation(int x, int y) {
    if (popupWinType == 0) {
      if (hongbaoItems != null && hongbaoItems.size() > 0) {
        // 说明还有多个红包，无需动画
      } else {
        // Offset from bgView's centre to the given point: left 100 and width 200 give a centre of
        // 200, so x 350 yields nx 150. The card moves that far while shrinking and fading over
        // 1500 ms.
        int nx = x - (bgView.getLeft() + bgView.getMeasuredWidth() / 2);
        int ny = y - (bgView.getTop() + bgView.getMeasuredHeight() / 2);
        // The overlay's own background is made transparent before the card animates.
        setBackgroundResource(R.color.transparent);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1500L);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(bgView, "alpha", new float[] {1f, 0f}),
            ObjectAnimator.ofFloat(bgView, "scaleX", new float[] {1f, 0f}),
            ObjectAnimator.ofFloat(bgView, "scaleY", new float[] {1f, 0f}),
            ObjectAnimator.ofFloat(bgView, "translationX", new float[] {0f, nx}),
            ObjectAnimator.ofFloat(bgView, "translationY", new float[] {0f, ny}));
        animatorSet.start();
        animatorSet.addListener(new HongBaoAnimEndListener(this));
      }
    }
  }

  public void setAddToBshlefListen(OnCompleteListener listener) {
    this.addToShelfListener = listener;
  }

  OnCompleteListener addToShelfListener;

  /**
   * Submits BookCheckRunnable to thread pool 0 only when BookManager2 reports the item's book as
   * not in the shelf.
   */
  final void addBookIfAbsent() {
    if (item != null
        && !BookManager2.getInstance().isInShelf(item.getBookId())) {
      QDThreadPool.getInstance(0)
          .submit(new BookCheckRunnable(this));
    }
  }

  private void loadBackground() {
    if(bgView != null) {
      try {
        // The target size is 272 by 370 dp, converted to pixels for the current density.
        int width = DensityUtil.dp2px(getContext(), 272);
        int height = DensityUtil.dp2px(getContext(), 370);
        Bitmap cacheBitmap = BitmapHelper.loadBitmap(getResources(), "QDReaderHongBaoView", R.drawable.v6_hong_bao_view_bg);
        Bitmap bitmap = null;
        // A null or recycled cached or scaled bitmap, or an OutOfMemoryError, falls back to the
        // discuss_color_e04444 solid colour.
        if(cacheBitmap != null && !cacheBitmap.isRecycled()) {
          bitmap = BitmapHelper.scaleBitmap("QDReaderHongBaoView", cacheBitmap, width, height, true);
        }
        if(bitmap != null && !bitmap.isRecycled()) {
          bgView.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        } else {
          setFallbackBackground();
        }
      } catch (OutOfMemoryError e) {
        setFallbackBackground();
        QDLog.exception(e);
      }
    }
  }

  /**
   * Does nothing if bgView was never found.
   */
  private void setFallbackBackground() {
    if(bgView != null) {
      bgView.setBackgroundColor(getResources().getColor(R.color.discuss_color_e04444));
    }
  }
}
