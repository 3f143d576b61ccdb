/*
 * Lists flower products as selectable tiles. Each tile shows a price label, a count label and an
 * icon picked by position, and the tile at the index held in selection is highlighted. A click
 * reads the position tagged onto the tile's root view during binding and forwards it to the
 * OnItemClickListener. Separately, setItemSelected stores a new selection and rebinds every row.
 * Text colours are read once at construction, while the selected stroke colour is read on each
 * bind.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.roundwidget.QDUIRoundRelativeLayout;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.recyclerview.SimpleViewHolder;
import com.jaltelio.QDReader.repository.entity.recombooklist.FlowerProduct;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.List;

public class BookListTipChannerViewAdapter extends QDRecyclerViewAdapter {
    private List<FlowerProduct> mProducts;
    /**
     * Unselected text colour; color_type2 below is used for the selected tile.
     */
    private int color_type1;
    private int color_type2;
    private OnItemClickListener onItemClickListener;
    /**
     * Defaults to 0, so the first tile is highlighted until setItemSelected changes it.
     */
    private int selection = 0;


    private void initColor() {
        AppMethodBeat.i(13550);
        color_type1 = SkinManager2.getColorWithContext(ctx, R.color.a2a);
        color_type2 = SkinManager2.getColorWithContext(ctx, R.color.zm);
        AppMethodBeat.o(13550);
    }

    /**
     * Shared by every tile. The position tag is written in onBindContentItemViewHolder on the same
     * root view this listener is attached to, and setOnItemClickListener must be called before any
     * tile is clicked.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(14840);
            int position = (int) v.getTag();
            onItemClickListener.onItemClick(position);
            AppClickTracker.trackView(v);
            AppMethodBeat.o(14840);
        }
    };

    public BookListTipChannerViewAdapter(Context context, List<FlowerProduct> mProducts) {
        super(context);
        AppMethodBeat.i(13547);
        // Colours are resolved once from ctx here and reused on every bind.
        initColor();
        this.mProducts = mProducts;
        AppMethodBeat.o(13547);
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(13554);
        int size;
        if (mProducts != null) {
            size = mProducts.size();
        } else {
            size = 0;
        }
        AppMethodBeat.o(13554);
        return size;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int viewType) {
        AppMethodBeat.i(13559);
        View view = mInflater.inflate(R.layout.booklist_tip_list_item, viewGroup, false);
        view.setOnClickListener(itemClickListener);
        FlowerViewHolder viewHolder = new FlowerViewHolder(view);
        AppMethodBeat.o(13559);
        return viewHolder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AppMethodBeat.i(13602);
        if (mProducts == null) {
            AppMethodBeat.o(13602);
            return;
        }
        // The cast holds because onCreateContentItemViewHolder only creates FlowerViewHolder
        // instances.
        FlowerViewHolder holder = (FlowerViewHolder) viewHolder;
        // Stores the position that itemClickListener reads back on click.
        holder.root.setTag(i);
        FlowerProduct product = mProducts.get(i);
        if (product != null) {
            // The price and the product text are each followed by a string resource, and labels
            // are set only for a non-null product.
            String txt = product.getPrice() + ctx.getString(R.string.ad8);
            holder.countText.setText(txt);
            String fWxt = product.getText() + ctx.getString(R.string.ami);
            holder.flowerCountText.setText(fWxt);
        }
        // Icons go by position, not by product. Index 0 and index 1 each have their own drawable,
        // and every index from 2 on shares the third, so i = 4 shows arp.
        if (i == 0) {
            holder.flowerIcon.setImageResource(R.drawable.arn);
        } else if (i == 1) {
            holder.flowerIcon.setImageResource(R.drawable.aro);
        } else {
            holder.flowerIcon.setImageResource(R.drawable.arp);
        }
        if (i == selection) {
            holder.itemLayout.setSelected(true);
            holder.countText.setTextColor(color_type2);
            holder.flowerCountText.setTextColor(color_type2);
            // Marks the selected tile with a 1 dp stroke in the zm colour, looked up at bind time.
            holder.itemLayout.getRoundDrawable().setStroke(DensityUtil.dpToPx(1.0f), SkinManager2.getColor(R.color.zm));
        } else {
            // Resetting the text colour and setting a zero-width stroke clears any highlight a
            // recycled holder carries from an earlier selected row.
            holder.itemLayout.setSelected(false);
            holder.countText.setTextColor(color_type1);
            holder.flowerCountText.setTextColor(color_type1);
            holder.itemLayout.getRoundDrawable().setStroke(0, 0);
        }
        FontHelper.applyFont(holder.flowerCountText);
        AppMethodBeat.o(13602);
    }

    /**
     * The position is stored as given, and notifyDataSetChanged rebinds all rows so the old tile
     * loses its highlight and the new one gains it.
     */
    public void setItemSelected(int position) {
        AppMethodBeat.i(13610);
        this.selection = position;
        notifyDataSetChanged();
        AppMethodBeat.o(13610);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list reference without notifying, so the caller must refresh the view.
     */
    public void setProducts(List<FlowerProduct> mProducts) {
        this.mProducts = mProducts;
    }

    @Override
    public FlowerProduct getItem(int position) {
        AppMethodBeat.i(13618);
        FlowerProduct product = mProducts != null ? mProducts.get(position) : null;
        AppMethodBeat.o(13618);
        return product;
    }

    public static class FlowerViewHolder extends SimpleViewHolder {
        /**
         * The item view itself, which carries both the click listener and the position tag.
         */
        public View root;
        public TextView countText;
        ImageView flowerIcon;
        TextView flowerCountText;
        public QDUIRoundRelativeLayout itemLayout;

        FlowerViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13939);
            root = itemView;
            countText = itemView.findViewById(R.id.count);
            flowerIcon = itemView.findViewById(R.id.flowerIc);
            flowerCountText = itemView.findViewById(R.id.flower_count);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            AppMethodBeat.o(13939);
        }
    }

    /**
     * Receives the tile position read from the clicked view's tag.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
