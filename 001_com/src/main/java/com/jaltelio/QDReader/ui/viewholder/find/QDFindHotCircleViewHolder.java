/*
 * Binds a hot-circle group: a title row whose more link and click handler appear only when the
 * group has an ActionUrl, and a RecyclerView of up to four child circles. The adapter is created
 * on the first bind, and later binds only swap its values, so one adapter serves every reuse of
 * the holder. Each circle shows its image, name and member count, and tapping the image opens the
 * circle's ActionUrl.
 */
package com.jaltelio.QDReader.ui.viewholder.find;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.DiscoveryChildItem;
import com.jaltelio.QDReader.ui.view.circle.CirclePopularHorizontalView;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

public class QDFindHotCircleViewHolder extends FindViewHolder {

    private TextView titleView;
    private CirclePopularHorizontalView popularCircleView;

    private View titleLayout;
    private TextView moreView;
    private View moreIcon;
    private RecyclerView recyclerView;

    private HotCircleAdapter adapter;

    public QDFindHotCircleViewHolder(Context context, View itemView) {
        super(context, itemView);
        AppMethodBeat.i(15547);
        popularCircleView = itemView.findViewById(R.id.modulePopularCircle);
        popularCircleView.setUseParent(false);

        titleView = itemView.findViewById(R.id.tv_title);
        moreView = itemView.findViewById(R.id.tv_more);
        moreIcon = itemView.findViewById(R.id.iv_more);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        titleLayout = itemView.findViewById(R.id.layoutTitle);
        AppMethodBeat.o(15547);
    }

    @Override
    public void bindView() {
        AppMethodBeat.i(15563);
        // item is read without a null check, so setItem must run before bindView.
        titleView.setText(item.ShowName);
        FontHelper.applyTitleFont(titleView);

        if (TextUtils.isEmpty(item.ActionUrl)) {
            moreIcon.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);

            // Removing the listener keeps a reused holder from opening the previous group's link.
            titleLayout.setOnClickListener(null);
        } else {
            moreView.setVisibility(View.VISIBLE);
            moreIcon.setVisibility(View.VISIBLE);
            titleLayout.setTag(item);
            titleLayout.setOnClickListener(clickListener);
        }

        // The first bind fixes the adapter's context and layout; later binds pass the new children
        // through setValues.
        if (adapter == null) {
            adapter = new HotCircleAdapter(itemView.getContext(),
                    R.layout.item_feed_child_hot_circle, item.ChildItems);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setValues(item.ChildItems);
        }
        AppMethodBeat.o(15563);
    }

     /**
      * Static, so it holds no reference to the outer holder.
      */
     static class HotCircleAdapter extends BaseRecyclerAdapter {
        HotCircleAdapter(Context context, int resLayout, List list) {
            super(context, resLayout, list);
        }

        @Override
        protected int getContentItemCount() {
            AppMethodBeat.i(15538);
            int count = 0;
            if (mValues == null) {
                count = 0;
            } else {

                // The list is capped at four: six children show four, two children show two, and a
                // null list shows none.
                count = Math.min(4, mValues.size());
            }
            AppMethodBeat.o(15538);
            return count;
        }

        public void convert(BaseViewHolder holder, int position, DiscoveryChildItem item) {
            AppMethodBeat.i(15533);
            // Null entries are skipped and nothing in the row is bound.
            if (item == null) {
                AppMethodBeat.o(15533);
                return;
            }
            // Content should parse as an int. If it does not, the member count is cleared and the
            // rest of the entry, including the click handler, is still bound.
            try {
                // Pos becomes the row index, which matches the child's index in the list.
                item.Pos = position;
                YWImageLoader.loadImage(holder.getView(R.id.iv_bg), item.IconUrl,
                        R.drawable.a8g, R.drawable.a8g);
                holder.setText(R.id.tv_title, item.ShowName);

                FontHelper.applyNumberFont(holder.getView(R.id.tv_member));
                try {
                    holder.setText(R.id.tv_member, NumberFormatter.formatChinese(
                            Integer.parseInt(item.Content)));
                } catch (NumberFormatException e) {
                    holder.setText(R.id.tv_member, "");
                    e.printStackTrace();
                }

                holder.getView(R.id.iv_bg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppMethodBeat.i(15508);
                        // item is captured from this call, so each row opens its own circle's
                        // link; the click is then tracked.
                        ActionUrlProcess.process(ctx, Uri.parse(item.ActionUrl));

                        AppClickTracker.trackView(v);
                        AppMethodBeat.o(15508);
                    }
                });

            } catch (Exception e) {
                // Any other failure while binding is only printed, and the rest of the row stays
                // unbound.
                e.printStackTrace();
            }
            AppMethodBeat.o(15533);
        }

        /**
         * The base adapter calls this overload; it casts each value to DiscoveryChildItem and
         * hands it to the typed convert.
         */
        @Override
        public void convert(BaseViewHolder baseViewHolder, int i, Object o) {
            AppMethodBeat.i(15544);
            convert(baseViewHolder, i, (DiscoveryChildItem) o);
            AppMethodBeat.o(15544);
        }
    }
}
