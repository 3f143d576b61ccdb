/*
 * Shows a bottom-sheet page for buying a monthly membership. It loads the server's plan list and
 * the payment SDK's gear list together, merges them by product id, and shows the plans as a pager
 * of continue items plus a list of one-off items. The chosen plan is tracked by the isSelected
 * flag on shared VipChargeItem objects, and reFreshState turns that choice into the visible
 * channel, consent check box and button state. Purchase taps pass through member-type dialogs to
 * placeOrder, which starts an SDK payment. The SDK's answer arrives as a broadcast in
 * ChargeResultReceiver; for a created order it polls the order status with retries, then reports
 * to the static OnChargeListener and closes the page.
 */
package com.jaltelio.QDReader.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.loading.QDUIBaseLoadingView;
import com.qd.ui.component.widget.loading.QDUITipLoadingView;
import com.qd.ui.component.widget.popupwindow.QDUIPopupWindow;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.qd.ui.component.widget.textview.QDUIUnderLineTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.bus.LabelParam;
import com.jaltelio.QDReader.component.config.AppConfig;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.entity.a.PayRecord;
import com.jaltelio.QDReader.component.recharge.ChargeException;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.component.retrofit.RxTransformers;
import com.jaltelio.QDReader.component.rx.QDRxNetException;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.ChargeAnalyticsReport;
import com.jaltelio.QDReader.component.util.MonitorUtil;
import com.jaltelio.QDReader.core.bus.BusHolder;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDCustomHeightRecycleView;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.repository.entity.PactData;
import com.jaltelio.QDReader.repository.entity.VipChargeItem;
import com.jaltelio.QDReader.repository.entity.VipRechargeInfo;
import com.jaltelio.QDReader.ui.ViewCallback;
import com.jaltelio.QDReader.ui.adapter.VipChargePagerAdapter;
import com.ixlefen.pay.core.PayInfoCallBack;
import com.ixlefen.pay.core.PayResultCallBack;
import com.ixlefen.pay.core.PayResultReceiver;
import com.ixlefen.pay.core.ResultCallBack;
import com.ixlefen.pay.core.YWPayCore;
import com.ixlefen.pay.core.entity.ChargeType;
import com.ixlefen.pay.core.entity.ContractStatusResultItem;
import com.ixlefen.pay.core.entity.PayInfoRespItem;
import com.ixlefen.pay.core.entity.PayMonthGearItem;
import com.ixlefen.pay.core.entity.PayParamItem;
import com.ixlefen.pay.core.entity.PayResultItem;
import com.ixlefen.pay.core.utils.LogUtil;

import app.skin.SkinManager2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class QDVipMonthPayActivity extends BaseBottomSheetActivity implements View.OnClickListener {

    /**
     * Intent extra keys read back in onViewInject; a missing FROM extra yields 0 and a missing
     * SHOW_TIP yields false.
     */
    private static final String SHOW_TIP = "SHOW_TIP";
    private static final String FROM = "FROM";
    /**
     * Static, so one listener is shared by every instance and stays set after the page closes
     * until replaced. It receives 1 after a confirmed order, -1 on a failure, and 0 when the page
     * is closed or the SDK reports status -2.
     */
    private static OnChargeListener mListener;
    private BaseRecyclerAdapter mAdapter;
    /**
     * Rows of the recycler list; the adapter holds this same instance, so onSuccess refills it in
     * place instead of replacing it.
     */
    private List<VipChargeItem> mVipChargeItems;
    /**
     * Items shown in the view pager, taken from the month item's continue items.
     */
    private List<VipChargeItem> mHeaderVipChargeItems;
    private QDUIButton mBtnPurchase;
    private QDUIBaseLoadingView mLoadingView;
    private QDUITipLoadingView mLoadingTipView;
    private RelativeLayout mMonthChargeLayout;
    private LinearLayout mChooseChannelLayout;
    private ImageView mIvChannel;
    private TextView mTvChannelName;
    private TextView mTvTitle, mTvSubTitle, mTvSubTip, mTvIAgree;
    private ImageView mIvArraw;
    private QDCircleCheckBox mCheckBox;
    private QDViewPager mViewPager;
    private TextView mTvProtocol;
    private TextView mTvAutoDeduct;
    private TextView mTvAnd;
    private QDCustomHeightRecycleView mRecyclerView;
    private ChargeResultReceiver mReceiver;
    /**
     * Channel sent with every order; it stays 0 until an item's channel list or the channel picker
     * sets it.
     */
    private int mCurrentChannel;//当前支付渠道
    private boolean mShowTip;//是否显示点击右箭头的tips
    private int mFrom;//包月信息接口需要传入from参数
    private String mRightActionUrl;// 右箭头的action
    private String mAgreeActionUrl;// 同意协议的action
    private String mAutoDeductActionUrl;// 自动扣费的action
    private String mAutoDeductText;// 自动扣费的text
    private String mAgreeText;// 确认协议的text
    private LinearLayout mIndicator;//指示器layout
    private VipChargePagerAdapter viewpagerAdapter;
    /**
     * Pager items followed by list items, the same objects as in the two lists above;
     * getSelectedChargeItem scans it for the isSelected flag.
     */
    private List<VipChargeItem> mSelectedChargeItems;
    /**
     * First pager item, used for the initial state after loading; null when the pager is empty.
     */
    VipChargeItem vipChargeItem;
    /**
     * Read in onClick to decide whether an information dialog replaces ordering.
     */
    private VipRechargeInfo.MemberInfo mMember;  // 弹窗需要的信息
    /**
     * Set only by showAutoDeductTip when it is called with which equal to 2.
     */
    boolean mAlreadyShow = false;


    /**
     * Opens the page. From an Activity it is started for a result under request code 10002, so the
     * caller can see the RESULT_OK set after a confirmed order. From any other context no result
     * can come back. FROM is not set, so the plan request uses 0.
     */
    public static void start(Context context, boolean showTips) {
        Intent intent = new Intent(context, QDVipMonthPayActivity.class);
        intent.putExtra(SHOW_TIP, showTips);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 10002);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Same as the two-argument start, but also passes the from value that getDataSource sends with
     * the plan request.
     */
    public static void start(Context context, boolean showTips, int from) {
        Intent intent = new Intent(context, QDVipMonthPayActivity.class);
        intent.putExtra(SHOW_TIP, showTips);
        intent.putExtra(FROM, from);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 10002);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Replaces the shared static listener; passing null stops all result callbacks.
     */
    public static void setOnChargeListener(OnChargeListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewInject(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        setTransparent(true);
        getWindow().setBackgroundDrawableResource(R.color.i2);
        // The lists must exist before findViews, because the list adapter built there keeps a
        // reference to mVipChargeItems.
        mHeaderVipChargeItems = new ArrayList<>();
        mVipChargeItems = new ArrayList<>();
        mSelectedChargeItems = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            mShowTip = intent.getBooleanExtra(SHOW_TIP, false);
            mFrom = intent.getIntExtra(FROM, 0);
        }
        View root = layoutInflater.inflate(R.layout.activity_vip_month_pay, viewGroup);
        findViews(root);
        // Content stays hidden behind the loading view until onSuccess runs; on error only a toast
        // appears and the loading view stays.
        mMonthChargeLayout.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        getDataSource();
        //注册支付广播
        mReceiver = new ChargeResultReceiver();
        // Registered before any purchase can start, so the SDK's result broadcast reaches
        // ChargeResultReceiver; onDestroy unregisters it.
        YWPayCore.registerPayReceiver(this, mReceiver);
        configLayoutData(new int[]{R.id.btnPurchase}, new Object());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records an impression for the charge page under the vip_month type.
        ChargeAnalyticsReport.reportImpression("page_user_charge", "vip_month");
        configActivityData(this, new HashMap<>());
    }

    private void findViews(View root) {
        mLoadingView = root.findViewById(R.id.loadingView);
        mLoadingTipView = root.findViewById(R.id.loadingTipView);
        mMonthChargeLayout = root.findViewById(R.id.monthChargeLayout);
        mChooseChannelLayout = root.findViewById(R.id.chooseChannelLayout);
        mIvChannel = root.findViewById(R.id.ivChannel);
        mTvChannelName = root.findViewById(R.id.tvChannelName);
        mTvTitle = root.findViewById(R.id.tvTitle);
        mTvSubTitle = root.findViewById(R.id.tvSubTitle);
        mTvSubTip = root.findViewById(R.id.tvSubTip);
        mIvArraw = root.findViewById(R.id.ivArraw);
        mTvIAgree = root.findViewById(R.id.iAgree);
        mViewPager = root.findViewById(R.id.vp_continue);
        mIndicator = root.findViewById(R.id.ll_indicator);
        mRecyclerView = root.findViewById(R.id.recyclerView);
        mCheckBox = root.findViewById(R.id.checkBox);
        mTvProtocol = root.findViewById(R.id.protocol);
        mTvAutoDeduct = root.findViewById(R.id.autoDeduct);
        mTvAnd = root.findViewById(R.id.tvAnd);
        mBtnPurchase = root.findViewById(R.id.btnPurchase);
        // The check box starts checked; reFreshState later sets it per item, and auto-deduct items
        // get it unchecked.
        mCheckBox.setCheck(true);
        // Subtitle and arrow stay hidden unless onSuccess finds mShowTip set and a non-blank
        // subtitle.
        mTvSubTitle.setVisibility(View.GONE);
        mIvArraw.setVisibility(View.GONE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Unchecking disables purchase; checking enables it again.
        mCheckBox.setOnCheckedChangeListener((checkBox, isChecked) -> onAutoDeductCheckChanged(checkBox, isChecked));

        mAdapter = new MonthChargeAdapter(this, R.layout.item_vip_charge, mVipChargeItems);

        mAdapter.setOnItemClickListener((view, o, position) -> onChargeItemClick(view, o, position));
        // Position -1 means no list row is selected, so convert clears every row's selected flag
        // on binding.
        mAdapter.setCurrentPosition(-1);
        mRecyclerView.setAdapter(mAdapter);
        // Tapping the area above the sheet closes the page through finishActivity.
        findViewById(R.id.fakeTop).setOnClickListener(this);
        mTvProtocol.setOnClickListener(this);
        mTvAutoDeduct.setOnClickListener(this);
        mIvArraw.setOnClickListener(this);
        mTvSubTitle.setOnClickListener(this);
        mBtnPurchase.setOnClickListener(this);
        mChooseChannelLayout.setOnClickListener(this);
    }

    /**
     * Requests the plan list for mFrom and the SDK gear list in parallel and merges them. The
     * result goes to onSuccess, and any error from either source goes to onError. The subscription
     * is tied to the activity lifecycle by bindToLifecycle.
     */
    @SuppressLint("CheckResult")
    private void getDataSource() {

        // Both requests must emit before the page is built. If the pay SDK returns no gear list,
        // an empty list is emitted and the items keep their server values.
        Observable.zip(RetrofitManager.getServiceN().getVipRechargeList(mFrom),
                getPayInfo(),
                (baseResponse, payMonthGearItems) -> {

                    VipRechargeInfo data = baseResponse.data;
                    VipRechargeInfo.MonthItem monthItem = data.getMonth();

                    // The merge covers both the list items and the continue items, and it writes
                    // into the item objects themselves, so the SDK fields reach onSuccess through
                    // data.
                    List<VipChargeItem> monthChargeItems = new ArrayList<>();
                    if (monthItem != null) {
                        monthChargeItems.addAll(monthItem.getItems());
                        monthChargeItems.addAll(monthItem.getContinueItems());

                        // 讲商品id和channelIds关联起来
                        for (VipChargeItem monthChargeItem : monthChargeItems) {
                            for (PayMonthGearItem payMonthGearItem : payMonthGearItems) {
                                // Product ids are compared ignoring case, so server id ab12
                                // matches gear AB12. A server item with no matching gear keeps its
                                // own values, and when several gears match, the last one's values
                                // win.
                                if (monthChargeItem.getProductId().equalsIgnoreCase(payMonthGearItem.getProductId())) {
                                    monthChargeItem.setChannelIds(payMonthGearItem.getChannelIds());
                                    monthChargeItem.setGearId(payMonthGearItem.getGearId());
                                    monthChargeItem.setProductType(payMonthGearItem.getProductType());
                                    monthChargeItem.setYWAmount(payMonthGearItem.getYwAmount());
                                    monthChargeItem.setAutoDeduct(payMonthGearItem.getAutoDeduct());
                                    monthChargeItem.setContractMonth(payMonthGearItem.isContractMonth());
                                    monthChargeItem.setDays(payMonthGearItem.getDays());
                                }
                            }
                        }
                    }
                    // The merged info flows on, not the gear list; the gear list itself is dropped
                    // here.
                    return data;
                }).compose(RxTransformers.applySchedulers(bindToLifecycle()))
                .subscribe(vipRechargeInfo -> onSuccess(vipRechargeInfo),
                        throwable -> onError(throwable));
    }

    /**
     * Wraps the SDK's callback-based gear query in an Observable whose subscription runs on the
     * app's IO pool. It emits one list and completes, or fails with QDRxNetException.
     */
    private Observable<ArrayList<PayMonthGearItem>> getPayInfo() {

        return Observable.<ArrayList<PayMonthGearItem>>create(emitter -> fetchMonthGearConfig(emitter))
                .subscribeOn(Schedulers.from(
                        ThreadPools.getIoPool()));

    }


    private void fetchMonthGearConfig(ObservableEmitter<ArrayList<PayMonthGearItem>> emitter) throws Exception {

        YWPayCore.getPayInfo(QDVipMonthPayActivity.this, QDUserManager.getInstance().getYWKey(), String.valueOf(QDUserManager.getInstance().getYWGuid()), true, new PayInfoCallBack() {
            @Override
            public void onSuccess(int statusCode, PayInfoRespItem payInfoRespItem) {
                // A null response or a null gear list emits an empty list, so the stream still
                // completes.
                ArrayList<PayMonthGearItem> payMonthGearItems = payInfoRespItem != null ? payInfoRespItem.getMonthGearConfList() : null;
                emitter.onNext(payMonthGearItems != null ? payMonthGearItems : new ArrayList<>());
                emitter.onComplete();
            }

            @Override
            public void onError(int errCode, String message) {
                // The SDK code and message become a QDRxNetException, which fails the zip in
                // getDataSource and ends in onError's toast.
                emitter.onError(new QDRxNetException(errCode, message));
            }


        });
    }


    /**
     * Fills the page from the merged info. The content layout is shown and the loading view hidden
     * even when info is null, which leaves an empty sheet.
     */
    private void onSuccess(VipRechargeInfo info) {
        mMonthChargeLayout.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        if (info == null) {
            return;
        }
        mMember = info.getMember();
        VipRechargeInfo.MonthItem monthItem = info.getMonth();
        VipRechargeInfo.Pact pact = info.getPact();
        if (pact != null) {
            String pactText = pact.getPactText();
            List<PactData> list = pact.getList();
            mTvIAgree.setText(StringUtils2.isBlank(pactText) ? "" : pactText);
            // Each pact entry with autoDeduct 1 sets the auto-deduct link and text, and every
            // other entry sets the agreement link and text; with several entries of one kind the
            // last wins.
            for (PactData pactData : list) {
                if (pactData.getAutoDeduct() == 1) {
                    mAutoDeductActionUrl = pactData.getActionUrl();
                    mAutoDeductText = pactData.getText();
                } else {
                    mAgreeActionUrl = pactData.getActionUrl();
                    mAgreeText = pactData.getText();
                }
            }
        }
        // Both link labels are formatted through R.string.ava; a blank text leaves the label
        // empty.
        mTvProtocol.setText(StringUtils2.isBlank(mAgreeText) ? "" : String.format(getString(R.string.ava), mAgreeText));
        mTvAutoDeduct.setText(StringUtils2.isBlank(mAutoDeductText) ? "" : String.format(getString(R.string.ava), mAutoDeductText));

        if (monthItem != null) {
            if (mShowTip) {
                if (!StringUtils2.isBlank(monthItem.getSubTitle())) {
                    mTvSubTitle.setVisibility(View.VISIBLE);
                    mIvArraw.setVisibility(View.VISIBLE);
                }
            }
            // Target URL for the arrow and subtitle taps in onClick.
            mRightActionUrl = monthItem.getActionUrl();
            mTvTitle.setText(StringUtils2.isBlank(monthItem.getTitle()) ? "" : monthItem.getTitle());
            mTvSubTitle.setText(StringUtils2.isBlank(monthItem.getSubTitle()) ? "" : monthItem.getSubTitle());
            mTvSubTip.setText(StringUtils2.isBlank(monthItem.getSubTip()) ? "" : monthItem.getSubTip());
            // The lists are cleared before refilling, so a repeated call does not duplicate rows.
            mVipChargeItems.clear();
            mVipChargeItems.addAll(monthItem.getItems());
            mHeaderVipChargeItems.clear();
            mHeaderVipChargeItems.addAll(monthItem.getContinueItems());
            // Pager items come first, so when a pager item and a list item both carry the selected
            // flag, getSelectedChargeItem returns the list item because it keeps the last match.
            mSelectedChargeItems.clear();
            mSelectedChargeItems.addAll(monthItem.getContinueItems());
            mSelectedChargeItems.addAll(monthItem.getItems());
            // A new pager adapter is built on each call, and its pageChangeListener is attached to
            // the pager; the click callback below reads its lastPosition to find the tapped page.
            viewpagerAdapter = new VipChargePagerAdapter(this, mIndicator, mHeaderVipChargeItems);
            mViewPager.setOnPageChangeListener(viewpagerAdapter.pageChangeListener);
            viewpagerAdapter.setItemClickListener(new ViewCallback() {
                @Override
                public void onView(View view) {
                    // Marks only the item at lastPosition selected and refreshes the channel,
                    // check box and button for it. Resetting the list position to -1 makes convert
                    // clear the list rows' flags, which keeps a single selection.
                    for (int i = 0; i < mHeaderVipChargeItems.size(); i++) {
                        if (i == viewpagerAdapter.lastPosition) {
                            mHeaderVipChargeItems.get(i).setSelected(true);
                            reFreshState(mHeaderVipChargeItems.get(i));
                        } else {
                            mHeaderVipChargeItems.get(i).setSelected(false);
                        }

                    }
                    viewpagerAdapter.notifyDataSetChanged();
                    mAdapter.setCurrentPosition(-1);
                    mAdapter.notifyDataSetChanged();
                }
            });
            // When there are pager items, the first one starts selected while no list row is, so
            // purchase defaults to it.
            if (mHeaderVipChargeItems.size() > 0)
                mHeaderVipChargeItems.get(0).setSelected(true);
            // A negative margin of 24dp makes neighbouring pages overlap, and up to three pages on
            // each side stay built.
            mViewPager.setPageMargin(-com.layout.smartrefresh.util.DensityUtil.dp2px(24.0F));
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setAdapter(viewpagerAdapter);
            mViewPager.setCurrentItem(viewpagerAdapter.getStartPosition());
            mAdapter.notifyDataSetChanged();
            // With no pager items reFreshState does not run, so the channel stays at 0 until a
            // list row is tapped.
            vipChargeItem = mHeaderVipChargeItems.size() > 0 ? mHeaderVipChargeItems.get(0) : null;
            if (vipChargeItem == null)
                return;
            reFreshState(vipChargeItem);
        }
    }

    /**
     * Shows only the throwable's message; the loading view set in onViewInject stays visible.
     */
    private void onError(Throwable e) {
        QDToast.show(QDVipMonthPayActivity.this, e.getMessage(), Toast.LENGTH_SHORT);
    }


    /**
     * Returns the last item in mSelectedChargeItems whose flag is set, or null when none is. The
     * flags come from the pager click callback and from the list adapter's binding.
     */
    private VipChargeItem getSelectedChargeItem() {
        VipChargeItem currentChargeItem = null;
        for (int i = 0; i < mSelectedChargeItems.size(); i++) {
            if (mSelectedChargeItems.get(i).isSelected()) {
                currentChargeItem = mSelectedChargeItems.get(i);
            }
        }
        return currentChargeItem;
    }

    private void onAutoDeductCheckChanged(QDCircleCheckBox checkBox, boolean isChecked) {
        mBtnPurchase.setEnabled(isChecked);
    }

    /**
     * Selects a list row. It refreshes state for the row, then moves the adapter position so
     * rebinding sets this row's flag and clears the others. Finally it clears every pager flag, so
     * only this row counts as selected.
     */
    private void onChargeItemClick(View view, Object o, int position) {
        VipChargeItem chargeItem = (VipChargeItem) o;
        if (chargeItem != null) {
            reFreshState(chargeItem);
        }
        mAdapter.setCurrentPosition(position);
        mAdapter.notifyDataSetChanged();
        for (int i = 0; i < mHeaderVipChargeItems.size(); i++) {
            mHeaderVipChargeItems.get(i).setSelected(false);
        }
        viewpagerAdapter.notifyDataSetChanged();
    }

    /**
     * Applies an item's settings to the shared controls: visibility of the auto-deduct link, the
     * button text by member type, the payment channel and the consent check box.
     */
    private void reFreshState(VipChargeItem chargeItem) {
        mTvAutoDeduct.setVisibility(chargeItem.getAutoDeduct() == 1 ? View.VISIBLE : View.GONE);
        mTvAnd.setVisibility(chargeItem.getAutoDeduct() == 1 ? View.VISIBLE : View.GONE);

        mBtnPurchase.setText(this.getString(QDAppConfigHelper.isGeneralMember() ? R.string.bsp : R.string.bsn));

        // channelIds is a comma list such as 1,2. The last channel this user paid with is read:
        // with 1,2 and a saved 2, channel 2 is shown; with a saved 3, channel 1 is shown. A blank
        // list leaves the previous channel in place.
        String channelIds = chargeItem.getChannelIds();
        if (!StringUtils2.isBlank(channelIds)) {
            String[] channels = channelIds.split(",");
            if (channels.length > 0) {
                String channel = PreferenceUtils.getString(this, QDUserManager.getInstance().getUserId() + "VIP_MONTH_LAST_CHANNEL", "");
                boolean isContains = false;
                // The channel picker is enabled only when more than one channel is offered.
                mChooseChannelLayout.setEnabled(channels.length > 1);
                for (String channelId : channels) {
                    if (channelId.equalsIgnoreCase(channel)) {
                        isContains = true;
                        break;
                    }
                }
                showChargeChannelInfo(isContains ? channel : channels[0]);

            }
        }

        // Auto-deduct items start unchecked, so the user must give consent explicitly; other items
        // start checked.
        mCheckBox.setCheck(chargeItem.getAutoDeduct() == 1 ? false : true);

        // Enabled last, so the button stays tappable even after the check box was cleared; an
        // unconsented auto-deduct purchase then stops at showAcceptTip in onClick.
        mBtnPurchase.setEnabled(true);
    }

    /**
     * Stores the channel as an int for placeOrder and shows its icon and name. The id must parse
     * as an integer. Ids other than 1 and 2 change the stored channel but leave the icon and name
     * as they were.
     */
    private void showChargeChannelInfo(String channel) {
        mCurrentChannel = Integer.parseInt(channel);
        if (channel.equalsIgnoreCase(String.valueOf(2))) {
            mIvChannel.setImageResource(R.drawable.aic);
            mTvChannelName.setText(getString(R.string.a2e));
        } else if (channel.equalsIgnoreCase(String.valueOf(1))) {
            mIvChannel.setImageResource(R.drawable.ai4);
            mTvChannelName.setText(getString(R.string.a12));
        }
    }

    /**
     * Builds the SDK pay parameters from the item and channel and starts the payment, and results
     * come back through ChargeResultReceiver. Nothing starts when the product id is null or empty,
     * and any exception is only logged.
     */
    private void placeOrder(VipChargeItem chargeItem, int channel) {
        try {
            // The amount is rounded half up to two decimals before becoming a float, so 9.999
            // becomes 10.00.
            float amount = new BigDecimal(chargeItem.getAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            PayParamItem item = new PayParamItem(QDUserManager.getInstance().getYWKey(),
                    String.valueOf(QDUserManager.getInstance().getYWGuid()),
                    channel,
                    2,
                    chargeItem.getYWAmount(), amount);
            item.setGearId(chargeItem.getGearId());
            String productId = chargeItem.getProductId();
            // A null product id is sent as an empty string.
            item.setProductId(productId != null ? productId : "");
            item.setProductType(chargeItem.getProductType());
            if (!TextUtils.isEmpty(productId)) {
                // Contract items first ask the SDK for existing contracts of this charge type. If
                // any result has contractCode 1, no payment starts and nothing is shown; otherwise
                // the contract payment begins.
                if (chargeItem.isContractMonth()) {
                    // 连续包月
                    ChargeType chargeType = ChargeType.MonthContract;
                    item.setMonthPay(true, chargeType);
                    item.setMonthPayDays(chargeItem.getDays());
                    // The last report argument differs by flow: 4 for contract items here, 2 for
                    // one-off items below.
                    ChargeAnalyticsReport.reportClick("vip_month", channel, amount, chargeItem.getDays(), 4);

                    YWPayCore.queryContractOrder(this, QDUserManager.getInstance().getYWKey(),
                            String.valueOf(QDUserManager.getInstance().getYWGuid()),
                            chargeType.getCode(),
                            new ResultCallBack<List<ContractStatusResultItem>>() {
                                @Override
                                public void onSuccess(int statusCode, List<ContractStatusResultItem> contractStatusPostResultItems) {
                                    boolean alreadySigned = false;
                                    for (ContractStatusResultItem result : contractStatusPostResultItems) {
                                        if (result.contractCode == 1) {
                                            alreadySigned = true;
                                            break;
                                        }
                                    }
                                    if (!alreadySigned) {
                                        YWPayCore.startMonthContractPay(QDVipMonthPayActivity.this, item);
                                    }
                                }

                                @Override
                                public void onError(int code, String message) {
                                    // A failed contract lookup only shows a toast, and no payment
                                    // starts.
                                    QDToast.show(QDVipMonthPayActivity.this, R.string.c7x, Toast.LENGTH_SHORT);
                                }
                            });
                } else {
                    // One-off items go straight to a monthly payment without a contract lookup.
                    ChargeAnalyticsReport.reportClick("vip_month", channel, amount, chargeItem.getDays(), 2);
                    item.setMonthPay(true, ChargeType.MonthPay);
                    YWPayCore.startPay(this, item);
                }
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }


    /**
     * Handles the channel picker's result under request code 10003. On RESULT_OK the returned
     * ChannelID replaces mCurrentChannel, and the icon and name update as in
     * showChargeChannelInfo. A missing extra yields channel 0. This choice is not written to
     * preferences; only a created order stores the channel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10003) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    mCurrentChannel = data.getIntExtra("ChannelID", 0);
                    if (mCurrentChannel == 2) {
                        mIvChannel.setImageResource(R.drawable.aic);
                        mTvChannelName.setText(getString(R.string.a2e));
                    } else if (mCurrentChannel == 1) {
                        mIvChannel.setImageResource(R.drawable.ai4);
                        mTvChannelName.setText(getString(R.string.a12));
                    }
                }
            }
        }
    }

    /**
     * Routes taps. Link targets open only when their URL is non-blank, purchase and the channel
     * picker need a selected item, and the top area closes the page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivArraw:
            case R.id.tvSubTitle:
                if (!StringUtils2.isBlank(mRightActionUrl))
                    openInternalUrl(mRightActionUrl);
                break;
            case R.id.protocol:
                if (!StringUtils2.isBlank(mAgreeActionUrl))
                    openInternalUrl(mAgreeActionUrl);
                break;
            case R.id.autoDeduct:
                if (!StringUtils2.isBlank(mAutoDeductActionUrl))
                    openInternalUrl(mAutoDeductActionUrl);
                break;
            case R.id.btnPurchase:
                // Purchase needs non-empty list items and a list position inside their range.
                // Position -1, which is set while a pager item is selected, passes this check.
                if (mVipChargeItems == null || mAdapter == null || mVipChargeItems.size() == 0 || mAdapter.getCurrentPosition() >= mVipChargeItems.size()) {
                    return;
                } else {
                    VipChargeItem chargeItem = getSelectedChargeItem();

                    if (chargeItem != null) {

                        // Auto-deduct items require the consent check box; otherwise a tip is
                        // shown above it and no order is made.
                        if (chargeItem.getAutoDeduct() == 1 && !(mCheckBox.isChecked())) {
                            showAcceptTip();
                            return;
                        }

                        // Member types other than 2 and 3 see the server dialog when the member
                        // info has one and getCanBuyAuto is 0; otherwise they order directly.
                        if (QDAppConfigHelper.getMemberType() != 2
                                && 3 != QDAppConfigHelper.getMemberType()) {
                            if (mMember != null
                                    && mMember.getDialog() != null
                                    && mMember.getCanBuyAuto() == 0) {
                                // This dialog only informs: OK dismisses it and the link opens the
                                // first pact entry's URL, so no order is placed.
                                QDUICommonTipDialog.Builder builderMonth = new QDUICommonTipDialog.Builder(this);
                                builderMonth.setButtonType(0);
                                builderMonth.setTitle(TextUtils.isEmpty(mMember.getDialog().getTitle()) ? "" : mMember.getDialog().getTitle());
                                builderMonth.setSubtitle(TextUtils.isEmpty(mMember.getDialog().getContent()) ? "" : mMember.getDialog().getContent());
                                builderMonth.setLinkText(mMember.getDialog().getCheckPactData(0) != null ? mMember.getDialog().getCheckPactData(0).getText() : "");
                                builderMonth.setOkText(!TextUtils.isEmpty(mMember.getDialog().getBtnText()) ? mMember.getDialog().getBtnText() : "");
                                builderMonth.setOkListener((dialog, which) -> dialog.dismiss());
                                builderMonth.setLinkListener((dialog, which) -> openPactFromDialog(dialog, which));
                                builderMonth.setWidth(DensityUtil.dpToPx(290.0f));
                                builderMonth.build().show();
                            } else {
                                placeOrder(chargeItem, mCurrentChannel);
                            }
                        } else {
                            // 已是会员时先确认再下单
                            QDUICommonTipDialog.Builder builderConfirm = new QDUICommonTipDialog.Builder(this);
                            builderConfirm.setButtonType(1);
                            builderConfirm.setTitle(getResources().getString(R.string.ad5));
                            builderConfirm.setSubtitle(getResources().getString(R.string.ad1));
                            builderConfirm.setRightText(getResources().getString(R.string.bsn));
                            builderConfirm.setLeftText(getResources().getString(R.string.x0));
                            builderConfirm.setLeftListener((dialog, which) -> dialog.dismiss());
                            // Confirming dismisses the dialog and then orders with the channel
                            // that is current at that moment.
                            builderConfirm.setRightListener((dialog, which) -> placeOrderAfterConfirm(chargeItem, dialog, which));
                            builderConfirm.setWidth(DensityUtil.dpToPx(290.0f));
                            builderConfirm.build().show();
                        }
                    }
                }
                break;
            case R.id.chooseChannelLayout:
                // Same guard as purchase; it opens the channel picker with the current channel and
                // the selected item.
                if (mVipChargeItems == null || mAdapter == null || mVipChargeItems.size() == 0 || mAdapter.getCurrentPosition() >= mVipChargeItems.size()) {
                    return;
                } else {
                    VipChargeItem chargeItem = getSelectedChargeItem();
                    if (chargeItem != null) {
                        QDVipChooseChannelActivity.start(this, mCurrentChannel, chargeItem);
                    }
                }
                break;
            case R.id.fakeTop:
                finishActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the first pact entry's URL from the member dialog; this is reached only when mMember
     * and its dialog were non-null in onClick.
     */
    private void openPactFromDialog(DialogInterface dialog, int which) {

        if (mMember.getDialog().getCheckPactData(0) != null) {
            openInternalUrl(mMember.getDialog().getCheckPactData(0).getActionUrl());
        }
    }

    private void placeOrderAfterConfirm(VipChargeItem chargeItem, DialogInterface dialog, int which) {
        dialog.dismiss();
        placeOrder(chargeItem, mCurrentChannel);
    }

    /**
     * Polls the order created by the SDK until it is confirmed or the retries run out, then
     * reports the outcome. The query runs through queryOrderRetry with 3 retries spaced 1000 ms
     * apart.
     */
    private void startPoolQuery(PayResultItem result) {

        queryOrder(QDUserManager.getInstance().getYWKey(),
                String.valueOf(QDUserManager.getInstance().getYWGuid()),
                result.mOrderId,
                result.mChannelID)

                .retryWhen(queryOrderRetry(3, 1000, 0))
                .map(ret -> {
                    // Status 1 becomes code 1 and any other status becomes code 0; only code 0
                    // leads to the success path below.
                    PayRecord mPayRecord = new PayRecord();
                    if (ret.mStatu == 1) {
                        mPayRecord.code = 1;
                        mPayRecord.name = ret.mInfo;
                    } else {
                        mPayRecord.code = 0;
                    }
                    return mPayRecord;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<PayRecord>() {
                    @Override
                    public void onNext(PayRecord payRecord) {
                        Log.d("hahaah", "onNext");
                        if (payRecord.code == 0) {
                            mLoadingTipView.hide();
                            if (mListener != null) {
                                mListener.onChargeResult(1);
                            }
                            QDToast.show(QDVipMonthPayActivity.this, R.string.b4m, Toast.LENGTH_SHORT);
                            // After a confirmed order the app config is refreshed on the IO pool,
                            // the caller gets RESULT_OK, and a bus event is posted before the page
                            // closes.
                            ThreadPools.getIoPool().submit(AppConfig.INSTANCE::refreshConfig);
                            setResult(RESULT_OK);
                            try {
                                BusHolder.getBus().post(new LabelParam(110));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // super.finish is called directly, so finishActivity's 0 report does
                            // not follow the 1 already sent.
                            QDVipMonthPayActivity.super.finish();
                        }
                    }

                    // Reached for SDK errors, the 7010 timeout status or the 7011 raised after the
                    // retries; the failure is shown, reported as -1 and uploaded.
                    @Override
                    public void onError(Throwable e) {
                        Log.d("hahaah", "onError");
                        mLoadingTipView.hide();
                        QDToast.show(QDVipMonthPayActivity.this, e.getMessage(), Toast.LENGTH_SHORT);
                        if (mListener != null) {
                            mListener.onChargeResult(-1);
                        }
                        Map monitorMap = new HashMap<>();
                        monitorMap.put("message", e.getMessage());
                        MonitorUtil.upload("pay_vip_month_pay_error", monitorMap);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Turns one SDK order query into an Observable. Because create runs the query on each
     * subscription, retryWhen can run it again.
     */
    private Observable<PayResultItem> queryOrder(String ywKey, String ywguid, String orderId, int ChannelID) {


        return Observable.create(

                emitter -> queryOrderAndEmit(ywKey, ywguid, orderId, ChannelID, emitter));
    }

    private void queryOrderAndEmit(String ywKey, String ywguid,
                                   String orderId, int ChannelID,
                                   ObservableEmitter<PayResultItem> emitter) throws Exception {

        PayResultCallBack callBack = new PayResultCallBack() {
            @Override
            public void onSuccess(int statusCode, PayResultItem payResultItem) {
                // Status 2 emits the result and completes. Status 1 fails with 7009, which
                // queryOrderRetry retries. Any other status fails with 7010, which is not retried.
                int status = payResultItem.mStatu;
                if (status == 2) {
                    emitter.onNext(payResultItem);
                    emitter.onComplete();
                } else if (status == 1) {
                    emitter.onError(new ChargeException(7009, "订单处理中"));
                } else {
                    emitter.onError(new ChargeException(7010, "确认订单超时"));
                }
            }

            @Override
            public void onError(int code, String message) {

                emitter.onError(new ChargeException(code, message));
            }

        };
        // A null order id is sent as an empty string.
        YWPayCore.queryOrder(this, ywKey, ywguid, orderId == null ? "" : orderId, ChannelID, callBack);
    }


    /**
     * Builds the retryWhen handler, which pairs each error with an attempt index from 0 to
     * retryTotal. Only ChargeException 7009 is retried, after delay times 2 to the power exponent
     * milliseconds; exponent is multiple, or the attempt index when multiple is negative. Other
     * errors pass through unchanged. With retryTotal 3, delay 1000 and multiple 0, attempts 0, 1
     * and 2 each wait 1000 ms, and a fourth 7009 becomes 7011, so the order is queried at most
     * four times.
     */
    private Function<? super Observable<? extends Throwable>, ? extends Observable<?>> queryOrderRetry(int retryTotal,
                                                                                                       long delay,
                                                                                                       int multiple) {
        return (Function<Observable<? extends Throwable>, Observable<?>>) x -> x
                .zipWith(Observable.range(0, retryTotal + 1), (BiFunction<Throwable, Integer, RetryAttempt>) RetryAttempt::new)
                .flatMap(retryAttempt -> {
                    if (retryAttempt.error instanceof ChargeException && ((ChargeException) retryAttempt.error).getCode() == 7009) {
                        if (retryAttempt.retryCount >= retryTotal) {
                            return Observable.error(new ChargeException(7011, "查询订单结果超时"));
                        }

                        long exponent = multiple >= 0 ? multiple : retryAttempt.retryCount;
                        // With a negative multiple the waits grow instead: 1000, 2000 and 4000 ms
                        // for delay 1000.
                        long sleepMs = (long) (delay * Math.pow(2, exponent));
                        return Observable.timer(sleepMs,
                                TimeUnit.MILLISECONDS);
                    }

                    return Observable.error(retryAttempt.error);
                });

    }

    /**
     * Pairs an error from the retried stream with its zero-based attempt index.
     */
    static class RetryAttempt {
        Throwable error;
        int retryCount;

        RetryAttempt(final Throwable error, final int retryCount) {
            this.error = error;
            this.retryCount = retryCount;
        }
    }


    private class ChargeResultReceiver extends PayResultReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // super.onReceive runs first and getResult is read after it; a null result is ignored.
            super.onReceive(context, intent);
            PayResultItem result = getResult();
            if (result == null) {
                return;
            }
            LogUtil.e(result.toString());
            // Every status other than 2 is reported with the selected item's days, or 0 when
            // nothing is selected.
            if (result.mStatu != 2) {
                VipChargeItem chargeItem = getSelectedChargeItem();
                //支付错误埋点需要传入支付金额
                ChargeAnalyticsReport.reportResult("client_charge_result", "vip_month", result.mChannelID, result.mAmount, chargeItem != null ? chargeItem.getDays() : 0, result.mStatu);
            }
            // -2 reports 0. The listed error statuses show the SDK message, report -1 and upload a
            // monitor event. Status 0 with an order id starts polling, and any other status does
            // nothing here.
            switch (result.mStatu) {
                case -2:
                    showToast(getString(R.string.yp));
                    if (mListener != null) {
                        mListener.onChargeResult(0);
                    }
                    break;
                case -6:
                case -5:
                case -4:
                case -3:
                case -1:
                    showToast(result.mInfo);
                    if (mListener != null) {
                        mListener.onChargeResult(-1);
                    }
                    Map monitorMap = new HashMap<>();
                    monitorMap.put("code", result.mStatu);
                    monitorMap.put("message", result.mInfo);
                    MonitorUtil.upload("pay_vip_sdk_exception", monitorMap);
                    break;
                case 0:
                    if (!StringUtils2.isBlank(result.mOrderId)) {
                        mLoadingTipView.showTip("正在查询订单信息");
                        // The channel of an order just created is saved per user under the same
                        // key reFreshState reads, so it is preselected next time.
                        PreferenceUtils.setString(QDVipMonthPayActivity.this, QDUserManager.getInstance().getUserId() + "VIP_MONTH_LAST_CHANNEL", String.valueOf(result.mChannelID));
                        startPoolQuery(result);
                    }
                    break;

                default:
                    break;
            }
        }


    }

    /**
     * For an auto-deduct item it clears the check box, disables purchase and shows the consent tip
     * above the box, and which 2 also sets mAlreadyShow. For other items it checks the box and
     * enables purchase.
     */
    private void showAutoDeductTip(final VipChargeItem chargeItem, int which) {
        if (chargeItem.getAutoDeduct() == 1) {
            mCheckBox.setCheck(false);
            mBtnPurchase.setEnabled(false);
            QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(this);
            builder.setTheme(1);
            builder.setTitle(getResources().getString(R.string.coi));
            builder.setBubblePadding(DensityUtil.dpToPx(8.0f));
            builder.setTextColor(ContextCompat.getColor(this, R.color.a40));
            final QDUIPopupWindow popupWindow = builder.build();
            if (mCheckBox.getWindowToken() != null) {
                popupWindow.showAbove(mCheckBox);
            } else {
                // 复选框尚未附加到窗口时，等附加后再弹出
                mCheckBox.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // The tip is anchored only once the check box has a window token, and the
                        // listener then removes itself, so the tip appears once.
                        if (v.getWindowToken() != null) {
                            popupWindow.showAbove(mCheckBox);
                            v.removeOnAttachStateChangeListener(this);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                });
            }
            if (which == 2) {
                mAlreadyShow = true;
            }
        } else {
            mCheckBox.setCheck(true);
            mBtnPurchase.setEnabled(true);
        }
    }

    /**
     * Shows the consent tip above the check box without changing the box or the button.
     */
    private void showAcceptTip() {
        QDUIPopupWindow.Builder builder = new QDUIPopupWindow.Builder(this);
        builder.setTheme(1);
        builder.setTitle(getResources().getString(R.string.coi));
        builder.setBubblePadding(DensityUtil.dpToPx(8.0f));
        builder.setTextColor(ContextCompat.getColor(this, R.color.a40));
        final QDUIPopupWindow popupWindow = builder.build();
        if (mCheckBox.getWindowToken() != null) {
            popupWindow.showAbove(mCheckBox);
        } else {
            // 复选框尚未附加到窗口时，等附加后再弹出
            mCheckBox.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (v.getWindowToken() != null) {
                        popupWindow.showAbove(mCheckBox);
                        v.removeOnAttachStateChangeListener(this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
    }

    /**
     * Reports 0 to the listener before closing; the back press and the tap on the top area both
     * come here.
     */
    public void finishActivity() {
        if (mListener != null) {
            mListener.onChargeResult(0);
        }

        super.finish();
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    /**
     * Binds list rows. mCurrentPosition decides which row is drawn and flagged as selected, so a
     * notifyDataSetChanged after changing it updates both the look and the flags.
     */
    static class MonthChargeAdapter extends BaseRecyclerAdapter {

        public MonthChargeAdapter(Context context, int layoutResId, List data) {
            super(context, layoutResId, data);
        }

        @Override
        public void convert(BaseViewHolder holder, int position, Object object) {
            VipChargeItem chargeItem = (VipChargeItem) object;
            TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
            TextView tvSubTitle = (TextView) holder.getView(R.id.tvSubTitle);
            TextView tvTips = (TextView) holder.getView(R.id.tvTips);
            TextView tvAmount = (TextView) holder.getView(R.id.tvAmount);
            QDUITagView tvActivity = (QDUITagView) holder.getView(R.id.btnActivity);
            QDUITagView tagView = (QDUITagView) holder.getView(R.id.tagRec);
            QDUIUnderLineTextView tvOriginalAmount = (QDUIUnderLineTextView) holder.getView(R.id.tvOriginalAmount);
            QDUIRoundRelativeLayout itemRoundLayout = (QDUIRoundRelativeLayout) holder.getView(R.id.itemRoundLayout);
            // Setting the flag here keeps the item objects in step with the drawn selection, and
            // getSelectedChargeItem relies on that.
            if ((mCurrentPosition) == position) {
                chargeItem.setSelected(true);
                GradientDrawable gradientDrawable = itemRoundLayout.getRoundDrawable();
                if (gradientDrawable != null) {
                    gradientDrawable.setStroke(ctx.getResources().getDimensionPixelOffset(R.dimen.je),
                            SkinManager2.getColorWithContext(ctx, R.color.zm));
                }
                itemRoundLayout.setBackgroundColor(SkinManager2.getColorWithContext(ctx, R.color.zl));
                tvTitle.setTextColor(SkinManager2.getColorWithContext(ctx, R.color.zm));
                tvSubTitle.setTextColor(SkinManager2.getColorWithContext(ctx, R.color.zm));
                tvSubTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvTips.setTextColor(SkinManager2.getColorWithContext(ctx, R.color.zm));
                tvAmount.setTextColor(SkinManager2.getColorWithContext(ctx, R.color.zm));
                tvOriginalAmount.setTextColor(SkinManager2.getColorWithContext(ctx, R.color.zm));
            } else {
                chargeItem.setSelected(false);
                GradientDrawable gradientDrawable = itemRoundLayout.getRoundDrawable();
                if (gradientDrawable != null) {
                    gradientDrawable.setStroke(ctx.getResources().getDimensionPixelOffset(R.dimen.gj),
                            SkinManager2.getColorWithContext(ctx, R.color.z2));
                }
                itemRoundLayout.setBackgroundColor(SkinManager2.getColorWithContext(ctx, R.color.a22));
                tvTitle.setTextColor(SkinManager2.getColorWithContext(ctx, R.color.a2a));
                tvSubTitle.setTextColor(SkinManager2.getColorWithContext(ctx, R.color.a28));
                tvSubTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTips.setTextColor(SkinManager2.getColorWithContext(ctx, R.color.a28));
                tvAmount.setTextColor(SkinManager2.getColorWithContext(ctx, R.color.a2a));
                tvOriginalAmount.setTextColor(SkinManager2.getColorWithContext(ctx, R.color.a2a));
            }
            tagView.setVisibility(chargeItem.getIsRec() == 1 ? View.VISIBLE : View.GONE);
            if (!StringUtils2.isBlank(chargeItem.getActivityText())) {
                tvActivity.setVisibility(View.VISIBLE);
                tvActivity.setText(chargeItem.getActivityText());
            } else {
                tvActivity.setVisibility(View.GONE);
            }
            tvTitle.setText(chargeItem.getTitle());
            tvTips.setText(chargeItem.getTips());
            // The separator is added only when tips exist, so subtitle A and tips B read A | B
            // across the two views.
            String joinStr = StringUtils2.isBlank(chargeItem.getTips()) ? "" : " | ";
            tvSubTitle.setText(chargeItem.getSubTitle() + joinStr);
            tvAmount.setText(String.format(ctx.getString(R.string.jb), String.valueOf(chargeItem.getAmount())));
            // The original price is shown struck through only when it is above 0.
            if (chargeItem.getOriginalAmount() > 0) {
                tvOriginalAmount.setVisibility(View.VISIBLE);
                tvOriginalAmount.setText(String.format(ctx.getString(R.string.ant), String.valueOf(chargeItem.getOriginalAmount())));
                tvOriginalAmount.applyStrikeThrough();
            } else {
                tvOriginalAmount.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registration in onViewInject.
        YWPayCore.unregisterReceiver(this, mReceiver);
        super.onDestroy();
    }

    @Override
    protected void onBottomSheetState(int state) {
    }

    /**
     * Receives the integer results listed at mListener.
     */
    public interface OnChargeListener {
        void onChargeResult(int result);
    }
}
