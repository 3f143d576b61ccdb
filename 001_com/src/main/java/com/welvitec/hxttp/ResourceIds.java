/*
 * Integer view IDs, held as constants and used with findViewById. The ones read by TTPActivity
 * name the status text, the server and message fields, the connect and send buttons and two
 * switches. Each value must match the generated resource table, or lookups return other views or
 * null.
 */
package com.welvitec.hxttp;

public final class ResourceIds {
  public static final int action_container = 2131296372;
  
  public static final int action_divider = 2131296374;
  
  public static final int action_image = 2131296375;
  
  public static final int action_text = 2131296382;
  
  public static final int actions = 2131296387;
  
  public static final int async = 2131296506;
  
  public static final int blocking = 2131296666;
  
  public static final int bottom = 2131296811;
  
  public static final int chronometer = 2131297270;
  
  /**
   * The button whose click connects to the URL in server_et and saves it.
   */
  public static final int connect = 2131297375;
  
  public static final int end = 2131297692;
  
  public static final int forever = 2131297891;
  
  public static final int glide_custom_view_target_tag = 2131297949;
  
  public static final int icon = 2131298175;
  
  public static final int icon_group = 2131298196;
  
  public static final int info = 2131298346;
  
  public static final int italic = 2131298391;
  
  public static final int left = 2131299559;
  
  public static final int line1 = 2131299610;
  
  public static final int line3 = 2131299613;
  
  /**
   * Text field whose contents are sent unchanged by the send button.
   */
  public static final int msg_et = 2131300224;
  
  public static final int none = 2131300311;
  
  public static final int normal = 2131300313;
  
  public static final int notification_background = 2131300327;
  
  public static final int notification_main_column = 2131300328;
  
  public static final int notification_main_column_container = 2131300329;
  
  public static final int right = 2131300788;
  
  public static final int right_icon = 2131300812;
  
  public static final int right_side = 2131300813;
  
  /**
   * The button that passes the msg_et text to HxLogUploader.send.
   */
  public static final int send = 2131301044;
  
  /**
   * Server URL field. It is pre-filled from WEBLOG_SERVER when non-empty and read on each connect.
   */
  public static final int server_et = 2131301062;
  
  public static final int start = 2131301188;
  
  /**
   * Status TextView, filled with HxLogUploader.getStatus() 2000 ms after creation and after each
   * connect.
   */
  public static final int status_tv = 2131301206;
  
  /**
   * Switch bound to the WEBLOG_STATISTIC_OPEN preference.
   */
  public static final int switch1 = 2131301259;
  
  /**
   * Switch bound to the WEBLOG_AUTO_OPEN preference.
   */
  public static final int switch2 = 2131301260;
  
  public static final int tag_transition_group = 2131301376;
  
  public static final int tag_unhandled_key_event_manager = 2131301378;
  
  public static final int tag_unhandled_key_listeners = 2131301379;
  
  public static final int text = 2131301420;
  
  public static final int text2 = 2131301421;
  
  public static final int time = 2131301518;
  
  public static final int title = 2131301546;
  
  public static final int top = 2131301598;
}
