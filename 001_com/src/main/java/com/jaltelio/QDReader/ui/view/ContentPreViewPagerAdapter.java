package com.jaltelio.QDReader.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;

import java.util.ArrayList;

/**
 * The pages of ContentPreView: one full-screen picture per URL of the list, each handing taps to
 * the given listener.
 */
class ContentPreViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final Activity activity;
    private final ArrayList<String> urls;
    private final View.OnClickListener imageListener;

    ContentPreViewPagerAdapter(Context context, Activity activity, ArrayList<String> urls, View.OnClickListener imageListener) {
        this.context = context;
        this.activity = activity;
        this.urls = urls != null ? urls : new ArrayList<String>();
        this.imageListener = imageListener;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (!activity.isFinishing()) {
            GlideLoaderUtil.loadImage(imageView, urls.get(position));
        }
        imageView.setOnClickListener(imageListener);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
