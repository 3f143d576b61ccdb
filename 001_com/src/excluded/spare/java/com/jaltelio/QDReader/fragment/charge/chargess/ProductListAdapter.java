/*
 * Recycler adapter that shows a list of ChargeProduct items and keeps one selected row. setData
 * fills the list and the shared extra JSON. getDataViewType takes each product's own view type,
 * and createItemHolder picks a holder class for it. bindDataViewHolder pushes the product, the
 * extra data, a position tag and the selection flag into the holder. A click comes back through
 * onClick as the tagged position and goes to the selection callback. ProductSelectListener, for
 * one, then calls checkViewType and notifyDataSetChanged to redraw the highlight.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.BaseRecyclerAdapter;
import com.jaltelio.QDReader.components.entity.charge.ChargeProduct;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

import java.util.ArrayList;

import org.json.JSONObject;

public class ProductListAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
    private ArrayList<ChargeProduct> products;
    /**
     * Index of the highlighted row. -1 means none, because no bound position ever equals it.
     */
    private int selectedPosition = -1;
    private JSONObject extraData;
    private ProductSelectCallback selectCallback;

    private LayoutInflater inflater;

    public ProductListAdapter(Context context) {
        super(context);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        inflater = LayoutInflater.from(context);
    }


    @Override
    protected int getDataCount() {
        return products != null ? products.size() : 0;
    }

    /**
     * Types 0 to 3 get a ChargeEventHolder, 5 gets a ChargeDollarHolder, and 6 and 7 get a
     * ChargeCurrencyHolder, all from one layout with this adapter as click listener. Any other
     * type, such as 4, returns null.
     */
    protected ChargeItemHolder createItemHolder(ViewGroup parent, int viewType) {
        ChargeItemHolder holder = null;

        if (viewType == 0 || viewType == 1
                || viewType == 2 || viewType == 3) {
            View view = inflater.inflate(R.layout.charge_view_product_item, null);
            holder = new ChargeEventHolder(view);
            view.setOnClickListener(this);
        }

        else if (viewType == 5) {
            View view = inflater.inflate(R.layout.charge_view_product_item, null);
            holder = new ChargeDollarHolder(view);
            view.setOnClickListener(this);
        }

        else if (viewType == 6 || viewType == 7) {
            View view = inflater.inflate(R.layout.charge_view_product_item, null);
            holder = new ChargeCurrencyHolder(view);
            view.setOnClickListener(this);
        }
        return holder;
    }

    @Override
    protected ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected void bindDataViewHolder(ViewHolder holder, int position) {
        // Only non-null products are bound; a null entry leaves the reused holder showing its
        // previous content.
        ChargeProduct product = products.get(position);
        if (product != null) {
            ChargeItemHolder itemHolder = (ChargeItemHolder) holder;
            itemHolder.setChargeItem(product);
            itemHolder.setData(extraData);
            // onClick reads this tag back, so it is set on every bind to let recycled views report
            // their current row.
            itemHolder.itemView.setTag(position);
            if (position == selectedPosition) {
                itemHolder.setSelected(true);
            } else {
                itemHolder.setSelected(false);
            }
            itemHolder.bindView();
        }
    }

    /**
     * Replaces the contents with the given items. A null list leaves the adapter empty, and a null
     * extra keeps the previous extra data. Nothing is redrawn until the caller notifies the
     * adapter.
     */
    public void setData(ArrayList<ChargeProduct> list, JSONObject extra) {
        if (products == null) {
            products = new ArrayList<>();
        } else {
            products.clear();
        }
        if (list != null) {
            products.addAll(list);
        }
        if (extra != null) {
            extraData = extra;
        }
    }


    @Override
    protected int getDataViewType(int position) {
        // Each product supplies its own view type, which must be one that createItemHolder
        // handles. A null entry takes type 0 and is left unbound.
        ChargeProduct product = products.get(position);
        return product != null ? product.viewType : 0;
    }

    /**
     * Only stores the index. After checkViewType(2) and a refresh, only position 2 binds as
     * selected.
     */
    public void checkViewType(int position) {
        selectedPosition = position;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set during binding, and selectCallback must already be set
        // through setSelectCallback.
        int position = (int) v.getTag();
        this.selectCallback.onProductSelected(position);
    }

    public void setSelectCallback(ProductSelectCallback callback) {
        this.selectCallback = callback;
    }
}
