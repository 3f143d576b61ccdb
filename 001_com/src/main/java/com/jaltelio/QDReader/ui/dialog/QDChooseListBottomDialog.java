/*
 * Backs a bottom dialog that lists strings and marks one of them as chosen. ListViewAdapter reads
 * the outer items and selectedIndex, and ItemViewHolder draws each row and handles taps on it. A
 * tap first dismisses the dialog when dismissOnSelect is set, then passes the inherited dialog and
 * the row position to itemClickListener. Rows are recycled, so bind rewrites every piece of row
 * state it touches each time it runs.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class QDChooseListBottomDialog extends QDAlertDialogBuilder {
    /**
     * Called with the inherited dialog and the tapped row's position. When it is null, a tap can
     * only dismiss the dialog, and only if dismissOnSelect is set.
     */
    private DialogInterface.OnClickListener itemClickListener;
    private List<String> items;
    /**
     * When true, a tap closes the dialog before the click listener runs.
     */
    private boolean dismissOnSelect;
    /**
     * The row whose position equals this value is drawn bold and checked. A value outside the
     * list, such as -1, leaves every row unchecked.
     */
    private int selectedIndex;


    /**
     * Returns null when no context is available; bind then keeps whatever button drawable the
     * checkbox already had.
     */
    private Drawable resolveDrawable(int id) {
        AppMethodBeat.i(24952);
        final Drawable drawable = context == null ? null : ContextCompat.getDrawable(context, id);
        AppMethodBeat.o(24952);
        return drawable;
    }

    protected QDChooseListBottomDialog() {
        super(null);
    }

    protected class ListViewAdapter extends QDRecyclerViewAdapter {
        public ListViewAdapter(Context context) {
            super(context);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
            AppMethodBeat.i(24561);
            // The view is inflated against the parent without being attached, so the RecyclerView
            // adds it itself and the parent's layout params still apply.
            final View view = LayoutInflater.from(QDChooseListBottomDialog.this.context).inflate(R.layout.item_choose_bottom_list, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);
            AppMethodBeat.o(24561);
            return holder;
        }

        @Override
        protected int getContentItemCount() {
            AppMethodBeat.i(24553);
            // A null list counts as empty, so no rows are bound and getItemString returns null for
            // any position.
            int size = items == null ? 0 : items.size();
            AppMethodBeat.o(24553);
            return size;
        }

        @Override
        public Object getItem(int position) {
            AppMethodBeat.i(24662);
            final String item = getItemString(position);
            AppMethodBeat.o(24662);
            return item;
        }

        @Override
        public long getItemId(int position) {
            // Ids follow position, so an item that moves gets a new id.
            return position;
        }

        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppMethodBeat.i(24574);
            if(position > -1 && position < getContentItemCount()) {
                ItemViewHolder h = (ItemViewHolder)holder;
                // The checked state is recomputed from selectedIndex on every bind. With
                // selectedIndex 2, only the third row is checked.
                h.bind(items.get(position), position == selectedIndex, position);
            }
            AppMethodBeat.o(24574);
        }

        public String getItemString(int position) {
            AppMethodBeat.i(24585);
            if(position > -1 && position < getContentItemCount()) {
                final String item = items.get(position);
                AppMethodBeat.o(24585);
                return item;
            }
            AppMethodBeat.o(24585);
            // Out-of-range positions, including negative ones, yield null instead of throwing.
            return null;
        }
    }

    protected class ItemViewHolder extends BaseViewHolder {

        TextView titleView;
        CheckBox checkBox;
        QDChooseListBottomDialog owner;

        public ItemViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(24100);
            owner = QDChooseListBottomDialog.this;
            titleView = (TextView)itemView.findViewById(R.id.textView);
            checkBox = (CheckBox)itemView.findViewById(R.id.checkBox);
            // The checkbox cannot toggle itself. Its state changes only through bind, and taps
            // reach the row's click listener.
            checkBox.setClickable(false);
            AppMethodBeat.o(24100);
        }

        void bind(String title, boolean checked, int position) {
            AppMethodBeat.i(24108);
            titleView.setText(title);
            Paint tp = titleView.getPaint();
            // Both branches set bold and the drawable explicitly, because a recycled row would
            // otherwise keep the look of the item it showed last.
            if(checked) {
                tp.setFakeBoldText(true);
                final Drawable drawable = owner.resolveDrawable(R.drawable.arz);
                if(drawable != null) checkBox.setButtonDrawable(drawable);
                checkBox.setChecked(true);
            }
            else {
                tp.setFakeBoldText(false);
                final Drawable drawable = owner.resolveDrawable(R.drawable.wg);
                if(drawable != null) checkBox.setButtonDrawable(drawable);
                checkBox.setChecked(false);
            }
            // Each bind replaces the old listener with a new one that captures this bind's
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(24931);
                    if (owner.dismissOnSelect) {
                        owner.dismiss();
                    }
                    if (owner.itemClickListener != null) {
                        owner.itemClickListener.onClick(owner.dialog, position);
                    }
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(24931);
                }
            });
            AppMethodBeat.o(24108);
        }
    }

}
