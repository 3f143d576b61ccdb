/*
 * Integer layout resource IDs, held as constants. TTPActivity passes activity_ttp to
 * setContentView. The values must match the app's generated resources, or the wrong layout is
 * loaded.
 */
package com.welvitec.hxttp;

public final class LayoutResources {
  public static final int activity_ttp = 2131493118;

  public static final int notification_action = 2131494416;
  
  public static final int notification_action_tombstone = 2131494417;
  
  public static final int notification_template_custom_big = 2131494424;
  
  public static final int notification_template_icon_group = 2131494425;
  
  public static final int notification_template_part_chronometer = 2131494429;
  
  public static final int notification_template_part_time = 2131494430;
}
