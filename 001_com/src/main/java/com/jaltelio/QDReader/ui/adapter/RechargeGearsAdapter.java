/*
 * Shows recharge amount tiers as a RecyclerView list: one row per PromotionItem from the
 * RechargeInfo, plus an optional last row where the user types a custom QD amount. The adapter
 * keeps one selected index, mCurSelectIndex, shared by both row types. Tapping a tier, tapping the
 * input row or typing in it changes that index and rebinds every row with notifyDataSetChanged.
 * The AmountChangeListener then gets the QD amount, the money amount and a productId. Gear rows
 * take their numbers straight from the item, while the input row derives them from its text
 * through a shared TextWatcher and the ratio qdRatio.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUITagView;
import com.qd.ui.component.widget.roundwidget.QDUIRoundLinearLayout;
import com.qd.ui.component.widget.roundwidget.RoundDrawable;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.entity.a.PromotionItem;
import com.jaltelio.QDReader.component.entity.a.RechargeInfo;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.recharge.GearsPromotionInfo;
import com.jaltelio.QDReader.util.KeyboardUtil;
import com.jaltelio.QDReader.util.QDReChargeUtil;

import app.skin.SkinManager2;

import java.text.DecimalFormat;
import java.util.List;

/**
 *  余额档位选择适配器
 */

public class RechargeGearsAdapter extends RecyclerView.Adapter {

    /**
     * View types returned by getItemViewType. There is at most one editable row: it sits at
     * position mGears.size(), or at position 0 when mGears is null.
     */
    private static final int ITEM_NORMAL_TYPE   = 0;
    private static final int ITEM_EDITABLE_TYPE = 1;

    private Context mContext;

    /**
     * Divisor that turns a typed QD amount into a money amount for the input row. The constructor
     * overwrites this default with rechargeInfo.getDiscount().
     */
    private double qdRatio              = 100;
    /**
     * Shows up to two decimals and drops trailing zeros, e.g. 12.50 becomes "12.5" and 10.0
     * becomes "10".
     */
    private DecimalFormat mAmountFormat = new DecimalFormat("#.##");

    private AmountChangeListener mAmountListener;

    /**
     * The constructor and the text watcher call it directly. Click paths post it through
     * View.post, so it runs later on the view's thread. An empty productId means no promotion was
     * found for the amount.
     */
    public interface AmountChangeListener {
        void onAmountChanged(final long qdAmount, final double amount, final String productId);
    }

    /**
     * Can be null. Positions 0 to size-1 map to these gears, and position size is the input row
     * when mSupportEditable is true.
     */
    private List<PromotionItem> mGears;
    private boolean mShowPromotion;

    /**
     * 当前选中档位或者自定义输入框项索引
     */
    private int mCurSelectIndex;

    /**
     * 自定义输入项
     */
    private boolean mSupportEditable;

    /**
     * Set whenever onCreateViewHolder builds an input holder, and read by the text watcher, the
     * touch and click lambdas and the getSelected methods. It stays null until the input row is
     * first created.
     */
    private EditableViewHolder mEditableVH;
    /**
     * Created once and added to every input holder this adapter creates, so its mIgnoreChange flag
     * is shared across them.
     */
    private TextWatcher mEditableTextWatcher;
    private RechargeInfo rechargeInfo;
    private String mCurrencyUnit;

    /**
     * A value of -1 means nothing is pending. The constructor consumes mPendingQDAmount, and
     * mPendingAmount waits until the input holder exists so its text can be prefilled.
     */
    private double mPendingQDAmount = -1;
    private double mPendingAmount = -1;

    /**
     * The discount, price text and availability all come from rechargeInfo, which must be
     * non-null, because it is dereferenced before anything else is checked.
     */
    public RechargeGearsAdapter(Context context, boolean showPromotion, double qdAmount, RechargeInfo rechargeInfo, AmountChangeListener amountChangeListener) {
        this.rechargeInfo = rechargeInfo;
        this.mPendingQDAmount = qdAmount;
        this.mGears = this.rechargeInfo.getPromotionItems();
        this.mContext = context;
        this.mSupportEditable = this.rechargeInfo.getAvailable();
        this.mCurrencyUnit = this.rechargeInfo.getPriceText();
        this.mShowPromotion = showPromotion;
        this.qdRatio = this.rechargeInfo.getDiscount();
        this.mAmountListener = amountChangeListener;

        if (!mSupportEditable) {
            mEditableTextWatcher = null;
        }

        // Preselection example: with gears 500 and 1000 and qdAmount 1250, no gear matches, so on
        // an editable list the index becomes 2 (the input row) and 1250 is kept to prefill it. If
        // qdAmount is 0 or below, or nothing matches and editing is off, the index stays at its
        // default of 0.
        if (mPendingQDAmount > 0) {
            //检查item选中状态
            int selectedIndex = -1;
            if (mGears != null) {
                for (int i = 0; i < mGears.size(); i++) {
                    if (mPendingQDAmount == mGears.get(i).amount) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            if (selectedIndex >= 0) {
                mCurSelectIndex = selectedIndex;
            } else {
                //检查输入框选中状态
                if (mSupportEditable && mGears != null) {
                    mCurSelectIndex = mGears.size();
                    mPendingAmount = mPendingQDAmount;
                }
            }
            mPendingQDAmount = -1;
        }

        // The listener is notified once at construction. Since mEditableVH is still null here, an
        // input-row selection reports 0 QD and 0 money; its real amount arrives later, when the
        // prefilled text reaches the watcher.
        if (mAmountListener != null) {
            long selectedQdAmount = getSelectedQdAmount();
            double amount = getSelectedAmount();
            GearsPromotionInfo curQDPromotionInfo = this.findGearPromotion(selectedQdAmount, amount);
            mAmountListener.onAmountChanged(selectedQdAmount, amount, curQDPromotionInfo == null ? "" : curQDPromotionInfo.productId);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM_EDITABLE_TYPE) {
            // Each new input holder replaces the previous reference, so later reads always use the
            // most recently created one.
            mEditableVH = new EditableViewHolder(inflater.inflate(R.layout.item_recharge_gears_editable, parent, false));
            FontHelper.applyTypeface(mEditableVH.costEdit, 0);
            // 为输入框点击增加监听器
            mEditableVH.costEdit.setOnTouchListener((view, motionEvent) -> {
                // The false returned below leaves the touch to the EditText itself, so focus and
                // cursor handling still work. A holder with no position (-1) is treated as
                // the input item's position.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    int adapterPosition = mEditableVH.getAdapterPosition();
                    if (adapterPosition < 0)
                        adapterPosition = mGears == null ? 0 : mGears.size();
                    // notifyDataSetChanged rebinds all rows. The rebind clears the input text of
                    // rows that are not selected and refocuses the selected input row.
                    mCurSelectIndex = adapterPosition;
                    notifyDataSetChanged();
                    if (mAmountListener != null) {
                        // A non-empty input posts nothing here. Only an empty input is reported,
                        // as zero amounts, so the listener does not keep a previous gear's amount.
                        boolean checkQDAmount = mGears != null && adapterPosition < mGears.size();
                        if (checkQDAmount) {
                            PromotionItem item = mGears.get(adapterPosition);
                            postAmountChanged(mEditableVH.itemView, item.amount, item.ratio, item.getPromotion() == null ? "" : item.getPromotion().productId);
                        } else if (TextUtils.isEmpty(mEditableVH.costEdit.getText())) {
                            postAmountChanged(mEditableVH.itemView, 0, 0, "");
                        }
                    }
                }
                return false;
            });

            // Tapping anywhere on the input row opens the keyboard and focuses the field. Tapping
            // it again while it is already selected only records the click.
            mEditableVH.itemView.setOnClickListener(view -> {
                int adapterPosition = mEditableVH.getAdapterPosition();
                KeyboardUtil.showKeyboard(mEditableVH.costEdit, mContext);

                mEditableVH.costEdit.requestFocus();
                // getAdapterPosition can return -1 here. The index then becomes -1, and the range
                // check below excludes that value.
                if (adapterPosition == mCurSelectIndex) {
                    AppClickTracker.trackClick(view);
                    return;
                }
                mCurSelectIndex = adapterPosition;
                notifyDataSetChanged();
                if (mAmountListener != null) {
                    boolean checkQDAmount = mGears != null && adapterPosition < mGears.size() && adapterPosition >= 0;
                    if (checkQDAmount) {
                        PromotionItem item = mGears.get(adapterPosition);
                        postAmountChanged(mEditableVH.itemView, item.amount, item.ratio, item.getPromotion() == null ? "" : item.getPromotion().productId);
                    } else if (TextUtils.isEmpty(mEditableVH.costEdit.getText())) {
                        postAmountChanged(mEditableVH.itemView, 0, 0, "");
                    }
                }
                AppClickTracker.trackClick(view);
            });

            if (mEditableTextWatcher == null) {
                mEditableTextWatcher = createTextWatcher();
            }
            // The watcher must be attached before the prefill below, so that the setText call runs
            // through it.
            mEditableVH.costEdit.addTextChangedListener(mEditableTextWatcher);

            // When the constructor selected the input row, setText triggers the watcher after
            // mEditableVH is assigned. The watcher then fills the amount text and notifies the
            // listener with the prefilled amount, which is cut to an int, e.g. 1250.0 becomes
            // "1250".
            if (mPendingAmount > 0) {
                mEditableVH.costEdit.setText(String.valueOf((int) mPendingAmount));
                mPendingAmount = -1;
            }

            return mEditableVH;
        }
        return new GearViewHolder(inflater.inflate(R.layout.item_recharge_gears_normal, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // With no gear list, position 0 is the input row. This matches getItemCount, which is then
        // 1 or 0.
        if (mGears == null) {
            if (position == 0) {
                return ITEM_EDITABLE_TYPE;
            } else {
                return ITEM_NORMAL_TYPE;
            }
        } else if (position == mGears.size()) {
            return ITEM_EDITABLE_TYPE;
        }
        return ITEM_NORMAL_TYPE;
    }

    @Override
    public int getItemCount() {
        // The input row adds one position after the gears, and only when rechargeInfo marks it
        // available.
        int size = mGears == null ? 0 : mGears.size();
        if (mSupportEditable) {
            return size + 1;
        }
        return size;
    }

    /**
     * 获取选中的点券数目
     * @return  选中的点券数目
     */
    public long getSelectedQdAmount() {
        // For the input item, the text is read as a QD amount, parsed to two decimals and
        // truncated, e.g. "1250" gives 1250. Before the input holder exists this returns 0 for
        // the input item.
        long qdAmount = 0;
        if (mGears != null && mCurSelectIndex < mGears.size()) {
            qdAmount = mGears.get(mCurSelectIndex).amount;
        } else if (mEditableVH != null) {
            double amount = QDReChargeUtil.parseScaledDouble(mEditableVH.costEdit.getText().toString(), 2);
            qdAmount = (long) amount;
        }
        return qdAmount;
    }

    /**
     * For a gear, the item's ratio field is used directly as the money amount. For the input row,
     * the parsed QD amount is divided by qdRatio through QDReChargeUtil.divide2 with scale 2.
     * Before the input holder exists, this returns 0 for the input row.
     */
    public double getSelectedAmount() {
        double amount = 0;
        if (mGears != null && mCurSelectIndex < mGears.size()) {
            amount = mGears.get(mCurSelectIndex).ratio;
        } else if (mEditableVH != null) {
            amount = QDReChargeUtil.divide2(getSelectedQdAmount(), qdRatio, 2);
        }
        return amount;
    }

    public int getSelectedPosition() {
        return mCurSelectIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        int itemViewType = getItemViewType(position);
        if (itemViewType != ITEM_EDITABLE_TYPE) {
            // Normal rows exist only when mGears is non-null, because getItemCount otherwise
            // counts only the input row.
            PromotionItem item = mGears.get(position);
            GearViewHolder gearHolder = (GearViewHolder) holder;
            SpannableString ssProduct = new SpannableString(String.valueOf(item.amount));
            GradientDrawable bgDrawable = gearHolder.mItemBackground.getRoundDrawable();
            // Selected and unselected gears differ in stroke colour, fill and text colours. The
            // drawable can be null, in which case only the text colours change.
            if (mCurSelectIndex == position) {
                if (bgDrawable != null) {
                    bgDrawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.gn), SkinManager2.getColorWithContext(context, R.color.zm));
                    bgDrawable.setColor(SkinManager2.getColorWithContext(context, R.color.zl));
                }
                gearHolder.mProduct.setTextColor(SkinManager2.getColorWithContext(context, R.color.zm));
                gearHolder.mCost.setTextColor(SkinManager2.getColorWithContext(context, R.color.zm));
            } else {
                if (bgDrawable != null) {
                    bgDrawable.setStroke(context.getResources().getDimensionPixelSize(R.dimen.gn), SkinManager2.getColorWithContext(context, R.color.z2));
                    // A fill colour of 0 is fully transparent, so an unselected gear shows only
                    // its stroke.
                    bgDrawable.setColor(0);
                }
                gearHolder.mProduct.setTextColor(SkinManager2.getColorWithContext(context, R.color.a2a));
                gearHolder.mCost.setTextColor(SkinManager2.getColorWithContext(context, R.color.a26));
            }
            gearHolder.mProduct.setText(ssProduct);
            // Cost text is the unit, a space and the formatted ratio, e.g. a ratio of 12.5 becomes
            // the unit followed by " 12.5".
            String costStr = mCurrencyUnit + " "+ mAmountFormat.format(item.ratio);
            gearHolder.mCost.setText(costStr);


            // Every branch sets the visibility of the tag, cost and event views; in the matched
            // branch updatePromotion sets the event view. This matters because holders are
            // recycled, so a row could otherwise keep a previous row's promotion.
            if (mShowPromotion) {
                GearsPromotionInfo promotionInfo = item.getPromotion();
                if (promotionInfo != null) {
                    boolean matchQDAmount = item.amount == promotionInfo.qdAmountCondition;
                    boolean matchAmount = item.ratio == promotionInfo.amountCondition;
                    // The promotion only shows when it fits this gear, by the QD amount condition
                    // or the money amount condition. When it shows, it replaces the cost text, and
                    // the tag takes its label from rechargeInfo.getTag().
                    if (matchQDAmount || matchAmount) {
                        updatePromotion(gearHolder.mEventTextView, promotionInfo);
                        gearHolder.mCost.setVisibility(View.GONE);
                        gearHolder.mTagView.setVisibility(View.VISIBLE);
                        gearHolder.mTagView.setText(rechargeInfo.getTag());
                    } else {
                        gearHolder.mTagView.setVisibility(View.GONE);
                        gearHolder.mCost.setVisibility(View.VISIBLE);
                        gearHolder.mEventTextView.setVisibility(View.GONE);
                    }
                } else {
                    gearHolder.mTagView.setVisibility(View.GONE);
                    gearHolder.mCost.setVisibility(View.VISIBLE);
                    gearHolder.mEventTextView.setVisibility(View.GONE);
                }
            } else {
                //隐藏促销
                gearHolder.mTagView.setVisibility(View.GONE);
                gearHolder.mCost.setVisibility(View.VISIBLE);
                gearHolder.mEventTextView.setVisibility(View.GONE);
            }
            // The lambda captures the bind-time position, but onGearClicked picks the selection
            // from holder.getAdapterPosition(). The captured position is used only for the
            // tracking id.
            holder.itemView.setOnClickListener(view -> onGearClicked(holder, position, view));
        } else {
            EditableViewHolder editableHolder = (EditableViewHolder) holder;
            GradientDrawable bgDrawable = editableHolder.mItemBackground.getRoundDrawable();
            if (mCurSelectIndex == position) {
                if (bgDrawable != null) {
                    bgDrawable.setStroke(DensityUtil.dp2px(1.0f), SkinManager2.getColorWithContext(mContext, R.color.zk));
                }
                // Focus is requested on every bind while this row is selected, so rebinds after a
                // selection change keep the cursor in the field.
                editableHolder.costEdit.requestFocus();
                String costStr;
                String qdAmount = editableHolder.costEdit.getText().toString();
                // The text is parsed to two decimals and then cut to an int before dividing by
                // qdRatio, the same way getSelectedQdAmount does it.
                int intQdAmount = (int) QDReChargeUtil.parseScaledDouble(qdAmount, 2);
                double amount = QDReChargeUtil.divide2(intQdAmount, qdRatio, 2);
                costStr = mCurrencyUnit + " "+ mAmountFormat.format(amount);
                editableHolder.amountText.setText(costStr);
                // An event line shown by the watcher takes priority, so the amount line only comes
                // back when no promotion text is visible.
                if (editableHolder.eventInfoText.getVisibility() == View.GONE) {
                    editableHolder.amountText.setVisibility(View.VISIBLE);
                }
                editableHolder.remindText.setVisibility(View.GONE);
            } else {
                if (bgDrawable != null) {
                    bgDrawable.setStroke(DensityUtil.dp2px(1.0f), SkinManager2.getColorWithContext(mContext, R.color.z2));
                }
                // Clearing the text triggers the watcher. The watcher ignores it while a gear is
                // selected, so deselecting the input row sends no extra amount to the listener.
                editableHolder.costEdit.setText("");
                editableHolder.costEdit.clearFocus();
                KeyboardUtil.hideKeyboard(editableHolder.costEdit, mContext);

                editableHolder.amountText.setVisibility(View.GONE);
                editableHolder.remindText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the promotion of the first gear whose QD amount or money amount equals the given
     * one, searching the list in order. The result can be null even when a gear matches, because
     * that gear may carry no promotion.
     */
    private GearsPromotionInfo findGearPromotion(long qdAmount, double amount){
        List<PromotionItem> gears = rechargeInfo.getPromotionItems();
        if (gears == null || gears.isEmpty()) {
            return null;
        }
        for (PromotionItem item : gears) {
            if (item.amount == qdAmount || item.ratio == amount) {
                return item.getPromotion();
            }
        }
        return null;
    }

    /**
     * Searches the separate promotion list from rechargeInfo.getGears(). The first entry whose QD
     * condition or money condition equals the input wins, so the list order decides between
     * overlapping conditions.
     */
    private GearsPromotionInfo findMatchPromotion(long qdAmount, double amount) {
        List<GearsPromotionInfo> promotions = rechargeInfo.getGears();
        if (promotions == null || promotions.isEmpty()) {
            return null;
        }
        for (GearsPromotionInfo promotion : promotions) {
            if (promotion.qdAmountCondition == qdAmount) {
                return promotion;
            } else if (promotion.amountCondition == amount){
                return promotion;
            }
        }
        return null;
    }

    /**
     * item档位的选中处理
     */
    private void onGearClicked(@NonNull RecyclerView.ViewHolder holder, int position, View itemView) {
        // Reselecting the current gear only records the click and skips rebinding and notifying.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == mCurSelectIndex) {
            AppClickTracker.trackClick(itemView);
            return;
        }

        if (mEditableVH != null) {
            KeyboardUtil.hideKeyboard(mEditableVH.costEdit, mContext);
        }
        mCurSelectIndex = adapterPosition;
        // The rebind also clears the input row's text and hides its keyboard through the
        // unselected branch of onBindViewHolder.
        notifyDataSetChanged();
        refreshAmount(adapterPosition, holder);

        // The tracking id is 1-based, so the first gear reports "1".
        AutoTrackerItem autoTrackerItem = new AutoTrackerItem.Builder().setPn("ChargeNewSdkFragment")
                .setBtn("itemGearBtn")
                .setDt("15")
                .setDid(String.valueOf(position + 1))
                .buildClick();
        AutoTracker.track(autoTrackerItem);
        AppClickTracker.trackClick(itemView);
    }

    private void refreshAmount(int adapterPosition, @NonNull RecyclerView.ViewHolder holder) {
        if (mAmountListener != null) {
            // A holder that has lost its position reports -1, and the range check stops it from
            // being read from mGears.
            boolean check = mGears != null && adapterPosition >= 0 && adapterPosition < mGears.size();
            if (check) {
                PromotionItem item = mGears.get(adapterPosition);
                postAmountChanged(holder.itemView, item.amount, item.ratio, item.getPromotion() == null ? "" : item.getPromotion().productId);
            }
        }
    }

    private SpannableString renderPromotionString(String origin, int colorId) {
        SpannableString ss = new SpannableString(origin);
        ForegroundColorSpan span = new ForegroundColorSpan(SkinManager2.getColorWithContext(mContext, colorId));
        // The colour span covers the whole string, from index 0 to its length.
        ss.setSpan(span, 0, origin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Known promotion codes show the view with a rounded background and text shaped as "label :
     * detail". Unknown codes and a null promotion hide the view.
     */
    private void updatePromotion(TextView activityView, GearsPromotionInfo promotionInfo) {
        if (promotionInfo != null) {
            switch (promotionInfo.promotionType) {
                case 2000: {
                    activityView.setVisibility(View.VISIBLE);
                    activityView.setBackground(createRoundBackground());
                    // The value string must parse as a double. It is divided by 10 and then
                    // formatted, e.g. "85" gives 8.5, shown as "8.5".
                    double coefficient = Double.parseDouble(promotionInfo.value) / 10;
                    String coefficientStr = String.format(mContext.getString(R.string.ai5), mAmountFormat.format(coefficient));
                    String promotionStr  = String.format("%1$s : %2$s", mContext.getString(R.string.a1r), coefficientStr);
                    activityView.setText(renderPromotionString(promotionStr, R.color.zm));
                    break;
                }
                case 2001: {
                    activityView.setVisibility(View.VISIBLE);
                    activityView.setBackground(createRoundBackground());
                    double actAmount  = Double.parseDouble(promotionInfo.value);
                    // This detail puts two formatted numbers into the string resource: the
                    // promotion's money condition and its parsed value.
                    String actMoneyStr = String.format(mContext.getString(R.string.ai7),
                            mAmountFormat.format(promotionInfo.amountCondition), mAmountFormat.format(actAmount));
                    String promotionStr = String.format("%1$s : %2$s", mContext.getString(R.string.a28), actMoneyStr);
                    activityView.setText(renderPromotionString(promotionStr, R.color.zm));
                    break;
                }
                // Codes 2002 and 2004 share the same label and put the raw value string into the
                // detail unchanged.
                case 2002:
                case 2004: {
                    activityView.setVisibility(View.VISIBLE);
                    activityView.setBackground(createRoundBackground());
                    String actDayStr = String.format(mContext.getString(R.string.ai3), promotionInfo.value);
                    String promotionStr = String.format("%1$s : %2$s", mContext.getString(R.string.a1u), actDayStr);
                    activityView.setText(renderPromotionString(promotionStr, R.color.zm));
                    break;
                }
                case 2003: {
                    activityView.setVisibility(View.VISIBLE);
                    activityView.setBackground(createRoundBackground());
                    // This code uses userTypeName as the detail instead of value.
                    String goldStr = String.format(mContext.getString(R.string.d_a), promotionInfo.userTypeName);
                    String promotionStr = String.format("%1$s : %2$s",  mContext.getString(R.string.a1u), goldStr);
                    activityView.setText(renderPromotionString(promotionStr, R.color.zm));
                    break;
                }
                default: {
                    activityView.setVisibility(View.GONE);
                    break;
                }
            }
        } else {
            activityView.setVisibility(View.GONE);
        }
    }

    /**
     * A new drawable is built on each call, so each promotion view gets its own background with
     * 8dp corners.
     */
    private Drawable createRoundBackground() {
        RoundDrawable drawable = new RoundDrawable();
        drawable.setGradientColors(new int[]{SkinManager2.getColor(R.color.zl)});
        drawable.setCornerRadius(DensityUtil.dp2px(8.0f));
        return drawable;
    }

    private TextWatcher createTextWatcher() {
        return new TextWatcher() {
            // Set before the watcher rewrites the text. Calling setText runs onTextChanged again
            // at once, and that nested call clears the flag and returns, so the rewritten text is
            // handled only by the outer call.
            private boolean mIgnoreChange;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mIgnoreChange) {
                    mIgnoreChange = false;
                    return;
                }

                EditableViewHolder editableVH = getEditableHolder();
                if (editableVH == null) {
                    return;
                }

                // While a gear is selected, text changes are not for the input row. This covers
                // the setText("") that onBindViewHolder makes when it deselects the field.
                if (mGears != null && mCurSelectIndex < mGears.size()) {
                    return;
                }

                EditText editText = editableVH.costEdit;
                String amountStr = charSequence.toString();

                // Leading zeros are stripped, e.g. "007" becomes "7", and "00.5" becomes "0.5"
                // because one zero stays before the dot. An all-zero string such as "000" is left
                // unchanged.
                if (amountStr.startsWith("0") && amountStr.length() > 1) {
                    int amountLen = amountStr.length();
                    int index = 1;
                    while (index < amountLen && amountStr.charAt(index) == '0') {
                        index++;
                    }
                    if (index >= amountLen) {
                        // 全部为0时不处理
                        index = 0;
                    } else if (amountStr.charAt(index) == '.') {
                        // 保留小数点前的一个0
                        index--;
                    }
                    if (index > 0) {
                        amountStr = amountStr.substring(index);
                        mIgnoreChange = true;
                    }
                }

                // A leading dot gets a zero in front, e.g. ".5" becomes "0.5".
                if (amountStr.startsWith(".")) {
                    amountStr = "0" + amountStr;
                    mIgnoreChange = true;
                }

                // Digits after the second decimal are cut off, e.g. "1.234" has its dot at 1 and a
                // length of 5, so it is cut to "1.23".
                if (amountStr.contains(".")) {
                    int dotPos = amountStr.indexOf(".");
                    if ((amountStr.length() - dotPos) > 2) {
                        amountStr = amountStr.substring(0, amountStr.indexOf(".") + 3);
                        mIgnoreChange = true;
                    }
                }

                // The rewritten text goes back into the field, and the cursor moves to the end so
                // typing can continue.
                if (mIgnoreChange) {
                    editText.setText(amountStr);
                    editText.setSelection(editText.getText().length());
                }

                // Text that Long.parseLong rejects, including the empty string, leaves the QD
                // amount at 0.
                long qdAmount = 0;
                if (amountStr.length() > 0) {
                    try {
                        qdAmount = Long.parseLong(amountStr);
                    } catch (NumberFormatException ignore) {
                    }
                }

                String costStr;
                double realAmount = QDReChargeUtil.divide2(qdAmount, qdRatio, 2);
                GearsPromotionInfo matchPromotion = null;
                // A promotion from the separate promotion list replaces the amount line with an
                // event line, but only when promotions are shown at all.
                if (mShowPromotion) {
                    matchPromotion = findMatchPromotion(qdAmount, realAmount);
                }
                if (matchPromotion != null) {
                    editableVH.amountText.setVisibility(View.GONE);
                    editableVH.eventInfoText.setVisibility(View.VISIBLE);
                    updatePromotion(editableVH.eventInfoText, matchPromotion);
                } else {
                    editableVH.eventInfoText.setVisibility(View.GONE);
                    editableVH.amountText.setVisibility(View.VISIBLE);
                    costStr = mCurrencyUnit+ " "+ mAmountFormat.format(realAmount);
                    editableVH.amountText.setText(costStr);
                }

                // The productId comes from the gear lookup whether or not promotions are shown.
                // The listener is called directly here, not posted.
                GearsPromotionInfo promotionInfo = findGearPromotion(qdAmount, realAmount);
                if (mAmountListener != null) {
                    mAmountListener.onAmountChanged(qdAmount, realAmount, promotionInfo == null ? "" : promotionInfo.productId);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
    }

    private void dispatchAmountChanged(long qdAmount, double amount, String productId) {
        if (mAmountListener != null) {
            mAmountListener.onAmountChanged(qdAmount, amount, productId);
        }
    }

    private void postAmountChanged(View v, long qdAmount, double amount, String productId) {
        // Posting delays the callback until after the current touch or click handling and the
        // rebind it started.
        v.post(() -> dispatchAmountChanged(qdAmount, amount, productId));
    }

    private EditableViewHolder getEditableHolder() {
        return mEditableVH;
    }

    /**
     * Holds the views of one gear row. The lookups run once per created holder, and
     * onBindViewHolder reuses them for each position it shows.
     */
    static class GearViewHolder extends RecyclerView.ViewHolder {
        TextView mProduct;
        TextView mCost;
        TextView mEventTextView;
        QDUIRoundLinearLayout mItemBackground;
        QDUITagView mTagView;

        private GearViewHolder(View itemView) {
            super(itemView);
            mProduct = itemView.findViewById(R.id.charge_product);
            mCost = itemView.findViewById(R.id.charge_cost);
            mEventTextView = itemView.findViewById(R.id.event_info);
            mItemBackground = itemView.findViewById(R.id.itemRoundLayout);
            mTagView = itemView.findViewById(R.id.tagRec);
        }
    }

    /**
     * costEdit is public, while the other views are used only inside this adapter.
     */
    public static class EditableViewHolder extends RecyclerView.ViewHolder {
        QDUIRoundLinearLayout mItemBackground;
        TextView remindText;
        TextView amountText;
        TextView eventInfoText;
        public EditText costEdit;

        private EditableViewHolder(View itemView) {
            super(itemView);
            mItemBackground = itemView.findViewById(R.id.itemRoundLayout);
            remindText = itemView.findViewById(R.id.tv_remind);
            amountText = itemView.findViewById(R.id.tv_amount);
            costEdit = itemView.findViewById(R.id.edit_cost);
            eventInfoText = itemView.findViewById(R.id.event_info);
        }
    }
}
