/*
 * Shows a one-line preview of the first author-talk entry in a home page section, with its time
 * and an image marker. It routes taps on two areas: the content area opens that entry's detail,
 * and the head area opens the user's follow page. bindView copies the entry's talk id and source
 * id into fields that onClick reads later. A content tap therefore acts only after a bind with a
 * non-empty list has stored a positive talk id.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.qd.ui.component.util.TextCleanUtils;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.repository.entity.homepage.HomePageMicroBlogBean;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

public class QDHomePageMicroBlogViewHolder extends BaseHomePageViewHolder<HomePageMicroBlogBean> implements View.OnClickListener {
    private MessageTextView tvContent;
    private TextView tvTime;
    private long trendId;
    private long sourceId;

    public QDHomePageMicroBlogViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16296);
        itemView.findViewById(R.id.layoutHead).setOnClickListener(this);
        itemView.findViewById(R.id.layoutContent).setOnClickListener(this);
        tvContent = (MessageTextView) itemView.findViewById(R.id.tvContent);
        // The preview is limited to a single line. bindView also compresses whitespace so blank
        // runs do not waste that line.
        tvContent.setMaxLines(1);
        tvTime = (TextView) itemView.findViewById(R.id.tvTime);
        AppMethodBeat.o(16296);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16322);
        // When the item is null or its list is empty, bindView changes no view or field.
        if (item != null) {
            List<HomePageMicroBlogBean.AuthorTalkListBean> list = item.getAuthorTalkList();
            if (list != null && list.size() > 0) {
                HomePageMicroBlogBean.AuthorTalkListBean bean = list.get(0);
                // Null content leaves the text view unchanged, but the time, icon and ids below
                // are still updated from this entry.
                if (bean.getContent() != null) {
                    SpannableString spannableString = new SpannableString(TextCleanUtils.compressWhitespace(bean.getContent()));
                    tvContent.setText(spannableString);
                }
                tvTime.setText(TimeUtil.formatTime(bean.getCreateTime()));
                // A leading drawable marks entries that have images. The else branch clears it so
                // a reused holder does not keep the icon from an earlier bind.
                if (bean.getImageList() != null && bean.getImageList().size() > 0) {
                    tvContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.asb, 0, 0, 0);
                } else {
                    tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // These ids are stored for onClick, which needs them when the entry is opened.
                sourceId = bean.getSourceId();
                trendId = bean.getTalkId();
            }
        }
        AppMethodBeat.o(16322);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(16339);
        switch (v.getId()) {
            case R.id.layoutContent:
                // trendId starts at 0, so content taps on a holder that was never bound with data
                // open nothing. The final argument is passed as -1L.
                if (trendId > 0) {
                    NavigationHelper.openMicroBlogTrendDetail(itemView.getContext(), trendId, sourceId, -1L);
                }
                break;
            case R.id.layoutHead:
                // The follow page opens only for a known owner with a positive user id. The third
                // argument is 0.
                if (mUserPageItem != null && mUserPageItem.getUserId() > 0) {
                    NavigationHelper.openUserFollow(itemView.getContext(), mUserPageItem.getUserId(), 0);
                }

                break;
        }
        // Click tracking runs for every tap, including taps whose guard opened nothing.
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16339);
    }
}
