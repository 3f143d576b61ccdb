package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;
import com.jaltelio.QDReader.core.util.DensityUtil;

import java.util.ArrayList;

/**
 * The thumbnail list of ComicChapterPreView, over the same image paths as its pager. Each row's
 * image is tagged with its path and filled by the listener once loaded; tapping a row turns the
 * pager to that image.
 */
final class ContentPreviewAdapter extends BaseAdapter {

    interface OnImageLoadedListener {
        void onImageLoaded(String path, Bitmap bitmap);
    }

    final Context context;
    final ComicChapterPreView activity;
    final ArrayList imageList;
    final OnImageLoadedListener listener;

    ContentPreviewAdapter(Context context, ComicChapterPreView activity, ArrayList imageList, OnImageLoadedListener listener) {
        this.context = context;
        this.activity = activity;
        this.imageList = imageList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
            imageView.setImageDrawable(null);
        } else {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 96)));
        }
        final String path = String.valueOf(imageList.get(position));
        imageView.setTag(path);
        imageView.setOnClickListener(v -> ComicChapterPreView.getViewPager(activity).setCurrentItem(position));
        YWImageLoader.getBitmapAsync(context, path, new ImageLoadListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                listener.onImageLoaded(path, bitmap);
            }

            @Override
            public void onFail(String msg) {
                listener.onImageLoaded(path, null);
            }
        });
        return imageView;
    }
}
