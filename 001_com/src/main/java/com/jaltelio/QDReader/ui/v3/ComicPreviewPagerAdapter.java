package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener;

import java.util.ArrayList;

/**
 * The pages of ComicChapterPreView: one full-size image a page, from the screen's list of image
 * paths. Each page's view is tagged with its path, and the loaded bitmap is handed to the
 * listener with that path, so it can find the page still showing it.
 */
final class ComicPreviewPagerAdapter extends PagerAdapter {

    interface OnImageLoadedListener {
        void onImageLoaded(String path, Bitmap bitmap);
    }

    final Context context;
    final ComicChapterPreView activity;
    final ArrayList imageList;
    final OnImageLoadedListener listener;

    ComicPreviewPagerAdapter(Context context, ComicChapterPreView activity, ArrayList imageList, OnImageLoadedListener listener) {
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
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final String path = String.valueOf(imageList.get(position));
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setTag(path);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
