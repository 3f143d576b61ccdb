/*
 * Backs a single-choice dialog list. items supplies the row titles and must be set before the list
 * asks for a count. selectedIndex marks the chosen row, with -1 matching none. checkable shows or
 * hides the checkbox column. getView reuses row views through the ViewHolder stored in each view's
 * tag.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class SingleChoiceAdapter extends BaseAdapter {

    public int selectedIndex = -1;
    public CharSequence[] items;
    public boolean checkable = false;
    Context context;

    public SingleChoiceAdapter(Context context) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.context = context;
    }

    @Override
    public int getCount() {

        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.qd_alertdialog_listview_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            // The checkbox takes no clicks, so taps go to the list row and the box only mirrors
            // selectedIndex.
            holder.checkBox.setClickable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!checkable) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(items[position]);
        // Both branches set color and check state, because a recycled row may still show an
        // earlier row's selection.
        if (selectedIndex == position) {
            holder.titleView.setTextColor(Color.parseColor("#d23e3b"));
            holder.checkBox.setChecked(true);
        } else {
            holder.titleView.setTextColor(Color.parseColor("#4a4a4a"));
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }
}
