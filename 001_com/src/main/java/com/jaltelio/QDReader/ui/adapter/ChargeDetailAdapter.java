/*
 * Drives a recharge screen list from a list of RechargeSection items. Each item's getType() picks
 * the view holder that onCreateContentItemViewHolder builds and onBindContentItemViewHolder fills.
 * Binding the type-2 gears row copies that row's selected amounts into this adapter and gives the
 * row a listener. Later amount changes then update mSelectedQdAmount and mSelectedAmount and
 * rebind the type-3 pay row, whose position setData records. The pay row's button state and label
 * come from that shared selected amount, the protocol checkbox and an optional
 * CheckPayButtonListener. Call setAnchorAmount before the gears holder is created if it should
 * receive the value.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.entity.charge.ChargeAdItem;
import com.jaltelio.QDReader.component.entity.a.CountSection;
import com.jaltelio.QDReader.component.entity.a.PromotionSection;
import com.jaltelio.QDReader.component.entity.a.RechargeSection;
import com.jaltelio.QDReader.component.entity.a.TextSection;
import com.jaltelio.QDReader.component.entity.a.TitleSection;
import com.jaltelio.QDReader.framework.widget.checkbox.QDCircleCheckBox;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.ui.viewholder.recharge.AdViewHolder;
import com.jaltelio.QDReader.ui.viewholder.recharge.CardPasswordViewHolder;
import com.jaltelio.QDReader.ui.viewholder.recharge.ChargeProtocolViewHolder;
import com.jaltelio.QDReader.ui.viewholder.recharge.ChargeWayViewHolder;
import com.jaltelio.QDReader.ui.viewholder.recharge.GearsChargeViewHolder;
import com.jaltelio.QDReader.ui.viewholder.recharge.PhoneCodeViewHolder;
import com.jaltelio.QDReader.ui.viewholder.recharge.PlaceholderViewHolder;
import com.jaltelio.QDReader.ui.viewholder.recharge.PromptViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.text.NumberFormat;
import java.util.List;

public class ChargeDetailAdapter extends QDRecyclerViewAdapter {
    private List<RechargeSection> mChargeViewModels;
    private CheckPayButtonListener mCheckPayButtonListener;
    private CreateViewHolderListener mCreateViewHolderListener;
    /**
     * Money amount currently chosen. 0 means nothing is chosen: the pay button then stays disabled
     * and its label shows no amount. It is written when the gears row is bound and by
     * mAmountChangeListener.
     */
    private double mSelectedAmount;
    /**
     * Copied from the pay row's TextSection code on every bind of that row, so it reflects the
     * last row bound, not the last row changed.
     */
    private String mSelectedProtocolUrl;
    private long mSelectedQdAmount;
    /**
     * Adapter position of the first type-3 section, or -1 when the list has none. Only setData
     * writes it, and notifyPayButtonChanged reads it.
     */
    private int mPayButtonPosition = -1;
    /**
     * Passed to each GearsChargeViewHolder when it is created. It stays -1 until setAnchorAmount
     * is called.
     */
    private double mAnchorAmount = -1;

    public ChargeDetailAdapter(Context context) {
        super(context);
        AppMethodBeat.i(13953);
        AppMethodBeat.o(13953);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14014);
        List<RechargeSection> list = this.mChargeViewModels;
        // A null list counts as zero items, so the adapter can be attached before setData is
        // called.
        int itemCount = list == null ? 0 : list.size();
        AppMethodBeat.o(14014);
        return itemCount;
    }

    @Override
    protected int getContentItemViewType(int i) {
        AppMethodBeat.i(14076);
        // The list is not null-checked here; this relies on the item count being 0 while the list
        // is null.
        int type = this.mChargeViewModels.get(i).getType();
        AppMethodBeat.o(14076);
        return type;
    }

    public RechargeSection getSection(int i) {
        AppMethodBeat.i(14083);
        RechargeSection rechargeSection = this.mChargeViewModels.get(i);
        AppMethodBeat.o(14083);
        return rechargeSection;
    }

    @Override
    public Object getItem(int i) {
        AppMethodBeat.i(14097);
        RechargeSection section = getSection(i);
        AppMethodBeat.o(14097);
        return section;
    }

    public double getSelectedAmount() {
        return this.mSelectedAmount;
    }

    public String getSelectedProtocolUrl() {
        return this.mSelectedProtocolUrl;
    }

    public long getSelectedQdAmount() {
        return this.mSelectedQdAmount;
    }

    /**
     * 强制刷新支付按钮状态
     */
    public void notifyPayButtonChanged() {
        AppMethodBeat.i(14091);
        // -1 means there is no pay row, so nothing is refreshed. Any exception thrown by
        // notifyItemChanged is dropped, so the call then does nothing.
        if (this.mPayButtonPosition >= 0) {
            try {
                notifyItemChanged(this.mPayButtonPosition);
            } catch (Exception unused) {
            }
        }
        AppMethodBeat.o(14091);
    }

    /**
     * 绑定列表项数据
     */
    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppMethodBeat.i(14071);
        RechargeSection section = getSection(i);
        // Each branch binds only when both the holder and the section have the expected classes; a
        // mismatch leaves the holder as it is. Types 6 and 7, and any unknown type, are not bound
        // here.
        int type = section.getType();
        if (type != 2) {
            if (type != 3) {
                if (type != 4) {
                    if (type != 5) {
                        if (type == 8 && (viewHolder instanceof PromptViewHolder) && (section instanceof TitleSection)) {
                            ((PromptViewHolder) viewHolder).bind((TitleSection) section);
                        }
                    } else if ((viewHolder instanceof AdViewHolder) && (section instanceof ChargeAdItem)) {
                        ((AdViewHolder) viewHolder).bind((ChargeAdItem) section);
                    }
                } else if ((viewHolder instanceof ChargeWayViewHolder) && (section instanceof CountSection)) {
                    ((ChargeWayViewHolder) viewHolder).bind((CountSection) section);
                }
            } else if ((viewHolder instanceof ChargeProtocolViewHolder) && (section instanceof TextSection)) {
                ChargeProtocolViewHolder chargeProtocolViewHolder = (ChargeProtocolViewHolder) viewHolder;
                // Set again on every bind, so toggling the box calls notifyPayButtonChanged, which
                // rebinds this row and rereads isChecked.
                chargeProtocolViewHolder.checkBox.setOnCheckedChangeListener(this.mOnCheckedChangeListener);
                // The button is disabled when no amount is chosen or the box is unchecked.
                // Otherwise the listener decides, or the button is enabled when no listener is
                // set. Example: amount 30, box checked, isPayEnabled false gives a disabled button
                // at alpha 0.6.
                if (this.mSelectedAmount == 0.0d || !chargeProtocolViewHolder.checkBox.isChecked()) {
                    chargeProtocolViewHolder.chargeButton.setEnabled(false);
                } else if (this.mCheckPayButtonListener != null) {
                    chargeProtocolViewHolder.chargeButton.setEnabled(this.mCheckPayButtonListener.isPayEnabled());
                } else {
                    chargeProtocolViewHolder.chargeButton.setEnabled(true);
                }
                if (chargeProtocolViewHolder.chargeButton.isEnabled()) {
                    chargeProtocolViewHolder.chargeButton.setAlpha(1.0f);
                } else {
                    chargeProtocolViewHolder.chargeButton.setAlpha(0.6f);
                }
                TextSection textSection = (TextSection) section;
                this.mSelectedProtocolUrl = textSection.getCode();
                String name = textSection.getName();
                // Names of three characters or fewer are shown plain. For longer names, characters
                // from index 3 to the end take the skin colour R.color.zm. Example: "ABCDEF"
                // colours "DEF".
                if (name == null || name.length() <= 3) {
                    chargeProtocolViewHolder.protocolTitle.setText(name);
                } else {
                    SpannableString spannableString = new SpannableString(name);
                    spannableString.setSpan(new ForegroundColorSpan(SkinManager2.getColorWithContext(viewHolder.itemView.getContext(), R.color.zm)), 3, name.length(), 33);
                    chargeProtocolViewHolder.protocolTitle.setText(spannableString);
                }

                // Without an amount, the label is just the R.string.b83 text.
                if (this.mSelectedAmount == 0.0d) {
                    chargeProtocolViewHolder.chargeButton.setText(R.string.b83);
                } else {
                    // The amount is formatted with the default locale, with up to two and at least
                    // zero decimals. Examples: 12.5 shows as "12.5", 30.0 as "30" and 9.999 as
                    // "10". The label is the b83 text, then ": ", the amount and the section's
                    // description.
                    NumberFormat numberInstance = NumberFormat.getNumberInstance();
                    numberInstance.setMaximumFractionDigits(2);
                    numberInstance.setMinimumFractionDigits(0);
                    chargeProtocolViewHolder.chargeButton.setText(new StringBuilder(this.ctx.getString(R.string.b83)).append(": ").append(numberInstance.format(this.mSelectedAmount)).append(textSection.getDescription()));
                }
            }
        } else if ((viewHolder instanceof GearsChargeViewHolder) && (section instanceof PromotionSection)) {
            GearsChargeViewHolder gearsChargeViewHolder = (GearsChargeViewHolder) viewHolder;
            gearsChargeViewHolder.bindData((PromotionSection) section);
            // These are read after bindData so that they reflect this section. The pay row, when
            // bound after this row, then shows the amount.
            this.mSelectedQdAmount = gearsChargeViewHolder.getSelectedQdAmount2();
            this.mSelectedAmount = gearsChargeViewHolder.getSelectedAmount2();
            gearsChargeViewHolder.setAmountChangeListener2(this.mAmountChangeListener);
        }
        AppMethodBeat.o(14071);
    }

    /**
     * 创建 ViewHolder
     * @return  RecyclerView.ViewHolder
     */
    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolderPlaceholder;
        AppMethodBeat.i(14062);
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // viewType is the section's getType() from getContentItemViewType. Unknown types get a
        // placeholder holder.
        switch (viewType) {
            case 2:
                // The anchor amount is read at creation, so holders created earlier keep the value
                // they were given.
                viewHolderPlaceholder = new GearsChargeViewHolder(from.inflate(R.layout.item_charge_gears, viewGroup, false), this.mAnchorAmount);
                break;
            case 3:
                viewHolderPlaceholder = new ChargeProtocolViewHolder(from.inflate(R.layout.item_charge_pay, viewGroup, false));
                break;
            case 4:
                viewHolderPlaceholder = new ChargeWayViewHolder(from.inflate(R.layout.item_charge_pay_way, viewGroup, false));
                break;
            case 5:
                viewHolderPlaceholder = new AdViewHolder(from.inflate(R.layout.item_charge_ad, viewGroup, false));
                break;
            case 6:
                viewHolderPlaceholder = new PhoneCodeViewHolder(from.inflate(R.layout.item_charge_phone_input, viewGroup, false));
                break;
            case 7:
                viewHolderPlaceholder = new CardPasswordViewHolder(from.inflate(R.layout.item_charge_card_input, viewGroup, false));
                break;
            case 8:
                viewHolderPlaceholder = new PromptViewHolder(from.inflate(R.layout.item_charge_prompt, viewGroup, false));
                break;
            default:
                viewHolderPlaceholder = PlaceholderViewHolder.create(viewGroup.getContext());
                break;
        }
        // Receives every created holder, including placeholders. This gives the caller access to
        // the type 6 and 7 holders, which onBindContentItemViewHolder never binds.
        CreateViewHolderListener createViewHolderListener = this.mCreateViewHolderListener;
        if (createViewHolderListener != null) {
            createViewHolderListener.onViewHolderCreated(viewType, viewHolderPlaceholder);
        }
        AppMethodBeat.o(14062);
        return viewHolderPlaceholder;
    }

    /**
     * Only affects gears holders created after this call.
     */
    public void setAnchorAmount(double anchorAmount) {
        this.mAnchorAmount = anchorAmount;
    }

    public void setCheckPayButtonListener(CheckPayButtonListener checkPayButtonListener) {
        this.mCheckPayButtonListener = checkPayButtonListener;
    }

    public void setCreateViewHolderListener(CreateViewHolderListener createViewHolderListener) {
        this.mCreateViewHolderListener = createViewHolderListener;
    }


    /**
     * Stores the list as given and scans it for the first type-3 section; later type-3 sections
     * are ignored. With a null list or no match, the pay position becomes -1. A full refresh
     * follows in both cases.
     */
    public void setData(List<RechargeSection> charges) {
        AppMethodBeat.i(13983);
        this.mChargeViewModels = charges;
        boolean found = false;
        if (charges != null) {
            int i = 0;
            while (true) {
                if (i >= this.mChargeViewModels.size()) {
                    break;
                } else if (this.mChargeViewModels.get(i).getType() == 3) {
                    found = true;
                    this.mPayButtonPosition = i;
                    break;
                } else {
                    i++;
                }
            }
        }

        if (!found) {
            this.mPayButtonPosition = -1;
        }
        notifyDataSetChanged();
        AppMethodBeat.o(13983);
    }

    /**
     * Called once per holder created, with its view type.
     */
    public interface CreateViewHolderListener {
        public void onViewHolderCreated(int i, RecyclerView.ViewHolder viewHolder);
    }

    /**
     * Consulted only when an amount is chosen and the protocol box is checked.
     */
    public interface CheckPayButtonListener {
        boolean isPayEnabled();
    }


    /**
     * Called by the gears holder when the choice changes. It stores both amounts before rebinding
     * the pay row, so the button state and label use the new values.
     */
    private GearsChargeViewHolder.AmountChangeListener mAmountChangeListener = new GearsChargeViewHolder.AmountChangeListener() {
        @Override
        public void onAmountChanged(long qdAmount, double amount) {
            AppMethodBeat.i(14766);
            mSelectedQdAmount = qdAmount;
            mSelectedAmount = amount;
            notifyPayButtonChanged();
            AppMethodBeat.o(14766);
        }
    };

    /**
     * Only triggers a rebind of the pay row; the checked state itself is read there.
     */
    private QDCircleCheckBox.CircleCheckedChangeListener mOnCheckedChangeListener = new QDCircleCheckBox.CircleCheckedChangeListener() {
        @Override
        public void onCheckedChanged(QDCircleCheckBox qdCircleCheckBox, boolean isChecked) {
            AppMethodBeat.i(13575);
            notifyPayButtonChanged();
            AppMethodBeat.o(13575);
        }
    };

}
