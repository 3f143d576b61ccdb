/*
 * Shows a bean's image list in an irregular nine-grid plus up to three corner tags, and hides the
 * whole widget when there are no images. findImageView installs an image loader on the grid that
 * loads each cell's thumbnail and sets it only if the cell still expects that URL. bindImageView
 * feeds the image list to a single adapter kept across binds, then binds the corner tags. The
 * inner adapter forwards a tap on any grid image to the widget's own onClick, so the tapped index
 * is not used.
 */
package com.jaltelio.qdfeed.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qd.ui.component.widget.imageview.QDFilterImageView;
import com.jaltelio.QDReader.drawable.DrawableRes2;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.IrregularNineGridImageView;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageView;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageViewAdapter;
import com.jaltelio.qdfeed.bean.biz.ContentImageChildrenBean;
import com.jaltelio.qdfeed.bean.biz.ContentImageDataBean;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

/**
 * 9宫格，feed流图片列表
 */
public class ContentImageListWidget extends BaseFeedImageWidget {

    /**
     * Found once in findImageView; the image loader installed there serves every cell.
     */
    protected IrregularNineGridImageView gridImageView;
    /**
     * Created on the first bind that has a non-null image list, then reused with each new list.
     */
    protected NineGridImageViewAdapter gridImageViewAdapter;

    public ContentImageListWidget(Context context) {
        super(context);
    }

    public ContentImageListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getTrackId() {
        return null;
    }

    /**
     * The LT, RT and RB child entries are bound to the tag layouts of the same prefix; with no
     * children bean, all three layouts are hidden.
     */
    private void bindCornerTagView() {
        AppMethodBeat.i(45532);
        ContentImageChildrenBean childrenBean = widgetBean.getChildren();
        if (childrenBean != null) {
            bindTagView(ltTagLayout, childrenBean.getLT());
            bindTagView(rtTagLayout, childrenBean.getRT());
            bindTagView(rbTagLayout, childrenBean.getRB());
        } else {
            ltTagLayout.setVisibility(View.GONE);
            rtTagLayout.setVisibility(View.GONE);
            rbTagLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(45532);
    }

    @Override
    public void bindImageView() {
        AppMethodBeat.i(45530);
        if (widgetBean == null || widgetBean.getDataBean() == null) {
            AppMethodBeat.o(45530);
            return;
        }
        List<NineGridImageInfo> gridImageInfoList = null;
        ContentImageDataBean dataBean = widgetBean.getDataBean();
        if (dataBean != null && dataBean.getNineGridImageList() != null) {
            gridImageInfoList = dataBean.getNineGridImageList();
        }
        // A null list hides the widget. An empty list still updates the adapter and the tags, then
        // hides the widget.
        if (gridImageInfoList != null) {
            if (gridImageViewAdapter == null)
                gridImageViewAdapter = new GridImageViewAdapter(getContext(), gridImageInfoList);
            // The list is set even right after construction, so a reused adapter always shows the
            // current bean's images.
            gridImageViewAdapter.setImageInfoList(gridImageInfoList);
            gridImageView.setAdapter(gridImageViewAdapter);
            bindCornerTagView();
            setVisibility(gridImageInfoList.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        AppMethodBeat.o(45530);
    }

    @Override
    protected void findImageView() {
        AppMethodBeat.i(45527);
        gridImageView = findViewById(ViewIds.ivGrid);
        gridImageView.setImageLoader(new NineGridImageView.ImageLoader() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, NineGridImageInfo gridImageInfo) {
                AppMethodBeat.i(46236);
                String url = gridImageInfo.thumbnailUrl;
                // The requested size is the measured width, but never below 300 pixels. An
                // unmeasured cell of width 0 asks for 300×300, and a 720-wide cell asks for
                // 720×720.
                int override = Math.max(300, imageView.getMeasuredWidth());
                // The GIF tag is cleared first and is turned on again only once a GIF has loaded.
                if (imageView instanceof QDFilterImageView) {
                    ((QDFilterImageView) imageView).setIshowGifTag(false);
                }
                // A gray drawable replaces any image left from the cell's previous use while the
                // load runs.
                imageView.setImageResource(DrawableRes2.surface_gray_50);
                // The tag records which URL this cell now expects, and the load callback compares
                // the result against it.
                imageView.setTag(ViewIds.glide_uri, url);
                // The request gets red error and placeholder drawables and a square override size;
                // the listener below is what sets the loaded drawable on the cell.
                YWImageLoader.preloadImage(context, url,
                        RequestOptionsConfig.getRequestConfig().toBuilder().errorResId(DrawableRes2.primary_red_500).placeHolderResId(DrawableRes2.primary_red_500).overrideHeight(override).overrideWidth(override).build(),
                        new RequestListener() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                // Returning false leaves failure handling to the request itself.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource source, boolean isFirstResource) {
                                AppMethodBeat.i(45891);
                                // Forwards to the typed overload below, casting the resource to
                                // Drawable and the target to a Drawable target.
                                boolean onResourceReady = onResourceReady((Drawable) resource, model, (Target<Drawable>) target, source, isFirstResource);
                                AppMethodBeat.o(45891);
                                return onResourceReady;
                            }

                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                AppMethodBeat.i(45889);
                                // 忽略已被复用到其他图片的 ImageView
                                if (model == null || model.equals(imageView.getTag(ViewIds.glide_uri))) {
                                    imageView.setImageDrawable(resource);
                                    // A GIF shows its GIF tag and is stopped, so its frame stays
                                    // still inside the grid.
                                    if ((resource instanceof GifDrawable)
                                            && imageView instanceof QDFilterImageView) {
                                        ((QDFilterImageView) imageView).setIshowGifTag(true);
                                        ((GifDrawable) resource).stop();
                                    }
                                    AppMethodBeat.o(45889);
                                    // Returning true reports the resource as handled here.
                                    return true;
                                }
                                AppMethodBeat.o(45889);
                                return false;
                            }
                        });
                AppMethodBeat.o(46236);
            }

            @Override
            public Bitmap getCacheImage(String url) {
                return null;
            }
        });
        AppMethodBeat.o(45527);
    }

    private class GridImageViewAdapter extends NineGridImageViewAdapter {

        private GridImageViewAdapter(Context context, List<NineGridImageInfo> imageInfo) {
            super(context, imageInfo);
        }

        @Override
        protected void onImageItemClick(Context context, NineGridImageView imageView, int index, List<NineGridImageInfo> imageInfo) {
            AppMethodBeat.i(46325);
            // Every tap, whatever its index, goes to the widget's onClick with the grid view as
            // the source.
            ContentImageListWidget.this.onClick(imageView);
            AppMethodBeat.o(46325);
        }

        @Override
        protected ImageView generateImageView(Context context) {
            AppMethodBeat.i(46329);
            // Cells are QDFilterImageView, so the loader above can toggle their GIF tag, and
            // CENTER_CROP fills each cell.
            ImageView iv = new QDFilterImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AppMethodBeat.o(46329);
            return iv;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.widget_content_image_list_layout;
    }
}
