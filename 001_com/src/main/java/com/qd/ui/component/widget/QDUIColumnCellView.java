/*
 * Shows a list of cover cells, each with up to three text lines, by passing a private RecyclerView
 * adapter to the parent class's setAdapter. setCellProvider stores a CellProvider and copies each
 * of its cells into a list with getCount and getCell, then notifies the adapter. While binding,
 * the provider's onBindCell runs first; if it returns true, the default bindData step is skipped.
 * The adapter also rebuilds its list when update is called on it as an Observer.
 */
package com.qd.ui.component.widget;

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

import com.qd.ui.component.R;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public final class QDUIColumnCellView extends QDUIColumnView {

    /**
     * Created as a field initializer, so it already exists when the constructor passes it to
     * setAdapter.
     */
    private _Adapter adapter = new _Adapter();

    public QDUIColumnCellView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCellProvider(CellProvider provider) {
        adapter.setCellProvider(provider);
    }

    public QDUIColumnCellView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdapter(adapter);
    }

    private static class _Adapter extends RecyclerView.Adapter<CellViewHolder> implements Observer {

        private CellProvider mCellProvider;
        private List<CellData> mCellList;

        _Adapter() {
        }

        /**
         * Takes a snapshot: getCell is called once per position here, and later changes in the
         * provider appear only after the list is rebuilt. A null provider leaves the list null,
         * which getItemCount reports as 0 items.
         */
        private void generateCellList() {
            if (mCellProvider == null) {
                mCellList = null;
            } else {
                int count = mCellProvider.getCount();
                mCellList = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    mCellList.add(mCellProvider.getCell(i));
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mCellList == null ? 0 : mCellList.size();
        }

        void setCellProvider(CellProvider provider) {
            mCellProvider = provider;
            generateCellList();
        }

        @Override
        public void update(Observable o, Object arg) {
            generateCellList();
        }

        @Override
        public void onBindViewHolder(@NonNull CellViewHolder holder, int position) {
            CellData data = mCellList.get(position);
            // A true return from onBindCell means the provider has bound the views itself,
            // including visibility and the cover; bindData does not run, so nothing from a
            // recycled holder is reset.
            if (mCellProvider != null && mCellProvider.onBindCell(holder.views, data)) {
                return;
            }
            holder.bindData(data);
        }

        @NonNull
        @Override
        public CellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater li = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView attaches the item view itself; the parent
            // is passed only so the layout params are resolved.
            View root = li.inflate(R.layout.item_cell, parent, false);
            return new CellViewHolder(root);
        }

    }

    private static class CellViewHolder extends RecyclerView.ViewHolder {

        private CellViews views;

        CellViewHolder(View itemView) {
            super(itemView);
            views = new CellViews();
            views.coverFrame = itemView.findViewById(R.id.frameCover);
            views.coverImage = itemView.findViewById(R.id.ivCover);
            views.title = itemView.findViewById(R.id.tvTitle);
            views.subtitle = itemView.findViewById(R.id.tvSubtitle);
            views.thirdTitle = itemView.findViewById(R.id.tvThirdTitle);
        }

        void bindData(@NonNull CellData data) {
            // The same radius is used for all four corners; it stays 0 unless setRadius was
            // called.
            views.coverFrame.setRadii(data.cornerRadius, data.cornerRadius, data.cornerRadius, data.cornerRadius);
            views.coverImage.setAspectRatio(data.aspectRatio);
            // A non-empty URL takes precedence and is loaded with defaultcover as placeholder and
            // error image. Otherwise the drawable is set directly, and a null drawable clears the
            // image left by a recycled holder.
            if (!TextUtils.isEmpty(data.coverUrl)) {
                YWImageLoader.loadImage(views.coverImage, data.coverUrl, R.drawable.defaultcover, R.drawable.defaultcover);
            } else {
                views.coverImage.setImageDrawable(data.coverDrawable);
            }

            // Each text line is hidden when its value is null or empty and made visible again
            // otherwise, so a recycled holder never keeps an old line.
            if (TextUtils.isEmpty(data.title)) {
                views.title.setVisibility(View.GONE);
            } else {
                views.title.setVisibility(View.VISIBLE);
                views.title.setText(data.title);
            }

            if (TextUtils.isEmpty(data.subtitle)) {
                views.subtitle.setVisibility(View.GONE);
            } else {
                views.subtitle.setVisibility(View.VISIBLE);
                views.subtitle.setText(data.subtitle);
            }

            if (TextUtils.isEmpty(data.thirdTitle)) {
                views.thirdTitle.setVisibility(View.GONE);
            } else {
                views.thirdTitle.setVisibility(View.VISIBLE);
                views.thirdTitle.setText(data.thirdTitle);
            }
        }
    }

    public static class CellData {
        private String coverUrl;
        private float aspectRatio;
        private Drawable coverDrawable;
        private int cornerRadius;
        private String title;
        private String subtitle;
        private String thirdTitle;

        /** A cell that shows the drawable as its cover, at the given width-to-height ratio. */
        public CellData(Drawable coverDrawable, float aspectRatio) {
            this.coverDrawable = coverDrawable;
            this.aspectRatio = aspectRatio;
        }

        /** Corner radius of the cover, in pixels. */
        public void setRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubTitle(String subtitle) {
            this.subtitle = subtitle;
        }

        /** The third line under the cover. */
        public void setDescription(String description) {
            this.thirdTitle = description;
        }
    }

    /**
     * Provides the cell data. getCount and getCell are called only while the adapter rebuilds its
     * snapshot, and onBindCell on every bind.
     */
    public static abstract class CellProvider {

        public CellProvider() {
            new Observable();
        }

        protected abstract int getCount();

        @NonNull
        protected abstract CellData getCell(int position);

        /**
         * Return true to take over binding completely; the default false leaves binding to
         * bindData.
         */
        protected boolean onBindCell(CellViews views, CellData data) {
            return false;
        }

    }

    /**
     * The views of one inflated cell, looked up once per holder and passed to onBindCell for
     * custom binding.
     */
    public static class CellViews {
        public QDUIClipContentFrameLayout coverFrame;
        public QDUIAspectRatioImageView coverImage;
        public TextView title;
        public TextView subtitle;
        public TextView thirdTitle;
    }
}
