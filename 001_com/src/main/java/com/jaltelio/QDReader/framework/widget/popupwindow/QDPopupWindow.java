/*
 * Wraps PopupWindow so that show and dismiss calls print and swallow exceptions instead of
 * throwing, dismissal is moved onto the main thread, and content without the Reader tag is placed
 * inside an inflated outer layout. showArrow works on whatever content view is current. Each
 * method brackets its body with AppMethodBeat.i and o calls sharing one id, and the early returns
 * call o before leaving so the pairs stay matched.
 */
package com.jaltelio.QDReader.framework.widget.popupwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.LayoutRes2;
import app.resources.ViewIds;

public class QDPopupWindow extends PopupWindow {

    private View contentWrapper;

    public QDPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QDPopupWindow(Context context) {
        super(context, null);
    }

    public QDPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置箭头显示， 仅仅显示箭头，位置根据设置显示在左上右下
     *
     * @param direction 0 左，1 右，2 上，3 下
     * @param icon      箭头的背景资源id
     */
    public void showArrow(int direction, int icon, int pdding) {
        // Directions 0 to 3 pick the left, right, top or bottom arrow id; any other value leaves
        // id at 0 and nothing changes. The chosen view is made visible and its background replaced
        // by icon, while the other arrows are not touched, so repeated calls can leave several
        // visible. With no content set the call does nothing.
        AppMethodBeat.i(77304);
        if (getContentView() != null) {
            int id = 0;
            switch (direction) {
                case 0:
                    id = ViewIds.leftArrow;
                    break;
                case 1:
                    id = ViewIds.rightArrow;
                    break;
                case 2:
                    id = ViewIds.topArrow;
                    break;
                case 3:
                    id = ViewIds.bottomArrow;
                    break;
                default:
                    id = 0;
                    break;
            }
            if (id != 0) {
                getContentView().findViewById(id).setVisibility(View.VISIBLE);
                getContentView().findViewById(id).setBackgroundResource(icon);
            }
        }
        AppMethodBeat.o(77304);
    }

    /**
     * 关闭悬浮窗口
     */
    @Override
    public void dismiss() {
        AppMethodBeat.i(77298);
        try {
            // Dismissal runs at once on the main thread and is posted to the main looper otherwise,
            // so it is safe to call off the UI thread. Off that thread, isShowing() stays true
            // until the posted call runs.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                dismissInternal();
            } else {
                new Handler(Looper.getMainLooper()).post(this::dismissInternal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(77298);
    }

    /**
     * 关闭悬浮窗口
     */
    private void dismissInternal() {
        AppMethodBeat.i(77311);
        dismissNow();
        AppMethodBeat.o(77311);
    }

    /**
     * 立即关闭
     */
    private void dismissNow() {
        AppMethodBeat.i(77300);
        try {
            // Exceptions from the platform dismiss are printed and swallowed here, so neither the
            // direct path nor the posted path throws to the caller.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(77300);
    }

    public void setDismissEnabled(boolean enable){
    }

    public void setPopupSize(int width, int height){

    }
    /**
     * 设置内容view，未标记为Reader的view会被包进弹窗外层布局
     *
     * @param contentView
     */
    @Override
    public void setContentView(View contentView) {
        AppMethodBeat.i(77292);
        if (contentView == null) {
            AppMethodBeat.o(77292);
            return;
        }
        // String.valueOf compares the tag's text form, so any tag object whose toString is Reader
        // is set as-is, without the wrapper.
        if (contentView.getTag() != null && "Reader".equals(String.valueOf(contentView.getTag()))) {
            super.setContentView(contentView);
            AppMethodBeat.o(77292);
            return;
        }

        // The wrapper is built once per popup: the first unmarked view is wrapped, and every later
        // call, including the recursive one below, passes its view straight to the superclass.
        if (contentWrapper == null) {
            // A view can have only one parent, so it is detached first; otherwise addView below
            // would throw IllegalStateException.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            contentWrapper = LayoutInflater.from(contentView.getContext()).inflate(LayoutRes2.qdpopupwindow_layout, null);
            ((RelativeLayout) contentWrapper.findViewById(ViewIds.popup)).addView(contentView);
            // Re-enters this method with contentWrapper now set, so the else branch installs the
            // wrapper itself as the window content.
            setContentView(contentWrapper);
        } else {
            super.setContentView(contentView);
        }
        AppMethodBeat.o(77292);
    }

    @Override
    public void showAsDropDown(View anchor) {
        AppMethodBeat.i(77265);
        try {
            // This and the other show overloads print and swallow any exception, so a caller can
            // learn of a failed show only through isShowing().
            super.showAsDropDown(anchor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(77265);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        AppMethodBeat.i(77270);
        try {
            super.showAsDropDown(anchor, xoff, yoff);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(77270);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        AppMethodBeat.i(77283);
        try {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(77283);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        AppMethodBeat.i(77279);
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(77279);
    }
    public QDPopupWindow(View contentView) {
        super(contentView);
    }

    public QDPopupWindow(View contentView, int width, int height) {
        // The superclass constructor hands contentView to the overridden setContentView, so
        // contentWrapper may already hold the wrapper here. If it does, the first child of the
        // popup container gets RelativeLayout params of the same size: new QDPopupWindow(view,
        // 300, 200) sets 300 by 200 on both the window and that child.
        super(contentView, width, height);
        AppMethodBeat.i(77260);
        if (contentWrapper != null) {
            RelativeLayout parent = (RelativeLayout) contentWrapper.findViewById(ViewIds.popup);
            if (parent.getChildAt(0) != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                parent.getChildAt(0).setLayoutParams(layoutParams);
            }
        }
        AppMethodBeat.o(77260);
    }
}
