/*
 * Plain public fields grouping the text, image and layout views of one task list row so they can
 * be stored and reached together.
 */
package com.jaltelio.QDReader.dianle;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

//点乐应用Item
final class TaskItemHolder {

    public TextView titleView; // 名称
    public TextView descView;
    public ImageView iconView; // 图标
    public TextView actionView;
    public TextView rewardView; // 奖励
    public ImageView statusIcon; // 显示状态
    public RelativeLayout itemLayout; // 整体item
  
}
