/*
 * Shows the result of a reader interaction as a transparent dialog whose icon, texts and share
 * button depend on an integer type and a JSON payload. getView inflates the layout, applies
 * night-mode colors, fills texts per type from the payload, and logs any exception so that a view
 * is still returned. OkClickListener dismisses the dialog. ActionClickListener reads the
 * package-private type, data, actionUrl, context and recordId fields to share, route or dismiss.
 */
package com.jaltelio.QDReader.view.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.app.theme.QDThemeManager;
import com.jaltelio.QDReader.components.statistics.EventParam;
import com.jaltelio.QDReader.components.statistics.StatTracker;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.util.CountFormatter;
import com.jaltelio.QDReader.dialog.BaseDialog;

import org.json.JSONObject;

public class InteractionResultDialog
  extends BaseDialog
{
  /**
   * Filled from the payload's ActionUrl in getView; ActionClickListener opens it.
   */
  String actionUrl;
  private RelativeLayout bottomLayout;
  Context context;
  JSONObject data;
  private int donateValue;
  private int flowers;
  private int fanValue;
  private TextView expText;
  private int monthTicket;
  private TextView okText;
  /**
   * Sent with statistics events; only the four-argument constructor sets it.
   */
  long recordId;
  private TextView shareIcon;
  private TextView ticketText;
  private ImageView titleIcon;
  private RelativeLayout topLayout;
  private long timestamp;
  /**
   * Selects how the layout is filled: types 1, 2 and 3 read different payload keys, 4 shows a
   * flowers message, and 0 hides the icon and experience line.
   */
  int type;


  /**
   * Unlike the four-argument constructor, this one does not set recordId, which keeps 0; the last
   * argument is the flower count shown for type 4.
   */
  public InteractionResultDialog(Context paramContext, int paramInt1, JSONObject paramJSONObject, long paramLong, int paramInt2)
  {
    super(paramContext);
    this.context = paramContext;
    this.type = paramInt1;
    this.timestamp = paramLong;

    this.flowers = paramInt2;
    // Null data stays null, and getView then skips all data-driven text.
    if (paramJSONObject != null) {
      this.data = paramJSONObject;
    }
  }

  @Override
  protected View getView()
  {
    setTransparent(true);
    this.mView = this.mInflater.inflate(R.layout.interaction_result_dialog_layout, null);
    this.bottomLayout = ((RelativeLayout)this.mView.findViewById(R.id.bottom));
    this.topLayout = ((RelativeLayout)this.mView.findViewById(R.id.top));
    this.okText = ((TextView)this.mView.findViewById(R.id.okTxt));
    this.titleIcon = ((ImageView)this.mView.findViewById(R.id.titileIconImg));
    this.ticketText = ((TextView)this.mView.findViewById(R.id.ticketNumText));
    this.expText = ((TextView)this.mView.findViewById(R.id.expText));
    this.shareIcon = ((TextView)this.mView.findViewById(R.id.shareIconImg));
    // Starts hidden and becomes visible only when the payload has a non-empty ActionUrl or the
    // type is 4.
    this.shareIcon.setVisibility(View.GONE);

    Resources localResources = this.context.getResources();
    // i is the color for the appended "+N" text; night mode replaces it below.
    int i = localResources.getColor(R.color.color_ffbf4c);
    int readMode = QDThemeManager.getNightMode();
    // Night mode is the value 1 from QDThemeManager; any other value keeps the day resources.
    if (readMode == 1)
    {
      this.bottomLayout.setBackgroundResource(R.drawable.interaction_result_dialog_bottom_bg_night);
      this.topLayout.setBackgroundResource(R.drawable.interaction_result_dialog_top_bg_night);
      this.ticketText.setTextColor(localResources.getColor(R.color.discuss_color_999999));
      this.expText.setTextColor(localResources.getColor(R.color.discuss_color_999999));
      this.okText.setTextColor(localResources.getColor(R.color.color_3a587d));
      this.okText.setBackgroundResource(R.drawable.v6_main_white_icon_selector_night);
      this.shareIcon.setTextColor(localResources.getColor(R.color.color_3a587d));
      this.shareIcon.setBackgroundResource(R.drawable.v6_main_white_icon_selector_night);
      i = localResources.getColor(R.color.color_998528);
    }
    this.okText.setOnClickListener(new OkClickListener(this));
    this.shareIcon.setOnClickListener(new ActionClickListener(this));
    // Any exception while reading the payload or formatting strings is logged, and the views keep
    // whatever was filled so far.
    try
    {
      if (this.data != null)
      {
        this.actionUrl = this.data.optString("ActionUrl");
        if (!TextUtils.isEmpty(this.actionUrl)) {
          this.shareIcon.setVisibility(View.VISIBLE);
        } else
          this.shareIcon.setVisibility(View.GONE);
        // Type 1 formats counts through CountFormatter. For example, DonateValue 100, MonthTicket
        // 2 and FanValue 0 give the donate text with the reward-ticket text appended, and hide
        // expText. optInt yields 0 for missing keys, so absent fields are skipped like zeros.
        if (this.type == 1)
        {
          if (readMode == 1) {
            this.titleIcon.setImageResource(R.drawable.interaction_result_ds_icon_night);
          } else {
            this.titleIcon.setImageResource(R.drawable.interaction_result_ds_icon);
          }
          this.monthTicket = this.data.optInt("MonthTicket");
          this.fanValue = this.data.optInt("FanValue");
          this.donateValue = this.data.optInt("DonateValue");
          this.ticketText.setText(String.format(this.context.getString(R.string.interaction_success_ds_txt), new Object[] { CountFormatter.format(this.donateValue, this.context) }));
          if (this.monthTicket != 0)
            this.ticketText.append(String.format(this.context.getString(R.string.interaction_success_ds_reward_ticket_txt), new Object[] { CountFormatter.format(this.monthTicket, this.context) }));
          if (this.fanValue != 0)
          {
            this.expText.setVisibility(View.VISIBLE);
            this.expText.setText(this.context.getString(R.string.fans_value));
            StringUtil.appendColoredText("+" + CountFormatter.format(this.fanValue, this.context), i, this.expText);
          }
          else
          {
            this.expText.setVisibility(View.GONE);
          }
        }else if (this.type == 3){
          if (readMode == 1)
            this.titleIcon.setImageResource(R.drawable.interaction_result_tjp_icon_night);
          else
            this.titleIcon.setImageResource(R.drawable.interaction_result_tjp_icon);
          this.fanValue = this.data.optInt("Exp");
          this.donateValue = this.data.optInt("RecommTicket");
          if (this.fanValue != 0)
          {
            this.expText.setVisibility(View.VISIBLE);
            this.expText.setText(this.context.getString(R.string.jingyanzhi));
            StringUtil.appendColoredText("+" + this.fanValue, i, this.expText);
          }
          else
          {
            this.expText.setVisibility(View.GONE);
          }
          this.ticketText.setText(String.format(this.context.getString(R.string.interaction_success_tjp_txt), new Object[] { Integer.valueOf(this.donateValue) }));
        }else if (this.type == 2){
          if (readMode == 1)
            this.titleIcon.setImageResource(R.drawable.interaction_result_yp_icon_night);
          else {
            this.titleIcon.setImageResource(R.drawable.interaction_result_yp_icon);
          }
          this.fanValue = this.data.optInt("FanValue");
          this.donateValue = this.data.optInt("MonthTicket");
          if (this.fanValue != 0)
          {
            this.expText.setVisibility(View.VISIBLE);
            this.expText.setText(this.context.getString(R.string.fans_value));
            StringUtil.appendColoredText("+" + this.fanValue, i, this.expText);
          }
          else
          {
            this.expText.setVisibility(View.GONE);
          }
          this.ticketText.setText(String.format(this.context.getString(R.string.interaction_success_yp_txt), new Object[] { Integer.valueOf(this.donateValue) }));
        }else if (this.type == 4) {
          this.titleIcon.setImageResource(R.drawable.interaction_result_flower_icon);
          this.ticketText.setText(this.context.getString(R.string.booklist_flowers_send));
          this.expText.setVisibility(View.VISIBLE);
          Context localContext = this.context;
          String flowersText = String.format(this.context.getString(R.string.flowers_shu), new Object[]{String.valueOf(flowers)});
          SpannableString localSpannableString = new SpannableString(flowersText);
          // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The span covers every character but the last, so
          // a 5-character text is styled at indices 0 to 3.
          localSpannableString.setSpan(new TextAppearanceSpan(localContext, R.style.tip_booklist_succ), 0, flowersText.length() - 1, 33);
          expText.setText(localSpannableString);
          this.shareIcon.setVisibility(View.VISIBLE);
        }
      }
    }
    catch (Exception localException)
    {
      QDLog.exception(localException);
    }
    // Runs after the try, so type 0 hides these views and tracks its event even when data is null
    // or parsing failed.
    if (this.type == 0)
    {
      this.titleIcon.setVisibility(View.GONE);
      this.expText.setVisibility(View.GONE);
      StatTracker.trackEvent("qd_E31", false, new EventParam[] { new EventParam(20161017, String.valueOf(this.recordId)) });
    }
    return this.mView;
  }

  /**
   * Sets recordId for the statistics events; flowers keeps 0 with this constructor.
   */
  public InteractionResultDialog(Context paramContext, int paramInt, JSONObject paramJSONObject, long paramLong)
  {
    super(paramContext);
    if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
      System.out.print(AntiLazyLoad.class);
    }
    this.context = paramContext;
    this.type = paramInt;
    this.recordId = paramLong;
    if (paramJSONObject != null) {
      this.data = paramJSONObject;
    }
  }
}
