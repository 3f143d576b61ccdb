/*
 * Builds a single-choice list inside a QDAlertDialogBuilder and marks the option at selectedIndex
 * with bold text and a differently tinted check icon. The constructor inflates the list layout,
 * attaches the adapter and the close handler, and adds the view to the builder. bindOptions then
 * supplies the strings, the highlighted index and the tap listener, and refreshes the rows. A tap
 * calls the listener with the position, dismisses the dialog, and then records the click.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.ui.component.util.DrawableTintHelper;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class RankingChoiceDialog extends QDAlertDialogBuilder {
    private ImageView closeView;
    private ListView listView;
    private ArrayList<String> options;
    /**
     * Compared with each row's position; a value outside 0..size-1, such as -1, highlights no row.
     */
    private int selectedIndex;
    private RankingAdapter adapter;

    public RankingChoiceDialog(Context context) {
        super(context);
        AppMethodBeat.i(24557);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_ranking_list, null);
        closeView = (ImageView) view.findViewById(R.id.ivClose);
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new RankingAdapter();
        listView.setAdapter(adapter);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(24056);
                dismiss();
                AppClickTracker.trackView(v);
                AppMethodBeat.o(24056);
            }
        });
        addCustomView(view);
        AppMethodBeat.o(24557);
    }

    /**
     * Can be called again to swap in new options; each call replaces the item listener and
     * refreshes the visible rows.
     */
    public void bindOptions(ArrayList<String> options, int selectedIndex, final DialogInterface.OnClickListener listener) {
        AppMethodBeat.i(24568);
        this.options = options;
        this.selectedIndex = selectedIndex;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppMethodBeat.i(24856);
                if (listener != null) {
                    // The listener runs before the dialog is dismissed, with the tapped position
                    // as the which argument.
                    listener.onClick(dialog, position);
                }
                dismiss();
                AppClickTracker.trackItemClick(parent,view,position);
                AppMethodBeat.o(24856);
            }
        });
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(24568);
    }

    protected class RankingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            AppMethodBeat.i(24065);
            // A null options list gives 0 rows instead of throwing.
            int count = options == null ? 0 : options.size();
            AppMethodBeat.o(24065);
            return count;
        }

        @Override
        public Object getItem(int position) {
            AppMethodBeat.i(24072);
            if (position > -1 && position < getCount()) {
                Object item = options.get(position);
                AppMethodBeat.o(24072);
                return item;
            }
            AppMethodBeat.o(24072);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppMethodBeat.i(24096);
            RankingViewHolder holder;
            if (convertView == null) {
                // Inflated with a null parent, so the row root's XML layout params are not
                // applied; context comes from the builder superclass.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_ranking_list, null);
                holder = new RankingViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RankingViewHolder) convertView.getTag();
            }
            if (position > -1 && position < getCount()) {
                String option = options.get(position);
                // Only the row whose position equals selectedIndex is highlighted; for example,
                // selectedIndex 2 bolds only the third row.
                holder.bind(option, position == selectedIndex);
            }
            AppMethodBeat.o(24096);
            return convertView;
        }

    }

    protected class RankingViewHolder {
        TextView textView;
        ImageView checkBox;

        RankingViewHolder(View view) {
            AppMethodBeat.i(24057);
            textView = (TextView) view.findViewById(R.id.textView);
            checkBox = (ImageView) view.findViewById(R.id.checkBox);
            // Made non-clickable so that taps on the check image reach the list row.
            checkBox.setClickable(false);
            AppMethodBeat.o(24057);
        }

        /**
         * Both branches set the bold flag and the tint explicitly because rows are recycled and
         * would otherwise keep the previous row's style.
         */
        void bind(String string, boolean selected) {
            AppMethodBeat.i(24068);
            textView.setText(string);
            Paint paint = textView.getPaint();
            if (selected) {
                paint.setFakeBoldText(true);
                DrawableTintHelper.setTintedDrawable(context, checkBox, R.drawable.vector_gouxuan, R.color.zm);
            } else {
                paint.setFakeBoldText(false);
                DrawableTintHelper.setTintedDrawable(context, checkBox, R.drawable.vector_gouxuan, R.color.a39);
            }
            AppMethodBeat.o(24068);
        }
    }
}
