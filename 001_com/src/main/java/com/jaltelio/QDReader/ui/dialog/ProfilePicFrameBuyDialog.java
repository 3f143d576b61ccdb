/*
 * Shows a bottom dialog for buying or renewing a profile picture frame, then reports the result of
 * the purchase request. showBuyDialog checks login and fetches the frame detail on an IO thread.
 * If the frame is limited and already owned, it shows a tip dialog instead. Otherwise it sets
 * ownership, balance, price list and pay listener, then shows the dialog. getView lays out the
 * price tiers through Adapter, and each selection change calls refreshActionBar, which compares
 * the tier amount with the balance to show either a quick-charge view or the order bar. The order
 * bar hands the chosen priceId to the pay listener, which calls requestPurchase.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.dialog.QDUICommonTipDialog;
import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.bll.helper.ChannelHelper;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.jaltelio.QDReader.component.retrofit.QDBaseObserver;
import com.jaltelio.QDReader.component.retrofit.RetrofitManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.ProfilePicFrameItem;
import com.jaltelio.QDReader.repository.entity.SingleProfilePicFrameItem;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.QuickChargeView;
import com.jaltelio.QDReader.ui.view.RechargeBarView;
import com.jaltelio.QDReader.util.QDReChargeUtil;
import com.jaltelio.QDReader.util.NavigationHelper;

import app.skin.SkinManager2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

/**
 * 购买头像框的底部弹窗
 */
public class ProfilePicFrameBuyDialog extends BaseDialog {

    /**
     * Compared with getOwned() of the fetched frame detail; a match sets owned to true.
     */
    private static int STATUS_OWNED = 1;
    /**
     * Frame type that, together with the owned status, makes showBuyDialog show a tip dialog and
     * never show this dialog.
     */
    private static int FRAME_TYPE_LIMITED = 1;
    /**
     * Source id passed both to QDReChargeUtil.recharge and to the frame list navigation.
     */
    private static int PAY_SOURCE_ID = 4;

    /**
     * Chooses the order bar's action text and is passed to the pay listener as continuePay, where
     * it picks renewFrame over buyFrame.
     */
    private boolean owned;
    /**
     * A null or empty list sends getView to the fallback layout with placeholder texts and a
     * disabled action.
     */
    private List<ProfilePicFrameItem.PriceListBean> priceList;
    /**
     * Same unit as the tier amount; refreshActionBar divides the shortfall by 100 to show it in
     * yuan.
     */
    private int balance;
    private PayConfirmListener payListener;
    /**
     * Assigned only in the non-empty branch of getView, so refreshActionBar runs only from that
     * branch and from the adapter's select listener.
     */
    private Adapter priceAdapter;

    private LinearLayout networkAvailableLayout;
    private RelativeLayout networkUnavailableLayout;
    private TextView gotoProfilePicView;
    private RecyclerView priceRecyclerView;

    private RechargeBarView orderActionBar;
    private RechargeBarView chargeBar;
    private QuickChargeView quickChargeView;

    private BaseActivity activity;

    /**
     * Fired by Adapter only when a click moves the selection to a different position.
     */
    interface SelectListener {
        void onSelected();
    }

    /**
     * The dialog sits at the bottom of the screen. The BaseActivity is kept because recharge and
     * charge need it rather than a plain Context.
     */
    public ProfilePicFrameBuyDialog(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        setGravity(Gravity.BOTTOM);
    }

    /**
     * 购买头像框支付确认监听, 返回 true 时不关闭弹窗
     */
    public interface PayConfirmListener {
        /**
         * Returning true keeps the dialog open; returning false, or having no listener set,
         * dismisses it after a purchase click.
         */
        boolean onPayConfirm(long priceId, boolean continuePay);
    }

    public interface BuyCallback {

    }

    /**
     * Read by refreshActionBar on the first layout and on every selection change, so set it before
     * the view is built.
     */
    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setPayListener(PayConfirmListener payListener) {
        this.payListener = payListener;
    }

    public void setPriceList(List<ProfilePicFrameItem.PriceListBean> priceList) {
        this.priceList = priceList;
    }

    public void setBuyCallback(final BuyCallback callback) {
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    /**
     * Shows progress and disables the action while loading; orderActionBar exists only after
     * getView has inflated the layout.
     */
    public void setLoading(boolean isLoading) {
        orderActionBar.setProgressBarStatus(isLoading);
        orderActionBar.setActionEnable(!isLoading);
    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_profile_pic_frame_buy, null);

        orderActionBar = view.findViewById(R.id.order_action_layout);
        chargeBar = view.findViewById(R.id.charge);
        quickChargeView = view.findViewById(R.id.quick_charge_view);
        quickChargeView.setPageName("quick_charge_frame");

        // The price grid is built only when tiers exist; otherwise the fallback layout below
        // replaces it.
        if (priceList != null && priceList.size() != 0) {
            priceRecyclerView = view.findViewById(R.id.recycle_view);
            // Column count follows the tier count: 1 tier gives 1 column and 3 tiers give 3; any
            // other count, e.g. 4, uses 2 columns, giving a 2x2 grid.
            int row = 2; //默认2列
            int size = priceList.size();
            if (size == 1) {
                row = 1;
            } else if (size == 3) {
                row = 3;
            }
            priceRecyclerView.setLayoutManager(new GridLayoutManager(mContext, row));

            priceAdapter = new Adapter(mContext, R.layout.item_profile_pic_frame_gear, priceList);
            // Each new selection rebuilds the bar, because price, shortfall and listener all
            // depend on the chosen tier.
            priceAdapter.setSelectListener(() -> {
                refreshActionBar();
            });
            priceRecyclerView.setAdapter(priceAdapter);
            // The first render uses the adapter's default index 0, so the first tier starts out
            // selected.
            refreshActionBar();
        } else {
            // Fallback when there are no tiers: the normal layout is made INVISIBLE, so it keeps
            // its space, and the unavailable layout is shown instead.
            networkAvailableLayout = view.findViewById(R.id.network_avliable);
            networkUnavailableLayout = view.findViewById(R.id.network_not_avliable);
            gotoProfilePicView = view.findViewById(R.id.goto_profile_pic);
            networkAvailableLayout.setVisibility(View.INVISIBLE);
            networkUnavailableLayout.setVisibility(View.VISIBLE);

            chargeBar.setVisibility(View.VISIBLE);
            chargeBar.setViewType(1);
            // The "--" placeholder stands in for both the balance and the price line, since there
            // is no detail data to show.
            String balanceHolder = "--";
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(mContext.getString(R.string.d27));
            SpannableString content = new SpannableString(balanceHolder);
            content.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.zm)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(content).append(mContext.getString(R.string.ad6));
            chargeBar.setLightText(stringBuilder);

            SpannableStringBuilder deepBuilder = new SpannableStringBuilder(mContext.getString(R.string.c8v));
            SpannableString priceHolder = new SpannableString(balanceHolder);
            priceHolder.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.zm)), 0, priceHolder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            deepBuilder.append(priceHolder).append(mContext.getString(R.string.ad6));
            chargeBar.setDeepText(deepBuilder);

            chargeBar.setActionText(mContext.getString(R.string.asa));
            chargeBar.setProgressBarStatus(false);
            // With the action and the buy-only button disabled and no action listener set, this
            // state cannot start a purchase; the only way forward is the frame list link.
            chargeBar.setActionEnable(false);
            chargeBar.setTvOnlyBuyEnable(false);
            gotoProfilePicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.openProfilePicFrameList(mContext);
                    AppClickTracker.trackView(v);
                }
            });
        }

        return view;
    }

    @Deprecated
    @Override
    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        // Any call throws, so no dismiss listener can be attached through this dialog.
        throw new UnsupportedOperationException("ProfilePicFrameBuyDialog not support method that setOnDismissListener");
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Redraws the bottom bar for the selected tier. Nothing is redrawn when the adapter returns no
     * selected item.
     */
    private void refreshActionBar() {
        ProfilePicFrameItem.PriceListBean selectedItem = priceAdapter.getCurrentSelectedItem();
        if (selectedItem == null) {
            return;
        }
        final int price = selectedItem.getAmount();
        // Strictly greater, so a price equal to the balance still takes the order branch. For
        // example, price 300 with balance 300 can be bought directly.
        if (price > balance) {
            quickChargeView.setVisibility(View.VISIBLE);
            orderActionBar.setVisibility(View.GONE);

            SpannableStringBuilder deepBuilder = new SpannableStringBuilder(mContext.getString(R.string.d27));
            SpannableString priceHolder = new SpannableString(String.valueOf(balance));
            priceHolder.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.zm)), 0, priceHolder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            deepBuilder.append(priceHolder).append(mContext.getString(R.string.ad6));

            quickChargeView.setViewType(1);
            quickChargeView.setDeepText(deepBuilder);
            quickChargeView.refreshChargeWay();

            // Shortfall converted to yuan, e.g. price 650 and balance 200 give (650 - 200) / 100 =
            // 4.5, shown after the selected channel name as "¥ 4.5".
            final double quickChargedYuan = QDReChargeUtil.divide2(price - balance, 100.0, 2);
            String chargeText = ChannelHelper.getSelectedChannelName() + " ¥ " + quickChargedYuan;
            quickChargeView.setQuickChargeText(chargeText);
            // The lambdas capture this shortfall, so the listeners are replaced on every refresh
            // to match the current tier.
            quickChargeView.setQuickChargeListener(v -> onQuickChargeClick(quickChargedYuan, v));
            quickChargeView.setOtherChargeListener(v -> onOtherChargeClick(v));
        } else {
            // The balance covers the price: the quick-charge view is hidden and the order bar
            // shows balance, price and an enabled action.
            quickChargeView.setVisibility(View.GONE);
            orderActionBar.setVisibility(View.VISIBLE);
            orderActionBar.setViewType(1);

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(mContext.getString(R.string.d27));
            SpannableString balanceString = new SpannableString(String.valueOf(balance));
            balanceString.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.zm)), 0, balanceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(balanceString).append(mContext.getString(R.string.ad6));
            orderActionBar.setLightText(stringBuilder);

            String priceText = String.valueOf(price);
            SpannableStringBuilder deepBuilder = new SpannableStringBuilder(mContext.getString(R.string.c8v));
            SpannableString priceHolder = new SpannableString(priceText);
            priceHolder.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, R.color.zm)), 0, priceHolder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            deepBuilder.append(priceHolder).append(mContext.getString(R.string.ad6));
            orderActionBar.setDeepText(deepBuilder);
            // The action text depends on whether the frame is already owned.
            orderActionBar.setActionText(owned ? mContext.getString(R.string.cwf) : mContext.getString(R.string.asa));
            orderActionBar.setProgressBarStatus(false);
            orderActionBar.setActionEnable(true);
            // Bound to the item selected at this refresh, so a later selection change re-registers
            // the listener with the new tier.
            orderActionBar.setActionListener(v -> onPurchaseClick(selectedItem, v));
        }
    }

    /**
     * 一键充值
     */
    private void onQuickChargeClick(double quickChargedYuan, View v) {
        // The buy dialog is closed before the recharge flow starts for the computed amount.
        dismiss();
        QDReChargeUtil.recharge(activity, PAY_SOURCE_ID, quickChargedYuan, null);
        AppClickTracker.trackView(v);
    }

    /**
     * 去充值
     */
    private void onOtherChargeClick(View v) {
        // Closes the dialog and opens the activity's general charge page with a fixed label and
        // target page.
        dismiss();
        int targetPage = 119;
        activity.charge("ProfilePicFrame", targetPage);
        AppClickTracker.trackView(v);
    }

    /**
     * 购买/续费
     */
    private void onPurchaseClick(ProfilePicFrameItem.PriceListBean priceBean, View v) {
        // The listener registered by showBuyDialog always returns false, so in that flow the
        // dialog closes as soon as the request starts. The click is tracked in both cases.
        if (payListener != null && payListener.onPayConfirm(priceBean.getPriceId(), owned)) {
            // 监听已处理，保持弹窗
        } else {
            dismiss();
        }
        AppClickTracker.trackView(v);
    }

    /**
     * @param frameId   头像框id
     */
    @SuppressLint("CheckResult")
    public static void showBuyDialog(final Context context, final long frameId) {
        // The context must be a BaseActivity, or the cast throws. A user who is not logged in is
        // sent to login and nothing is fetched.
        BaseActivity activity = (BaseActivity) context;
        if (!activity.isLogin()) {
            activity.login();
            return;
        }

        // Created before the request so that the success, error and exception callbacks all show
        // the same instance.
        final ProfilePicFrameBuyDialog dialog = new ProfilePicFrameBuyDialog(activity);
        // The detail request runs on an IO thread, and its callbacks run on the main thread where
        // dialogs can be shown.
        RetrofitManager.getProfileFrameApi().getFrameDetail(frameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<SingleProfilePicFrameItem>() {
                    @Override
                    protected void onHandleSuccess(SingleProfilePicFrameItem singleProfilePicFrameItem) {
                        // A limited frame that is already owned ends here: a tip dialog offers to
                        // open the frame list at this frame, and the buy dialog is never shown.
                        if (singleProfilePicFrameItem.getFrameType() == FRAME_TYPE_LIMITED && singleProfilePicFrameItem.getOwned() == STATUS_OWNED) {
                            QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(context);
                            builder.setButtonType(1);
                            builder.setTitle(context.getString(R.string.bn6));
                            builder.setLeftText(context.getString(R.string.crz));
                            builder.setRightText(context.getString(R.string.bn5));
                            builder.setRightListener((dialog, which) -> {
                                NavigationHelper.startProfilePicFrameList(context, frameId, PAY_SOURCE_ID);
                            });
                            builder.setOnDismissListener(dialog -> { });
                            builder.setWidth(DensityUtil.dpToPx(290.0F));
                            QDUICommonTipDialog tipsDialog = builder.build();
                            tipsDialog.show();
                            return;
                        }
                        if (singleProfilePicFrameItem.getOwned() == STATUS_OWNED) {
                            dialog.setOwned(true);
                        } else {
                            dialog.setOwned(false);
                        }
                        // Balance, price list and ownership are all set before show(), because the
                        // layout and bar read them.
                        dialog.setBalance(singleProfilePicFrameItem.getBalance());

                        dialog.setPriceList(singleProfilePicFrameItem.getPriceList());
                        // Bridges the order bar to requestPurchase with the chosen priceId and
                        // owned flag. Returning false lets onPurchaseClick dismiss the dialog.
                        dialog.setPayListener((priceId, continuedPurchase) -> {
                            dialog.requestPurchase(frameId, priceId, continuedPurchase, true);
                            return false;
                        });
                        dialog.setBuyCallback(new BuyCallback() {
                        });
                        dialog.show();
                    }

                    @Override
                    protected boolean onHandleError(int code, String message) {
                        // On failure the dialog is shown with no price list set, which is the case
                        // getView handles with its fallback layout. The base handler still decides
                        // the return value.
                        dialog.show();
                        return super.onHandleError(code, message);
                    }

                    @Override
                    protected boolean onHandleException(Throwable e) {
                        dialog.show();

                        return super.onHandleException(e);
                    }
                });
    }

    /**
     * Sends the purchase for one tier: renewFrame when continuedPurchase is true, buyFrame
     * otherwise, both keyed by frameId and priceId. Results are shown with mContext, since the buy
     * dialog is usually already dismissed by then.
     */
    public void requestPurchase(final long frameId, final long priceId, final boolean continuedPurchase, final boolean isHotUpdate) {
        Observable<ServerResponse<JSONObject>> observable;

        if (continuedPurchase) {
            observable = RetrofitManager.getProfileFrameApi().renewFrame(frameId, priceId);
        } else {
            observable = RetrofitManager.getProfileFrameApi().buyFrame(frameId, priceId);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QDBaseObserver<JSONObject>() {
                    @Override
                    protected void onHandleSuccess(JSONObject data) {
                        // The success title and right button text change with renew versus buy.
                        // Both offer a link to the frame list.
                        String body = continuedPurchase ?
                                mContext.getString(R.string.cwh) :
                                mContext.getString(R.string.cz0);

                        QDUICommonTipDialog.Builder builder = new QDUICommonTipDialog.Builder(mContext);
                        builder.setButtonType(1);
                        builder.setTitle(body);
                        builder.setLeftText(mContext.getString(R.string.crz));
                        builder.setRightText(continuedPurchase ? mContext.getString(R.string.bn5) : mContext.getString(R.string.brg));
                        builder.setRightListener((dialog, which) -> {
                                    startFrameList(frameId, dialog, which);
                                }
                        );
                        builder.setOnDismissListener(dialog -> { });
                        builder.setWidth(DensityUtil.dpToPx(290.0F));
                        QDUICommonTipDialog tipsDialog = builder.build();
                        tipsDialog.show();
                    }

                    // Opens the frame list focused on the purchased frame; the dialog and which
                    // arguments are not read.
                    private void startFrameList(long frameId, DialogInterface dialog, int which) {
                        NavigationHelper.startProfilePicFrameList(mContext, frameId, PAY_SOURCE_ID);
                    }

                    @Override
                    protected boolean onHandleError(int code, String message) {
                        // Failures show a centered toast whose text depends on renew versus buy,
                        // then defer to the base handling.
                        String body = continuedPurchase ?
                                mContext.getString(R.string.cwi) :
                                mContext.getString(R.string.ash);
                        QDToast.showAtCenter(mContext, body, "", false);
                        return super.onHandleError(code, message);
                    }

                    @Override
                    protected boolean onHandleException(Throwable e) {
                        String body = continuedPurchase ?
                                mContext.getString(R.string.cwi) :
                                mContext.getString(R.string.ash);
                        QDToast.showAtCenter(mContext, body, "", false);
                        return super.onHandleException(e);
                    }
                });
    }

    /**
     * Single-choice grid of price tiers. Selection is held as an index, starting at 0, and only
     * the old and the new cells are redrawn on change.
     */
    private static class Adapter extends BaseRecyclerAdapter<ProfilePicFrameItem.PriceListBean> {
        private int mCurrentSelectedIndex;
        /**
         * Kept only so the previously selected cell can be redrawn unselected.
         */
        private int mLastSelectedIndex;
        private SelectListener mSelectListener;

        Adapter(Context context, int layoutRes, List<ProfilePicFrameItem.PriceListBean> data) {
            super(context, layoutRes, data);
        }

        @Override
        protected boolean isItemClickEnable(int position) {
            // The base adapter's item click is turned off; convert installs its own click listener
            // on each item view.
            return false;
        }

        @Override
        public void convert(final BaseViewHolder holder, final int position, final ProfilePicFrameItem.PriceListBean data) {
            Context context = holder.itemView.getContext();
            // Every visual state below comes from comparing the bound position with the selected
            // index.
            boolean isSelected = position == mCurrentSelectedIndex;
            int selectedColor = SkinManager2.getColorWithContext(context, R.color.zm);
            int normalColor = SkinManager2.getColorWithContext(context, R.color.a2a);
            int promptColor = SkinManager2.getColorWithContext(context, R.color.a28);

            holder.itemView.setSelected(isSelected);

            QDUIRoundLinearLayout layoutPrice = holder.itemView.findViewById(R.id.layoutPrice);
            // Selected cells get a different background and a stroke in the accent color.
            // Unselected cells get a neutral stroke of the same width.
            layoutPrice.setBackgroundColor(SkinManager2.getColor(isSelected? R.color.a22:R.color.a27));
            if (isSelected) {
                layoutPrice.getRoundDrawable().setStroke(1, ColorStateList.valueOf(SkinManager2.getColor(R.color.zm)));
            } else {
                layoutPrice.getRoundDrawable().setStroke(1, ColorStateList.valueOf(SkinManager2.getColor(R.color.a3b)));
            }

            holder.setText(R.id.tv_title, data.getTopText());
            holder.setTextColor(R.id.tv_title, isSelected ? selectedColor : normalColor);

            holder.setText(R.id.tv_total_price, data.getMiddleText());
            // The middle text is hidden when blank, so tiers without it collapse that line.
            holder.setVisable(R.id.tv_total_price, StringUtils2.isBlank(data.getMiddleText()) ? View.GONE: View.VISIBLE);
            holder.setTextColor(R.id.tv_total_price, isSelected ? selectedColor : promptColor);

            holder.setText(R.id.tv_price, data.getBottomText());
            // The price uses the muted prompt color only when the cell is unselected and getPrice
            // equals getCurrentPrice; selected cells, or cells where the two differ, use the
            // accent color.
            int priceTextColor = !isSelected && data.getPrice() == data.getCurrentPrice() ? promptColor : selectedColor;
            holder.setTextColor(R.id.tv_price, priceTextColor);

            // Set on every bind. The position is read again at click time instead of using the
            // bound position captured here.
            holder.itemView.setOnClickListener(v -> {
                onItemClick(holder, v);
            });
        }

        private void onItemClick(BaseViewHolder holder, View v) {
            // Adapter position at click time, which stays correct even if items shifted after this
            // holder was bound.
            int position = holder.getAdapterPosition();
            if (position != mCurrentSelectedIndex) {
                mLastSelectedIndex = mCurrentSelectedIndex;
                mCurrentSelectedIndex = position;

                // Redraws the old and the new cell. Exceptions from the notify calls are caught,
                // so the select listener still runs.
                try {
                    this.notifyItemChanged(mLastSelectedIndex);
                    this.notifyItemChanged(mCurrentSelectedIndex);
                } catch (Exception e) {
                }

                // Fires only when the selection actually changed; clicking the selected tier again
                // just records the click.
                if (mSelectListener != null) {
                    mSelectListener.onSelected();
                }
            }
            AppClickTracker.trackView(v);
        }

        public int getCurrentSelectedIndex() {
            return mCurrentSelectedIndex;
        }

        /**
         * Changes the index without notifying, so visible cells keep their old state until they
         * are rebound.
         */
        public void setCurrentSelectedIndex(int index) {
            mCurrentSelectedIndex = index;
        }

        /**
         * The tier at the current index, as returned by the base adapter's getItem.
         */
        ProfilePicFrameItem.PriceListBean getCurrentSelectedItem() {
            return getItem(mCurrentSelectedIndex);
        }

        /**
         * Linear search where the first matching priceId wins. With no match, or a null list, the
         * index is unchanged, and no redraw is triggered.
         */
        void setCurrentSelectedIndexByPriceId(long priceId) {
            int count = mValues == null ? 0 : mValues.size();
            for (int i = 0; i < count; ++i) {
                ProfilePicFrameItem.PriceListBean item = mValues.get(i);
                if (item.getPriceId() == priceId) {
                    mCurrentSelectedIndex = i;
                    break;
                }
            }
        }

        void setSelectListener(SelectListener listener) {
            mSelectListener = listener;
        }
    }

}
