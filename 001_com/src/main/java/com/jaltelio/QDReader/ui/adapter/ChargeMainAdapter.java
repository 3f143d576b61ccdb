package com.jaltelio.QDReader.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeWayGroupItem;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeWayItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The charge-way list of the recharge screens (ChargeActivity through ChargeMainView,
 * ChargeSdkActivity through ChargeMainSdkView): the way used last on top, then each group's name
 * and its ways. A tap on a way stores it as the selected
 * way (ChargeInfoSetManager) and opens the app's recharge page through BaseActivity.charge for
 * the result both screens wait for (119); the selected way's name is drawn in the accent
 * colour.
 */
public class ChargeMainAdapter extends QDRecyclerViewAdapter<Object> {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_WAY = 2;
    private static final int REQUEST_CHARGE = 119;

    private final BaseActivity activity;
    /** Group names (String) and ways (ChargeWayItem) in the order they are shown. */
    private final List<Object> rows = new ArrayList<>();
    private List<ChargeWayGroupItem> groups;
    private ChargeWayItem lastChargeWay;
    private ChargeWayItem selectedChargeWay;

    public ChargeMainAdapter(BaseActivity activity, List<ChargeWayGroupItem> groups) {
        super(activity);
        this.activity = activity;
        setData(groups);
    }

    public void setData(List<ChargeWayGroupItem> groups) {
        this.groups = groups;
        buildRows();
    }

    /** The way used last; it leads the list when it names a way (its key is set). */
    public void setLastChargeWay(ChargeWayItem lastChargeWay) {
        this.lastChargeWay = lastChargeWay;
        buildRows();
    }

    public void setSelectedChargeWay(ChargeWayItem selectedChargeWay) {
        this.selectedChargeWay = selectedChargeWay;
    }

    private void buildRows() {
        rows.clear();
        if (lastChargeWay != null && !TextUtils.isEmpty(lastChargeWay.Key)) {
            rows.add(lastChargeWay);
        }
        if (groups != null) {
            for (ChargeWayGroupItem group : groups) {
                if (group == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(group.GroupName)) {
                    rows.add(group.GroupName);
                }
                if (group.Modes != null) {
                    rows.addAll(group.Modes);
                }
            }
        }
    }

    @Override
    protected int getContentItemCount() {
        return rows.size();
    }

    @Override
    protected int getContentItemViewType(int contentItemPosition) {
        return rows.get(contentItemPosition) instanceof String ? TYPE_GROUP : TYPE_WAY;
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < rows.size() ? rows.get(position) : null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            return new GroupHolder(mInflater.inflate(R.layout.charge_type_item, parent, false));
        }
        return new WayHolder(mInflater.inflate(R.layout.charge_list_item, parent, false));
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int contentItemPosition) {
        Object row = rows.get(contentItemPosition);
        if (viewHolder instanceof GroupHolder) {
            ((GroupHolder) viewHolder).title.setText((String) row);
            return;
        }
        WayHolder holder = (WayHolder) viewHolder;
        ChargeWayItem way = (ChargeWayItem) row;
        holder.name.setText(way.Name);
        boolean selected = selectedChargeWay != null && !TextUtils.isEmpty(way.Key)
                && way.Key.equals(selectedChargeWay.Key);
        holder.name.setTextColor(ContextCompat.getColor(activity, selected ? R.color.zm : R.color.a2a));
        if (holder.description != null) {
            holder.description.setVisibility(TextUtils.isEmpty(way.Description) ? View.GONE : View.VISIBLE);
            holder.description.setText(way.Description);
        }
        if (holder.logo != null) {
            if (TextUtils.isEmpty(way.Icon)) {
                holder.logo.setVisibility(View.GONE);
            } else {
                holder.logo.setVisibility(View.VISIBLE);
                YWImageLoader.loadImage(holder.logo, way.Icon);
            }
        }
        holder.itemView.setOnClickListener(v -> openChargeWay(way));
    }

    private void openChargeWay(ChargeWayItem way) {
        ChargeInfoSetManager.getIntence().setSelectedChargeWay(way.Key, way.Name, way.Uri == null ? "" : way.Uri);
        selectedChargeWay = ChargeInfoSetManager.getIntence().getSelectedChargeWay();
        notifyDataSetChanged();
        activity.charge("ChargeActivity", REQUEST_CHARGE);
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView title;

        GroupHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView;
        }
    }

    static class WayHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView description;
        final ImageView logo;

        WayHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.charge_name);
            description = itemView.findViewById(R.id.chargeOtherInfo);
            logo = itemView.findViewById(R.id.charge_logo);
        }
    }
}
