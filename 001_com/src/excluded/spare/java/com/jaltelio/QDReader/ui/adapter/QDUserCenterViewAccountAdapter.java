/*
 * Shows a RecyclerView with one header row for the user's account data, followed by one row per
 * user-center entry. The header holder binds the two JSON objects passed to setDataObject. Each
 * content holder binds its entry together with its position and the single ad item shared by all
 * rows. The setters only store references and never notify the list, so the list must be refreshed
 * separately before new data appears.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.UserCenterItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.viewholder.UserCenterViewHolder;
import com.jaltelio.QDReader.ui.viewholder.UserCenterItemViewHolder;

import java.util.List;

import org.json.JSONObject;

public class QDUserCenterViewAccountAdapter extends QDRecyclerViewAdapter {
    private BaseActivity mContext;
    private QDADItem mAdItem;
    private LayoutInflater mInflate;
    private List<UserCenterItem> mItems;
    private JSONObject mData, mMemberData;

    public QDUserCenterViewAccountAdapter(Context context) {
        super(context);
        // The cast means the constructor throws ClassCastException unless the context is a
        // BaseActivity; the holders receive this activity.
        this.mContext = (BaseActivity) context;
        this.mInflate = LayoutInflater.from(context);

    }

    @Override
    public int getHeaderItemCount() {
        // The header count is fixed at one, so the header row is created and bound even before
        // setDataObject is called, and it then receives null objects.
        return 1;
    }

    @Override
    protected int getContentItemCount() {
        // A list that was never set, or was set to null, counts as zero content rows.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflate.inflate(R.layout.item_usercenter_account_header, parent, false);
        UserCenterViewHolder userCenterViewHolder = new UserCenterViewHolder(view, mContext);
        return userCenterViewHolder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflate.inflate(R.layout.item_usercenter_account, parent, false);
        UserCenterItemViewHolder userCenterItemViewHolder = new UserCenterItemViewHolder(view, mContext);
        return userCenterItemViewHolder;
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserCenterViewHolder userCenterViewHolder = (UserCenterViewHolder)holder;
        userCenterViewHolder.bindUserData(mData, mMemberData);
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserCenterItemViewHolder userCenterItemViewHolder = (UserCenterItemViewHolder)holder;
        UserCenterItem item = mItems.get(position);
        // A null entry returns here, so the holder keeps whatever it last showed.
        if (item == null) {
            return;
        }
        userCenterItemViewHolder.bindItem(position, mAdItem, item);
    }

    @Override
    public Object getItem(int position) {
        return getUserCenterItem(position);
    }

    public void setAdItem(QDADItem mAdItem) {
        this.mAdItem = mAdItem;
    }

    public void setDataObject(JSONObject obj, JSONObject member) {
        this.mData = obj;
        this.mMemberData = member;
    }

    public void setItems(List<UserCenterItem> items) {
        this.mItems = items;
    }

    public UserCenterItem getUserCenterItem(int position) {
        if (mItems == null)
            return null;

        // Positions past the end give null rather than throwing; with three items, position 3
        // gives null because 3 > 2.
        if (position > mItems.size() - 1) {
            return null;
        } else {
            return mItems.get(position);
        }
    }

    public boolean isShowRedPoint(UserCenterItem item) {
        // An entry gets a red point when its PointVersion is above the integer stored under
        // "SettingUser_" plus its Key, read with a default of "0". With PointVersion 2, a stored
        // "1" gives true, a stored "2" gives false, and a key never stored gives true.
        return item.PointVersion > Integer.parseInt(QDConfig.getInstance().GetSetting("SettingUser_" + item.Key, "0"));
    }

}
