package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.jaltelio.QDReader.comic.entity.ComicPic;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;

import java.util.ArrayList;

/**
 * Pages of DalsaTorPictureActivity: one full-screen image per picture (its "Img", or its
 * "ImgPreview" when there is no full image). A tap on a page closes the screen, as a tap on the
 * screen's container does.
 */
public class ComicPictureAdapter extends PagerAdapter {

    private final Context mContext;
    private final Activity mActivity;
    private ArrayList<ComicPic> mPictures = new ArrayList<>();

    public ComicPictureAdapter(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }

    public void setData(ArrayList<ComicPic> pictures) {
        mPictures = pictures != null ? pictures : new ArrayList<ComicPic>();
        notifyDataSetChanged();
    }

    public int getPictureCount() {
        return mPictures.size();
    }

    @Override
    public int getCount() {
        return mPictures.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ComicPic picture = mPictures.get(position);
        if (picture != null) {
            GlideLoaderUtil.loadImage(imageView, TextUtils.isEmpty(picture.Img) ? picture.ImgPreview : picture.Img);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.finishAfterTransition(mActivity);
            }
        });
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
