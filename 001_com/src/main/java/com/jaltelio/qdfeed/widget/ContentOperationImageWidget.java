/*
 * Shows the first image of a bean's image list in a rounded-corner image view, and hides the
 * widget when there is no usable first image. findImageView sets the view's shape once, and
 * bindImageView loads the first thumbnail on each bind.
 */
package com.jaltelio.qdfeed.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dev.component.ui.imageview.RoundRectImageView;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.drawable.ColorRes2;
import com.jaltelio.QDReader.drawable.DrawableRes2;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.drawable.ViewIds;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo;
import com.jaltelio.qdfeed.bean.biz.ContentImageDataBean;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;

import java.util.List;

/**
 * Feed运营位单张图片
 */
public class ContentOperationImageWidget extends BaseFeedImageWidget {
    /**
     * A rounded rectangle with a 6 dp corner radius and a stroke-colored border, all set in
     * findImageView.
     */
    protected RoundRectImageView ivPic;
    public ContentOperationImageWidget(Context context) {
        super(context);
    }

    public ContentOperationImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getTrackId() {
        return null;
    }

    @Override
    protected void bindImageView() {
        AppMethodBeat.i(45344);
        if (widgetBean == null || widgetBean.getDataBean() == null) {
            AppMethodBeat.o(45344);
            return;
        }
        List<NineGridImageInfo> gridImageInfoList = null;
        ContentImageDataBean dataBean = widgetBean.getDataBean();
        // Only a non-empty list is taken, so get(0) below stays in range; a null or empty list
        // hides the widget.
        if (dataBean != null && dataBean.getNineGridImageList() != null && dataBean.getNineGridImageList().size() > 0) {
            gridImageInfoList = dataBean.getNineGridImageList();
        }
        if (gridImageInfoList != null) {
            NineGridImageInfo nineGridImageInfo = gridImageInfoList.get(0);
            // A null first entry also hides the widget, and entries after the first are never
            // shown.
            if (nineGridImageInfo != null) {
                // The same gray drawable serves as both placeholder and error image.
                YWImageLoader.loadImage(ivPic, nineGridImageInfo.getThumbnailUrl(), DrawableRes2.surface_gray_50, DrawableRes2.surface_gray_50);
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
        AppMethodBeat.o(45344);
    }

    @Override
    protected void findImageView() {
        AppMethodBeat.i(45338);
        ivPic = findViewById(ViewIds.ivPic);
        // Turning off the oval shape keeps a rectangle whose corners are rounded by the radius set
        // below.
        ivPic.setOval(false);
        ivPic.setBorderColor(getResources().getColor(ColorRes2.color_stroke));
        ivPic.setCornerRadius(DensityUtil.dpToPx(6f));

        AppMethodBeat.o(45338);
    }

    /**
     * @return 布局的 ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.widget_content_operation_image_layout;
    }
}
