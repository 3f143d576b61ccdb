/*
 * An abstract bottom-anchored dialog that inflates a shared frame with a title, close button and
 * OK button, and asks subclasses for the body through createContentView. The body is added to the
 * container only when it is non-null and has no parent yet. After showing, the inflated view is
 * measured against the screen, and the window height is capped at three quarters of the screen
 * when the content is taller. The title may be set before or after inflation.
 */
package com.qd.ui.component.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.dialog.BaseDialog;

import app.resources.LayoutRes2;
import app.resources.ViewIds;

public abstract class CommonBottomDialog extends BaseDialog {

    private String title;
    /**
     * Looked up here but given no listener, so its handling is left to subclasses.
     */
    protected TextView okButton;
    private TextView titleView;
    private View closeButton;

    public CommonBottomDialog(Context context) {
        super(context);
        setGravity(Gravity.BOTTOM);
    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(mContext).inflate(LayoutRes2.dialog_common_bottom, null);
        titleView = view.findViewById(ViewIds.tv_title);
        titleView.setText(title);

        closeButton = view.findViewById(ViewIds.iv_close);
        okButton = view.findViewById(ViewIds.ok);

        closeButton.setOnClickListener(this::onCloseClicked);
        ViewGroup contentLayout = view.findViewById(ViewIds.container_layout);
        View contentView = createContentView(contentLayout);
        // A view that already has a parent would make addView throw, so such a view is left where
        // it is.
        if (contentView != null && contentView.getParent() == null) {
            contentLayout.addView(contentView);
        }
        return view;
    }

    /**
     * 创建放入内容容器的视图，返回 null 时不添加
     */
    protected abstract View createContentView(final ViewGroup parent);

    private void onCloseClicked(View view) {
        dismiss();
        AppClickTracker.trackView(view);
    }

    /**
     * Kept for getView and applied at once if the title view already exists.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void show() {
        super.show();
        if (mView != null) {
            int maxWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            int maxHeight = mContext.getResources().getDisplayMetrics().heightPixels;
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
            mView.measure(widthMeasureSpec, heightMeasureSpec);
            int measuredHeight = mView.getMeasuredHeight();
            // 内容高度超过屏幕 3/4 时限制窗口高度
            int r = maxHeight * 3 / 4;
            if (measuredHeight > r && mBuilder.getDialog() != null && mBuilder.getDialog().getWindow() != null) {
                mBuilder.getDialog().getWindow().setLayout(
                        mBuilder.getDialog().getWindow().getAttributes().width,
                        r);
            }
        }
    }
}
