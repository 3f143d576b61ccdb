/*
 * Binds the header of a special topic: cover image, description, a column-count title, an optional
 * link to the column detail page, and a hot/new sort switch. The constructor sets the cover's
 * height once its width is known. setTopic and setOprateListener must be called before bindView
 * and before any tap, since bindView reads the topic and the sort taps call the CollectPresenter.
 * The sort taps pass 1 for hot and 2 for new to updateStatus and recolor the two labels.
 */
package com.jaltelio.QDReader.ui.viewholder.specialcolumn;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.SpecialTopicItem;
import com.jaltelio.QDReader.ui.activity.SpecialColumnDetailActivity;
import com.jaltelio.QDReader.ui.contract.CollectPresenter;
import com.jaltelio.QDReader.ui.viewholder.bookstore.SmartLineViewHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.skin.SkinManager2;

public class SpecialTopicViewHolder extends SmartLineViewHolder {
    ImageView coverImage;
    TextView descText;
    LinearLayout moreLayout;
    TextView titleText;
    TextView newText;
    TextView hotText;

    View titleLayout;
    View divideView;
    View sortLayout;
    View lineView;
    private Context context;
    private SpecialTopicItem topic;
    /**
     * Height-to-width ratio used for the cover image.
     */
    double imageRatio = 0.417;
    CollectPresenter listener;

    public SpecialTopicViewHolder(Context context, View view) {
        super(view, "");
        AppMethodBeat.i(15692);
        this.context = context;

        coverImage = view.findViewById(R.id.img);
        descText = view.findViewById(R.id.desTv);
        moreLayout = view.findViewById(R.id.moreLin);
        titleText = view.findViewById(R.id.titleTv);
        newText = view.findViewById(R.id.newTv);
        hotText = view.findViewById(R.id.hotTv);
        titleLayout = view.findViewById(R.id.titleLayout);
        divideView = view.findViewById(R.id.divide);
        sortLayout = view.findViewById(R.id.sortLayout);
        lineView = view.findViewById(R.id.line);

        // The cover's width is known only after layout, so its height is set during a global
        // layout pass.
        if (coverImage.getViewTreeObserver() != null) {
            coverImage.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            AppMethodBeat.i(15619);
                            if (coverImage.getLayoutParams() != null) {
                                ViewGroup.LayoutParams param = coverImage.getLayoutParams();
                                // A cover 1200px wide gets height (int) 500.4 = 500.
                                param.height = (int) (coverImage.getWidth() * imageRatio);
                                // The listener is removed only once layout params were found, so
                                // it keeps running on later passes until they exist.
                                coverImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                            AppMethodBeat.o(15619);
                        }
                    });
        }
        AppMethodBeat.o(15692);
    }

    private void onMoreClick(View view) {
        AppMethodBeat.i(15745);
        Intent intent = new Intent(context, SpecialColumnDetailActivity.class);
        intent.putExtra("columnId", topic.columnId);
        context.startActivity(intent);
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15745);
    }

    private void onNewClick(View view) {
        AppMethodBeat.i(15734);
        listener.updateStatus(2);
        // The chosen label gets color zm and the other gets a28, both read through the skin
        // manager.
        newText.setTextColor(SkinManager2.getColor(R.color.zm));
        hotText.setTextColor(SkinManager2.getColor(R.color.a28));
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15734);
    }

    private void onHotClick(View view) {
        AppMethodBeat.i(15730);
        listener.updateStatus(1);
        newText.setTextColor(SkinManager2.getColor(R.color.a28));
        hotText.setTextColor(SkinManager2.getColor(R.color.zm));
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15730);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15724);
        if (topic == null) {
            AppMethodBeat.o(15724);
            return;
        }

        // Loads the cover with 0 passed for both trailing arguments; the URL is also logged under
        // the tag bannerImg.
        YWImageLoader.loadImage(coverImage, topic.imageUrl, 0, 0);
        Logger.e("bannerImg", topic.imageUrl);
        descText.setText(topic.desc);
        titleText.setText(String.format(context.getString(R.string.dch), topic.columnCount));
        // The more link and its separator line appear only for a positive columnId, because
        // tapping the link opens SpecialColumnDetailActivity with that id.
        if (topic.columnId > 0) {
            moreLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            moreLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        moreLayout.setOnClickListener(view -> onMoreClick(view));
        newText.setOnClickListener(view -> onNewClick(view));
        hotText.setOnClickListener(view -> onHotClick(view));

        // The sort switch is hidden when the topic has no columns.
        if (topic.columnCount == 0) {
            sortLayout.setVisibility(View.GONE);
        } else {
            sortLayout.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(15724);
    }

    public void setTopic(SpecialTopicItem topic) {
        this.topic = topic;
    }

    public void setOprateListener(CollectPresenter listener) {
        this.listener = listener;
    }
}
