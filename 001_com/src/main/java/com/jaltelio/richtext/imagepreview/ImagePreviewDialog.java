/*
 * Shows an image from a URL in a full-screen dialog, optionally with text below it. The dialog
 * closes on tap, on cancel, or when a non-GIF image fails to load. GIF URLs go through the GIF
 * loader, and all others go through the plain loader with a failure listener. After show() the
 * window is stretched to the whole screen, with a white or an empty background. showPreview
 * supplies defaults: a 100 dp square image on white, with the text shown.
 */
package com.jaltelio.richtext.imagepreview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.dialog.StyledAlertDialog;
import com.jaltelio.richtext.DrawableResIds;
import com.jaltelio.richtext.RichTextColorRes;
import com.jaltelio.richtext.RichTextIds;
import com.jaltelio.richtext.RichTextLayouts;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener2;
import com.yw.baseutil.qdutils.GifUtils;

import org.jetbrains.annotations.NotNull;

public class ImagePreviewDialog {
    /**
     * Each call overwrites this field, and the listeners below read it when they fire, so they act
     * on the most recently created dialog.
     */
    private StyledAlertDialog dialog;

    public void showPreviewDialog(Context context, String url, boolean isGif, boolean hasWhiteBg, boolean shouldShowText, String text, int width, int height) {
        AppMethodBeat.i(121886);
        // A blank URL shows nothing and leaves the dialog field unchanged.
        if (StringUtils2.isBlank(url)) {
            AppMethodBeat.o(121886);
            return;
        }
        View inflate = LayoutInflater.from(context).inflate(RichTextLayouts.dialog_img_preview_layout, null);
        this.dialog = new StyledAlertDialog(context, inflate);
        this.dialog.setDialogBackgroundTransparent(true);
        ImageView imageView = (ImageView) inflate.findViewById(RichTextIds.ivBigImg);
        this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override // android.content.DialogInterface.OnCancelListener
            public void onCancel(DialogInterface dialog) {
                AppMethodBeat.i(120609);
                ImagePreviewDialog.this.dialog.dismiss();
                AppMethodBeat.o(120609);
            }
        });
        // The size is overridden only when both sides are positive; otherwise the size from the
        // layout file stays.
        if (width > 0 && height > 0) {
            // This cast requires the image's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = width;
                layoutParams.height = height;
                imageView.setLayoutParams(layoutParams);
            }
        }
        TextView textView = (TextView) inflate.findViewById(RichTextIds.tvText);
        if (shouldShowText) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
        // The same default logo fills both resource slots of each loader call.
        int placeholderResId = DrawableResIds.circle_apply_logo_default;
        if (isGif) {
            YWImageLoader.loadGif(imageView, url, -1, placeholderResId, placeholderResId);
        } else {
            YWImageLoader.loadImage(imageView, url, placeholderResId, placeholderResId, 0, 0, new ImageLoadListener2() {
                @Override // com.ixlefen.component.imageloader.strategy.ImageLoadListener2
                public void onSuccess(@NotNull Drawable drawable) {
                }

                @Override
                public void onFail(@NotNull String url) {
                    AppMethodBeat.i(129361);
                    // Only a dialog that is still on screen is dismissed.
                    if (ImagePreviewDialog.this.dialog != null && ImagePreviewDialog.this.dialog.isShowing()) {
                        ImagePreviewDialog.this.dialog.dismiss();
                    }
                    AppMethodBeat.o(129361);
                }
            });
        }
        // A tap on the content view closes the dialog.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                AppMethodBeat.i(123827);
                if (ImagePreviewDialog.this.dialog != null) {
                    ImagePreviewDialog.this.dialog.dismiss();
                }
                AppClickTracker.trackView(v);
                AppMethodBeat.o(123827);
            }
        });
        this.dialog.setGravity(Gravity.CENTER);
        this.dialog.setWindowAnimations(android.R.style.Animation_Dialog);
        this.dialog.show();
        Window window = this.dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // MATCH_PARENT (-1) on both sides stretches the window to the screen.
            attributes.width = -1;
            attributes.height = -1;
            window.setAttributes(attributes);
            if (hasWhiteBg) {
                window.setBackgroundDrawableResource(RichTextColorRes.background_bw_white);
            } else {
                // Without the white background the window has no background drawable behind the
                // transparent dialog.
                window.setBackgroundDrawable(null);
            }
        }
        AppMethodBeat.o(121886);
    }

    public void showPreview(Context context, String url, String text) {
        AppMethodBeat.i(121842);
        // Example: a URL that the GIF check accepts loads through loadGif at 100 dp by 100 dp, on
        // white, with the caption shown.
        showPreviewDialog(context, url, GifUtils.isGifPath(url), true, true, text, DensityUtil.dpToPx(100.0f), DensityUtil.dpToPx(100.0f));
        AppMethodBeat.o(121842);
    }
}
