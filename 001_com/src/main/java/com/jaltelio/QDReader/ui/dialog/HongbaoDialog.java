/*
 * Shows a view built by the caller as a transparent dialog and records tracking data each time it
 * is shown centered. setupTracker runs after super.showAtCenter and before handleImpressionEvent.
 * This means the impression is sent with the book id, red packet id, status and column already
 * set.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 红包弹窗
 */
public class HongbaoDialog extends AutoTrackerDialog {
    private long bookId, hongbaoId;
    private View view;
    private int hongbaoStatus;

    public HongbaoDialog(Context context, View view, String pageName, long bookId, long hongbaoId, int hongbaoStatus) {
        super(context, pageName);
        this.bookId = bookId;
        this.hongbaoId = hongbaoId;
        this.hongbaoStatus = hongbaoStatus;
        this.view = view;
        setTransparent(true);
    }

    private void setupTracker() {
        Map<String, Object> data = new HashMap<>();
        data.put("qdBookId", bookId);
        data.put("hongBaoId", hongbaoId);
        data.put("hongbaoStatus", hongbaoStatus);
        data.put("col", "hongbaodialog");
        //每个页面设置一下activity 级别的数据
        configActivityData(getTag(), data);

        // The get, close and link buttons share one tracker item, whose id is the status and whose
        // did is the red packet id.
        configLayoutData(new int[]{R.id.btnHongbaoGet, R.id.btnHongbaoClose, R.id.btnHongbaoLink},
                new SingleTrackerItem.Builder()
                        .setId(String.valueOf(hongbaoStatus))
                        .setDid(String.valueOf(hongbaoId))
                        .setCol("hongbaodialog")
                        .build());
    }
    @Override
    protected View getView() {
        // Returns the view passed to the constructor; the dialog builds no layout of its own.
        return view;
    }

    @Override
    public void showAtCenter() {
        super.showAtCenter();
        setupTracker();
        handleImpressionEvent();
    }

    @Override
    protected String getDialogName() {
        return "QDHongbaoDialog";
    }
}
