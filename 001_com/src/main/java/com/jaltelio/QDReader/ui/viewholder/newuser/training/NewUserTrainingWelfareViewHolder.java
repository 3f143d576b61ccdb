/*
 * RecyclerView holder for one welfare entry. The constructor looks up its views. bindItem fills
 * the icon and name, installs a click handler and sets edge margins by position. A click reports
 * the item and its bound position to the listener given through setClickListener.
 */
package com.jaltelio.QDReader.ui.viewholder.newuser.training;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingWelfareItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class NewUserTrainingWelfareViewHolder extends RecyclerView.ViewHolder {
    private OnWelfareClickListener clickListener;
    private ImageView ivIcon;
    private RelativeLayout layoutMainArea;
    private TextView tvReward;

    public interface OnWelfareClickListener {
        void onItemClick(NewUserTrainingWelfareItem newUserTrainingWelfareItem, int i);
    }

    public NewUserTrainingWelfareViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16372);
        this.ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
        this.tvReward = (TextView) itemView.findViewById(R.id.tvReward);
        this.layoutMainArea = (RelativeLayout) itemView.findViewById(R.id.layoutMainArea);
        AppMethodBeat.o(16372);
    }

    public void bindItem(final NewUserTrainingWelfareItem item, final int position, boolean isLastOne) {
        AppMethodBeat.i(16381);
        YWImageLoader.loadImage(this.ivIcon, item.getIcon(), R.drawable.wg, R.drawable.wg);
        this.tvReward.setText(item.getName());
        // A new listener is attached on every bind, so it captures this bind's item and position.
        // The clickListener field is read only at click time, so it may be set before or after
        // binding.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(16369);
                // With no listener set, the tap is only tracked.
                if (NewUserTrainingWelfareViewHolder.this.clickListener != null) {
                    NewUserTrainingWelfareViewHolder.this.clickListener.onItemClick(item, position);
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(16369);
            }
        });
        int margin;
        // The first item gets a 16dp left margin and the last a 16dp right margin; all others get
        // none. Both sides are rewritten on every bind because recycled holders keep their old
        // params. For a single item, position 0 wins, so it gets only the left margin.
        if (position == 0) {
            // The cast requires layoutMainArea to sit directly inside a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.layoutMainArea.getLayoutParams();
            margin = com.layout.smartrefresh.util.DensityUtil.dp2px(16.0f);
            params.leftMargin = margin;
            params.rightMargin = 0;
            this.layoutMainArea.setLayoutParams(params);
        } else if (isLastOne) {
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) this.layoutMainArea.getLayoutParams();
            margin = com.layout.smartrefresh.util.DensityUtil.dp2px(16.0f);
            params2.rightMargin = margin;
            params2.leftMargin = 0;
            this.layoutMainArea.setLayoutParams(params2);
        } else {
            FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) this.layoutMainArea.getLayoutParams();
            params3.leftMargin = 0;
            params3.rightMargin = 0;
            this.layoutMainArea.setLayoutParams(params3);
        }
        AppMethodBeat.o(16381);
    }

    public void setClickListener(OnWelfareClickListener listener) {
        this.clickListener = listener;
    }
}
