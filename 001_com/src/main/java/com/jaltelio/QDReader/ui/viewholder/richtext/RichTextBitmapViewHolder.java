/*
 * Renders one rich-text image item and opens it in a full-screen gallery on tap. bindView first
 * clears any pending Glide target and rewrites the url, then picks a loader. Items missing width
 * or height load at natural size through YWImageLoader, and GIF paths go to Glide. A zero computed
 * height uses a Glide SimpleTarget, and any other size goes to YWImageLoader with timing of the
 * download. It then tags the ImageView with the url, which onClick reads back, and applies reward
 * sizing and the unlock overlay.
 */
package com.jaltelio.QDReader.ui.viewholder.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.BitmapInfoItem;
import com.jaltelio.QDReader.repository.entity.RewardItemEntity;
import com.jaltelio.QDReader.repository.entity.richtext.RichTextItem;
import com.jaltelio.QDReader.repository.entity.role.RoleImageGallery;
import com.jaltelio.QDReader.ui.activity.QDRoleImageGalleryActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.yw.baseutil.qdutils.GifUtils;

import java.util.ArrayList;

public class RichTextBitmapViewHolder extends RichTextBaseViewHolder implements View.OnClickListener {
    protected ImageView imageView;
    protected ViewGroup rootLayout;
    /**
     * Holds the Glide target of the last plain-target load, or null; the next bindView clears it
     * so a request from an earlier bind is cancelled before a new image loads.
     */
    private SimpleTarget<Drawable> pendingTarget;

    public RichTextBitmapViewHolder(View view, Context context) {
        super(view, context);
    }

    @Override // com.jaltelio.QDReader.ui.viewholder.richtext.RichTextBaseViewHolder
    public void bindView() {
        int imageWidth;
        int imageHeight;
        AppMethodBeat.i(15232);
        RichTextItem t = this.item;
        // A null item returns at once and leaves the views as an earlier bind set them.
        if (t == null) {
            AppMethodBeat.o(15232);
        } else {
            if (this.pendingTarget != null) {
                Glide.with(ctx).clear(this.pendingTarget);
                this.pendingTarget = null;
            }
            BitmapInfoItem bitmapInfoItem = t.getBitmapInfoItem();
            if (bitmapInfoItem != null) {
                String url = bitmapInfoItem.Url;
                // Without bitmap info or a url, loading, tagging and reward handling are all
                // skipped, so the ImageView keeps its previous tag and click listener.
                if (url != null) {
                    // Restore the masked scheme of the image url
                    bitmapInfoItem.Url = url.replace("****://", "http://");
                    // Without both a width and a height, the image loads at its natural size. imageWidth
                    // and imageHeight stay 0, so every later size override is skipped.
                    if (bitmapInfoItem.Width == null || bitmapInfoItem.Width.length() <= 0 || bitmapInfoItem.Height == null || bitmapInfoItem.Height.length() <= 0) {
                        YWImageLoader.loadImage(this.imageView, bitmapInfoItem.Url, R.drawable.a8e, R.drawable.a8e);
                        imageWidth = 0;
                        imageHeight = 0;
                    } else {
                        imageWidth = 0;
                        try {
                            // Scale the image to the screen width, capping its height
                            imageWidth = ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(32.0f);
                            // Example: a 1080px-wide screen at density 3 gives 1080 - 96 = 984.
                            // Height "600" and Width "800" give 984 * 600 / 800 = 738. The cap is
                            // 3 screen heights below API 26 and 8 above. If parsing throws, imageHeight
                            // becomes 0 but imageWidth keeps the width already computed.
                            imageHeight = Math.min((int) ((imageWidth * Float.parseFloat(bitmapInfoItem.Height)) / Float.parseFloat(bitmapInfoItem.Width)), Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? ScreenUtil.getScreenHeight() * 3 : ScreenUtil.getScreenHeight() * 8);
                        } catch (Exception e2) {
                            Logger.exception(e2);
                            imageHeight = 0;
                        }

                        // For GIF paths the known height is written into the ImageView's current
                        // LayoutParams object before Glide loads the url.
                        if (GifUtils.isGifPath(bitmapInfoItem.Url)) {
                            if (imageHeight != 0) {
                                this.imageView.getLayoutParams().height = imageHeight;
                            }
                            Glide.with(this.itemView.getContext()).load(bitmapInfoItem.Url).into(this.imageView);
                        } else {
                            try {
                                // A height of 0 means parsing threw or the ratio truncated to 0,
                                // as with Height "0". The image then loads at high priority, the
                                // decoded resource is kept in the disk cache, and a thumbnail at
                                // 0.3 of the size is requested.
                                if (imageHeight == 0) {
                                    RequestOptions requestOptions = new RequestOptions().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                                    // A plain target does not draw into the ImageView by itself,
                                    // so success sets the drawable here and failure shows the a8e
                                    // drawable.
                                    SimpleTarget<Drawable> r0 = new SimpleTarget<Drawable>() {
                                        @Override // com.bumptech.glide.request.target.Target
                                        public void onLoadFailed(@Nullable Drawable drawable) {
                                            AppMethodBeat.i(15274);
                                            RichTextBitmapViewHolder.this.imageView.setImageResource(R.drawable.a8e);
                                            AppMethodBeat.o(15274);
                                        }

                                        @Override // com.bumptech.glide.request.target.Target
                                        public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                                            AppMethodBeat.i(15271);
                                            RichTextBitmapViewHolder.this.imageView.setImageDrawable(drawable);
                                            AppMethodBeat.o(15271);
                                        }
                                    };
                                    // Stored so the next bindView can clear this request.
                                    this.pendingTarget = r0;
                                    Glide.with(ctx).asDrawable().load(bitmapInfoItem.Url).apply(requestOptions).thumbnail(0.3f).into(r0);
                                } else {
                                    // Start time of the download, used to report how long it took
                                    long[] jArr = {-1};
                                    // The start time sits in a one-element array because a lambda
                                    // can only capture effectively final locals. Progress 0 stamps
                                    // the start, and progress 100 logs the elapsed milliseconds as
                                    // pdid.
                                    YWImageLoader.loadImage(this.imageView, bitmapInfoItem.Url, R.drawable.a8e, R.drawable.a8e, imageWidth, imageHeight, null, (isComplete, percentage, bytesRead, totalBytes) -> {
                                        AppMethodBeat.i(15263);
                                        if (percentage == 0) {
                                            jArr[0] = System.currentTimeMillis();
                                        } else if (percentage == 100) {
                                            long currentTimeMillis = System.currentTimeMillis() - jArr[0];
                                            AutoTracker.track(new AutoTrackerItem.Builder().setPn("OKR_CirclePostDetailActivity").setCol("pic_download_time").setPdt("20").setPdid(Long.toString(currentTimeMillis)).buildCol());
                                        }
                                        AppMethodBeat.o(15263);
                                    });
                                }
                            } catch (Exception e3) {
                                Logger.exception(e3);
                            }
                        }
                    }
                    // onClick reads this tag as the gallery url, so it is set after the scheme
                    // rewrite above.
                    this.imageView.setTag(bitmapInfoItem.Url);
                    this.imageView.setOnClickListener(this);
                    // A positive reward height fixes the root layout to that height and gives the
                    // image the computed size where it is non-zero. With the 984 by 738 example
                    // and a reward height of 400, the root becomes 400 tall and the image 984 by
                    // 738. With no reward height both layouts stay as they were.
                    if (this.item.getRewardHeight() > 0) {
                        ViewGroup.LayoutParams layoutParams = this.rootLayout.getLayoutParams();
                        layoutParams.height = this.item.getRewardHeight();
                        this.rootLayout.setLayoutParams(layoutParams);
                        ViewGroup.LayoutParams layoutParams2 = this.imageView.getLayoutParams();
                        if (imageHeight != 0) {
                            layoutParams2.height = imageHeight;
                        }
                        if (imageWidth != 0) {
                            layoutParams2.width = imageWidth;
                        }
                        this.imageView.setLayoutParams(layoutParams2);
                    }
                    // The unlock layout shows only when a reward entity exists and the reward
                    // height is positive. Its count text is the c19 format filled with Words; in
                    // every other case the layout is hidden.
                    View findViewById = this.mView.findViewById(R.id.layout_unlock);
                    if (this.item.getRewardItemEntity() != null) {
                        RewardItemEntity rewardItemEntity = this.item.getRewardItemEntity();
                        if (this.item.getRewardHeight() > 0) {
                            int i5 = rewardItemEntity.Words;
                            findViewById.setVisibility(0);
                            ((TextView) this.mView.findViewById(R.id.tv_total_count)).setText(String.format(this.ctx.getString(R.string.c19), Integer.valueOf(i5)));
                        } else {
                            findViewById.setVisibility(8);
                        }
                        // DisplayType 1 disables the image, and a disabled view does not deliver
                        // taps to onClick. Any other type, or no reward entity, enables it again,
                        // which matters when a holder is reused.
                        if (rewardItemEntity.DisplayType == 1) {
                            this.imageView.setEnabled(false);
                        } else {
                            this.imageView.setEnabled(true);
                        }
                    } else {
                        findViewById.setVisibility(8);
                        this.imageView.setEnabled(true);
                    }
                }
            }
            AppMethodBeat.o(15232);
        }
    }

    @Override // com.jaltelio.QDReader.ui.viewholder.richtext.RichTextBaseViewHolder
    protected void initView() {
        AppMethodBeat.i(15213);
        // bindView relies on img and layoutRoot being present in the layout, since it uses both
        // without null checks.
        this.imageView = (ImageView) this.mView.findViewById(R.id.img);
        this.rootLayout = (ViewGroup) this.mView.findViewById(R.id.layoutRoot);
        LinearLayout linearLayout = (LinearLayout) this.mView.findViewById(R.id.layout_unlock);
        AppMethodBeat.o(15213);
    }

    @Override
    public void onClick(View view) {
        String obj;
        AppMethodBeat.i(15253);
        // Only taps on the image open the gallery, but every click that reaches this listener is
        // still reported to AppClickTracker.
        if (view == this.imageView) {
            // A null tag becomes an empty string, and a blank url opens nothing.
            if (this.imageView.getTag() == null) {
                obj = "";
            } else {
                obj = this.imageView.getTag().toString();
            }
            if (!StringUtils2.isBlank(obj)) {
                ArrayList arrayList = new ArrayList();
                // The url is passed for both constructor arguments and is also set as the cache
                // url.
                RoleImageGallery roleImageGallery = new RoleImageGallery(obj, obj);
                if (!TextUtils.isEmpty(obj)) {
                    roleImageGallery.setCacheUrl(obj);
                }
                if (view != null) {
                    // Center and size of the clicked image, for the gallery's enter/exit animation
                    int[] iArr = new int[2];
                    int[] iArr2 = {view.getWidth(), view.getHeight()};
                    view.getLocationInWindow(iArr);
                    // Example: a 984 by 738 view drawn at window position (48, 300) gives the
                    // center (540, 669).
                    iArr[0] = iArr[0] + (view.getWidth() / 2);
                    iArr[1] = iArr[1] + (view.getHeight() / 2);
                    iArr2[0] = view.getWidth();
                    iArr2[1] = view.getHeight();
                    roleImageGallery.setImg_size(iArr2);
                    roleImageGallery.setExit_location(iArr);
                }
                arrayList.add(roleImageGallery);
                // The gallery receives a list holding only this image, together with the item's
                // book, circle and post ids.
                QDRoleImageGalleryActivity.start(this.ctx, this.item.getBookId(), this.item.getCircleId(), this.item.getPostId(), 0, arrayList, false, true);
            }
        }
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15253);
    }
}
