/*
 * Shows a recommended book list summary: three overlapping covers, the list name, and a count line
 * made from the creator, the number of books and the collected count. A tap opens the list detail
 * screen with startActivityForResult, using request code 5001, then records click tracking.
 * Exposure and click tracking use the position from setPosition and fire only when sourceTag
 * starts with "RecomBookListWholeView". A null item hides the whole row.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.repository.entity.RecomBookListSimpleItem;
import com.jaltelio.QDReader.ui.activity.DalsaTorSquareActivity;
import com.jaltelio.QDReader.ui.activity.RecomBookListDetailActivity;
import com.jaltelio.QDReader.ui.activity.RecomBookListMoreDataActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.ui.widget.QDTripleOverlappedImageView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class RecomBookListSimpleViewHolder extends BaseViewHolder {
    protected QDTripleOverlappedImageView coverView;
    protected TextView countView;
    private View firstItemBlank;
    protected Context context;
    protected TextView nameView;
    private int position;
    protected View rootView;
    /**
     * Decides which tracking events fire. Null means no exposure or click events are sent.
     */
    protected String sourceTag;

    public RecomBookListSimpleViewHolder(View itemView, String sourceTag) {
        super(itemView);
        AppMethodBeat.i(15955);
        this.context = itemView.getContext();
        ScreenUtil.getScreenWidth();
        this.sourceTag = sourceTag;
        initViews();
        AppMethodBeat.o(15955);
    }

    private void onItemClick(RecomBookListSimpleItem item, View view) {
        AppMethodBeat.i(16041);
        Intent intent = new Intent(this.context, RecomBookListDetailActivity.class);
        intent.putExtra("RecomBookListId", item.getListId());
        ((Activity) this.context).startActivityForResult(intent, 5001);
        trackBookListClick(item.getListId());
        AppClickTracker.trackView(view);
        AppMethodBeat.o(16041);
    }

    public void setFooterVisible(boolean visible) {
    }

    public void bindItem(RecomBookListSimpleItem item) {
        AppMethodBeat.i(16009);
        if (item != null) {
            this.itemView.setVisibility(View.VISIBLE);
            // The item's cover image ids are prepared from its books before the left, middle and
            // right ids are read below.
            item.convertImgUrls(item.getBooks());
            long imgLeft = item.getCoverLeftImageId();
            long imgCenter = item.getCoverMiddleImageId();
            long imgRight = item.getCoverRightImageId();
            this.coverView.setBookIds(imgLeft, imgCenter, imgRight, DensityUtil.dpToPx(4.0f));
            this.nameView.setText(item.getName());
            // The bx8 format receives the creator name, the book count as an Integer and the
            // collected count already turned into a string.
            this.countView.setText(String.format(this.context.getString(R.string.bx8), new Object[]{item.getCreatorName(), Integer.valueOf(item.getInclusiveBookCount()), String.valueOf(item.getBeCollectedCount())}));
            this.rootView.setOnClickListener(view -> onItemClick(item, view));
            // The first-item spacer is toggled only inside these two activities, where it shows
            // for the item at pos 0. In other contexts it keeps whatever visibility it already
            // had.
            if ((this.context instanceof RecomBookListMoreDataActivity) || (this.context instanceof DalsaTorSquareActivity)) {
                if (item.getPos() == 0) {
                    this.firstItemBlank.setVisibility(View.VISIBLE);
                } else {
                    this.firstItemBlank.setVisibility(View.GONE);
                }
            }
            // The exposure uses the position stored by setPosition, so setPosition must be called
            // before bindItem or the previous row's position is reported.
            if (this.sourceTag != null && this.sourceTag.startsWith("RecomBookListWholeView")) {
                AutoTracker.trackColumnExposure(new AutoTrackerItem.Builder().setPn("QDRecomSquareActivity").setPdt("8").setPdid(String.valueOf(this.position)).setCol("shudanlist").setDt("4").setDid(String.valueOf(item.getListId())).buildCol());
            }
        } else {
            this.itemView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(16009);
    }

    protected void trackBookListClick(long listId) {
        AppMethodBeat.i(16022);
        try {
            // Any tag starting with "RecomBookListWholeView" already passes the first two tests,
            // so in effect the click is tracked only for that prefix. Exceptions are logged rather
            // than thrown, so onItemClick still goes on to trackView.
            if (!"RecomBookListDetailActivity".equals(this.sourceTag) && ((this.sourceTag == null || !this.sourceTag.startsWith("RecomBookListMoreDataActivity")) && this.sourceTag != null && this.sourceTag.startsWith("RecomBookListWholeView"))) {
                AutoTracker.trackClick(new AutoTrackerItem.Builder().setPn("QDRecomSquareActivity").setPdt("8").setPdid(String.valueOf(this.position)).setBtn("layoutBookListRoot").setDt("4").setDid(String.valueOf(listId)).buildClick());
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(16022);
    }

    protected void initViews() {
        AppMethodBeat.i(15967);
        this.rootView = this.mView.findViewById(R.id.layoutBookListRoot);
        this.coverView = (QDTripleOverlappedImageView) this.mView.findViewById(R.id.qdivCover);
        // The overlap factor is reset once when the views are found, not on every bind.
        this.coverView.resetOverlapFactor();
        this.nameView = (TextView) this.mView.findViewById(R.id.tvName);
        this.countView = (TextView) this.mView.findViewById(R.id.tvCount);
        this.firstItemBlank = this.mView.findViewById(R.id.viewFirstItemBlank);
        AppMethodBeat.o(15967);
    }

    /**
     * Only feeds the pdid value of exposure and click tracking.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setTopSpacing(int topSpacing) {
    }
}
