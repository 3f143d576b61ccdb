/*
 * Shows a titled four-column grid of users for one of three honor categories (fans, assistants,
 * brokers) inside a RecyclerView row. Each bind method sets the title, then reuses the nested
 * adapter already on the grid if it has the matching subclass, or installs a new one, and hands it
 * the click listener and the user list. BaseAdapter holds the list and routes binding to
 * updateViewHolder. NormalAdapter binds the name, a circular avatar and click handling, and
 * FansAdapter adds a rank decoration on top. Clicks go out through ItemClickListener with the
 * item's action url.
 */
package com.jaltelio.QDReader.ui.viewholder.role;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.role.RoleHonorInfo;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class RoleHonorGridViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private RecyclerView recyclerView;

    /**
     * Passed in by the caller of each bind method. The adapters read it from their field when a
     * click happens, so a later bind replaces the listener for rows already on screen.
     */
    public interface ItemClickListener {
        /** {@code noActionUrl} is true when the clicked user has no action url. */
        void onItemClick(View view, String actionUrl, boolean noActionUrl);
    }

    /**
     * Child cell of the grid. Its three views are looked up once here, so binding does not call
     * findViewById again.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView decorationView;
        ImageView headView;
        TextView nameView;

        UserViewHolder(View view) {
            super(view);
            AppMethodBeat.i(16825);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.headView = (ImageView) view.findViewById(R.id.iv_head);
            this.decorationView = (ImageView) view.findViewById(R.id.iv_head_decoration);
            AppMethodBeat.o(16825);
        }
    }

    /**
     * Keeps the list it is given by reference. Changes made to that list reach the grid only after
     * another setDatas or notify call. Subclasses supply updateViewHolder, which is reached only
     * through onBindContentItemViewHolder.
     */
    abstract static class BaseAdapter<T> extends QDRecyclerViewAdapter<T> {
        List<T> datas;

        abstract void updateViewHolder(UserViewHolder userViewHolder, int i);

        public BaseAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getContentItemCount() {
            // A null list counts as empty, so the grid shows no cells before the first setDatas.
            List<T> list = this.datas;
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int i) {
            return new UserViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_role_honor_grid_child, viewGroup, false));
        }

        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // Only UserViewHolder rows are passed to updateViewHolder; any other holder is left
            // unbound here.
            if (viewHolder instanceof UserViewHolder) {
                updateViewHolder((UserViewHolder) viewHolder, i);
            }
        }

        @Override
        public T getItem(int i) {
            List<T> list = this.datas;
            // A negative or out-of-range index returns null instead of throwing. For example, with
            // 4 items both getItem(4) and getItem(-1) give null.
            if (list == null || list.isEmpty() || i < 0 || i >= this.datas.size()) {
                return null;
            }
            return this.datas.get(i);
        }

        void setDatas(List<T> list) {
            this.datas = list;
            // Full refresh with no diffing, so each rebind redraws every cell.
            notifyDataSetChanged();
        }
    }

    /**
     * Adds no behaviour. It is its own type so that bindBrokerInfo's instanceof check can tell its
     * adapter apart from the fans and assistant adapters.
     */
    static class BrokerAdapter extends NormalAdapter {
        BrokerAdapter(Context context) {
            super(context);
        }
    }

    /**
     * Runs NormalAdapter's binding first, then shows a decoration chosen by rank type. For users
     * without an action url it also replaces the click handling.
     */
    static class FansAdapter extends NormalAdapter {
        FansAdapter(Context context) {
            super(context);
        }

        @Override
        void updateViewHolder(UserViewHolder userViewHolder, int i) {
            int drawableRes;
            AppMethodBeat.i(16840);
            // super binds the name and avatar and sets or clears the click listener; everything
            // below builds on that result.
            super.updateViewHolder(userViewHolder, i);
            userViewHolder.decorationView.setVisibility(View.VISIBLE);
            // View.setForeground exists only from API 23 (M), so older devices skip clearing the
            // avatar foreground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                userViewHolder.headView.setForeground(null);
            }
            RoleHonorInfo.UserListBean userListBean = this.datas.get(i);
            // super has just set a null listener for this case. A new listener replaces it so the
            // click still reaches the caller, with an empty url and noActionUrl true.
            if (TextUtils.isEmpty(userListBean.getActionUrl())) {
                userViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppMethodBeat.i(16826);
                        if (FansAdapter.this.mItemClickListener != null) {
                            FansAdapter.this.mItemClickListener.onItemClick(view, "", true);
                        }
                        AppClickTracker.trackView(view);
                        AppMethodBeat.o(16826);
                    }
                });
            }
            // Decoration depends on the rank type and on whether a real user holds the rank
            switch (userListBean.getRankType()) {
                // Each branch picks one of two drawables by whether userId > 0. For example, rank
                // type 2 with userId 0 takes ad5, and with userId 5 takes ad4. Any rank type other
                // than 1 to 3 uses the same pair as rank type 2.
                case 1:
                    boolean hasUser = userListBean.getUserId() > 0;
                    int rankOneRes = R.drawable.ad1;
                    ImageView imageView = userViewHolder.decorationView;
                    if (hasUser) {
                        rankOneRes = R.drawable.ad0;
                    }
                    imageView.setImageResource(rankOneRes);
                    break;
                case 2:
                    if (userListBean.getUserId() <= 0) {
                        drawableRes = R.drawable.ad5;
                    } else {
                        drawableRes = R.drawable.ad4;
                    }
                    userViewHolder.decorationView.setImageResource(drawableRes);
                    break;
                case 3:
                    userViewHolder.decorationView.setImageResource(userListBean.getUserId() > 0 ? R.drawable.ad2 : R.drawable.ad3);
                    break;
                default:
                    userViewHolder.decorationView.setImageResource(userListBean.getUserId() > 0 ? R.drawable.ad4 : R.drawable.ad5);
                    break;
            }
            AppMethodBeat.o(16840);
        }
    }

    /**
     * Base binding shared by all three categories: name, circular avatar, and a click listener
     * only when the user has an action url.
     */
    static class NormalAdapter extends BaseAdapter<RoleHonorInfo.UserListBean> {
        ItemClickListener mItemClickListener;

        NormalAdapter(Context context) {
            super(context);
        }

        void setItemClickListener(ItemClickListener itemClickListener) {
            this.mItemClickListener = itemClickListener;
        }

        @Override
        void updateViewHolder(UserViewHolder userViewHolder, int i) {
            AppMethodBeat.i(16834);
            RoleHonorInfo.UserListBean userListBean = this.datas.get(i);
            // An empty or null url clears any listener that a recycled holder kept from an earlier
            // row.
            if (TextUtils.isEmpty(userListBean.getActionUrl())) {
                userViewHolder.itemView.setOnClickListener(null);
            } else {
                userViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppMethodBeat.i(16828);
                        if (NormalAdapter.this.mItemClickListener != null) {
                            // The anonymous listener captures this row's bean, so the url it sends
                            // is the one present at bind time.
                            NormalAdapter.this.mItemClickListener.onItemClick(view, userListBean.getActionUrl(), false);
                        }
                        AppClickTracker.trackView(view);
                        AppMethodBeat.o(16828);
                    }
                });
            }
            userViewHolder.nameView.setText(userListBean.getName());
            YWImageLoader.loadCircleCrop(userViewHolder.headView, userListBean.getHeadImage(), R.drawable.alv, R.drawable.alv);
            AppMethodBeat.o(16834);
        }
    }

    /**
     * An empty subclass, like BrokerAdapter, whose type lets bindAssistantInfo recognise and reuse
     * its own adapter.
     */
    static class AssistantAdapter extends NormalAdapter {
        AssistantAdapter(Context context) {
            super(context);
        }
    }

    public RoleHonorGridViewHolder(View view) {
        super(view);
        AppMethodBeat.i(16827);
        this.titleView = (TextView) view.findViewById(R.id.tv_title);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Four columns; for example, six users fill one full row and two cells of the next.
        this.recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 4));
        AppMethodBeat.o(16827);
    }

    public void bindFansInfo(RoleHonorInfo.FansInfoBean fansInfoBean, ItemClickListener itemClickListener) {
        AppMethodBeat.i(16852);
        NormalAdapter normalAdapter;
        this.titleView.setText(fansInfoBean.getTitle());
        // Reuses the adapter only when the grid already holds a FansAdapter. A holder last bound
        // as assistants or brokers gets a new FansAdapter, and the old adapter is dropped.
        if (this.recyclerView.getAdapter() instanceof FansAdapter) {
            normalAdapter = (FansAdapter) this.recyclerView.getAdapter();
        } else {
            normalAdapter = new FansAdapter(this.itemView.getContext());
            this.recyclerView.setAdapter(normalAdapter);
        }
        normalAdapter.setItemClickListener(itemClickListener);
        // setDatas triggers the refresh, so the cells bind after the listener is already in place.
        normalAdapter.setDatas(fansInfoBean.getUserList());
        AppMethodBeat.o(16852);
    }

    public void bindAssistantInfo(RoleHonorInfo.AssistantInfoBean assistantInfoBean, ItemClickListener itemClickListener) {
        AppMethodBeat.i(16849);
        NormalAdapter normalAdapter;
        this.titleView.setText(assistantInfoBean.getTitle());
        // Same reuse rule as bindFansInfo, keyed on the AssistantAdapter type.
        if (this.recyclerView.getAdapter() instanceof AssistantAdapter) {
            normalAdapter = (AssistantAdapter) this.recyclerView.getAdapter();
        } else {
            normalAdapter = new AssistantAdapter(this.itemView.getContext());
            this.recyclerView.setAdapter(normalAdapter);
        }
        normalAdapter.setItemClickListener(itemClickListener);
        normalAdapter.setDatas(assistantInfoBean.getUserList());
        AppMethodBeat.o(16849);
    }

    public void bindBrokerInfo(RoleHonorInfo.BrokerInfoBean brokerInfoBean, ItemClickListener itemClickListener) {
        AppMethodBeat.i(16837);
        NormalAdapter normalAdapter;
        this.titleView.setText(brokerInfoBean.getTitle());
        // Same reuse rule, keyed on the BrokerAdapter type; a fans or assistant adapter is
        // replaced.
        if (this.recyclerView.getAdapter() instanceof BrokerAdapter) {
            normalAdapter = (BrokerAdapter) this.recyclerView.getAdapter();
        } else {
            normalAdapter = new BrokerAdapter(this.itemView.getContext());
            this.recyclerView.setAdapter(normalAdapter);
        }
        normalAdapter.setItemClickListener(itemClickListener);
        normalAdapter.setDatas(brokerInfoBean.getUserList());
        AppMethodBeat.o(16837);
    }
}
