/*
 * Shows debug settings in a RecyclerView as a mix of section titles, URL choice rows and one
 * footer kind. Each DebugSettingEntity picks its own row kind through viewType. onCreateViewHolder
 * maps kinds 0, 1 and 2 to DebugTypeHolder, DebugUrlHolder and DebugSettingsHolder.
 * onBindViewHolder fills only titles and URL rows. The callback given at construction is attached
 * to every URL row, so a selection there reaches the caller.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.components.entity.DebugSettingEntity;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;
import com.jaltelio.QDReader.view.QDDebugSettingSelectCallback;
import com.jaltelio.QDReader.viewholder.BaseItemViewHolder;
import com.jaltelio.QDReader.viewholder.DebugSettingsHolder;
import com.jaltelio.QDReader.viewholder.DebugTypeHolder;
import com.jaltelio.QDReader.viewholder.DebugUrlHolder;

import java.util.ArrayList;
import java.util.List;

public class DebugSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<DebugSettingEntity> items;
    private QDDebugSettingSelectCallback callback;

    public DebugSettingAdapter(Context context, QDDebugSettingSelectCallback callback) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        // Starts with an empty list, so getItemCount is 0 before setItems is called.
        this.items = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.callback = callback;
    }

    public void setItems(List<DebugSettingEntity> items) {
        // Replaces the list reference without notifying the RecyclerView. A null list makes the
        // count 0.
        this.items = items;
    }

    private DebugSettingEntity getItem(int position) {
        DebugSettingEntity entity = null;
        if (this.items != null) {
            entity = this.items.get(position);
        }
        return entity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any kind other than 0, 1 or 2 gets an empty placeholder view, so unknown entities still
        // render as blank rows.
        if (viewType == 0) {
            View view = this.inflater.inflate(R.layout.debug_setting_title, null);
            holder = new DebugTypeHolder(view);
        } else if (viewType == 1) {
            View view = this.inflater.inflate(R.layout.debug_setting_list_item, null);
            holder = new DebugUrlHolder(this.context, view);
        } else if (viewType == 2) {
            View view = this.inflater.inflate(R.layout.debug_setting_footer, null);
            holder = new DebugSettingsHolder(view, this.context);
        } else {
            holder = new BaseItemViewHolder(new View(this.context));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DebugSettingEntity entity = getItem(position);
        if (entity != null) {
            // Footer rows, kind 2, receive no entity data here. Their holder stays as created.
            if (getItemViewType(position) == 0) {
                DebugTypeHolder holder = (DebugTypeHolder) viewHolder;
                holder.typeLabel.setText(entity.title);
            } else if (getItemViewType(position) == 1) {
                DebugUrlHolder holder = (DebugUrlHolder) viewHolder;
                // A checked entity puts the row in custom-URL mode. The row then hides the address
                // and comment texts and shows only the add image.
                holder.setCustomUrlMode(entity.checked);
                holder.setUrlType(entity.urlType);
                holder.setResultListener(this.callback);
                if (entity.checked) {
                    holder.addressText.setVisibility(View.GONE);
                    holder.commentText.setVisibility(View.GONE);
                    holder.addImage.setVisibility(View.VISIBLE);
                } else {
                    holder.addressText.setVisibility(View.VISIBLE);
                    holder.commentText.setVisibility(View.VISIBLE);
                    // Only the exact string "1" selects the color_d23e3b address color. Any other
                    // value gets color_4a4a4a, which also resets a recycled highlighted row.
                    if (entity.highlight.equals("1")) {
                        holder.addressText.setTextColor(context.getResources().getColor(R.color.color_d23e3b));
                    } else {
                        holder.addressText.setTextColor(context.getResources().getColor(R.color.color_4a4a4a));
                    }
                    holder.addressText.setText(entity.contentText);
                    holder.commentText.setText(entity.valueText);
                    holder.addImage.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int i = 0;
        // The row kind comes straight from the entity's viewType. A null list reports kind 0.
        if ((this.items != null) && (position >= 0) && (position <= this.items.size())) {
            i = this.items.get(position).viewType;
        }
        return i;
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }
}
