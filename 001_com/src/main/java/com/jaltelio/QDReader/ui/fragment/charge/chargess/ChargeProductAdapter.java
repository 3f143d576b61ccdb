package com.jaltelio.QDReader.ui.fragment.charge.chargess;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.recharge.ChargeProductItem;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The amount list of the charge tabs' views (ChargeCommonView, ChargeMobileView): one row per
 * product with its name and price, the promotion that applies to it while an event runs
 * (event type other than 0), and the selected row highlighted. A tap hands the row's position to
 * the listener, which selects it.
 */
public class ChargeProductAdapter extends RecyclerView.Adapter<ChargeProductAdapter.ProductHolder> {

    public interface OnProductSelectedListener {
        void onProductSelected(int position);
    }

    private final LayoutInflater mInflater;
    private final NumberFormat mNumberFormat = NumberFormat.getNumberInstance();
    private List<ChargeProductItem> mProducts = new ArrayList<>();
    private int mSelectedIndex = -1;
    private int mEventType;
    private OnProductSelectedListener mListener;

    public ChargeProductAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mNumberFormat.setMaximumFractionDigits(2);
    }

    public void setProducts(List<ChargeProductItem> products) {
        mProducts = products != null ? products : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }

    public void setEventType(int eventType) {
        mEventType = eventType;
    }

    public void setOnProductSelectedListener(OnProductSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductHolder(mInflater.inflate(R.layout.item_charge_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        ChargeProductItem item = mProducts.get(position);
        holder.name.setText(!TextUtils.isEmpty(item.display) ? item.display : item.goodsInfo);
        holder.price.setText(mNumberFormat.format(item.rmbAmount));
        boolean showEvent = mEventType != 0 && item.getEventInfo() != null;
        holder.tag.setVisibility(showEvent ? View.VISIBLE : View.GONE);
        holder.tag.setText(showEvent ? item.getEventInfo().value : "");
        holder.itemView.setSelected(position == mSelectedIndex);
        holder.itemView.setBackgroundColor(position == mSelectedIndex ? Color.parseColor("#fdecec") : Color.WHITE);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onProductSelected(holder.getAdapterPosition());
            }
        });
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView tag;
        final TextView price;

        ProductHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvName);
            tag = itemView.findViewById(R.id.tvTag);
            price = itemView.findViewById(R.id.tvPrice);
        }
    }
}
