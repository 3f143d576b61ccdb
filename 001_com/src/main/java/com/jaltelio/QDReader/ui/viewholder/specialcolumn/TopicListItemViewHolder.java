/*
 * Binds one row of a special-topic list: a banner image, a count line and a title, where tapping
 * the row opens the topic detail screen for the bound item. The constructor wires the click
 * handler and a one-time layout listener that sizes the banner from its width. bindData then loads
 * the image and text. When the topic's state is 1, viewToBitmap draws a small styled label into a
 * bitmap, which is set as an image span at the start of the title.
 */
package com.jaltelio.QDReader.ui.viewholder.specialcolumn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIRoundImageView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.SpecialTopicItem;
import com.jaltelio.QDReader.ui.activity.SpecialColumnTopicDetailsActivity;
import com.jaltelio.QDReader.ui.span.CenteredImageSpan;
import com.jaltelio.QDReader.ui.viewholder.BaseViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

public class TopicListItemViewHolder extends BaseViewHolder {

    Context context;
    QDUIRoundImageView bannerImg;
    View bannerFrame;
    TextView countTv;
    TextView titleTv;

    /**
     * Banner height divided by width. For example, a 1080 px wide banner gets (int)(1080 * 0.417)
     * = 450 px.
     */
    double bannerRatio = 0.417;
    /**
     * Read by the click handler, so it always reflects the last bindData call, including a null
     * one.
     */
    protected SpecialTopicItem topicItem;

    public TopicListItemViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(15617);
        context = itemView.getContext();
        bannerImg = (QDUIRoundImageView) itemView.findViewById(R.id.bannerImg);
        countTv = (TextView) itemView.findViewById(R.id.countTv);
        titleTv = (TextView) itemView.findViewById(R.id.titleTv);
        bannerFrame = itemView.findViewById(R.id.frmBannner);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(15609);
                // A click before any bind, or after binding null, does nothing but is still
                // tracked.
                if (topicItem != null) {
                    Intent intent = new Intent(context, SpecialColumnTopicDetailsActivity.class);
                    intent.putExtra("topicId", topicItem.topicId);
                    context.startActivity(intent);
                }


                AppClickTracker.trackView(view);
                AppMethodBeat.o(15609);
            }
        });
        // 设置图片高度根据图片宽度调整
        if (bannerImg.getViewTreeObserver() != null)
            bannerImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    AppMethodBeat.i(15657);
                    // The listener removes itself only after it has set a height, so it keeps
                    // firing on later layouts until layout params exist.
                    if (bannerImg.getLayoutParams() != null) {
                        ViewGroup.LayoutParams layoutParams = bannerImg.getLayoutParams();
                        layoutParams.height = (int) (bannerImg.getWidth() * bannerRatio);
                        bannerImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    AppMethodBeat.o(15657);
                }
            });
        AppMethodBeat.o(15617);
    }

    public void bindData(SpecialTopicItem topicItem) {
        AppMethodBeat.i(15647);
        this.topicItem = topicItem;
        // The null is stored before returning, so a recycled row stops opening the old topic. The
        // trace exit call is repeated here so the enter and exit calls stay paired on this path.
        if (topicItem == null) {
            AppMethodBeat.o(15647);
            return;
        }

        YWImageLoader.loadImage(bannerImg, topicItem.imageUrl, 0, 0);
        Logger.e("bannerImg", topicItem.imageUrl);
        // The format string takes columnCount as its argument.
        countTv.setText(String.format(context.getString(R.string.blp), topicItem.columnCount));
        if (topicItem.state == 1) {
            // The combined text is the label, a space, then the title. The label is also rendered
            // in an off-screen TextView with 10 dp text and 5 dp by 2 dp padding so it can be
            // drawn as a badge.
            SpannableString spannableString = new SpannableString(context.getResources().getString(R.string.b2j) + " " + topicItem.title);
            TextView view = new TextView(context);
            view.setText(context.getResources().getString(R.string.b2j));
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DensityUtil.dpToPx(10.0F));
            view.setTextColor(context.getResources().getColor(R.color.aj));
            view.setBackgroundResource(R.drawable.t_);
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setPadding(DensityUtil.dpToPx(5.0F),
                    DensityUtil.dpToPx(2.0F),
                    DensityUtil.dpToPx(5.0F),
                    DensityUtil.dpToPx(2.0F)
            );
            Bitmap bitmap = viewToBitmap(view);
            if (bitmap != null) {
                // The image span covers characters 0 to 3 at the start of the combined text. If
                // viewToBitmap returns null, the plain title is shown without the label.
                spannableString.setSpan(new CenteredImageSpan(bitmap), 0, 3, 1);
                titleTv.setText(spannableString);
            } else {
                titleTv.setText(topicItem.title);
            }
        } else {
            titleTv.setText(topicItem.title);
        }
        AppMethodBeat.o(15647);
    }

    //view转化成bitmap
    public Bitmap viewToBitmap(View view) {
        AppMethodBeat.i(15662);
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(view.getDrawingCache(true));
        } catch (OutOfMemoryError e) {

        }
        AppMethodBeat.o(15662);
        return bitmap;
    }
}
