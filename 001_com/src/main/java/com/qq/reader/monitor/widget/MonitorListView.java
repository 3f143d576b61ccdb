/*
 * A ListView that can be tagged with a QAPM scene name and, when told its scroll state changed,
 * forwards that state to QAPMHelper under that name.
 */
package com.qq.reader.monitor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.qq.reader.monitor.QAPMHelper;

public class MonitorListView extends ListView implements AbsListView.OnScrollListener {


  /**
   * Stays null until setSceneNameForQAPM is called; while it is null or empty, scroll state
   * changes are not reported.
   */
  private String mQAPMSceneName;


  public MonitorListView(Context context) {
    super(context);
  }

  public MonitorListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MonitorListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Untagged lists skip the call, so scroll changes go to QAPMHelper only for lists given a
    // scene name.
    if (!TextUtils.isEmpty(mQAPMSceneName)) {
      QAPMHelper.monitorListViewDropFrame(mQAPMSceneName, scrollState);
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {


  }


  /**
   * 给ListView设置QAPM场景的名字.
   */
  public void setSceneNameForQAPM(String sceneName) {
    mQAPMSceneName = sceneName;
  }
}
