/*
 * Handles a tap on a preset amount in the charge grid. It leaves custom-amount mode, clears the
 * typed amount, records the tapped option, highlights that cell and resets the rest. It then
 * rewrites the pending order and the summary labels from that option. Amounts are whole-yuan
 * strings, and the credit shown is the amount times 100.
 */
package com.jaltelio.QDReader.alipaysmart;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;

final class AmountItemClickListener implements AdapterView.OnItemClickListener {
	final SmartAlipayActivity activity;

	AmountItemClickListener(SmartAlipayActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Marks the preset grid, not the free-text field, as the amount source;
        // ChargeTouchListener sets this back to true.
        SmartAlipayActivity.setCustomAmountSelected(this.activity, false);

        SmartAlipayActivity.getOtherAmountEdit(this.activity).setText("");
        SmartAlipayActivity.getOtherAmountEdit(this.activity).setHint(SmartAlipayActivity.resolveResString(this.activity, R.string.qingshuruchongzhi_jine));

        // Writes the activity's amount field, while setAmount below writes selectedAmount.
        SmartAlipayActivity.setSelectedAmount(this.activity, (String) SmartAlipayActivity.getAmountOptions(this.activity).get(position));

        //设置当前选中项，使其他项发亮
        view.setEnabled(false);
        ((TextView) view.findViewById(R.id.moneyValue)).setTextColor(SmartAlipayActivity.getHighlightColor(this.activity));
        // Indexes amountValues by grid position, so it must hold the item views in the same order
        // as amountOptions.
        for (int i = 0; i < SmartAlipayActivity.getAmountValues(this.activity).size(); i++) {
            if (position != i) {
                ((View) SmartAlipayActivity.getAmountValues(this.activity).get(i)).setEnabled(true);
                ((TextView) ((View) SmartAlipayActivity.getAmountValues(this.activity).get(i)).findViewById(R.id.moneyValue)).setTextColor(SmartAlipayActivity.getTextEnableColor(this.activity));
            }
        }

        // Creates an order if none exists, so the setters below have a target.
        if (SmartAlipayActivity.getOrderInfo(this.activity) == null) {
            SmartAlipayActivity.setOrderInfo(this.activity, new AlipayOrder());
        }

        int money = Integer.parseInt((String) SmartAlipayActivity.getAmountOptions(this.activity).get(position));// 支付金额
        SmartAlipayActivity.setAmount(this.activity, (String) SmartAlipayActivity.getAmountOptions(this.activity).get(position));

        // For example, option "30" gives money 30 and diamond "3000", so subject and order number
        // start with "3000" and money is "30".
        String diamond = String.valueOf(money * 100);

        SmartAlipayActivity.getOrderInfo(this.activity).setSubject(diamond + SmartAlipayActivity.resolveResString(this.activity, R.string.dian_one));
        SmartAlipayActivity.getOrderInfo(this.activity).setMoney(String.valueOf(money));
        SmartAlipayActivity.getOrderInfo(this.activity).setOrderNo(diamond + SmartAlipayActivity.resolveResString(this.activity, R.string.qidianbi));

        SmartAlipayActivity.updateAmounts(this.activity, diamond, (String) SmartAlipayActivity.getAmountOptions(this.activity).get(position));
    }
}
