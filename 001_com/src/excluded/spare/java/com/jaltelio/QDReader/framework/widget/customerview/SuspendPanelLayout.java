/*
 * Panel of three tap areas (left, center, right), inflated from a layout resource and added as a
 * child during construction. Each tap area is a frame holding a text button. A click on a frame
 * reports the button inside it and its index (0 left, 1 center, 2 right) to the single registered
 * listener. The listener is read at click time, so it may be set at any point after construction;
 * clicks are ignored while none is set. The visibility setters show or hide a button together with
 * its frame.
 */
package com.jaltelio.QDReader.framework.widget.customerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;

public class SuspendPanelLayout extends LinearLayout {


    private Context context;
    private View panelView;
    private TextView leftButton;
    private TextView centerButton;
    private TextView rightButton;
    private FrameLayout leftLayout;
    private FrameLayout centerLayout;
    private FrameLayout rightLayout;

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

    private void initViews() {
        // Inflating with no root drops the root layout parameters from the XML, so the addView
        // call below gives the panel this LinearLayout's default parameters.
        panelView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.suspend_panel_layout, null);
        leftButton = panelView.findViewById(R.id.btnLeft);
        centerButton = panelView.findViewById(R.id.btnCenter);
        rightButton = panelView.findViewById(R.id.btnRight);
        leftLayout = panelView.findViewById(R.id.btnLeftLayout);
        centerLayout = panelView.findViewById(R.id.btnCenterLayout);
        rightLayout = panelView.findViewById(R.id.btnRightLayout);
        this.addView(panelView);

        // The listener is passed the TextView inside the frame, not the frame v that was tapped.
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onQDSuspendPanelClick(leftButton, 0);
                }
            }
        });
        centerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onQDSuspendPanelClick(centerButton, 1);
                }
            }
        });
        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onQDSuspendPanelClick(rightButton, 2);
                }
            }
        });
    }

    public void setBtnCenterVisible(boolean visibleCenter) {
        if (visibleCenter) {
            centerButton.setVisibility(VISIBLE);
            centerLayout.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE removes the tap area from layout as well as hiding it.
            centerButton.setVisibility(GONE);
            centerLayout.setVisibility(GONE);
        }
    }

    public void setBtnLeftVisible(boolean visibleLeft) {
        if (visibleLeft) {
            leftButton.setVisibility(VISIBLE);
            leftLayout.setVisibility(VISIBLE);
        } else {
            leftButton.setVisibility(GONE);
            leftLayout.setVisibility(GONE);
        }
    }

    public void setBtnRightVisible(boolean visibleRight) {
        if (visibleRight) {
            rightButton.setVisibility(VISIBLE);
            rightLayout.setVisibility(VISIBLE);
        } else {
            rightButton.setVisibility(GONE);
            rightLayout.setVisibility(GONE);
        }
    }


    public interface SuspendPanelClickListener {
        /**
         * position is 0, 1 or 2 for left, center and right.
         */
        void onQDSuspendPanelClick(View btnClick, int position);
    }

    private SuspendPanelClickListener clickListener;

    public void setOnQDSuspendPanelClickListener(SuspendPanelClickListener listener) {
        this.clickListener = listener;
    }


}
