/*
 * Shows a horizontal strip of dubbing roles in a bottom dialog, with an optional footer button.
 * createContentView builds the RecyclerView and an adapter over the current roles list. Rows with
 * a positive id show an avatar, a name and a checked badge; other rows show a "more roles" entry.
 * Taps go to the RoleClickListener, which must be set before any row is tapped because onItemClick
 * calls it directly. setRoles swaps in a new adapter when the list reference changes, and
 * setSelectedRoles copies a filtered list into the dialog's own selection list.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.dialog.CommonBottomDialog;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.chaptercomment.DubbingRole;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QDUIBottomSelectRoleListDialog extends CommonBottomDialog {
    private List<DubbingRole> roles;
    private RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    private RoleClickListener selectListener;
    /**
     * This is the same instance for the dialog's whole lifetime. setSelectedRoles refills it, and
     * getSelectedRoles hands out this reference, so callers see later updates.
     */
    private List<DubbingRole> selectedRoles= new ArrayList<>();
    public QDUIBottomSelectRoleListDialog(Context context) {
        super(context);
        AppMethodBeat.i(24819);
        AppMethodBeat.o(24819);
    }

    /**
     * Adapter data arrives untyped and is cast to DubbingRole here.
     */
    private void onItemClick(View view, Object data, int position){
        AppMethodBeat.i(24871);
        selectListener.onRoleClick(view,(DubbingRole)data,position);
        AppMethodBeat.o(24871);
    }
    @Override
    protected View createContentView(ViewGroup parent) { //创建内容视图
        AppMethodBeat.i(24836);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tag_select,parent,false);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext(),RecyclerView.HORIZONTAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = createRoleAdapter(view.getContext());
        recyclerView.setAdapter(adapter);
        // With no item animator, data-set changes redraw rows without animation.
        recyclerView.setItemAnimator(null);
        AppMethodBeat.o(24836);
        return view;
    }

    private RecyclerView.Adapter createRoleAdapter(Context context) {
        // The adapter holds the roles reference that is current when it is created, which is why
        // setRoles builds a new adapter when the reference changes.
        RecyclerView.Adapter roleAdapter = new BaseRecyclerAdapter<DubbingRole>(context, R.layout.item_role_avatar_name,roles) {
            @Override
            public void convert(BaseViewHolder holder, int position, DubbingRole role) {
                AppMethodBeat.i(24586);
                // 设置item左右两端有间距
                if (position == 0) {
                    // The first row gets 4dp of left padding, the last row 4dp of right padding,
                    // and the others none. In a one-row list the first branch wins, so that row
                    // gets only left padding.
                    holder.itemView.setPadding(DensityUtil.dpToPx(4.0F), 0, 0, 0);
                } else if (position==roles.size()-1) {
                    holder.itemView.setPadding(0, 0,DensityUtil.dpToPx(4.0F), 0);
                } else{
                    holder.itemView.setPadding(0, 0, 0, 0);
                }

                // An id of 0 or below marks the "more roles" entry instead of a real role.
                if (role.getId()>0) { //role
                    holder.setVisable(R.id.mIvAvatar, View.VISIBLE);
                    holder.setVisable(R.id.mLayoutMoreRole, View.GONE);
                    holder.loadCropCircle(R.id.mIvAvatar, role.getRoleHead(), R.drawable.a8b, R.drawable.a8b);
                    holder.setText(R.id.mTvRoleName, role.getRoleName());
                    holder.setVisable(R.id.mLayoutChecked, role.getChecked() ? View.VISIBLE : View.GONE);
                } else {//更多角色入口
                    holder.setVisable(R.id.mIvAvatar,  View.GONE);
                    holder.setVisable(R.id.mLayoutChecked, View.GONE);
                    holder.setVisable(R.id.mLayoutMoreRole, View.VISIBLE);
                    holder.setText(R.id.mTvRoleName,holder.itemView.getContext().getString(R.string.aqq));
                }
                AppMethodBeat.o(24586);
            }
        };
        ((BaseRecyclerAdapter) roleAdapter).setOnItemClickListener((view1, data, position) -> onItemClick(view1, data, position));
        return roleAdapter;
    }

    public List<DubbingRole> getSelectedRoles() {

        return selectedRoles;
    }

    public List<DubbingRole> getRoles() {
        return roles;
    }

    public void setSelectedRoles(List<DubbingRole> selectedRoles) {
        AppMethodBeat.i(24858);
        if(selectedRoles == null) {
            AppMethodBeat.o(24858);
            return;
        }
        // Only the first role with id 100 is removed, and the loop then stops. The removal happens
        // on the caller's list, so passing [5, 100, 7, 100] leaves [5, 7, 100] both there and
        // here.
        if (selectedRoles.size()>0){
            Iterator<DubbingRole> iterator = selectedRoles.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getId() == 100L) {
                    iterator.remove();
                    break;
                }
            }
        }
        // Clearing and refilling keeps the list instance that getSelectedRoles returned earlier.
        this.selectedRoles.clear();
        this.selectedRoles.addAll(selectedRoles);
        AppMethodBeat.o(24858);
    }

    public interface RoleClickListener{
        void onRoleClick(View view,DubbingRole role,int position);
    }

    public void setSelectListener(RoleClickListener listener){
        this.selectListener = listener;
    }
    public void setFooterClickListener(View.OnClickListener listener) {
        AppMethodBeat.i(24844);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(listener);
        AppMethodBeat.o(24844);
    }
    /**
     * The adapter is updated only after createContentView has built it.
     */
    public void setRoles(List<DubbingRole> roles) {
        AppMethodBeat.i(24851);
        // This compares references, not contents. A new list holding the same roles rebuilds the
        // adapter, while the same list changed in place only triggers notifyDataSetChanged.
        boolean changed = this.roles != roles;
        this.roles = roles;
        if(adapter!=null){
            if (changed && recyclerView != null) {
                adapter = createRoleAdapter(recyclerView.getContext());
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(24851);
    }

}
