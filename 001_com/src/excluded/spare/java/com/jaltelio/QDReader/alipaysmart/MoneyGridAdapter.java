/*
 * Feeds the grid of preset amounts from SmartAlipayActivity.getAmountOptions, a list of whole-yuan
 * strings. Each cell shows the amount with "元" and its value times 100 with "起点币". The cell
 * matching the current amount is disabled and highlighted. Each newly inflated cell is also added
 * to the activity's getAmountValues list.
 */
package com.jaltelio.QDReader.alipaysmart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.R;

final class MoneyGridAdapter extends BaseAdapter
{
    final SmartAlipayActivity activity;

    private MoneyGridAdapter(SmartAlipayActivity alipaysmartactivity)
    {
        super();
        activity = alipaysmartactivity;
    }

    /**
     * Delegates to the private constructor. The byte argument is not read.
     */
    MoneyGridAdapter(SmartAlipayActivity alipaysmartactivity, byte b)
    {
        this(alipaysmartactivity);
    }

    @Override
    public final int getCount()
    {
        return SmartAlipayActivity.getAmountOptions(activity).size();
    }

    @Override
    public final Object getItem(int i)
    {
        return SmartAlipayActivity.getAmountOptions(activity).get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
    	View actviewview;
        if(view == null)
        {
            actviewview = SmartAlipayActivity.getInflater(activity).inflate(R.layout.alipay_layout_gridview_item, viewgroup, false);
            // The view is tagged with itself, so a recycled view is returned through its tag
            // as-is.
            actviewview.setTag(actviewview);
            SmartAlipayActivity.getAmountValues(activity).add(actviewview);
        } else
        {
            actviewview = (View)view.getTag();
        }
        TextView moneyValue = (TextView)actviewview.findViewById(R.id.moneyValue);
        TextView qidianbiNum = (TextView)actviewview.findViewById(R.id.qidianbiNum);
        moneyValue.setText((new StringBuilder(String.valueOf((String)SmartAlipayActivity.getAmountOptions(activity).get(i)))).append("元").toString());
        // Example: option "10" shows "10元" and "1000起点币". An option that is not an integer throws
        // here.
        qidianbiNum.setText((new StringBuilder(String.valueOf(Integer.parseInt((String)SmartAlipayActivity.getAmountOptions(activity).get(i)) * 100))).append("起点币").toString());
        // Disabling the selected cell stops it from being picked again while it is current.
        if(((String)SmartAlipayActivity.getAmountOptions(activity).get(i)).equals(SmartAlipayActivity.getAmount(activity)))
        {
            actviewview.setEnabled(false);
            moneyValue.setTextColor(SmartAlipayActivity.getHighlightColor(activity));
        } else
        {
            actviewview.setEnabled(true);
            moneyValue.setTextColor(SmartAlipayActivity.getTextEnableColor(activity));
        }
        return actviewview;
    }
}
