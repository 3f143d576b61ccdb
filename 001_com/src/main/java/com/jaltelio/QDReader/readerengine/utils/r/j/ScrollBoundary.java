package com.jaltelio.QDReader.readerengine.utils.r.j;

import android.view.View;

/**
 * 与scrollView边界处理相关的功能类。
 */
public interface ScrollBoundary {

    /**
     * 判断scrollView的滑动是否已经达到底部
     * @return 如果滑动已经达到底部
     */
    boolean isAtEnd();


    /**
     * 判断scrollView的滑动是否已经达到顶部
     * @return 如果己滑动达到顶部
     */
    boolean isAtStart();


    /**
     * @return 返回持有{@link ScrollBoundary}功能的视图实例。
     */
    View getView();
}
