/*
 * Binds the author's named-fans row: a label with the fan count in full-width parentheses, and up
 * to three circular avatars built in code. Rows with a count below one are hidden. Tapping
 * anywhere on the row opens QDAuthorFansActivity with the author id, count and title name as
 * extras. The container is emptied before the avatars are created again on each bind, so rebinding
 * does not pile up old images.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.homepage.AuthorFansBean;
import com.jaltelio.QDReader.ui.activity.QDAuthorFansActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class QDHomePageAuthorFansNamedHolder extends BaseHomePageViewHolder<AuthorFansBean> {

    /**
     * Supplied by the creator and used to build the avatars and start the fans screen. The
     * foreground drawable is loaded through itemView's context instead.
     */
    private Context context;

    public QDHomePageAuthorFansNamedHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(16304);
        if (item == null) {
            AppMethodBeat.o(16304);
            return;
        }
        // A count of zero or less hides the whole row. A null item returns early above and leaves
        // the view unchanged.
        if (item.getTitleCount() < 1) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(16334);
                    goToFansActivity();
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(16334);
                }
            });
            LinearLayout layoutFansList = itemView.findViewById(R.id.layoutFansList);
            // Removes avatars left from an earlier bind, since this holder may be reused.
            layoutFansList.removeAllViews();
            TextView TextView_fansTitleCount = itemView.findViewById(R.id.fansTitleCount);
            // For example, a title name X and a count of 12 give X（12）.
            TextView_fansTitleCount.setText(item.getTitleName() + "\uff08" + item.getTitleCount() + "\uff09");
            List<String> januaryData = item.getHeadImages();
            int size = januaryData.size();
            // With no images, the label is still set but no avatars are added; o is called before
            // this return.
            if (size <= 0) {
                AppMethodBeat.o(16304);
                return;
            }
            if (size > 3) {
                // subList takes a view of the first three entries, so five URLs show as three
                // avatars.
                januaryData = januaryData.subList(0, 3);
            }
            int newSize = januaryData.size();
            for (int i = 0; i < newSize; i++) {
                String url = januaryData.get(i);
                ImageView myImageView = new ImageView(context);
                myImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each avatar is a 36 dp square.
                int width = dip2px(36f);
                int height = dip2px(36f);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.gravity = Gravity.CENTER;
                // Every avatar except the last gets a 12 dp right margin, so three avatars span 3
                // × 36 + 2 × 12 = 132 dp.
                if (i < newSize - 1) {
                    params.setMargins(0, 0, dip2px(12f), 0);
                } else {
                    params.setMargins(0, 0, 0, 0);
                }
                myImageView.setLayoutParams(params);
                try {
                    // View.setForeground is available only from API 23 (M). The version check and
                    // the NoSuchMethodError catch keep older devices from failing here.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        myImageView.setForeground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.py));
                    }
                } catch (NoSuchMethodError e) {
                    e.getStackTrace();
                }
                // The same drawable serves as both the loading placeholder and the error image.
                YWImageLoader.loadCircleCrop(myImageView,url, R.drawable.alv, R.drawable.alv);
                layoutFansList.addView(myImageView);
            }
        }

        AppMethodBeat.o(16304);
    }

    private void goToFansActivity() {
        AppMethodBeat.i(16321);
        Intent intent = new Intent();
        intent.setClass(context, QDAuthorFansActivity.class);
        // With a null item, the fans screen still starts, but without any extras.
        if (item != null) {
            intent.putExtra("AuthorId", item.getAuthorId());
            intent.putExtra("FansCount", item.getTitleCount());
            intent.putExtra("FansTitle", item.getTitleName());
        }

        context.startActivity(intent);
        AppMethodBeat.o(16321);
    }
}
