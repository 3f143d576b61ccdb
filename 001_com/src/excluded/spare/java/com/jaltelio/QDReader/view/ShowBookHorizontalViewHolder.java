/*
 * Holds the cover, name and reader-count widgets for one book in the horizontal strip and fills
 * them from one JSON book object. setData must be called before bind because bind reads the stored
 * object; the adapter does this for each position. bind also tags the cover with a BookTag that
 * ShowBookClickListener reads on tap, and it can set the parent's loaded flag.
 */
package com.jaltelio.QDReader.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.model.BookTag;
import com.jaltelio.QDReader.widget.QDImageView;

import org.json.JSONObject;

class ShowBookHorizontalViewHolder extends RecyclerView.ViewHolder {

    final ShowBookHorizontalView parent;
    LinearLayout layout;
    QDImageView cover;
    TextView nameView;
    TextView descView;

    public ShowBookHorizontalViewHolder(ShowBookHorizontalView parent, View convertView) {
        super(convertView);
        this.parent = parent;
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }

        layout = (LinearLayout) convertView.findViewById(R.id.horizontal_view_item_layout);
        cover = (QDImageView) convertView.findViewById(R.id.horizontal_view_item_cover);
        nameView = (TextView) convertView.findViewById(R.id.horizontal_view_item_name);
        descView = (TextView) convertView.findViewById(R.id.horizontal_view_item_desc);
        // Every holder shares the parent's single click listener; the tapped book is told apart by
        // the tag set in bind.
        cover.setOnClickListener(parent.clickListener);
    }

    JSONObject data;

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void bind() {
        cover.setBookid(data.optLong("BookId"));
        // The tag keeps the cover view, the id and the full JSON, so the click handler can open
        // the detail page from the tapped cover.
        BookTag tag = new BookTag(cover, data.optLong("BookId"));
        tag.setJson(data);
        cover.setTag(tag);

        nameView.setText(data.optString("BookName"));

        // BssReadTotal is formatted by StringUtil.formatNumber and inserted into the ren_duguo
        // string resource; a missing field gives 0.
        String readers = String
                .format(parent.activity.getString(R.string.ren_duguo),
                        StringUtil.formatNumber(data.optInt("BssReadTotal")));

        descView.setText(readers);

        // If the measured name is wider than 60dp in pixels, parent.loaded becomes true; it is
        // never set back to false here.
        if (parent.measureWidthInt(nameView,
                data.optString("BookName")) > DensityUtil.dip2px(parent.getContext(), 60.0F)) {
            parent.loaded = true;
        }

    }


}
