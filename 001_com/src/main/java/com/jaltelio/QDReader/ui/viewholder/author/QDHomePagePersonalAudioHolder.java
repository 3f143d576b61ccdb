/*
 * Shows a user's audio works as a horizontally paged carousel section. The constructor pads the
 * RecyclerView so each card fills 90% of the screen width with its neighbours visible at the
 * sides, and PagerSnapHelper snaps one card at a time. On every scroll it measures each visible
 * card's distance from the centre and feeds that to a page transformer. The adapter's refresh
 * callback reattaches the adapter and returns to the chosen position. The list, the "more" count
 * and the click target come from dataList and totalCount, and a tap opens the audio page for the
 * first entry's user.
 */
package com.jaltelio.QDReader.ui.viewholder.author;

import android.animation.FloatEvaluator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.repository.entity.homepage.AudioInfoBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDHomePageAudioActivity;
import com.jaltelio.QDReader.ui.adapter.QDHomePageAudioAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.display.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class QDHomePagePersonalAudioHolder extends BaseSectionMoreViewHolder<AudioInfoBean.DataListBean, AudioInfoBean> {

    private QDHomePageAudioAdapter adapter;
    /**
     * This is the fraction of the width one card occupies. The constructor uses it to size the
     * side padding and onScrolled uses it to normalise distances.
     */
    private static final float DEFAULT_WIDTH_FRACTION = 0.9F;
    private final LinearLayoutManager mLinearLayoutManager;

    public QDHomePagePersonalAudioHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(16280);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.topMargin = DensityUtils.dpToPx(17.0F);
        layoutParams.bottomMargin = DensityUtils.dpToPx(17.0F);
        adapter = new QDHomePageAudioAdapter(context);
        adapter.setOnRefreshListener(position -> refreshAdapter(position));
        DisplayMetrics metrics = itemView.getContext().getResources().getDisplayMetrics();
        // With widthPixels 1080, offset = 972 and padding = (1080 - 972) / 2 = 54 on each side, so
        // the first and last cards can also sit centred. Math.max keeps the padding from going
        // below 0.
        int offset = (int) (metrics.widthPixels * DEFAULT_WIDTH_FRACTION);
        int padding = Math.max(0, (metrics.widthPixels - offset) / 2);
        recyclerView.setPadding(padding, 0, padding, 0);
        // Turning off clip-to-padding lets neighbouring cards draw inside the padding instead of
        // being cut at its edge.
        recyclerView.setClipToPadding(false);

        // The snap helper ends each fling or drag with one card centred, which gives the carousel
        // its page-by-page feel.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        mLinearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                AppMethodBeat.i(16338);
                // With a width of 1080, the centre is 540 and half is 486. A child centred at 540
                // gives delta 0 and proportion 0. A child centred at 1026 gives delta -486 and
                // proportion -1. Children farther away are clamped to -1 or 1.
                int mScreenCenterX = recyclerView.getWidth() / 2;
                int half = (int) (recyclerView.getWidth() * DEFAULT_WIDTH_FRACTION) / 2;
                int childCount = mLinearLayoutManager.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = mLinearLayoutManager.getChildAt(i);
                    int delta = (mScreenCenterX - (child.getLeft() + child.getRight()) / 2);
                    float proportion = constraint(-1F, 1F, delta * 1F / half);

                    // The transformer keeps no per-page state, so creating one for each child
                    // gives the same result as sharing one.
                    PageScaleTransformer scaleTransformer = new PageScaleTransformer();
                    scaleTransformer.transformPage(child, proportion);
                }
                AppMethodBeat.o(16338);
            }
        });
        // This second listener is for impression reporting only and runs alongside the scaling
        // listener.
        recyclerView.addOnScrollListener(new RecyclerScrollListener(data -> reportColumnData(data)));
        recyclerView.setAdapter(adapter);
        // The carousel starts on the first card.
        recyclerView.scrollToPosition(0);
        AppMethodBeat.o(16280);
    }

    // 这边需要特殊处理下
    private void refreshAdapter(int selectPosition) {
        AppMethodBeat.i(16357);
        adapter.notifyDataSetChanged();
        // Detaching and reattaching the adapter makes the RecyclerView drop its current child
        // views and lay out again. scrollToPosition then brings back the card at selectPosition,
        // which would otherwise be lost when the layout restarts at the beginning.
        recyclerView.setAdapter(null);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(selectPosition);
        AppMethodBeat.o(16357);

    }

    private void reportColumnData(ArrayList set) {
        AppMethodBeat.i(16347);
        // Only an Activity context reports, and the "_Audio" suffix separates this section's data
        // under the shared TAG.
        if (context instanceof Activity) {
            ((BaseActivity) context).configColumnData(TAG + "_Audio", set);
        }
        AppMethodBeat.o(16347);
    }

    @Override
    protected void bindAdapter(List<AudioInfoBean.DataListBean> lists) {
        AppMethodBeat.i(16291);
        // The adapter is filled from the section item's dataList, the same list getList returns,
        // not from the lists argument.
        adapter.setListBeans(item.getDataList());
        adapter.notifyDataSetChanged();
        AppMethodBeat.o(16291);
    }

    @Override
    protected String getTitleTxt() {
        AppMethodBeat.i(16301);
        String result = context.getString(mUserPageItem.isMaster() ? R.string.crc : R.string.ceo);
        AppMethodBeat.o(16301);
        return result;
    }

    @Override
    protected String getMoreTxt() {
        AppMethodBeat.i(16316);
        // This section counts totalCount rather than a count field. For example, totalCount 4
        // enables itemView and shows the formatted number.
        boolean canMore = item.getTotalCount() > 3;
        itemView.setEnabled(canMore);
        String moreStr = canMore ? String.format(context.getResources().getString(R.string.cwx), String.valueOf(NumberFormatter.formatChinese(item.getTotalCount()))) : "";
        AppMethodBeat.o(16316);
        return moreStr;
    }

    @Override
    protected List<AudioInfoBean.DataListBean> getList() {
        AppMethodBeat.i(16324);
        List<AudioInfoBean.DataListBean> list = item.getDataList();
        AppMethodBeat.o(16324);
        return list;
    }

    @Override
    protected void setItemListener() {
        AppMethodBeat.i(16337);
        // Without at least one entry nothing opens. The target user id is read from the first
        // entry.
        if (item != null && item.getDataList() != null && item.getDataList().size() > 0) {
            long userId = item.getDataList().get(0).getUserId();
            QDHomePageAudioActivity.start(context, userId);
        }
        AppMethodBeat.o(16337);
    }

    /**
     * Clamps value into the range [min, max]. For example, constraint(-1, 1, 1.3) returns 1 and
     * constraint(-1, 1, -0.4) returns -0.4.
     */
    private static float constraint(float min, float max, float value) {
        return value < min ? min : (value > max ? max : value);
    }

    /**
     * FastOutLinearIn interpolates the absolute position, but the evaluator's start and end are
     * both 0.97, so every card is scaled to 97% whatever its distance from centre.
     */
    private static class PageScaleTransformer implements ViewPager.PageTransformer {
        private TimeInterpolator interpolator = new FastOutLinearInInterpolator();
        private FloatEvaluator evaluator = new FloatEvaluator();

        @Override
        public void transformPage(@androidx.annotation.NonNull View page, float position) {
            AppMethodBeat.i(16282);
            float delta = interpolator.getInterpolation(Math.abs(position));
            float scale = evaluator.evaluate(delta, 0.97F, 0.97F);
            // A centred pivot makes the card shrink evenly towards its middle instead of towards
            // its top-left corner.
            page.setPivotX(page.getWidth() / 2);
            page.setPivotY(page.getHeight() / 2);
            page.setScaleX(scale);
            page.setScaleY(scale);
            AppMethodBeat.o(16282);
        }
    }

}
