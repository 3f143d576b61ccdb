/*
 * Fills one list row from a FlowerBean: the user's name, round avatar and flower count, plus a
 * formatted creation time when the holder was built with showDate. The constructor looks up the
 * row's views and resolves three rank colors once, and bind then decides from the position how the
 * row looks. Only the row at position 0 shows the top divider. When showDate is false, the first
 * three positions get a 1dp avatar border in their rank color and a narrower bottom-divider inset.
 * Tapping the avatar opens that user's home page.
 */
package com.jaltelio.QDReader.ui.viewholder.booklist;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.framework.widget.imageview.QDCircleImageView;
import com.jaltelio.QDReader.repository.entity.recombooklist.FlowerBean;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class BookListFlowerViewHolder extends BaseViewHolder {
    private Context context;
    private QDCircleImageView avatarView;
    private TextView nameView;
    private TextView dateView;
    private TextView countView;
    private View topDivider;
    private View bottomDivider;
    private boolean showDate;
    /**
     * Border colors for positions 0, 1 and 2, resolved once in the constructor; bind only indexes
     * into it when position is below 3 and showDate is false.
     */
    private int[] rankColors;

    public BookListFlowerViewHolder(Context context, View view, boolean showDate) {
        super(view);
        AppMethodBeat.i(15899);
        this.context = context;
        this.showDate = showDate;
        avatarView = (QDCircleImageView) view.findViewById(R.id.userAvator);
        dateView = (TextView) view.findViewById(R.id.dateTv);
        nameView = (TextView) view.findViewById(R.id.name);
        countView = (TextView) view.findViewById(R.id.show);
        topDivider = view.findViewById(R.id.topDivide);
        bottomDivider = view.findViewById(R.id.bottomDivide);
        rankColors = new int[3];
        rankColors[0] = ContextCompat.getColor(context, R.color.zm);
        rankColors[1] = ContextCompat.getColor(context, R.color.op);
        rankColors[2] = ContextCompat.getColor(context, R.color.ot);
        AppMethodBeat.o(15899);
    }

    public void bind(FlowerBean flower, int position) {
        AppMethodBeat.i(15921);
        // A null flower leaves the row showing whatever it had before, and the AppMethodBeat
        // bracket is closed before returning.
        if (flower == null) {
            AppMethodBeat.o(15921);
            return;
        }

        if (position == 0) {
            topDivider.setVisibility(View.VISIBLE);
        } else {
            topDivider.setVisibility(View.GONE);
        }

        // The inset is changed on the divider's existing LayoutParams object. Example: with
        // showDate false, position 1 gets a 1dp border in rankColors[1] and a 16dp inset, while
        // position 3 gets no border and a 54dp inset. With showDate true every row takes the
        // second branch.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomDivider.getLayoutParams();
        // the first three ranks get a colored avatar border
        if(!showDate && position<3){
            avatarView.setBorderWidth(DensityUtil.dpToPx(1.0F));
            avatarView.setBorderColor(rankColors[position]);
            layoutParams.leftMargin = DensityUtil.dpToPx(16.0F);
        }else{
            avatarView.setBorderWidth(DensityUtil.dpToPx(0.0F));
            avatarView.setBorderColor(ContextCompat.getColor(context, R.color.aj));
            layoutParams.leftMargin = DensityUtil.dpToPx(54.0F);
        }

        nameView.setText(flower.getUserName());
        YWImageLoader.loadCircleCrop(avatarView, flower.getUserHeadImg(), R.drawable.alv, R.drawable.alv);
        // A new listener is set on every bind and it captures this flower, so a recycled row opens
        // the user it currently shows.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(15870);
                NavigationHelper.openUserHomePage(context, flower.getUserId());
                AppClickTracker.trackView(v);
                AppMethodBeat.o(15870);
            }
        });
        countView.setText("" + flower.getFlowerCount());
        if (showDate) {
            dateView.setText(TimeUtil.formatTime(flower.getCreateTime()));
        } else {
            dateView.setVisibility(View.GONE);
        }
        AppMethodBeat.o(15921);
    }
}
