/*
 * Builds a quick-charge dialog from a JSON payload that holds the fee needed, in hundredths, and
 * the balance text. getView parses the data, then creates a QuickChargeView offering a one-tap
 * recharge of exactly that fee or the general charge screen. Choosing either option dismisses the
 * dialog.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.helper.ChannelHelper;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.QuickChargeView;
import com.jaltelio.QDReader.util.QDReChargeUtil;

import org.json.JSONObject;

/**
 * 快速充值弹窗
 */
public class QuickChargeDialog extends BaseDialog {
    private BaseActivity activity;//当前Activity
    private QuickChargeView chargeView;//快充界面
    private JSONObject data;
    private float needFee;//需要充值的金额（元）
    private String balance;

    public QuickChargeDialog(Context context, JSONObject data) {
        super(context);
        // The context must be a BaseActivity, otherwise this cast throws.
        activity = (BaseActivity) context;
        this.data = data;
        mInflater = LayoutInflater.from(context);
    }

    private void parseData() {
        if (this.data == null) {
            return;
        }
        // Converts integer hundredths to whole units, so NeedFee 1250 gives 12.5. A missing key
        // gives 0 for the fee and an empty string for the balance.
        needFee = (float) (this.data.optInt("NeedFee")) / 100;
        balance = this.data.optString("Balance");
    }
    @Override
    protected View getView() {
        parseData();
        String textFormat = String.format(activity.getString(R.string.uv),balance);
        SpannableString spannableString = new SpannableString(textFormat);
        spannableString.setSpan(new TextAppearanceSpan(activity, R.style.wd), 3,textFormat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        chargeView = new QuickChargeView(activity);
        chargeView.setPageName("quick_charge_book");
        chargeView.setViewType(1);
        chargeView.setDeepText(spannableString);
        chargeView.refreshChargeWay();
        // needFee is added using float's default text, so a fee of 12 shows as "12.0".
        chargeView.setQuickChargeText(ChannelHelper.getSelectedChannelName() + " ¥ " + needFee);
        chargeView.setOtherChargeListener(chargeClickListener);
        chargeView.setQuickChargeListener(chargeClickListener);
        return chargeView;
    }

    /**
     * One listener serves both options and tells them apart by view id; a click on any other id is
     * only tracked.
     */
    private View.OnClickListener chargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.quick_charge_layout) {
                QDReChargeUtil.recharge(activity, 6, needFee, null);
                dismiss();
            } else if (v.getId() == R.id.other_charge_layout) {
                activity.charge("Interaction");
                dismiss();
            }
            AppClickTracker.trackView(v);
        }
    };
}
