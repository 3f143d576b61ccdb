/*
 * Lists book briefs in an AdapterView, one inflated fanci_top row per entry. Each row shows an
 * avatar image, a name and a badge picked from the entry's badgeType. getView reuses rows by
 * caching their child views in a FanciTopViewHolder stored as the row's tag. With no list set, the
 * adapter reports zero rows.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.BookBrief;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.widget.QDImageView;

import java.util.List;

public class FanciTopAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    private Context context;
    private List<BookBrief> items;

    public FanciTopAdapter(Context context) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list by reference. Nothing is notified, so the caller must refresh the
     * view afterwards.
     */
    public void setItems(List<BookBrief> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        int i;
        if (this.items != null) {
            i = this.items.size();
            return i;
        }
        i = 0;
        return i;
    }

    public BookBrief getEntity(int position) {
        // Returns null only when no list has been set. An out-of-range position is passed straight
        // to List.get.
        BookBrief bookBrief = null;

        if (this.items != null) {
            bookBrief = this.items.get(position);
        }

        return bookBrief;
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FanciTopViewHolder holder;
        // A fresh row is inflated once, and its three child views are looked up and cached in the
        // tag. Recycled rows read the cached holder back instead of searching the view tree again.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.fanci_top, null);
            holder = new FanciTopViewHolder();
            holder.topImage = ((QDImageView) convertView.findViewById(R.id.topImage));
            holder.badgeImage = ((ImageView) convertView.findViewById(R.id.fanci_topimage));
            holder.topText = ((TextView) convertView.findViewById(R.id.topText));
            convertView.setTag(holder);
        } else {
            holder = (FanciTopViewHolder) convertView.getTag();
        }
        BookBrief bookBrief = getEntity(position);
        // A null entry leaves a recycled row showing whatever it held for its previous position.
        if (bookBrief != null) {
            // The image is cleared before the new load because a recycled row still holds the
            // previous entry's avatar. The same portrait drawable is passed for both default-image
            // arguments.
            holder.topImage.clear();
            holder.topImage.loadImage(bookBrief.avatarUrl, R.drawable.default_portrait4fans, R.drawable.default_portrait4fans);
            // badgeType 1 to 5 each map to one label drawable. Any other value clears the badge
            // image.
            if (bookBrief.badgeType == 1) {
                holder.badgeImage.setImageResource(R.drawable.speciallabel_goldp);
            } else if (bookBrief.badgeType == 2) {
                holder.badgeImage.setImageResource(R.drawable.speciallabel_sliverp);
            } else if (bookBrief.badgeType == 3) {
                holder.badgeImage.setImageResource(R.drawable.speciallabel_firstfans);
            } else if (bookBrief.badgeType == 4) {
                holder.badgeImage.setImageResource(R.drawable.speciallabel_firstcommends);
            } else if (bookBrief.badgeType == 5) {
                holder.badgeImage.setImageResource(R.drawable.speciallabel_ticketking);
            } else {
                holder.badgeImage.setImageDrawable(null);
            }
            holder.topText.setText(bookBrief.name);
        }
        return convertView;
    }
}
