package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.BookStoreCategoryDetailActivity;
import com.jaltelio.QDReader.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One grid of book store categories ("CategoryId", "CategoryName" per object). A click opens the
 * category's book list with the site index the grid was given.
 */
public class CategoryGridAdapter extends BaseAdapter {
    private Context context;
    private JSONArray categories;
    private int siteId;

    public CategoryGridAdapter(Context context, JSONArray categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setData(JSONArray categories, int siteId) {
        this.categories = categories;
        this.siteId = siteId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.length();
    }

    @Override
    public JSONObject getItem(int position) {
        return categories.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category2, parent, false);
        }
        final JSONObject item = getItem(position);
        ((TextView) convertView).setText(item == null ? "" : item.optString("CategoryName"));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(context, BookStoreCategoryDetailActivity.class);
                intent.putExtra("CategoryId", item.optInt("CategoryId"));
                intent.putExtra("CategoryName", item.optString("CategoryName"));
                intent.putExtra("siteId", siteId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
