/*
 * Supplies the content view for a charge dialog built on BaseDialog: a QuickChargeView whose quick
 * button starts a fixed 10.0 recharge through QDReChargeUtil and whose other button hands off to
 * the host activity's charge method. In one screen orientation, on screens with a notch, the root
 * layout is padded by the notch inset and the dialog window is extended into the notch.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.helper.ChannelHelper;
import com.jaltelio.QDReader.comic.util.ComicTrackUtil;
import com.jaltelio.QDReader.core.util.NotchHelper;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.QuickChargeView;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.display.DensityUtils;

public class ComicQuickChargeDialog extends BaseDialog {
    private QuickChargeView quickChargeView;
    private BaseActivity activity;
    private View chargeView;
    private LinearLayout rootLayout;

    /**
     * The BaseActivity is kept so both button handlers can start charges on it.
     */
    public ComicQuickChargeDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected View getView() {
        AppMethodBeat.i(24977);
        chargeView = this.mInflater.inflate(R.layout.dialog_comic_quick_charge, null);
        rootLayout = chargeView.findViewById(R.id.root_view);
        quickChargeView = chargeView.findViewById(R.id.quick_charge_view);
        quickChargeView.setVisibility(View.VISIBLE);
        quickChargeView.setPageName("quick_charge_comic");
        // Each click starts the recharge and then reports the tapped view to the click tracker.
        quickChargeView.setQuickChargeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(24950);
                QDReChargeUtil.recharge(activity, 3, 10.0, null);
                AppClickTracker.trackView(v);
                AppMethodBeat.o(24950);
            }
        });
        quickChargeView.setOtherChargeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(24657);
                chargeForBatchOrder();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(24657);
            }
        });
        quickChargeView.refreshChargeWay();
        // The label ends in "¥ 10.00", the same amount passed to the recharge call above.
        quickChargeView.setQuickChargeText(ChannelHelper.getSelectedChannelName() + "\u00A5 10.00");
        // Keep the content clear of the display notch
        if (ComicTrackUtil.getScreenOrientation() == 2 && mContext instanceof Activity && NotchHelper.hasNotch((Activity) mContext)) {
            Rect rect = NotchHelper.getNotchInsets((Activity) mContext);
            if (rect != null) {
                // Left padding takes the notch's left inset, or its top inset when the left is 0.
                // Insets (left 0, top 80) give 80 and (left 96, top 0) give 96. Top padding is
                // 15dp.
                rootLayout.setPadding(rect.left == 0 ? rect.top : rect.left, DensityUtils.dpToPx(15f), 0, 0);
            }
            // Runs even when the inset rect is null, so the window is still extended.
            NotchHelper.extendIntoNotch(getBuilder().getDialog());
        }
        AppMethodBeat.o(24977);
        return chargeView;
    }

    /**
     * Delegates to the host activity with a fixed source tag and code; this dialog is not
     * dismissed here.
     */
    private void chargeForBatchOrder() {
        AppMethodBeat.i(24984);
        activity.charge("BatchOrderDialog", 119);
        AppMethodBeat.o(24984);
    }

}
