package com.ixlefen.ywlogin.ui.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of PhoneAreaActivity: one row per area code, its Chinese name and "+code".
 */
public class PhoneAreaAdapter extends BaseAdapter {
    private final Context context;
    private final List<PhoneAreaBean> items = new ArrayList<>();

    public PhoneAreaAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PhoneAreaBean> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PhoneAreaBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        PhoneAreaBean bean = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(bean.chineseName);
        ((TextView) view.findViewById(android.R.id.text2)).setText("+" + bean.code);
        return view;
    }
}
