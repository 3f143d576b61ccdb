/*
 * Shows a custom toast, optionally with a success or failure icon and a second line, at the
 * bottom, top, centre or a chosen distance from the bottom. Every public show, showAt or Show
 * overload ends in one of the two show methods that check isTopActivity. Those methods build a
 * QDToast through the private factory chain and post it to the main looper. showDeduplicated,
 * showToast and inflateView then do the display work. Static state links the calls: toastMap lets
 * a new toast cancel the last one from the same context, and bottomOffset carries an offset to the
 * later display.
 */
package com.jaltelio.QDReader.framework.widget.toast;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.util.Predicate;
import com.qd.ui.component.FontManager;
import com.qd.ui.component.R;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.ConfigConstants;
import com.jaltelio.QDReader.core.util.StringUtil2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class QDToast
{
  /**
   * Message of the latest showDeduplicated call; it is read only there, to choose a branch.
   */
  private static String lastMessage;
  private static long lastShowTime;
  /**
   * Vertical offset for showType 3. It is set by show(context, message, duration, bottomOffset)
   * and read only later, when the posted toast is displayed, so it holds whatever the latest such
   * call stored by then.
   */
  private static int bottomOffset = 0;
  /**
   * Refreshed from each new Toast's own getYOffset before placement, so the initial -1 never
   * positions a toast; showTypes 0 and 2 reuse that framework default.
   */
  private static int yOffset = -1;
  /**
   * Keyed by a context's toString. The weak references let cancelled toasts be collected; this
   * class only adds or replaces entries, never removes them.
   */
  public static HashMap<String, WeakReference<Toast>> toastMap = new HashMap<String, WeakReference<Toast>>();
  private int duration;
  /**
   * Holds context.toString() of the creating context, unlike the class-name contextKey parameters
   * of the static methods. Toasts from the same context share one toastMap slot, so a new one
   * cancels the one before.
   */
  private String contextKey;
  /**
   * -1 means no icon, 1 success and 0 failure; any other value leaves the layout's icon untouched.
   */
  private int iconType = -1;
  private String message;
  /**
   * Stays 0 unless set, which keeps the layout's own line limit; only a positive value is applied.
   */
  private int maxLines;
  private String subMessage;
  private View toastView;

  private QDToast(Context context)
  {
    this.contextKey = context.toString();
    // Boolean.FALSE unboxes to false, so this block never runs; it only references the Predicate
    // class.
    if (Boolean.FALSE)
    {
      System.out.println(Predicate.class);
    }
  }

  private static QDToast createToast(Context context, String message, int duration)
  {
	  return createToastWithIcon(context, message, duration, -1);
  }

  private static QDToast createToastWithIcon(Context context, String message, int duration, int iconType)
  {
    return createToastWithDetail(context, message, "", duration, iconType);
  }

  /**
   * The other factories end here: createToast passes iconType -1 and an empty subMessage, so a
   * duration-based toast has no icon and no second line.
   */
  private static QDToast createToastWithDetail(Context context, String message, String subMessage,int duration, int iconType)
  {
    QDToast toast = new QDToast(context);
    toast.message = message;
    toast.subMessage = subMessage;
    toast.duration = duration;
    toast.iconType = iconType;
    return toast;
  }

  // True when no class name is given or it matches the activity on top of the current task.
  private static Boolean isTopActivity(Context context, String contextKey)
  {
    // Example: a null or empty contextKey returns true without asking the system. "a.B" with top
    // activity a.B returns true. With top activity a.C, no ActivityManager or an empty task list,
    // it returns false.
    Boolean isTopActivity = true;
    if (!TextUtils.isEmpty(contextKey))
    {
      ActivityManager am = (ActivityManager)context.getSystemService("activity");
      if (am != null)
      {
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        isTopActivity = false;
        if ((taskList != null) && (taskList.size() > 0))
        {
          String topActivityClassName = taskList.get(0).topActivity.getClassName();
          if (contextKey.equals(topActivityClassName))
            isTopActivity = true;
        }
      }
      else
      {
        isTopActivity = false;
      }
    }
    return isTopActivity;
  }

  public static void show(Context context, int textId, int duration)
  {
    // Text-id overloads resolve the string with context.getString and then follow the String path.
    // A null contextKey skips the top-activity check, and showType 0 puts the toast at the bottom
    // with the default offset.
    show(context, context.getString(textId), duration, null, 0);
  }

  public static void show(Context context, int textId, int duration, String contextKey)
  {
    show(context, context.getString(textId), duration, contextKey, 0);
  }

  public static void show(Context context, int textId, boolean success)
  {
    show(context, context.getString(textId), success, null, 0);
  }

  public static void show(Context context, int textId, boolean success, String contextKey)
  {
    show(context, context.getString(textId), success, contextKey, 0);
  }

  public static void show(Context context, String message, int duration)
  {
    show(context, message, duration, null, 0);
  }

  public static void show(Context context, String message, int duration, int bottomOffset)
  {
	  // Stored before posting because showToast reads the shared field only when the task runs;
	  // showType 3 is what makes it use this value.
	  QDToast.bottomOffset = bottomOffset;
	  show(context, message, duration, null, 3);
  }
  public static void show(Context context, String message, int duration, String contextKey)
  {
    show(context, message, duration, contextKey, 0);
  }

  public static void show(Context context, String message, boolean success)
  {
    show(context, message, success, null, 0);
  }

  public static void show(Context context, String message, boolean success, String contextKey)
  {
    show(context, message, success, contextKey, 0);
  }

  public static void show(Context context, String message, boolean success, String contextKey,
			int showType)
  {
	  show(context, message, "", success, contextKey, showType);
  }

  public static void show(Context context, String message, String submessage, boolean success, String contextKey,
			int showType)
  {
	  // The success path takes no caller duration: it always passes 3000, and maps success to
	  // iconType 1 and failure to 0.
	  if (isTopActivity(context, contextKey).booleanValue())
      createToastWithDetail(context, message, submessage, 3000, success ? 1 : 0).postShow(showType);
  }

  public static void show(Context context, String message, int duration, String contextKey, int showType)
  {
    // createToast adds no icon, and the caller's duration goes unchanged to Toast.setDuration.
    if (isTopActivity(context, contextKey).booleanValue())
      createToast(context, message, duration).postShow(showType);
  }

  public static void showAtCenter(Context context, String message, String submessage, boolean success)
  {
    // An empty contextKey skips the top-activity check, so the centred toast shows whatever screen
    // is in front.
    show(context, message, submessage, success, "", 1);
  }

  /**
   * A text-only toast (no success or failure icon) in the middle of the screen, shown whatever
   * activity is on top.
   */
  public static void showAtCenterText(Context context, String message)
  {
    show(context, message, 3000, "", 1);
  }

  public static void showAtTop(Context context, String message, boolean success)
  {
    // showType 2 puts it at the top with the framework's default y offset; the empty contextKey
    // again skips the top-activity check.
    show(context, message, "", success, "", 2);
  }

  private void postShow(int showType)
  {
    // Because the Handler is bound to the main looper, the static show methods can be called from
    // any thread, and they return before the toast appears.
    new Handler(Looper.getMainLooper()).post(new ShowToastTask(this, showType));
  }

  final void showDeduplicated(int toastShowType)
  {

    // Whichever branch runs, lastMessage ends up equal to this message and showToast runs with
    // ConfigConstants.LAYOUT_TAGS. A repeated message is shown again, not skipped.
    if (TextUtils.isEmpty(lastMessage))
    {
      lastMessage = this.message;
      showToast(toastShowType, ConfigConstants.LAYOUT_TAGS);
    }
    else
    {
      if ((this.message != null) && (this.message.equals(lastMessage)))
      {
        showToast(toastShowType, ConfigConstants.LAYOUT_TAGS);
      }
      else
      {
        lastMessage = this.message;
        showToast(toastShowType, ConfigConstants.LAYOUT_TAGS);
      }
    }
  }

  private void showToast(int showType, int layoutTags)
  {
    // Nothing is shown while the ApplicationContext instance is null.
    Application application = ApplicationContext.getInstance();
    if (application != null)
    {
      // Cancels the toast last shown for this same context before making the new one, so quick
      // calls from one screen replace each other instead of queueing.
      WeakReference<Toast> weakToast = toastMap.get(this.contextKey);
      if ((weakToast != null) && (weakToast.get() != null))
      {
        weakToast.get().cancel();
      }
      Toast customToast;
      customToast = new Toast(application);

      toastMap.put(this.contextKey, new WeakReference<Toast>(customToast));

      // Read before any setGravity call, so it is the framework's default offset for a fresh
      // Toast.
      yOffset = customToast.getYOffset();
      inflateView(showType, layoutTags);
      customToast.setView(this.toastView);
      // Placement by showType uses Gravity constants 80 for BOTTOM, 17 for CENTER and 48 for TOP.
      // 3 is bottom at bottomOffset, 0 bottom at the default offset, 1 centre and 2 top at the
      // default offset. Any other value keeps the Toast's default gravity.
      if (showType == 3)
        customToast.setGravity(80, 0, bottomOffset);
      if (showType == 0)
      {
        customToast.setGravity(80, 0, yOffset);
      }
      if (showType == 1)
      {
        customToast.setGravity(17, 0, 0);
      }
      else if (showType == 2)
      {
        customToast.setGravity(48, 0, yOffset);
      }
      customToast.setDuration(this.duration);
      lastShowTime = System.currentTimeMillis();
      customToast.show();
    }
  }

  private void inflateView(int showType, int layoutTags)
  {
    Context context = ApplicationContext.getInstance();
	boolean isBottomView = false;
    if (context != null)
    {
      LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
      if (inflater != null)
      {
        // showTypes 0, 2 and 3 use the bottom layout, the top toast included; every other showType
        // gets qd_toast_layout.
        if ((showType == 0) || (showType == 3) || (showType == 2))
        {
        	isBottomView = true;
        }
        if (isBottomView)
        {
          // The bottom view is inflated once per QDToast and kept in toastView, while the centred
          // layout is inflated again on each call.
          if (this.toastView == null)
            this.toastView = inflater.inflate(R.layout.qd_toast_bottom_layout, null);
          // Night mode reveals the layout's night view with its night background; in day mode the
          // inflated view is left as the layout defines it.
          if (FontManager.isNightMode())
          {
            View viewNight = this.toastView.findViewById(R.id.night);
            if (viewNight != null)
            {
              viewNight.setVisibility(View.VISIBLE);
              viewNight.setBackgroundResource(R.drawable.qdtoast_background_night_42);
            }
          }
          // With an empty message the view keeps its layout defaults, with no icon, text or second
          // line set, yet showToast still displays it.
          if (TextUtils.isEmpty(this.message))
            return;
        }
        else
        {
          this.toastView = inflater.inflate(R.layout.qd_toast_layout, null);
          if (TextUtils.isEmpty(this.message))
            return;
          if (!FontManager.isNightMode())
            this.toastView.setBackgroundResource(R.drawable.qdtoast_background_6);
          else
            this.toastView.setBackgroundResource(R.drawable.qdtoast_background_night_6);
        }

        ImageView toastIcon = (ImageView)this.toastView.findViewById(R.id.qdtoast_img);
        // Example: a success toast at the bottom gets qdtoast_sucess, while a centred one gets
        // vector_qdtoast_success.
        switch (this.iconType)
        {
        case -1:
          toastIcon.setVisibility(View.GONE);
          break;
        case 1:
          toastIcon.setVisibility(View.VISIBLE);
          toastIcon.setImageResource(isBottomView ? R.drawable.qdtoast_sucess : R.drawable.vector_qdtoast_success);
          break;
        case 0:
          toastIcon.setVisibility(View.VISIBLE);
          toastIcon.setImageResource(isBottomView ? R.drawable.qdtoast_failure : R.drawable.vector_qdtoast_failure);
          break;
        }

        TextView tv = (TextView)this.toastView.findViewById(R.id.qdtoast_text);
        if (maxLines > 0)
          tv.setMaxLines(maxLines);
        tv.setText(this.message);
        
        // Only a layout that has a qdtoast_text2 view shows the second line. It is hidden whenever
        // StringUtil2 reports subMessage empty, as for every toast built without one.
        TextView tv1 = (TextView)this.toastView.findViewById(R.id.qdtoast_text2);
        if(tv1 != null)
	        if(!StringUtil2.isEmpty(subMessage)){
	        	tv1.setVisibility(View.VISIBLE);
	        	tv1.setText(subMessage);
	        }else{
	        	tv1.setVisibility(View.GONE);
	        }

      }
    }
  }
  
  public void setTextMaxLines(int maxLines){
	  this.maxLines = maxLines;
  }

  // The older screens' names (Show with a duration or a success flag, optionally with a vertical
  // offset): a success flag picks the success or failure icon, a duration shows a plain toast, and
  // an offset places a plain toast that far from the bottom.
  public static void Show(Context context, String message, int duration) {
    show(context, message, duration);
  }

  public static void Show(Context context, int textId, int duration) {
    Show(context, context.getString(textId), duration);
  }

  public static void Show(Context context, String message, boolean success) {
    show(context, message, success);
  }

  public static void Show(Context context, int textId, boolean success) {
    Show(context, context.getString(textId), success);
  }

  public static void Show(Context context, String message, int duration, int offset) {
    show(context, message, duration, offset);
  }

  public static void Show(Context context, int textId, int duration, int offset) {
    Show(context, context.getString(textId), duration, offset);
  }

  /**
   * A toast with a success or failure icon always shows at the app's default place, so the offset
   * does not move it.
   */
  public static void Show(Context context, String message, boolean success, int offset) {
    // The offset is dropped: this goes to the success toast at the bottom with the default offset.
    Show(context, message, success);
  }

  public static void Show(Context context, int textId, boolean success, int offset) {
    Show(context, context.getString(textId), success);
  }

  /**
   * showType 0 places the toast at the given offset from the bottom; any other showType is the
   * framework toast's placement (1 center, 2 top).
   */
  public static void Show(Context context, String message, int duration, int offset, int showType) {
    if (showType == 0) {
      Show(context, message, duration, offset);
    } else {
      // Any showType other than 0 passes a null contextKey, so no top-activity check is made.
      show(context, message, duration, null, showType);
    }
  }

  /**
   * The offset is unused; with showType 0 this is the success toast at the default bottom place.
   */
  public static void Show(Context context, String message, boolean success, int offset, int showType) {
    show(context, message, success, null, showType);
  }

  /**
   * contextKey is the calling screen's class name (DensityUtil.getToastOffset): the framework toast
   * shows only while that screen is the top activity.
   */
  public static void Show(Context context, String message, int duration, String contextKey) {
    show(context, message, duration, contextKey);
  }

  public static void Show(Context context, int textId, int duration, String contextKey) {
    Show(context, context.getString(textId), duration, contextKey);
  }

  public static void Show(Context context, String message, boolean success, String contextKey) {
    show(context, message, success, contextKey);
  }

  public static void Show(Context context, int textId, boolean success, String contextKey) {
    Show(context, context.getString(textId), success, contextKey);
  }

}
