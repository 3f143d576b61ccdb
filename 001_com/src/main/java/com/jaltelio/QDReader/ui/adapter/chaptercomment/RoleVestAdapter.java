/*
 * Shows role entries in a RecyclerView, where each row has a rounded head image, a name and a
 * check mark that appears when the entry's wear status is 1. setData supplies the list and
 * setItemClickListener supplies an optional RoleVestClickListener. The base adapter sizes the list
 * with getContentItemCount, creates rows in onCreateContentItemViewHolder and fills them in
 * onBindContentItemViewHolder, which routes taps through handleItemClick. Entries of type 0 show
 * the head image; for any other type the head keeps its space but is hidden.
 */
package com.jaltelio.QDReader.ui.adapter.chaptercomment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIRoundImageView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder;
import com.jaltelio.QDReader.repository.entity.chaptercomment.RoleVestListBean;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class RoleVestAdapter extends QDRecyclerViewAdapter {
    /**
     * Used as passed to setData, not copied; null means no rows.
     */
    private List<RoleVestListBean.RoleVestBean> roleList;
    private RoleVestClickListener itemClickListener;

    public interface RoleVestClickListener {
        void onRoleItemClick(int position);
    }

    /**
     * Forwards the tapped row's bound position to the listener when one is set, then reports the
     * view to the click tracker in every case.
     */
    private void handleItemClick(int position, View view) {
        AppMethodBeat.i(14373);
        if (itemClickListener != null) {
            itemClickListener.onRoleItemClick(position);
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(14373);
    }

    public void setItemClickListener(RoleVestClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * rootView is private, but the enclosing adapter can still reach it, and it attaches the row
     * click listener there.
     */
    public static class RoleVestViewHolder extends SimpleViewHolder {
        public QDUIRoundImageView headImage;
        public TextView nameText;
        public ImageView hookIcon;
        private View rootView;
        public RoleVestViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14311);
            rootView = itemView;
            headImage = itemView.findViewById(R.id.ivHead);
            nameText = itemView.findViewById(R.id.tvName);
            hookIcon = itemView.findViewById(R.id.ivHook);
            AppMethodBeat.o(14311);
        }
    }

    public RoleVestAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14317);
        // A null list counts as empty, so the row count is 0 until setData supplies a list.
        int size = roleList == null ? 0 : roleList.size();
        AppMethodBeat.o(14317);
        return size;
    }
    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(14365);
        // Only a null list is guarded; an out-of-range position on a non-null list throws from
        // List.get.
        Object object = roleList == null ? null : roleList.get(position);
        AppMethodBeat.o(14365);
        return object;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppMethodBeat.i(14352);
        RoleVestViewHolder holder = (RoleVestViewHolder) viewHolder;
        RoleVestListBean.RoleVestBean bean = roleList.get(position);
        // The reset has to come first so that a recycled row that last showed a worn entry does
        // not keep its check mark.
        holder.hookIcon.setVisibility(View.GONE);    //先全部不显示勾
        // Both branches show the check mark when wear status is 1 and differ only in the head
        // image. For example, an entry of type 3 with wear status 1 gets an invisible head and a
        // visible check mark.
        if(bean.getType() == 0 ){
            holder.headImage.setVisibility(View.VISIBLE);
            holder.nameText.setText(bean.getRoleName());
            //勾的位置
            if (bean.getWearStatus() == 1){  //装备上勾的位置
                holder.hookIcon.setVisibility(View.VISIBLE);
            }
        }else {
            // INVISIBLE keeps the head's layout space rather than removing it the way GONE would.
            holder.headImage.setVisibility(View.INVISIBLE);
            if (bean.getWearStatus() == 1){  //装备上勾的位置
                holder.hookIcon.setVisibility(View.VISIBLE);
            }

        }
        // Runs for every type, so entries of non-zero types also show their name.
        holder.nameText.setText(bean.getRoleName());
        holder.rootView.setOnClickListener(view -> handleItemClick(position, view));
        // The head image is loaded for every row, including rows whose head was just made
        // INVISIBLE.
        YWImageLoader.loadRoundImage(holder.headImage, roleList.get(position).getRoleHead(), 6, 0, 0,
                R.drawable.alv, R.drawable.alv);
        AppMethodBeat.o(14352);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14324);
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_role_vest, null);

        RoleVestViewHolder viewHolder = new RoleVestViewHolder(inflate);
        AppMethodBeat.o(14324);
        return viewHolder;
    }

    /**
     * Replaces only the list reference; no change notification is issued here.
     */
    public void setData(List<RoleVestListBean.RoleVestBean> roleList) {
        this.roleList = roleList;
    }

}
