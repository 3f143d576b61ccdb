/*
 * Binds a book store section made of a title row and a vertical RecyclerView list of books. The
 * list's adapter is created once in the constructor and refilled on each bind. bindView2 sets the
 * title and the "more" entry from dynamicItem, hands BookList and siteId to the adapter, and then
 * replaces the scroll listener that reports seen items. That listener forwards each impression
 * list, with statPrefix, to the hosting BaseActivity's configColumnData. onRecycle passes the
 * recycler view to the current listener again.
 */
package com.jaltelio.QDReader.ui.viewholder.bookstore;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.skin.SkinManager2;

import com.qd.ui.component.widget.recycler.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.ImpressionListener;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.QDBookStoreItemAdapter;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BookListSectionViewHolder extends BookStoreBaseViewHolder {
    private RecyclerView recyclerView;
    private TextView moreText;
    private TextView titleText;
    /**
     * Created once and reused; each bind replaces its list instead of building a new adapter.
     */
    private QDBookStoreItemAdapter adapter;
    private RelativeLayout titleLayout;
    private ImageView moreIcon;
    private RecyclerScrollListener impressionTracker;

    public BookListSectionViewHolder(View view, String statPrefix) {
        super(view, statPrefix);
        AppMethodBeat.i(16606);
        moreText = itemView.findViewById(R.id.tvMore);
        titleText = itemView.findViewById(R.id.tvTitle);
        moreIcon = itemView.findViewById(R.id.ivMore);
        titleLayout = itemView.findViewById(R.id.titleLayout);
        recyclerView = itemView.findViewById(R.id.recycler_view);
        // Nested scrolling is turned off so drags are left to the outer scrolling page. The layout
        // manager and divider are set once here because holders are reused across binds.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerDecoration divider =
                new DividerDecoration(context, LinearLayoutManager.VERTICAL,
                        context.getResources().getDimensionPixelSize(R.dimen.je),
                        SkinManager2.getColor(R.color.z2));
        // Both offsets inset the divider by the same dimension, one at each end.
        divider.setStartOffset(context.getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        divider.setEndOffset(context.getResources().getDimensionPixelSize(com.ixlefen.ywlogin.ui.R.dimen.length_16));
        recyclerView.addItemDecoration(divider);

        adapter = new QDBookStoreItemAdapter(context);
        recyclerView.setAdapter(adapter);
        AppMethodBeat.o(16606);
    }

    private void onMoreClick(String actionUrl, View view) {
        AppMethodBeat.i(16672);
        goToActionUrl(actionUrl);

        AppClickTracker.trackView(view);
        AppMethodBeat.o(16672);
    }

    @Override
    public void bindView2(int position) {
        AppMethodBeat.i(16645);
        if (dynamicItem != null) {
            moreText.setText(dynamicItem.ActionTitle != null && !TextUtils.isEmpty(dynamicItem.ActionTitle) ? dynamicItem.ActionTitle : "");
            titleText.setText(!TextUtils.isEmpty(dynamicItem.Title) ? dynamicItem.Title : "");
            FontHelper.applyFont(titleText);
            String actionUrl = dynamicItem.ActionUrl;
            // Hide the "more" entry when there is no usable action URL
            if (actionUrl == null || TextUtils.isEmpty(actionUrl) || actionUrl.equalsIgnoreCase("null")) {
                moreText.setVisibility(View.GONE);
                moreIcon.setVisibility(View.GONE);
                titleLayout.setEnabled(false);
            } else {
                moreText.setVisibility(View.VISIBLE);
                moreIcon.setVisibility(View.VISIBLE);
                titleLayout.setEnabled(true);
            }
            // actionUrl is captured when the item is bound, so a click opens the URL of that bind
            // rather than one read at click time.
            titleLayout.setOnClickListener(view -> onMoreClick(actionUrl, view));
            // A null BookList leaves the adapter's current list and site id untouched.
            if (dynamicItem.BookList != null) {
                adapter.setList(dynamicItem.BookList);
                adapter.notifyDataSetChanged();
                adapter.setSiteId(siteId);
            }
            refreshImpressionTracking();
        }
        AppMethodBeat.o(16645);
    }

    @Override
    public void onRecycle() {
        AppMethodBeat.i(16666);
        if (impressionTracker != null) {
            impressionTracker.bindView(recyclerView);
        }
        AppMethodBeat.o(16666);
    }

    /**
     * The old listener is removed first so the view keeps one impression listener per bind.
     * Without this, each rebind would add another listener and the same items would be reported
     * repeatedly.
     */
    public void refreshImpressionTracking() {
        AppMethodBeat.i(16655);
        if (impressionTracker != null) {
            recyclerView.removeOnScrollListener(impressionTracker);
        }

        impressionTracker = new RecyclerScrollListener(new ImpressionListener() {
            @Override
            public void onImpression(ArrayList<Object> list) {
                AppMethodBeat.i(16648);
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).configColumnData(statPrefix, list);
                }
                AppMethodBeat.o(16648);
            }
        });
        recyclerView.addOnScrollListener(impressionTracker);
        AppMethodBeat.o(16655);
    }
}
