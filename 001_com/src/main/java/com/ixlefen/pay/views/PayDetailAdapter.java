package com.ixlefen.pay.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.pay.core.YWPayCore;
import com.ixlefen.pay.core.entity.PayAmountItem;
import com.ixlefen.pay.core.entity.PayChannelItem;
import com.ixlefen.pay.core.entity.PayInfoRespItem;
import com.ixlefen.pay.core.entity.PayParamItem;
import com.ixlefen.pay.widget.YWLoadingButton;

import java.util.ArrayList;
import java.util.List;

/**
 * YWPayDetailActivity's list: the amounts of the chosen pay channel, one row each (tap to pick;
 * the channel's default amount is picked first), then the pay button. The button starts the
 * payment of the picked amount through YWPayCore (its result comes back as the pay result
 * broadcast) and spins until resetPayState.
 */
public class PayDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_AMOUNT = 0;
    private static final int TYPE_PAY = 1;

    private final Context mContext;
    private final List<PayAmountItem> mAmounts = new ArrayList<>();
    private PayChannelItem mChannel;
    private String mYWKey;
    private String mYWGuid;
    private int mSelected = -1;
    private boolean mPaying;

    public PayDetailAdapter(Context context) {
        mContext = context;
    }

    /** Shows the amounts of the channel channelId of info, for the account ywKey/ywGuid. */
    public void setData(int channelId, String ywKey, String ywGuid, PayInfoRespItem info) {
        mYWKey = ywKey;
        mYWGuid = ywGuid;
        mChannel = null;
        mAmounts.clear();
        mSelected = -1;
        if (info != null && info.getChannels() != null) {
            for (PayChannelItem channel : info.getChannels()) {
                if (channel.getID() == channelId) {
                    mChannel = channel;
                    break;
                }
            }
        }
        if (mChannel != null && mChannel.getAmounts() != null) {
            mAmounts.addAll(mChannel.getAmounts());
            for (int i = 0; i < mAmounts.size(); i++) {
                if (mAmounts.get(i).isDefaultSelected()) {
                    mSelected = i;
                    break;
                }
            }
        }
    }

    /** The payment has ended (paid, failed or cancelled): the pay button can be used again. */
    public void resetPayState() {
        mPaying = false;
        notifyDataSetChanged();
    }

    /** The screen is closing: the list lets go of its data. */
    public void onDestroy() {
        mAmounts.clear();
        mChannel = null;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mAmounts.size() ? TYPE_AMOUNT : TYPE_PAY;
    }

    @Override
    public int getItemCount() {
        return mChannel == null ? 0 : mAmounts.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                mContext.getResources().getDisplayMetrics());
        View view;
        if (viewType == TYPE_AMOUNT) {
            TextView row = new TextView(mContext);
            row.setPadding(padding, padding, padding, padding);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view = row;
        } else {
            YWLoadingButton button = new YWLoadingButton(mContext);
            button.setMinimumHeight(padding * 3);
            view = button;
        }
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, padding / 2, padding, padding / 2);
        view.setLayoutParams(params);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_AMOUNT) {
            PayAmountItem amount = mAmounts.get(position);
            TextView row = (TextView) holder.itemView;
            String promotion = amount.getPromotion();
            row.setText(promotion == null || promotion.isEmpty() ? amount.getAmount()
                    : amount.getAmount() + "  " + promotion);
            row.setSelected(position == mSelected);
            row.setOnClickListener(v -> {
                int clicked = holder.getAdapterPosition();
                if (clicked != RecyclerView.NO_POSITION && !mPaying) {
                    mSelected = clicked;
                    notifyDataSetChanged();
                }
            });
        } else {
            YWLoadingButton button = (YWLoadingButton) holder.itemView;
            button.setText(mChannel.getName());
            button.setLoading(mPaying);
            button.setEnabled(mSelected >= 0 && !mPaying);
            button.setOnClickListener(v -> startPay());
        }
    }

    private void startPay() {
        if (mPaying || mChannel == null || mSelected < 0 || mSelected >= mAmounts.size()) {
            return;
        }
        PayAmountItem amount = mAmounts.get(mSelected);
        String text = amount.getAmount();
        float value;
        try {
            value = text == null ? 0f : Float.parseFloat(text);
        } catch (NumberFormatException e) {
            value = 0f;
        }
        PayParamItem param = new PayParamItem(mYWKey, mYWGuid, mChannel.getID(), mChannel.getType(),
                amount.getYWAmount(), value);
        param.setProductId(amount.getProductId());
        param.setProductType(amount.getProductType());
        mPaying = true;
        notifyDataSetChanged();
        YWPayCore.startPay(mContext, param);
    }
}
