/*
 * Adapts a ScrollView to ScrollBoundary by asking the platform whether vertical scrolling is still
 * possible in each direction; content that fits inside the view reports both ends at once.
 */
package com.jaltelio.QDReader.readerengine.utils.r.j;

import android.view.View;
import android.widget.ScrollView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ScrollViewBoundary implements ScrollBoundary {

    protected final ScrollView scrollView;


    /**
     * 构造函数。
     * @param a_scrollView 需要处理边界的scrollView.
     */
    public ScrollViewBoundary(ScrollView a_scrollView){
        scrollView = a_scrollView;
    }


    /**
     * 判断scrollView的滑动是否已经达到底部
     *
     * @return 如果己滑动达到底部
     */
    @Override
    public boolean isAtEnd() {
        AppMethodBeat.i(117164);
        // Direction 1 tests scrolling down and -1 in isAtStart tests scrolling up; the negation
        // makes true mean no further movement.
        boolean atEnd = !scrollView.canScrollVertically(1);
        AppMethodBeat.o(117164);
        return atEnd;
    }

    /**
     * 判断scrollView的滑动是否已经达到顶部
     *
     * @return 如果己滑动达到顶部
     */
    @Override
    public boolean isAtStart() {
        AppMethodBeat.i(117160);
        boolean atStart = !scrollView.canScrollVertically(-1);
        AppMethodBeat.o(117160);
        return atStart;
    }

    /**
     * @return 返回持有{@link ScrollBoundary}功能的视图实例。
     */
    @Override
    public View getView() {
        return scrollView;
    }
}
