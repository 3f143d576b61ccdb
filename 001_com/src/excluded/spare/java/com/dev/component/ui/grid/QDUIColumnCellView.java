/*
 * Shows a list of cells, each a cover image with up to three text lines, through a private
 * RecyclerView adapter that the constructor creates. Callers pass in a CellProvider, and the
 * adapter copies its cells into a list by calling getCount and then getCell for each index from 0.
 * It then asks the view to refresh. When a cell is bound, the provider's bindCustomCell runs
 * first, and the default binding runs only if that hook returns false. The adapter also acts as an
 * Observer and rebuilds its list on every update call.
 */
package com.dev.component.ui.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qd.ui.component.widget.QDUIAspectRatioImageView;
import com.qd.ui.component.widget.QDUIClipContentFrameLayout;
import com.qd.ui.component.widget.QDUIColumnView;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import app.resources.DrawableResources;
import app.resources.LayoutRes2;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public final class QDUIColumnCellView extends QDUIColumnView {
    /**
     * This single adapter is made in the constructor and kept here so that setCellProvider can
     * reach it later.
     */
    private _Adapter adapter;

    public QDUIColumnCellView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QDUIColumnCellView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppMethodBeat.i(129092);
        // The adapter exists before any provider is set, and until then it reports zero items.
        adapter = new _Adapter();
        setAdapter(adapter);
        AppMethodBeat.o(129092);
    }

    /**
     * Setting a provider rebuilds the cell list right away. If the provider's data changes later,
     * the view shows nothing new until a provider is set again or the adapter gets an update.
     */
    public void setCellProvider(CellProvider cellProvider) {
        AppMethodBeat.i(129093);
        adapter.setCellProvider(cellProvider);
        AppMethodBeat.o(129093);
    }

    /**
     * Data for one cell. Its fields are private, so only code inside QDUIColumnCellView can read
     * or write them.
     */
    public static class CellItem {
        private Drawable placeholder; // 封面占位图
        private String coverUrl;  // 封面图片地址
        private String title;     // 标题第一行
        private String subtitle;  // 标题第二行
        private String thirdTitle;// 标题第三行
        private float aspectRatio; // 封面比例
        /**
         * Despite the comment, bind uses this value as all four corner radii of the cover frame,
         * not as spacing.
         */
        private int padding; // 每个条目的边距
    }

    /**
     * Supplies the cells. getCount and getCell are called once per rebuild, in index order from 0
     * to count minus 1.
     */
    public abstract static class CellProvider {
        private Observable mObservable = new Observable();

        protected abstract int getCount();

        /**
         * The result must not be null, because bind reads its fields without checking.
         */
        @NonNull
        protected abstract CellItem getCell(int index);

        /**
         * Return true to take over the cell and skip the default bind. Holders are reused, so
         * views keep whatever state an earlier bind left on them.
         */
        protected boolean bindCustomCell(CellViews cellViews, CellItem item) {
            return false;
        }
    }

    /**
     * Public handles to one cell's views, passed to bindCustomCell so a provider can fill them
     * itself.
     */
    public static class CellViews {
        public QDUIClipContentFrameLayout frameCover;
        public QDUIAspectRatioImageView coverImage;
        public TextView titleView;
        public TextView subtitleView;
        public TextView thirdTitleView;
    }

    private static class CellViewHolder extends RecyclerView.ViewHolder {
        private CellViews views;

        /**
         * The five views are looked up once per inflated item. findViewById returns null for any
         * id missing from item_cell.
         */
        CellViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(132039);
            views = new CellViews();
            views.frameCover = itemView.findViewById(ViewIds.frameCover);
            views.coverImage = itemView.findViewById(ViewIds.ivCover);
            views.titleView = itemView.findViewById(ViewIds.tvTitle);
            views.subtitleView = itemView.findViewById(ViewIds.tvSubtitle);
            views.thirdTitleView = itemView.findViewById(ViewIds.tvThirdTitle);
            AppMethodBeat.o(132039);
        }

        void bind(@NonNull CellItem item) {
            AppMethodBeat.i(132043);
            // 封面设置
            views.frameCover.setRadii(item.padding, item.padding, item.padding, item.padding);
            views.coverImage.setAspectRatio(item.aspectRatio);
            // When there is no URL and the placeholder is null, the image view is left as it was.
            if (TextUtils.isEmpty(item.coverUrl)) {
                if (item.placeholder != null) {
                    views.coverImage.setImageDrawable(item.placeholder);
                }
            } else {
                YWImageLoader.loadImage(views.coverImage, item.coverUrl,
                        DrawableResources.defaultcover,
                        DrawableResources.defaultcover);
            }
            // 文本设置
            if (TextUtils.isEmpty(item.title)) {
                // Empty or null text hides the line with GONE, so the lines below move up. The
                // other branch sets VISIBLE again because a reused holder may have hidden it.
                views.titleView.setVisibility(View.GONE);
            } else {
                views.titleView.setVisibility(View.VISIBLE);
                views.titleView.setText(item.title);
            }
            if (TextUtils.isEmpty(item.subtitle)) {
                views.subtitleView.setVisibility(View.GONE);
            } else {
                views.subtitleView.setVisibility(View.VISIBLE);
                views.subtitleView.setText(item.subtitle);
            }
            if (TextUtils.isEmpty(item.thirdTitle)) {
                views.thirdTitleView.setVisibility(View.GONE);
            } else {
                views.thirdTitleView.setVisibility(View.VISIBLE);
                views.thirdTitleView.setText(item.thirdTitle);
            }
            AppMethodBeat.o(132043);
        }
    }

    /**
     * A raw adapter: the framework overrides below cast their arguments and forward to the typed
     * createCellViewHolder and onBindViewHolder.
     */
    private static class _Adapter extends RecyclerView.Adapter implements Observer {
        private CellProvider mCellProvider;
        /**
         * Null when no provider is set; getItemCount treats null as zero items.
         */
        private List<CellItem> mCellList;

        _Adapter() {
        }

        void setCellProvider(CellProvider cellProvider) {
            AppMethodBeat.i(131283);
            mCellProvider = cellProvider;
            generateCellList();
            AppMethodBeat.o(131283);
        }

        /**
         * Example: if getCount returns 3, a new list receives getCell(0), getCell(1) and
         * getCell(2). notifyDataSetChanged runs in both branches, so clearing the provider also
         * empties the view.
         */
        private void generateCellList() {
            AppMethodBeat.i(131284);
            if (mCellProvider == null) {
                mCellList = null;
            } else {
                int count = mCellProvider.getCount();
                mCellList = new ArrayList<>();
                for (int i = 0; i < count; ++i) {
                    mCellList.add(mCellProvider.getCell(i));
                }
            }
            notifyDataSetChanged();
            AppMethodBeat.o(131284);
        }

        @Override
        public int getItemCount() {
            AppMethodBeat.i(131288);
            int count = mCellList == null ? 0 : mCellList.size();
            AppMethodBeat.o(131288);
            return count;
        }

        @NonNull
        public CellViewHolder createCellViewHolder(@NonNull ViewGroup parent, int viewType) {
            AppMethodBeat.i(131286);
            // attachToRoot is false because RecyclerView attaches item views itself. The parent is
            // still passed so the layout params from item_cell are resolved.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.item_cell, parent, false);
            CellViewHolder viewHolder = new CellViewHolder(itemView);
            AppMethodBeat.o(131286);
            return viewHolder;
        }

        public void onBindViewHolder(@NonNull CellViewHolder holder, int position) {
            AppMethodBeat.i(131287);
            CellItem cell = mCellList.get(position);
            // A null provider goes straight to the default bind. Otherwise bind runs only when
            // bindCustomCell returns false.
            if (mCellProvider == null || !mCellProvider.bindCustomCell(holder.views, cell)) {
                holder.bind(cell);
            }
            AppMethodBeat.o(131287);
        }

        @Override
        public void update(Observable o, Object arg) {
            AppMethodBeat.i(131289);
            generateCellList();
            AppMethodBeat.o(131289);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            AppMethodBeat.i(131292);
            CellViewHolder cellViewHolder = createCellViewHolder(parent, viewType);
            AppMethodBeat.o(131292);
            return cellViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AppMethodBeat.i(131290);
            // The cast holds because onCreateViewHolder only ever creates CellViewHolder
            // instances.
            onBindViewHolder((CellViewHolder) holder, position);
            AppMethodBeat.o(131290);
        }
    }
}
