/*
 * Binds one audio book entry into a list row. The constructor looks up the row's views once.
 * bindItem fills them from an AudioBookItem and wires a row click that opens the audio detail
 * screen for the item's Adid. The caller passes the row position and a flag that decides whether
 * the root height is overridden.
 */
package com.jaltelio.QDReader.ui.viewholder.audio;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qd.ui.component.util.BookCoverUrls;
import com.qd.ui.component.widget.QDUIBookCoverView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.jaltelio.QDReader.ui.activity.QDAudioDetailActivity;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AudioBookItemViewHolder extends BaseViewHolder {
    private Context context;
    private QDUIBookCoverView coverView;
    private TextView nameView;
    private TextView tagView;
    private TextView authorView;
    private TextView infoView;
    private RelativeLayout playCountLayout;
    private RelativeLayout rootLayout;

    public AudioBookItemViewHolder(Context context, View itemView) {
        super(itemView);
        AppMethodBeat.i(15738);
        this.context = context;
        coverView = itemView.findViewById(R.id.ivBookCover);
        nameView = itemView.findViewById(R.id.tvBookName);
        tagView = itemView.findViewById(R.id.tvBookTag);
        authorView = itemView.findViewById(R.id.tvBoookAuthor);
        infoView = itemView.findViewById(R.id.tvBookInfo);
        TextView playCountView = itemView.findViewById(R.id.tvPlayCount);
        playCountLayout = itemView.findViewById(R.id.layoutPlayCount);
        rootLayout = itemView.findViewById(R.id.layoutRoot);
        AppMethodBeat.o(15738);
    }

    /**
     * When setLayoutPadding is true, the first row (position 0) gets the gs dimension as its root
     * height and every other row gets hf. When it is false, the height from the layout is left
     * alone. A null item leaves every view as it was but still installs the click listener.
     */
    public void bindItem(final AudioBookItem item, int position, boolean setLayoutPadding) {
        AppMethodBeat.i(15752);
        if (item != null) {
            if (setLayoutPadding) {
                if (position == 0) {
                    rootLayout.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.gs);
                } else {
                    rootLayout.getLayoutParams().height = context.getResources().getDimensionPixelOffset(R.dimen.hf);
                }
            }
            // The cover image URL is derived from the item's Adid.
            coverView.setWidget(new QDUIBookCoverView.BookInfo2(BookCoverUrls.getSmallCoverUrl(item.Adid),
                    2, DensityUtil.dpToPx(4.0F), 2));
            nameView.setText(TextUtils.isEmpty(item.AudioName) ? "" : item.AudioName);
            StringBuilder builder = new StringBuilder();
            // The author text is set to AnchorName, or cleared when AnchorName is empty.
            authorView.setText(TextUtils.isEmpty(item.AnchorName) ? "" : item.AnchorName);
            // Each present part gets a "·" in front of it. With CategoryName "X", BookStatus "Y"
            // and 12 chapters, the tag reads "·X·Y·12" followed by the b0f string. With both parts
            // empty, it is just "12" and the suffix.
            if (!TextUtils.isEmpty(item.CategoryName)) {
                builder.append("·");
                builder.append(item.CategoryName);
            }
            if (!TextUtils.isEmpty(item.BookStatus)) {
                builder.append("·");
                builder.append(item.BookStatus);
            }
            if (builder.length() > 0) {
                builder.append("·");
            }
            builder.append(item.AllAudioChapters).append(context.getString(R.string.b0f));
            tagView.setText(builder.toString());
            infoView.setText((TextUtils.isEmpty(item.Description) ? "" : item.Description));
            // The play-count block is hidden for every bound item.
            playCountLayout.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind, so it always captures the latest item. With a
        // null item, a click only records the tracking event.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(15763);
                if (item != null) {
                    QDAudioDetailActivity.start(context, item.Adid);
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(15763);
            }
        });
        AppMethodBeat.o(15752);
    }
}
