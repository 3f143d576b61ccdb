/*
 * Binds one received hour red-packet record to a compact list row and opens that packet's result
 * page when the row is tapped. The constructor caches the context and a 5dp top padding, then
 * findView looks up the child views and makes the row its own click listener. bindReceivedItem
 * copies the packet id and pid into fields, and openResultPage later sends them as extras, so a
 * tap acts on the item bound last. Task packets change the amount label's visibility and opacity
 * and add a status suffix to the time line, and the cover size is picked from the book type.
 */
package com.jaltelio.QDReader.ui.viewholder.redpacket;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.repository.entity.HourHongBao.HourHongBaoReceivedItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.GetHourHongBaoResultActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class CompactReceivedHongBaoHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * Context of the item view. getString returns an empty string when it is null, and
     * openResultPage casts it to BaseActivity to start the result screen.
     */
    private Context context;
    private ImageView bookCover;
    private TextView bookName;
    private TextView bookCount;
    private TextView bookInfo;
    private TextView hbInfo;
    /**
     * Id and pid of the last non-null item bound; both stay 0 until bindReceivedItem runs with an
     * item.
     */
    private long hongBaoId;
    private long hongBaoPid;
    private ImageView typeIcon;
    /**
     * Padding in pixels added above the first row only; 5dp, so 15px on a density-3 screen.
     */
    private int topPadding;

    public CompactReceivedHongBaoHolder(View itemView) {
        super(itemView);
        // AppMethodBeat.i and .o bracket each method with a matching id, and every return path
        // calls .o before it leaves.
        AppMethodBeat.i(15453);
        this.context = itemView.getContext();
        this.topPadding = DensityUtil.dpToPx(5.0f);
        findView();
        AppMethodBeat.o(15453);
    }

    private void findView() {
        AppMethodBeat.i(15471);
        this.bookCover = (ImageView) this.mView.findViewById(R.id.ivBookCover);
        this.bookName = (TextView) this.mView.findViewById(R.id.tvBookName);
        this.bookCount = (TextView) this.mView.findViewById(R.id.tvCount);
        this.bookInfo = (TextView) this.mView.findViewById(R.id.tvBookInfo);
        this.hbInfo = (TextView) this.mView.findViewById(R.id.tvHbInfo);
        this.typeIcon = (ImageView) this.mView.findViewById(R.id.ivBookTypeIcon);
        // The whole row is the click target, and onClick then filters by view id.
        this.mView.setOnClickListener(this);
        AppMethodBeat.o(15471);
    }

    private void openResultPage() {
        AppMethodBeat.i(15519);
        // The id and pid go out as extras, and the screen starts for a result with request code
        // 9001 so the hosting activity is told when it closes.
        Intent intent = new Intent(this.context, GetHourHongBaoResultActivity.class);
        intent.putExtra("HongbaoId", this.hongBaoId);
        intent.putExtra("HongbaoPid", this.hongBaoPid);
        ((BaseActivity) this.context).startActivityForResult(intent, 9001);
        AppMethodBeat.o(15519);
    }

    /**
     * Resolves a string resource through the cached context, or returns an empty string when no
     * context is held, so the format calls never get null.
     */
    protected String getString(int resId) {
        AppMethodBeat.i(15532);
        if (this.context != null) {
            String string = this.context.getString(resId);
            AppMethodBeat.o(15532);
            return string;
        }
        AppMethodBeat.o(15532);
        return "";
    }

    /**
     * A null item does nothing and leaves the previous binding in place.
     */
    public void bindReceivedItem(HourHongBaoReceivedItem item) {
        AppMethodBeat.i(15505);
        if (item != null) {
            // Only index 0 gets the top padding, and every other index resets it to 0 so a
            // recycled first row does not keep its gap.
            this.mView.setPadding(0, item.getIndex() == 0 ? this.topPadding : 0, 0, 0);
            this.hongBaoId = item.getId();
            this.hongBaoPid = item.getPid();
            item.getBookId();
            item.getBookType();
            String statusSuffix = "";
            // Same status rules as ReceivedHongBaoHolder.
            if (item.getIsTaskRp() == 1) {
                this.typeIcon.setBackgroundResource(R.drawable.ak7);
                // Status 1 shows the amount faded to 40% and adds the in-progress suffix, status 3
                // hides the amount and adds the expired suffix, and any other status shows it
                // fully opaque.
                if (item.getStatus() == 1) {
                    this.bookCount.setAlpha(0.4f);
                    this.bookCount.setVisibility(View.VISIBLE);
                    statusSuffix = statusSuffix + "·任务进行中";
                } else if (item.getStatus() == 3) {
                    this.bookCount.setVisibility(View.GONE);
                    statusSuffix = statusSuffix + "·已过期";
                } else {
                    this.bookCount.setVisibility(View.VISIBLE);
                    this.bookCount.setAlpha(1.0f);
                }
            } else {
                // Non-task packets reset visibility and alpha because a recycled row may still
                // carry the hidden or faded state of a task packet.
                this.bookCount.setVisibility(View.VISIBLE);
                this.bookCount.setAlpha(1.0f);
                this.typeIcon.setBackgroundResource(R.drawable.as8);
            }
            // Book type 3 loads the small cover, type 2 the medium one, and anything else the
            // screen-size cover; one drawable serves as both placeholder and error image.
            if (item.getBookType() == 3) {
                YWImageLoader.loadImage(this.bookCover, BookCoverUrls.getSmallCoverUrl(item.getBookId()), R.drawable.a8e, R.drawable.a8e);
            } else if (item.getBookType() == 2) {
                YWImageLoader.loadImage(this.bookCover, BookCoverUrls.getMediumCoverUrl(item.getBookId()), R.drawable.a8e, R.drawable.a8e);
            } else {
                YWImageLoader.loadImage(this.bookCover, BookCoverUrls.getScreenCoverUrl(item.getBookId()), R.drawable.a8e, R.drawable.a8e);
            }
            this.bookName.setText(item.getBookName());
            // The amount label is a plus sign, the integer amount and a resource suffix, so 50
            // gives "+ 50" followed by that string.
            this.bookCount.setText(String.format("+ %1$d%2$s", Integer.valueOf(item.getAmount()), getString(R.string.ad6)));
            // The time line is the formatted time, a resource suffix, then the status suffix,
            // which is empty for non-task packets and for task packets in other states.
            String infoText = String.format("%1$s%2$s", TimeUtil.formatTime(item.getTime()), getString(R.string.b8o)) + statusSuffix;
            this.hbInfo.setText(infoText);
            if (QDBookManager.getInstance().isBookAvailable(item.getBookId())) {
                QDBookManager.getInstance().getBookByQdId(item.getBookId());
                this.bookInfo.setText(String.format("%1$s", item.getBookAuthor()));
            } else {
                this.bookInfo.setText(item.getBookAuthor());
            }
        }
        AppMethodBeat.o(15505);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(15513);
        // Only a view whose id is layoutRoot opens the result page, and the click is tracked
        // either way.
        if (v.getId() == R.id.layoutRoot) {
            openResultPage();
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(15513);
    }
}
