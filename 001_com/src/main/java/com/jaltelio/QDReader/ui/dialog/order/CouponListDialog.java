/*
 * Shows a list of coupons and event infos in a dialog with a transparent background, plus a
 * confirm button that closes it. getView builds the content in a fixed order: inflate the layout,
 * wire the confirm button, then create the adapter from the stored lists and counteract type.
 * setData works either way round: before getView it only stores the lists, which setupAdapter
 * picks up later, and after getView it also pushes them into the live adapter and refreshes it.
 */
package com.jaltelio.QDReader.ui.dialog.order;

import android.content.Context;
import android.view.View;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.repository.entity.bookorder.CouponItem;
import com.jaltelio.QDReader.repository.entity.bookorder.EventInfoItem;
import com.jaltelio.QDReader.ui.adapter.CouponListAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class CouponListDialog extends BaseDialog {
    private QDUIButton confirmButton;
    private CouponListAdapter couponAdapter;
    /**
     * Both lists start empty, so setupAdapter still hands the adapter non-null lists when setData
     * was never called or was given nulls.
     */
    private ArrayList<CouponItem> coupons = new ArrayList<>();
    private ArrayList<EventInfoItem> eventInfos = new ArrayList<>();
    /**
     * Stays -1 unless setCounteract2 is called before getView or before a setData call, which are
     * the only places it reaches the adapter.
     */
    private int counteractType = -1;
    private QDSuperRefreshLayout recyclerLayout;

    public CouponListDialog(Context context) {
        super(context);
        AppMethodBeat.i(24429);
        setTransparent(true);
        AppMethodBeat.o(24429);
    }

    private void bindConfirm() {
        AppMethodBeat.i(24444);
        QDUIButton button = this.confirmButton;
        // confirmButton is null until initViews has found it, or if inflation returned no view.
        if (button != null) {
            button.setOnClickListener(view -> onConfirmClick(view));
        }
        AppMethodBeat.o(24444);
    }

    private void setupAdapter() {
        AppMethodBeat.i(24452);
        this.couponAdapter = new CouponListAdapter(this.mContext);
        this.couponAdapter.setCounteract(this.counteractType);
        this.couponAdapter.setData(this.coupons, this.eventInfos);
        // The list is fixed content, so pull-to-refresh is turned off.
        this.recyclerLayout.setRefreshEnable(false);
        this.recyclerLayout.setAdapter(this.couponAdapter);
        AppMethodBeat.o(24452);
    }

    private void initViews() {
        AppMethodBeat.i(24439);
        this.mView = this.mInflater.inflate(R.layout.batch_order_pop_coupon_layout, null);
        if (this.mView != null) {
            this.recyclerLayout = (QDSuperRefreshLayout) this.mView.findViewById(R.id.recycle_view);
            this.confirmButton = (QDUIButton) this.mView.findViewById(R.id.btnConfirm);
        }
        AppMethodBeat.o(24439);
    }

    private void onConfirmClick(View view) {
        AppMethodBeat.i(24466);
        dismiss();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(24466);
    }

    @Override
    protected View getView() {
        AppMethodBeat.i(24432);
        // initViews must run first because setupAdapter uses recyclerLayout without a null check.
        initViews();
        bindConfirm();
        setupAdapter();
        View view = this.mView;
        AppMethodBeat.o(24432);
        return view;
    }

    public void setCounteract2(int counteractType) {
        // Only stored here; it reaches the adapter at the next setupAdapter or setData call.
        this.counteractType = counteractType;
    }

    public void setData(ArrayList<CouponItem> couponList, ArrayList<EventInfoItem> eventInfoList) {
        AppMethodBeat.i(24464);
        // A null argument keeps the list already held, so passing null for one list leaves it
        // unchanged.
        if (couponList != null) {
            this.coupons = couponList;
        }
        if (eventInfoList != null) {
            this.eventInfos = eventInfoList;
        }
        CouponListAdapter couponListAdapter = this.couponAdapter;
        // The adapter exists only after getView has run; before that, the lists are just kept for
        // setupAdapter.
        if (couponListAdapter != null) {
            couponListAdapter.setCounteract(this.counteractType);
            this.couponAdapter.setData(couponList, eventInfoList);
            this.couponAdapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(24464);
    }
}
