/*
 * Renders one advertisement row of the training detail list. findView looks up the icon, title,
 * subtitle and button once, at construction. bindView fills them from an item and keeps its action
 * URL, and onClick opens that URL when the whole row is tapped. A null item hides the row instead
 * of binding it.
 */
package com.jaltelio.QDReader.ui.viewholder.newuser.training;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailAdvItem;
import com.jaltelio.QDReader.repository.entity.newuser.training.NewUserTrainingDetailBaseItem;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class NewUserTrainingDetailAdvItemViewHolder extends NewUserTrainingDetailBaseViewHolder {
    /**
     * Action URL of the latest non-null bind, read by onClick. A null bind only hides the row and
     * leaves the previous value in place.
     */
    private String actionUrl;
    private ImageView ivIcon;
    private TextView tvSubTitle;
    private TextView tvTitle;
    private QDUIButton vRightBtn;

    public NewUserTrainingDetailAdvItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(NewUserTrainingDetailBaseItem item, boolean isLastOne) {
        AppMethodBeat.i(16402);
        // Bridges the raw base-class signature to the typed overload below. An item of any other
        // class throws ClassCastException at this cast.
        bindView((NewUserTrainingDetailAdvItem) item, isLastOne);
        AppMethodBeat.o(16402);
    }

    @Override
    protected void findView() {
        AppMethodBeat.i(16375);
        this.ivIcon = (ImageView) this.mView.findViewById(R.id.ivIcon);
        this.tvTitle = (TextView) this.mView.findViewById(R.id.tvTitle);
        FontHelper.applyFontStyle(this.tvTitle, 1);
        this.tvSubTitle = (TextView) this.mView.findViewById(R.id.tvSubTitle);
        this.vRightBtn = (QDUIButton) this.mView.findViewById(R.id.layoutBtn);
        // Default button label, replaced by the item's own button text on every non-null bind.
        this.vRightBtn.setText(getString(R.string.yv));
        // The row itself is the click target. onClick compares the clicked view against mView, so
        // taps on the row open the URL and other views do not.
        this.mView.setId(R.id.layoutTraining);
        this.mView.setOnClickListener(this);
        AppMethodBeat.o(16375);
    }

    @Override
    public void onClick(View view) {
        AppMethodBeat.i(16399);
        // A blank or null URL does nothing here, but the click is still passed to the tracker
        // below.
        if (this.mView == view && !StringUtils2.isBlank(this.actionUrl)) {
            ActionUrlProcess.process(this.mContext, Uri.parse(this.actionUrl));
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16399);
    }

    public void bindView(NewUserTrainingDetailAdvItem item, boolean isLastOne) {
        AppMethodBeat.i(16389);
        if (item != null) {
            this.mView.setVisibility(View.VISIBLE);
            YWImageLoader.loadImage(this.ivIcon, item.getImageUrl());
            this.tvTitle.setText(item.getTitle());
            this.tvSubTitle.setText(item.getSubTitle());
            this.vRightBtn.setText(item.getBtnText());
            // The bottom margin only changes when the parent uses margin-aware layout params.
            // Under any other params the row keeps its default spacing.
            if (this.mView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                // the last item gets a larger bottom gap
                ((ViewGroup.MarginLayoutParams) this.mView.getLayoutParams()).bottomMargin = DensityUtil.dpToPx(isLastOne ? 32.0f : 8.0f);
            }
            this.actionUrl = item.getActionUrl();
        } else {
            this.mView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(16389);
    }
}
