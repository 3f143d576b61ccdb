/*
 * Binds the author-circle entrance row on an author home page: a fixed title, a member count with
 * a suffix and a trailing icon, and a tap that opens the circle's home page. Views are looked up
 * on every bind rather than cached. Nothing changes when no AuthorCircleBean is set.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.repository.entity.homepage.AuthorCircleBean;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class QDHomePageAuthorCircleEntranceHolder extends BaseHomePageViewHolder<AuthorCircleBean> {

    public QDHomePageAuthorCircleEntranceHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void bindView() {
        AppMethodBeat.i(16275);
        if (item!= null) {
            RelativeLayout layoutFans = itemView.findViewById(R.id.layoutFans);
            TextView title = itemView.findViewById(R.id.tvTitle);
            TextView tvRightBtn = itemView.findViewById(R.id.tvRightBtn);

            String fans = getString(R.string.alj);
            title.setText(fans);

            // The count from NumberFormatter.formatChinese is joined to the R.string.bzm suffix
            // with no space between them.
            String auFans = NumberFormatter.formatChinese(item.getMemCount());
            tvRightBtn.setText(String.format("%1$s%2$s",auFans, getString(R.string.bzm)));
            // Only the end drawable is set; the zeros leave no start, top or bottom drawable.
            tvRightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.av6, 0);
            // The listener reads item at tap time, so a later setItem without a rebind changes
            // which circle opens.
            layoutFans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(16266);
                    NavigationHelper.openCircleHomePage(itemView.getContext(), item.getCircleId(), item.getCircleType());
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(16266);
                }
            });
        }

        AppMethodBeat.o(16275);
    }
}
