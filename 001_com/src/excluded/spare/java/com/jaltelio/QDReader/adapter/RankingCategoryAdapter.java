/*
 * Feeds an AdapterView one row per RankCategory, showing its name and highlighting a single
 * selected row. getView reuses recycled rows through the LayoutTextHolder cached in each row's
 * tag. setSelectedPosition only stores the index, so the highlight moves when rows are next
 * redrawn.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bookstore.LayoutTextHolder;
import com.jaltelio.QDReader.components.entity.RankCategory;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;
import java.util.List;

public class RankingCategoryAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty default with the caller's list object, so later edits to
     * that list are seen here.
     */
    public List<RankCategory> categories = new ArrayList<RankCategory>();
    BaseActivity activity;
    LayoutInflater layoutInflater;
    /**
     * Starts at 0, so the first category is highlighted until another index is set.
     */
    private int selectedPosition = 0;
    /**
     * -1 marks the colour as not loaded, and getView loads it again while it is still -1.
     */
    private int backgroundColor = -1;
    public RankingCategoryAdapter(Context context, List<RankCategory> categories) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // The context must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) context;
        layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        backgroundColor = activity.getResources().getColor(R.color.user_center_f6f7f9);
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, and not the RankCategory.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankCategory item = categories.get(position);
        LayoutTextHolder holder = null;
        // With no recycled row, inflate one and cache its label and container in the tag;
        // otherwise reuse the cached holder.
        if(convertView == null){
            convertView = layoutInflater.inflate(R.layout.ranking_category_item, null);
            holder = new LayoutTextHolder();
            holder.label = (TextView)convertView.findViewById(R.id.name);
            holder.container = (RelativeLayout)convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        }else{
            holder = (LayoutTextHolder)convertView.getTag();
        }

        // A null item or an empty name leaves the label with whatever text it already had.
        if(item!=null && !TextUtils.isEmpty(item.name)){
           holder.label.setText(item.name);
        }
        if(backgroundColor == -1) {
            backgroundColor = activity.getResources().getColor(R.color.user_center_f6f7f9);
        }
        // Only the selected row gets the selector drawable and is clickable. Example: with
        // selectedPosition 2, rows 0, 1 and 3 get the flat colour and are not clickable.
        if(position == selectedPosition){
            holder.container.setBackgroundResource(R.drawable.ranking_left_item_selector);
            holder.container.setClickable(true);
        }else{
            holder.container.setBackgroundColor(backgroundColor);
            holder.container.setClickable(false);
        }
        return convertView;
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

}
