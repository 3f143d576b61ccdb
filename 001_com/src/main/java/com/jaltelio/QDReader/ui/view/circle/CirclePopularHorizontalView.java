/*
 * Shows a titled block of up to four circle cards in a four-column grid, and hides itself when the
 * bound module has no items. onFinishInflate must run before bind or setUseParent, because it
 * finds the title and list views and sets up the grid, spacing and scroll listener that those
 * methods use. bind keeps one CircleAdapter for the life of the view and only replaces its values
 * on later calls. Scrolling the list passes exposure data to the hosting BaseActivity through
 * configColumns, and tapping a card's image opens that circle's home page.
 */
package com.jaltelio.QDReader.ui.view.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.recycler.base.BaseRecyclerAdapter;
import com.qd.ui.component.widget.recycler.base.BaseViewHolder;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.impression.RecyclerScrollListener;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleBasicBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleModuleBean;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.widget.GridSpacingDecoration;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门圈子
 */
public class CirclePopularHorizontalView extends LinearLayout {

    private TextView titleView;
    private LinearLayout titleLayout;
    private RecyclerView recyclerView;
    private CircleAdapter adapter;
    /**
     * Stored at construction and used for the adapter, the grid manager and the host check in
     * configColumns.
     */
    private Context context;

    public CirclePopularHorizontalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * AppTracker-View曝光相关
     */
    private void configColumns(ArrayList dt) {
        // Column data reaches the host only when the context is a BaseActivity; in any other
        // context dt is dropped. Every AppMethodBeat.i call in this file is matched by an o call
        // with the same id before each return, so a new early return needs its own o call.
        AppMethodBeat.i(10836);
        // 配置大数据参数
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).configColumnData(((BaseActivity) context).getTag(), dt);
        }
        AppMethodBeat.o(10836);
    }

    /**
     * 暴露的方法设置绑定数据
     */
    public void bind(CircleModuleBean<CircleBasicBean> appBean) {
        AppMethodBeat.i(10812);
        // A null bean or an empty list hides the whole view and leaves the title and adapter as
        // they were, so only a later non-empty bind shows it again.
        if (appBean == null || appBean.getListSize() < 1) {
            setVisibility(GONE);
            AppMethodBeat.o(10812);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        titleView.setText(appBean.getModuleName());

        // The first bind creates and attaches the adapter, and later binds only swap its list, so
        // the same adapter object is kept.
        if (adapter == null) {
            adapter = new CircleAdapter(context, R.layout.item_feed_child_hot_circle, appBean.getList());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setValues(appBean.getList());
        }
        AppMethodBeat.o(10812);
    }

    @Override
    protected void onFinishInflate() {
        AppMethodBeat.i(10791);
        super.onFinishInflate();
        titleLayout = findViewById(R.id.layoutTitle);
        titleView = findViewById(R.id.tv_title);
        FontHelper.setTitleTypeface(titleView);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setFocusable(false);
        // Four spans match the cap of four items in getContentItemCount, so the cards fill a
        // single row; for example, a list of seven circles shows only the first four.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(4, DensityUtil.dpToPx(8.0F)));
        // Each scroll report is forwarded to configColumns, which passes it on only to a
        // BaseActivity host.
        recyclerView.addOnScrollListener(new RecyclerScrollListener(dt -> configColumns(dt)));
        AppMethodBeat.o(10791);
    }

    /**
     * 设置埋点是否需要使用父View埋点，默认为false
     */
    public void setUseParent(boolean useParent) {
        AppMethodBeat.i(10825);
        // The title layout and the list always get the same tag_parent value, true or null; both
        // views exist only after onFinishInflate.
        if (useParent) {
            titleLayout.setTag(R.id.tag_parent, true);
            recyclerView.setTag(R.id.tag_parent, true);
        } else {
            titleLayout.setTag(R.id.tag_parent, null);
            recyclerView.setTag(R.id.tag_parent, null);
        }
        AppMethodBeat.o(10825);
    }

    private class CircleAdapter extends BaseRecyclerAdapter<CircleBasicBean> {

        CircleAdapter(Context context, int resId, List<CircleBasicBean> arrayList) {
            super(context, resId, arrayList);
        }

        @Override
        protected int getContentItemCount() {
            AppMethodBeat.i(10828);
            // A null list gives zero items, and any larger list is capped at four; for example, 2
            // beans give 2 and 10 beans give 4.
            int size = mValues == null ? 0 : Math.min(4, mValues.size());
            AppMethodBeat.o(10828);
            return size;
        }

        @Override
        public void convert(BaseViewHolder holder, int position, CircleBasicBean bean) {
            AppMethodBeat.i(10819);
            // A null entry is skipped without touching any of the holder's views.
            if (bean == null) {
                AppMethodBeat.o(10819);
                return;
            }
            // Any exception while loading or binding is printed and swallowed, so one bad item can
            // be left partly filled without breaking the list.
            try {
                YWImageLoader.loadImage(((ImageView) holder.getView(R.id.iv_bg)),
                        bean.getIcon(), R.drawable.a8g, R.drawable.a8g);
                holder.setText(R.id.tv_title, bean.getName());
                FontHelper.setNumberTypeface((TextView) holder.getView(R.id.tv_member));
                holder.setText(R.id.tv_member, NumberFormatter.formatChinese(bean.getMemberCount()));
                // Only the image is clickable. Each rebind replaces the previous listener with one
                // that captures the current bean.
                holder.getView(R.id.iv_bg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppMethodBeat.i(10804);
                        if (bean != null) {
                            // Opens the circle's home page using its id and type, then the click
                            // is tracked whether or not the bean was present.
                            NavigationHelper.openCircleHomePage(ctx, bean.getCircleId(), bean.getCircleType());
                        }
                        AppClickTracker.trackView(view);
                        AppMethodBeat.o(10804);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMethodBeat.o(10819);
        }
    }

}
