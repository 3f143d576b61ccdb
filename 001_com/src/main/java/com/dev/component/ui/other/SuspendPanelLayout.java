/*
 * Inflates a panel layout with three button slots and adds it as this view's child. Each slot's
 * frame layout is the click target: it reports its inner button and a fixed index (0 left, 1
 * center, 2 right) to the listener, then passes the clicked frame to AppClickTracker. The
 * visibility setters show or hide a slot's button and its frame together.
 */
package com.dev.component.ui.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;

import app.resources.LayoutRes2;
import com.qd.ui.res.IdResources;

/**
 * 悬浮层layout
 */
public class SuspendPanelLayout extends LinearLayout {

    /**
     * Must be set before initViews, which both constructors call right after storing it, because
     * the inflater is obtained from it.
     */
    private Context context;
    private View panelView;
    private FrameLayout leftLayout, centerLayout, rightLayout;
    private TextView leftButton;//操作按钮
    private TextView centerButton;//操作按钮
    private TextView rightButton;//操作按钮
    private OnQDSuspendPanelClickListener clickListener;

    public interface OnQDSuspendPanelClickListener {
        void onQDSuspendPanelClick(View v, int index);
    }

    public SuspendPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SuspendPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * 动态加载布局文件
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's XML layout params are dropped and addView gives
        // it default LinearLayout params.
        panelView = inflater.inflate(
                LayoutRes2.suspend_panel_layout, null);

        // 获取按钮组件
        leftButton = panelView.findViewById(IdResources.btnLeft);
        centerButton = panelView.findViewById(IdResources.btnCenter);
        rightButton = panelView.findViewById(IdResources.btnRight);
        leftLayout =  panelView.findViewById(IdResources.btnLeftLayout);
        centerLayout =  panelView.findViewById(IdResources.btnCenterLayout);
        rightLayout =  panelView.findViewById(IdResources.btnRightLayout);
        addView(panelView);
        // The listener gets the inner button rather than the clicked frame v; tracking runs even
        // when no listener is set.
        leftLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onQDSuspendPanelClick(leftButton, 0);
                }
                AppClickTracker.trackView(v);
            }
        });
        centerLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onQDSuspendPanelClick(centerButton, 1);
                }
                AppClickTracker.trackView(v);
            }
        });
        rightLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onQDSuspendPanelClick(rightButton, 2);
                }
                AppClickTracker.trackView(v);
            }
        });
    }
    /**
     * GONE on the frame removes the whole slot from layout, so the remaining slots can take its
     * space.
     */
    public void setBtnCenterVisible(boolean visible) {
        if (visible) {
            centerButton.setVisibility(VISIBLE);
            centerLayout.setVisibility(VISIBLE);
        } else {
            centerButton.setVisibility(GONE);
            centerLayout.setVisibility(GONE);
        }
    }
    public void setBtnLeftVisible(boolean visible) {
        if (visible) {
            leftButton.setVisibility(VISIBLE);
            leftLayout.setVisibility(VISIBLE);
        } else {
            leftButton.setVisibility(GONE);
            leftLayout.setVisibility(GONE);
        }
    }
    public void setBtnRightVisible(boolean visible) {
        if (visible) {
            rightButton.setVisibility(VISIBLE);
            rightLayout.setVisibility(VISIBLE);
        } else {
            rightButton.setVisibility(GONE);
            rightLayout.setVisibility(GONE);
        }
    }

    /**
     * 添加点击监听器
     */
    public void setOnQDSuspendPanelClickListener(
            OnQDSuspendPanelClickListener listener) {
        // Read when a click happens, so setting it after construction or replacing it takes effect
        // on the next click; null just skips the callback.
        clickListener = listener;
    }

}
