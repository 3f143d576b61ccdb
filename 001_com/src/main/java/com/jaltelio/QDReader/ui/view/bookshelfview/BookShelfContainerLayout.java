/*
 * Lets the bookshelf header scroll away before the list does, acting as a nested-scrolling parent
 * that scrolls this layout itself between 0 and the header's height. When the finger pushes
 * content up, onNestedPreScroll takes dy until the header is off screen and leaves the rest to the
 * RecyclerView. Once the list has reached its top, the downward scroll it could not use arrives in
 * onNestedScroll and brings the header back. Flings are not taken here, so the RecyclerView's
 * later non-touch scroll steps reach the same logic through the typed overloads. setScrollEnable
 * freezes both this layout and the list, and teenager mode refuses nested scrolls.
 */
package com.jaltelio.QDReader.ui.view.bookshelfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerView;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * 书架的根布局处理NestedScrolling
 * 使得顶部的headerView能被平滑移出并且移出后RecyclerView能拿到内部的滚动.
 */
public class BookShelfContainerLayout extends LinearLayout implements NestedScrollingParent2 {
    private QDRecyclerView recyclerView;
    private View headerView;
    /**
     * When false, each pre-scroll consumes all of dy, so neither this layout nor the child moves.
     */
    protected boolean scrollEnabled = true;
    private boolean teenagerMode;
    /**
     * Records the axes of the accepted nested scroll for getNestedScrollAxes.
     */
    private NestedScrollingParentHelper scrollHelper = new NestedScrollingParentHelper(this);

    public BookShelfContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(9757);
        AppMethodBeat.o(9757);
    }

    private void findHeaderView(){
        AppMethodBeat.i(9770);
        // The view is cached once found; a failed lookup is tried again on the next call.
        if(headerView == null){
            headerView = findViewById(R.id.headerView);
        }
        AppMethodBeat.o(9770);
    }

    private void findRecyclerView(){
        AppMethodBeat.i(9776);
        if(recyclerView == null) {
            recyclerView = (QDRecyclerView) findViewById(R.id.recyclerView);
        }
        AppMethodBeat.o(9776);
    }

    private void setRecyclerViewScrollable(boolean canScroll) {
        AppMethodBeat.i(9929);
        findRecyclerView();
        if (recyclerView != null) {
            recyclerView.setEnabled(canScroll);
        }
        AppMethodBeat.o(9929);
    }

    public void onReset(){

    }

    public boolean isTeenagerMode() {
        return teenagerMode;
    }

    public boolean canScrollVertically(int direction) {
        AppMethodBeat.i(9870);
        boolean ret;
        // A negative direction returns true while the header is partly scrolled away, even if the
        // list is at its top. Otherwise the list decides, and the result is false until the list
        // has been found.
        if(direction < 0 && getScrollY() > 0){
            AppMethodBeat.o(9870);
            return true;
        }
        ret = recyclerView != null && recyclerView.canScrollVertically(direction);
        AppMethodBeat.o(9870);
        return ret;
    }

    public void scrollRecyclerToPosition(int position){
        AppMethodBeat.i(9923);
        findRecyclerView();
        if(recyclerView != null){
            recyclerView.scrollToPosition(position);
        }
        AppMethodBeat.o(9923);
    }

    public int getNestedScrollAxes() {
        AppMethodBeat.i(9862);
        int nestedScrollAxes = scrollHelper.getNestedScrollAxes();
        AppMethodBeat.o(9862);
        return nestedScrollAxes;
    }

    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(9762);
        super.onFinishInflate();
        findHeaderView();
        findRecyclerView();
        AppMethodBeat.o(9762);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(9794);
        // Pins the RecyclerView's layout height to the height its LayoutManager currently reports,
        // once it reports one, before this layout measures.
        findRecyclerView();
        if(recyclerView != null){
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if(lm != null){
                int score = lm.getHeight();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                // The positive check skips passes in which the list has no height yet, so its XML
                // height stays. For example, once the list has been laid out at 1200px, lp.height
                // becomes 1200.
                if(lp != null && score > 0){
                    lp.height = score;
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppMethodBeat.o(9794);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        AppMethodBeat.i(9846);
        // Claims every pixel so that the child does not scroll either.
        if (!scrollEnabled) {
            consumed[1] = dy;
            AppMethodBeat.o(9846);
            return;
        }
        findHeaderView();
        int headerHeight = headerView.getHeight();
        int scrollY = getScrollY();
        // When the position is outside 0..headerHeight it is snapped back and all of dy is
        // consumed.
        if(scrollY > headerHeight){
            consumed[1] = dy;
            scrollTo(0, headerHeight);
        }else if(scrollY < 0){
            //调回到顶部时消耗掉所有dy
            consumed[1] = dy;
            scrollTo(0, 0);
        }else {
            // This is the room left before the header is fully out. For example, with a 300px
            // header, scrollY 250 and dy 80, min(50, 80) = 50 is consumed and the list scrolls the
            // other 30.
            int offsetY = headerHeight - scrollY;
            if(dy > 0){
                offsetY = Math.min(offsetY, dy);
            }else {
                // Downward moves go to the list first; whatever it cannot use comes back through
                // onNestedScroll.
                offsetY = 0;
            }
            consumed[1] = offsetY;
            // offsetY is zero when the header is already fully out.
            if(consumed[1] > 0) {
                scrollBy(0, offsetY);
            }
        }
        AppMethodBeat.o(9846);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        AppMethodBeat.i(9909);
        if (!scrollEnabled) {
            AppMethodBeat.o(9909);
            return;
        }
        findHeaderView();
        int scrollY;
        // A negative leftover means the list is at its top while the finger is still pulling down.
        if(dyUnconsumed < 0){
            scrollY = getScrollY();
            if(scrollY > 0){
                // Scrolls back by no more than scrollY. For example, scrollY 120 and dyUnconsumed
                // −200 scroll by −120, back to 0.
                int offsetY = Math.max(-scrollY, dyUnconsumed);
                scrollBy(0, offsetY);
            }else if(target instanceof NestedScrollingChild2){
                ((NestedScrollingChild2)target).stopNestedScroll(type);
            }
        }
        AppMethodBeat.o(9909);
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // Flings are left to the child.
        return false;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        AppMethodBeat.i(9808);
        scrollHelper.onNestedScrollAccepted(child, target, axes);
        AppMethodBeat.o(9808);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // Accepts only vertical scrolls, and none at all in teenager mode.
        return (axes & SCROLL_AXIS_VERTICAL) != 0 && !teenagerMode;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        AppMethodBeat.i(9814);
        scrollHelper.onStopNestedScroll(target);
        AppMethodBeat.o(9814);
    }

    public void setScrollEnable(boolean scrollEnabled) {
        AppMethodBeat.i(9935);
        this.scrollEnabled = scrollEnabled;
        // Also enables or disables the RecyclerView itself.
        setRecyclerViewScrollable(scrollEnabled);
        AppMethodBeat.o(9935);
    }

    public void setTeenagerMode(boolean teenagerMode) {
        this.teenagerMode = teenagerMode;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        AppMethodBeat.i(9875);
        // Every scroll type, touch or not, goes through the same untyped logic.
        boolean ret = onStartNestedScroll(child, target, axes);
        AppMethodBeat.o(9875);
        return ret;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        AppMethodBeat.i(9880);
        scrollHelper.onNestedScrollAccepted(child, target, axes, type);
        AppMethodBeat.o(9880);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        AppMethodBeat.i(9889);
        scrollHelper.onStopNestedScroll(target, type);
        AppMethodBeat.o(9889);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        AppMethodBeat.i(9914);
        onNestedPreScroll(target, dx, dy, consumed);
        AppMethodBeat.o(9914);
    }

}
