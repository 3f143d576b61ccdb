/*
 * Shows a dialog listing chapter options, each marked selected or not, with disabled ones drawn in
 * another text color. The getView override builds the content and creates the ListView and
 * adapter. setChoiceListener reads listView and adapter, so getView must have run before it is
 * called. Item taps go to the supplied listener with the list position and are then tracked, and a
 * tap does not close the dialog. cancel is overridden to do nothing, so within this class only the
 * close icon, through dismiss, closes the dialog.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.skin.SkinManager2;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.widget.AutoTrackerDialog;
import com.jaltelio.QDReader.repository.entity.hongbao.ChapterOptionListBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

/**
 * Implements DialogInterface so that it can pass itself as the dialog argument when it calls the
 * choice listener.
 */
public class ChapterChoiceDialog extends AutoTrackerDialog implements DialogInterface {
    private TextView titleView;
    private ImageView closeView;
    private ListView listView;
    private ChapterAdapter adapter;
    private Context context;
    /**
     * Stored as the caller's list reference and read on every adapter call; null is treated as an
     * empty list.
     */
    private List<ChapterOptionListBean> chapterOptions;

    public ChapterChoiceDialog(Context context, List<ChapterOptionListBean> chapterOptions) {
        super(context);
        this.context = context;
        this.chapterOptions = chapterOptions;
    }

    private void onCloseClick(View view){
        AppMethodBeat.i(24780);
        dismiss();
        AppClickTracker.trackView(view);
        AppMethodBeat.o(24780);
    }

    /**
     * Forwards the raw list position with no check of the option's enable flag, so the listener
     * gets taps on disabled rows too if the list delivers them.
     */
    private void onItemClick(DialogInterface.OnClickListener listener, AdapterView<?> parent, View view, int position, long id){
        AppMethodBeat.i(24776);
        if (listener != null) {
            listener.onClick(this, position);
        }
        AppClickTracker.trackItemClick(parent,view,position);
        AppMethodBeat.o(24776);
    }

    @Override
    protected View getView() {
        AppMethodBeat.i(24760);
        // mView and mInflater are not declared in this class; the content reuses the ranking list
        // layout with a chapter title string.
        mView = mInflater.inflate(R.layout.dialog_choose_ranking_list, null);
        titleView = mView.findViewById(R.id.tvTitle);
        closeView = mView.findViewById(R.id.ivClose);
        listView = mView.findViewById(R.id.listView);
        titleView.setText(R.string.a47);
        adapter = new ChapterAdapter();
        listView.setAdapter(adapter);
        closeView.setOnClickListener((View v)-> {
            onCloseClick(v);
        });
        AppMethodBeat.o(24760);
        return mView;
    }


    /**
     * Each call replaces the previous item listener; the data refresh afterwards redraws rows from
     * the current chapterOptions.
     */
    public void setChoiceListener(DialogInterface.OnClickListener listener) {
        AppMethodBeat.i(24767);
        listView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            onItemClick(listener,parent, view,position, id);
        });
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(24767);
    }

    // Cancelling is ignored; the dialog only closes through dismiss()
    @Override
    public void cancel() {

    }

    protected class ChapterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            AppMethodBeat.i(24623);
            // A null list gives 0 rows instead of throwing.
            int count = chapterOptions == null ? 0 : chapterOptions.size();
            AppMethodBeat.o(24623);
            return count;
        }

        @Override
        public Object getItem(int position) {
            AppMethodBeat.i(24629);
            // Positions outside 0..count-1, such as -1, return null instead of throwing.
            if (position > -1 && position < getCount()) {
                Object item = chapterOptions.get(position);
                AppMethodBeat.o(24629);
                return item;
            }
            AppMethodBeat.o(24629);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppMethodBeat.i(24635);
            ChapterViewHolder holder;
            // A new row is inflated and its holder stored in the tag only when there is no
            // recycled view; otherwise the holder is reused from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_chapter_list, parent, false);
                holder = new ChapterViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChapterViewHolder) convertView.getTag();
            }
            if (position > -1 && position < getCount()) {
                ChapterOptionListBean item = chapterOptions.get(position);
                holder.bind(item);
                // Enable value 0 disables the row and any other value, for example 1, enables it;
                // both branches are needed because recycled rows keep their previous state.
                if (item.getEnable() == 0) {
                    convertView.setEnabled(false);
                } else {
                    convertView.setEnabled(true);
                }
            }
            AppMethodBeat.o(24635);
            return convertView;
        }
    }

    protected class ChapterViewHolder {
        TextView nameView;
        TextView descView;
        TextView tipView;
        ImageView checkBox;

        ChapterViewHolder(View view) {
            AppMethodBeat.i(24798);
            nameView = (TextView) view.findViewById(R.id.txvName);
            descView = (TextView) view.findViewById(R.id.txvDescription);
            tipView = (TextView) view.findViewById(R.id.txvTuiJianTip);
            checkBox = (ImageView) view.findViewById(R.id.checkBox);
            // The check image is made non-clickable so that taps on it reach the list row.
            checkBox.setClickable(false);
            AppMethodBeat.o(24798);
        }
        
        void bind(ChapterOptionListBean item){
            AppMethodBeat.i(24816);
            // Description and tip are always hidden and the name is centered vertically, so each
            // row shows only the name and check image.
            descView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            nameView.setText(item.getName());
            // The name color follows the same rule as the row state: enable 0 picks one color and
            // every other value picks the other.
            nameView.setTextColor(SkinManager2.getColor(item.getEnable() == 0 ? R.color.j6 : R.color.a2a));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            nameView.setLayoutParams(params);
            // Only selected == 1 shows the checked drawable; 0 or any other value shows the other
            // one.
            checkBox.setImageResource(item.getSelected() == 1 ? R.drawable.arz : R.drawable.wg);
            AppMethodBeat.o(24816);
        }

    }
}
