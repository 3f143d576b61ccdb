/*
 * Lists game offer tasks in a RecyclerView through QDRecyclerViewAdapter, with no header rows and
 * the task list as content. Each row shows an icon, a name and an introduction. It then shows
 * either a fixed label for stage 3, or the price and a prize-type label. A row tap reads the
 * position stored in the row's tag and opens the detail screen for that task's ibagid. The footer
 * switches to an end message once loading is complete and showEndText is set. setList replaces the
 * task list as a whole.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.repository.entity.WallOfferGameTaskItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.WallOfferGameDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.viewholder.LoadingMoreViewHolder;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class WallOfferGameAdapter extends QDRecyclerViewAdapter implements View.OnClickListener {

    private List<WallOfferGameTaskItem> items;
    /**
     * The constructor casts the context, so it must be a BaseActivity. It is used both to start
     * the detail screen and to read the footer text.
     */
    private BaseActivity activity;
    private  boolean showEndText ;
    public WallOfferGameAdapter(Context context)
    {
        super(context);
        activity = (BaseActivity) context;
    }

    /**
     * Returns null before setList is called; otherwise the position must lie within the list.
     */
    public WallOfferGameTaskItem getTaskItem(int position) {
        if (this.items != null) {
            WallOfferGameTaskItem item = this.items.get(position);
            return item;
        }

        return  null;
    }
    public void setShowEndText(boolean show){
        showEndText = show;
    }

    @Override
    public int getHeaderItemCount() {
        return 0;
    }

    @Override
    protected void onBindHeaderItemViewHolder(RecyclerView.ViewHolder holder, int positon) {

    }

    @Override
    protected int getContentItemCount() {

        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getTaskItem(position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = this.mInflater.inflate(R.layout.walloffer_game_list_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new WallOfferGameViewHolder(view);
        return viewHolder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WallOfferGameViewHolder gvh = (WallOfferGameViewHolder)viewHolder;
        WallOfferGameTaskItem item = this.getTaskItem(position);
        if(item == null) return;
        YWImageLoader.loadImage(gvh.icon, item.sicon);
        gvh.nameView.setText(item.sname);
        gvh.introView.setText(item.sintroduction);

        gvh.downloadLayout.setTag(position);
        // Stage 3 shows a fixed string in the number view and hides the type label. Other stages
        // show the price as text and a label chosen by prize type.
        if(item.istage == 3)
        {
            gvh.numberView.setText(R.string.d0t);
            gvh.typeView.setText("");
            gvh.typeView.setVisibility(View.GONE);
        }else {
            gvh.typeView.setVisibility(View.VISIBLE);
            gvh.numberView.setText("" + item.price);
            // Types 5 and 6 share one label. Any other value clears the type text.
            switch (item.iprizetype) {
                case 1:
                    gvh.typeView.setText(R.string.d25);
                    break;
                case 2:
                    gvh.typeView.setText(R.string.b21);
                    break;
                case 3:
                    gvh.typeView.setText(R.string.b2l);
                    break;
                case 4:
                    gvh.typeView.setText(R.string.a4a);
                    break;
                case 5:
                    gvh.typeView.setText(R.string.apz);
                    break;
                case 6:
                    gvh.typeView.setText(R.string.apz);
                    break;
                default:
                    gvh.typeView.setText("");
                    break;
            }
        }

        // The adapter itself is the listener, and onClick reads this Integer tag back to know
        // which task was tapped.
        gvh.mainLayout.setTag(position);
        gvh.mainLayout.setOnClickListener(this);
    }

    @Override
    protected void onBindFooterItemViewHolder(RecyclerView.ViewHolder holder, int positon) {
        super.onBindFooterItemViewHolder(holder, positon);
        // The end text replaces the footer's info text only when loading more is complete,
        // showEndText is on, and the footer holder is a LoadingMoreViewHolder; otherwise the base
        // class binding is kept.
        if(isLoadMoreComplete() && showEndText && holder instanceof LoadingMoreViewHolder) {
            ((LoadingMoreViewHolder)holder).loadingMoreView.getInfoText().setText(activity.getText(R.string.pb));
        }
    }


    public void setList(List<WallOfferGameTaskItem> items) {
        this.items = items;
    }

    /**
     * Starts the detail screen for result with request code 112, passing the task's ibagid under
     * "id". A null list, or a position at or past the end of the list, does nothing.
     */
    private void openDetail(int pos)
    {
        if(this.items != null && this.items.size() >= 0 && pos < this.items.size()) {
            Intent intent = new Intent();
            intent.setClass(activity, WallOfferGameDetailActivity.class);
            intent.putExtra("id", this.items.get(pos).ibagid);
            activity.startActivityForResult(intent, 112);
        }
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();
        switch (viewId) {
            case R.id.mMainLayout:
                // The tag is the content position set in onBindContentItemViewHolder. Click
                // tracking runs for every view, whatever its id.
                this.openDetail((Integer)view.getTag());
                break;
        }
        AppClickTracker.trackView(view);
    }


    /**
     * Holds the row's views, each looked up once by id when the holder is created.
     */
    public class WallOfferGameViewHolder extends BaseViewHolder {

        public ImageView icon;
        public TextView nameView;
        public TextView introView;
        public LinearLayout downloadLayout;
        public TextView numberView;
        public TextView typeView;
        public RelativeLayout mainLayout;

        public WallOfferGameViewHolder(View itemView) {
            super(itemView);

            this.mainLayout = (RelativeLayout)itemView.findViewById(R.id.mMainLayout);
            this.icon = (ImageView)itemView.findViewById(R.id.icon);
            this.nameView = (TextView)itemView.findViewById(R.id.name);
            this.introView = (TextView)itemView.findViewById(R.id.text);
            this.downloadLayout = (LinearLayout)itemView.findViewById(R.id.download);
            this.numberView = (TextView)itemView.findViewById(R.id.number);
            this.typeView = (TextView)itemView.findViewById(R.id.type);
        }
    }
}
