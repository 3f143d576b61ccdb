/*
 * Fills a membership card view from a member bean and lays out the bean's privilege list as a
 * four-column grid. initViews must run first, because it looks up every view and keeps the
 * activity that bindMember, the exposure tracking and the click handler all rely on. bindMember
 * chooses the label, background and icon by member type and stores the action URL for clicks. It
 * also hands the privilege list to a fresh GridAdapter, which reads that list through the outer
 * field. Tapping the card opens the stored URL inside the app, unless the tap comes too soon after
 * the previous one.
 */
package com.jaltelio.QDReader.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.SingleTrackerItem;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.ClickGuard;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.UserAccountDataBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class BindQDUserAccountMemberUtil implements View.OnClickListener {
    private TextView tvJoinMember;
    private TextView expTime;
    private TextView subTitle;
    private TextView showTime;
    private ImageView huiyuan;
    private RecyclerView rvPrivilege;
    private RelativeLayout showMemberLayout;
    private List<UserAccountDataBean.ProfitBean> profitBeanList;
    private BaseActivity mActivity;
    /**
     * Starts empty, so a click before any bindMember, or after a bean without a URL, opens
     * nothing.
     */
    private String actionUrl = "";

    public void initViews(BaseActivity activity, View view) {
        AppMethodBeat.i(26449);
        mActivity = activity;
        showMemberLayout = (RelativeLayout) view.findViewById(R.id.showMemberLayout);
        showMemberLayout.setOnClickListener(this);
        tvJoinMember = (TextView) view.findViewById(R.id.tvJoinMember);
        expTime = (TextView) view.findViewById(R.id.expTime);
        subTitle = (TextView) view.findViewById(R.id.subTitle);
        showTime = (TextView) view.findViewById(R.id.tvShowTime);
        huiyuan = (ImageView) view.findViewById(R.id.huiyuan);
        rvPrivilege = (RecyclerView) view.findViewById(R.id.rvPrivilege);
        // Four privilege cells per row.
        rvPrivilege.setLayoutManager(new GridLayoutManager(activity, 4));
        AppMethodBeat.o(26449);
    }


    /**
     * A null bean leaves every view as it was. Otherwise each call rebinds the text, background
     * and icon and replaces the grid adapter.
     */
    public void bindMember(UserAccountDataBean.MemberBean memberBean) {
        AppMethodBeat.i(26509);
        if (memberBean != null) {
            FontHelper.applyFont(tvJoinMember);
            actionUrl = memberBean.getActionUrl();
            String title = memberBean.getTitle();
            String advertising = memberBean.getAdvertising();
            String expireTips = memberBean.getExpireTips();
            String subTitleStr = memberBean.getSubTitle();
            if (!TextUtils.isEmpty(advertising)) {
                subTitle.setVisibility(View.VISIBLE);
                subTitle.setText(advertising);
            } else {
                subTitle.setVisibility(View.GONE);
            }

            // Clearing the text when no subtitle is given keeps a previous bean's text from
            // showing after a rebind.
            if (!TextUtils.isEmpty(subTitleStr)) {
                showTime.setText(subTitleStr);
            } else {
                showTime.setText("");
            }


            // Type 1, and types 2 or 3, show the expiry tips and a fixed card label with the icon
            // hidden. Any other type shows the bean's own title and the tinted icon, with empty
            // expiry text.
            if (memberBean.getMemberType() == 1) {
                expTime.setVisibility(View.VISIBLE);
                expTime.setText(expireTips);
                tvJoinMember.setText("畅享卡");
                showMemberLayout.setBackgroundResource(R.drawable.wz);
                huiyuan.setVisibility(View.GONE);
            } else if (memberBean.getMemberType() == 2 || memberBean.getMemberType() == 3) {
                tvJoinMember.setText("至尊卡");
                expTime.setVisibility(View.VISIBLE);
                expTime.setText(expireTips);
                showMemberLayout.setBackgroundResource(R.drawable.wy);
                huiyuan.setVisibility(View.GONE);
                DrawableTintHelper.setTintedDrawable(mActivity, huiyuan, R.drawable.vector_huiyuan, R.color.ci);
            } else {
                expTime.setText("");
                tvJoinMember.setText(title);
                showMemberLayout.setBackgroundResource(R.drawable.wz);
                huiyuan.setVisibility(View.VISIBLE);
                DrawableTintHelper.setTintedDrawable(mActivity, huiyuan, R.drawable.vector_huiyuan, R.color.m8);
            }


            // The adapter reads this field on every count and bind, so it is set before the new
            // adapter is attached.
            profitBeanList = memberBean.getProfitBeanList();
            GridAdapter adapter = new GridAdapter(mActivity);
            rvPrivilege.setAdapter(adapter);
            trackMemberExposure(memberBean);
        }
        AppMethodBeat.o(26509);
    }

    /**
     * Attaches a tracking item to the card layout. Its id is the action URL, its spdid is the
     * member type as text (type 2 becomes "2") and its col is the card id.
     */
    private void trackMemberExposure(UserAccountDataBean.MemberBean memberBean) {
        AppMethodBeat.i(26461);
        String id = memberBean.getActionUrl();
        String spdid = String.valueOf(memberBean.getMemberType());
        String col = memberBean.getCardId();
        SingleTrackerItem.Builder builder = new SingleTrackerItem.Builder().setId(id).setSpdid(spdid).setCol(col);
        mActivity.configLayoutData(new int[]{R.id.showMemberLayout}, builder.build());
        AppMethodBeat.o(26461);
    }


    @Override
    public void onClick(View v) {
        AppMethodBeat.i(26520);
        // A rapid repeat click is still reported to the click tracker but never opens the URL.
        if (ClickGuard.isRapidClick()) {
            AppClickTracker.trackView(v);
            AppMethodBeat.o(26520);
            return;
        }
        // A null view maps to id 0, which matches no case, so only the tracking call runs.
        switch ((v == null ? 0 : v.getId())) {
            case R.id.showMemberLayout:
                if (!TextUtils.isEmpty(actionUrl))
                    mActivity.openInternalUrl(actionUrl);
                break;
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(26520);
    }


    /**
     * Not static, so it reads profitBeanList of the enclosing object, and what it shows follows
     * that field.
     */
    class GridAdapter extends QDRecyclerViewAdapter {

        GridAdapter(Context paramContext) {
            super(paramContext);
        }

        /**
         * Returns null for a missing list or for an index outside 0 to size minus one, for example
         * index 4 on a four-item list.
         */
        public UserAccountDataBean.ProfitBean getProfitItem(int paramInt) {
            AppMethodBeat.i(25027);
            if ((profitBeanList == null) || (paramInt < 0) || (paramInt >= profitBeanList.size())) {
                AppMethodBeat.o(25027);
                return null;
            }
            UserAccountDataBean.ProfitBean localProfitBean = profitBeanList.get(paramInt);
            AppMethodBeat.o(25027);
            return localProfitBean;
        }

        @Override
        public Object getItem(int paramInt) {
            AppMethodBeat.i(25031);
            UserAccountDataBean.ProfitBean localMemberBean = getProfitItem(paramInt);
            AppMethodBeat.o(25031);
            return localMemberBean;
        }

        @Override
        protected int getContentItemCount() {
            AppMethodBeat.i(25000);
            // A null list gives zero cells, so the grid stays empty.
            int count = (profitBeanList == null ? 0 : profitBeanList.size());
            AppMethodBeat.o(25000);
            return count;
        }

        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppMethodBeat.i(25020);
            if (holder instanceof PrivilegeViewHolder) {
                PrivilegeViewHolder privilegeViewHolder = (PrivilegeViewHolder) holder;
                // Reads the list directly, relying on the position being below the count returned
                // above.
                UserAccountDataBean.ProfitBean profitBean = profitBeanList.get(position);
                privilegeViewHolder.title.setText(profitBean.getTitle());
                YWImageLoader.loadImage(privilegeViewHolder.icon, profitBean.getIcon());
            }
            AppMethodBeat.o(25020);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            AppMethodBeat.i(25006);
            PrivilegeViewHolder holder = new PrivilegeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_privilege, parent, false));
            AppMethodBeat.o(25006);
            return holder;
        }
    }

    /**
     * Holds the icon and title views of one inflated privilege cell.
     */
    static class PrivilegeViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        public PrivilegeViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(25982);
            icon = itemView.findViewById(R.id.ivPrivilege);
            title = itemView.findViewById(R.id.tvPrivilege);
            AppMethodBeat.o(25982);
        }
    }

}
