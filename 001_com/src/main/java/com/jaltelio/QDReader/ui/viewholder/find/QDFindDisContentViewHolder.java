/*
 * Binds one discovery-feed entry, the DiscoveryItem in the inherited item field, into a card. The
 * card has a title, an optional content title, body text, a quoted reference block, an image grid,
 * a time stamp, and like and reply actions. bindView reads CommentType to choose which parts show
 * and what text they get, stores the item or its ActionUrl as view tags, and attaches listener
 * fields that read those tags back on click, so one set of listeners serves every item the
 * recycled holder shows. A like tap disables the like layout, calls an API chosen by CommentType,
 * and on Result 0 updates the item and views through updateLikeState.
 */
package com.jaltelio.QDReader.ui.viewholder.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.QDFontTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qd.ui.component.listener.IDataAdapter;
import com.qd.ui.component.util.CosImageUrlHelper;
import com.qd.ui.component.util.DrawableTintHelper;
import com.qd.ui.component.util.TextCleanUtils;
import com.qd.ui.component.widget.imageview.QDFilterImageView;
import com.qd.ui.component.widget.textview.MessageTextView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.BookApi;
import com.jaltelio.QDReader.component.api.BookApi2;
import com.jaltelio.QDReader.component.api.BookNetApi;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.component.api.SpecialColumnApi;
import com.jaltelio.QDReader.component.fonts.FontHelper;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.core.util.TimeUtil;
import com.jaltelio.QDReader.component.network.JsonHttpCallback;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageView;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageViewAdapter;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.repository.entity.DiscoveryItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.activity.QDReaderActivity;
import com.jaltelio.QDReader.ui.activity.SpecialColumnCommentsActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.DecodeFormat;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.yw.baseutil.qdutils.GifUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QDFindDisContentViewHolder extends FindViewHolder {
    private ImageView likeIconView;
    private TextView likeActionView;
    private ConstraintLayout refContentLayout;
    private ImageView refIconView;
    private TextView refTitleView;
    private MessageTextView contentView;
    private ImageView reviewIconView;
    private TextView reviewActionView;
    private TextView timeView;
    private TextView titleView;
    private MessageTextView contentTitleView;
    private TextView refChapterNameView;
    private MessageTextView refContentView;
    private ConstraintLayout rootLayout;
    private View refTitleLayout;
    private ConstraintLayout reviewLayout;
    private ConstraintLayout likeLayout;
    private NineGridImageView nineGridView;
    private QDFontTextView imgCountView;
    /**
     * Created on the first bind that has images and reused afterwards; later binds only swap its
     * image list.
     */
    private MyNineGridImageViewAdapter adapter;

    /**
     * Looks up every child view once and installs the grid image loader; bindView later only fills
     * these cached views. AppMethodBeat.i/o pairs bracket methods for tracing, and every early
     * return calls o first so each pair stays balanced.
     */
    public QDFindDisContentViewHolder(Context context, View itemView) {
        super(context, itemView);
        AppMethodBeat.i(15611);
        rootLayout = itemView.findViewById(R.id.layoutRoot);
        titleView = itemView.findViewById(R.id.tvTitle);
        contentTitleView = itemView.findViewById(R.id.tvContentTitle);
        contentView = itemView.findViewById(R.id.tvContent);
        refContentView = itemView.findViewById(R.id.refContent);
        refChapterNameView = itemView.findViewById(R.id.refChapterName);
        refContentLayout = itemView.findViewById(R.id.refContentLayout);
        refIconView = itemView.findViewById(R.id.refIcon);
        refTitleView = itemView.findViewById(R.id.refTitle);
        timeView = itemView.findViewById(R.id.tvTime);
        likeIconView = itemView.findViewById(R.id.ivLike);
        likeActionView = itemView.findViewById(R.id.tvActionLike);
        reviewIconView = itemView.findViewById(R.id.ivReview);
        reviewActionView = itemView.findViewById(R.id.tvActionReview);
        ConstraintLayout pictureLayout = itemView.findViewById(R.id.pictureLayout);
        refTitleLayout = itemView.findViewById(R.id.refTitleLayout);
        reviewLayout = itemView.findViewById(R.id.reviewLayout);
        likeLayout = itemView.findViewById(R.id.likeLayout);
        nineGridView = itemView.findViewById(R.id.nineGridView);
        imgCountView = itemView.findViewById(R.id.tvImgCount);

        // Width available to the three-column grid: screen width minus 70dp of margins. For
        // example, a 1080px-wide screen at density 3 gives 1080 - 210 = 870px.
        final int maxWidth = ScreenUtil.getScreenWidth() - DensityUtil.dpToPx(70.0f);
        nineGridView.setImageLoader(new NineGridImageView.ImageLoader() {

            // Returns null for every url, so no cached bitmap is offered to the grid.
            @Override
            public Bitmap getCacheImage(String url) {
                return null;
            }

            // Called by the grid for each cell. It shows placeholders at once, then starts an
            // asynchronous load of the thumbnail url and applies the result only if the cell still
            // wants that url.
            @Override
            public void onDisplayImage(Context context, ImageView imageView, NineGridImageInfo imageUrl) {
                AppMethodBeat.i(15588);
                String url = imageUrl.thumbnailUrl;
                // A null view or an empty thumbnail url leaves the cell untouched; nothing is
                // loaded.
                if (imageView == null) {
                    AppMethodBeat.o(15588);
                    return;
                }
                if (StringUtils2.isEmpty(url)) {
                    AppMethodBeat.o(15588);
                    return;
                }

                try {
                    // The foreground overlay is set only on SDK levels above M. Older devices get
                    // the placeholder image alone.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        imageView.setForeground(ContextCompat.getDrawable(QDFindDisContentViewHolder.this.context, R.drawable.cy));
                    }

                    // The placeholder is set before the load starts, so a recycled cell does not
                    // keep showing the previous item's picture while the new one loads.
                    imageView.setImageResource(R.drawable.vo);
                } catch (NoSuchMethodError e) {
                    e.getStackTrace();
                }

                // Each cell is decoded at a third of the grid width. With the 870px example, the
                // request is 290 x 290px. If the screen width is not yet known and the result is
                // zero or less, a fixed 99dp is used instead.
                int fitSize = maxWidth / 3;
                if (fitSize <= 0) {
                    fitSize = DensityUtil.dpToPx(99.0f);
                }

                // The url is recorded on the view so onResourceReady can tell whether this view
                // has since been rebound to another image.
                imageView.setTag(url);
                // Starts from the shared default request config and overrides only the target size
                // and the placeholder and error drawables.
                RequestOptionsConfig.RequestConfig requestConfig = RequestOptionsConfig.getRequestConfig().toBuilder()
                        .overrideWidth(fitSize)
                        .overrideHeight(fitSize)
                        .placeHolderResId(R.drawable.a8e)
                        .errorResId(R.drawable.a8e)
                        .build();

                // GIF urls are decoded as ARGB_8888 rather than whatever the default format is.
                if (GifUtils.isGifPath(url)) {
                    requestConfig.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
                }

                // preloadImage does not bind to the view itself; the listener below puts the
                // drawable into imageView by hand, which is what allows the tag check.
                YWImageLoader.preloadImage(context, url, requestConfig, new RequestListener() {
                    // Returning false lets the loader carry on with its normal failure handling;
                    // the placeholder already set stays in the view.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        AppMethodBeat.i(15577);
                        // The untyped callback just casts the resource to Drawable and delegates
                        // to the typed overload below.
                        boolean grp = onResourceReady((android.graphics.drawable.Drawable) resource, model, target, dataSource, isFirstResource);
                        AppMethodBeat.o(15577);
                        return grp;
                    }

                    public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model, Target<android.graphics.drawable.Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        AppMethodBeat.i(15573);
                        // A result whose model differs from the view's current tag belongs to an
                        // earlier bind of this recycled cell and is dropped. For example, if the
                        // cell was given url A, then rebound to url B before A finished, A's
                        // result is ignored.
                        if(model !=null){
                            if(!model.equals(imageView.getTag())){
                                AppMethodBeat.o(15573);
                                return false;
                            }
                        }
                        imageView.setImageDrawable((resource));
                        // An animated GIF is stopped on its first frame and the cell's GIF flag is
                        // set. A non-GIF result clears the flag, so a reused QDFilterImageView
                        // does not keep a stale flag.
                        if (resource instanceof GifDrawable && imageView instanceof QDFilterImageView) {
                            ((QDFilterImageView) imageView).setIshowGifTag(true);
                            ((GifDrawable) resource).stop();
                        } else if (imageView instanceof QDFilterImageView) {
                            ((QDFilterImageView) imageView).setIshowGifTag(false);
                        }
                        AppMethodBeat.o(15573);
                        // Returning true tells Glide the listener has handled the resource.
                        return true;
                    }
                });
                AppMethodBeat.o(15588);
            }
        });
        AppMethodBeat.o(15611);
    }

    /**
     * Shows the grid for a non-empty list, or hides both the grid and the count badge for a null
     * or empty list. The hiding matters because the holder may have shown pictures for a previous
     * item.
     */
    private void bindPictures(ArrayList<NineGridImageInfo> imgList) {
        AppMethodBeat.i(15746);
        if (imgList == null || imgList.size() < 1) {
            nineGridView.setVisibility(View.GONE);
            imgCountView.setVisibility(View.GONE);
            AppMethodBeat.o(15746);
            return;
        }
        // The adapter is built lazily with the first list. The next line sets the list again
        // anyway, so the first bind and later binds follow the same path.
        if (adapter == null) {
            adapter = new MyNineGridImageViewAdapter(context, imgList);
        }
        adapter.setImageInfoList(imgList);
        nineGridView.setAdapter(adapter);
        // The badge shows the total number of images only when there are more than the grid can
        // show. If getMaxSize() returns 9, a list of 12 images shows "12"; a list of 9 hides the
        // badge.
        if (imgList.size() > nineGridView.getMaxSize()) {
            imgCountView.setText(String.valueOf(imgList.size()));// 显示 张数
            imgCountView.setVisibility(View.VISIBLE);
        } else {
            imgCountView.setVisibility(View.GONE);
        }
        nineGridView.setVisibility(View.VISIBLE);
        AppMethodBeat.o(15746);
    }

    /**
     * Grid adapter that makes the image cells and routes every cell tap to the bound item's
     * ActionUrl. It reads the holder's item field, so it always reflects the most recent bind.
     */
    private class MyNineGridImageViewAdapter extends NineGridImageViewAdapter implements IDataAdapter{

        public MyNineGridImageViewAdapter(Context context, List<NineGridImageInfo> imageList) {
            super(context, imageList);
        }

        /**
         * The index is ignored: getDiscoveryItem returns the holder's current item for every
         * position.
         */
        @Override
        public Object getItem(int index) {
            AppMethodBeat.i(15579);
            DiscoveryItem discoveryItem = getDiscoveryItem(index);
            AppMethodBeat.o(15579);
            return discoveryItem;
        }

        public DiscoveryItem getDiscoveryItem(int index) {
            return item;
        }

        /**
         * Cells are QDFilterImageView so the GIF flag set in onResourceReady can apply.
         * Center-crop fills the square cell without distortion.
         */
        @Override
        protected ImageView generateImageView(Context context) {
            AppMethodBeat.i(15574);
            QDFilterImageView imageView = new QDFilterImageView(context);
            imageView.setId(R.id.img);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(R.drawable.wg);
            AppMethodBeat.o(15574);
            return imageView;
        }

        /**
         * Tapping any image opens the whole item's ActionUrl, not the tapped image alone; nothing
         * happens while no item is bound.
         */
        @Override
        protected void onImageItemClick(Context context, NineGridImageView nineGridImageView, int index, List<NineGridImageInfo> imageList) {
            AppMethodBeat.i(15570);
            if (item != null) {
                ActionUrlProcess.process(QDFindDisContentViewHolder.this.context, Uri.parse(item.ActionUrl));
            }
            AppMethodBeat.o(15570);
        }
    }

    /**
     * Turns the item's ImgList into grid entries, one per url, with a large-image url and a
     * thumbnail url. A null item or an empty list yields an empty, non-null list, which
     * bindPictures treats as "hide the grid".
     */
    private ArrayList<NineGridImageInfo> buildImageInfos(DiscoveryItem item) {
        AppMethodBeat.i(15638);
        if (item != null) {
            if (item.ImgList != null && item.ImgList.size() > 0) {
                int length = item.ImgList.size();
                ArrayList<NineGridImageInfo> statuses = new ArrayList<>();

                for (int i = 0; i < length; ++i) {
                    NineGridImageInfo info = new NineGridImageInfo();
                    // The large variant comes from toSizeVariant with size code 3. The thumbnail
                    // is then built from that same variant at a 99dp bucket width.
                    String imgUrl = CosImageUrlHelper.toSizeVariant(item.ImgList.get(i), 3);
                    info.setBigImageUrl(imgUrl);
                    info.setThumbnailUrl(CosImageUrlHelper.buildBucketImageUrl(imgUrl, DensityUtil.dpToPx(99.0f), 0));
                    statuses.add(info);
                }

                AppMethodBeat.o(15638);
                return statuses;
            }
        }

        // A fresh list rather than null is returned here, so callers need no null check.
        ArrayList<NineGridImageInfo> statuses = new ArrayList<>();
        AppMethodBeat.o(15638);
        return statuses;
    }

    /**
     * Handles taps on the reference chapter name. The DiscoveryItem comes from the view tag set in
     * bindView, so this single field serves whichever item is currently bound.
     */
    private View.OnClickListener refChapterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(15592);
            DiscoveryItem itemTmp = (DiscoveryItem) v.getTag();
            if (itemTmp == null) {
                AppClickTracker.trackView(v);
                AppMethodBeat.o(15592);
                return;
            }
            // CommentType 8 opens the book detail page. Types 2, 3 and 4 open the reader at a
            // chapter, but only when both BookId and ItemId are positive. Every other type, or
            // missing ids, does nothing except record the click.
            if (itemTmp.CommentType == 8) {
                QDBookDetailActivity.start(context, itemTmp.BookId);
            } else if ((itemTmp.CommentType == 2 || itemTmp.CommentType == 3 || itemTmp.CommentType == 4)
                    && itemTmp.BookId > 0 && itemTmp.ItemId > 0) {
                // The reader is opened with the book id, chapter id and a "bookinfo" source marker
                // as intent extras.
                Intent intentItem = new Intent();
                intentItem.setClass(context, QDReaderActivity.class);
                intentItem.putExtra("QDBookId", itemTmp.BookId);
                intentItem.putExtra("ChapterId", itemTmp.ItemId);
                intentItem.putExtra("FromSource", "bookinfo");
                context.startActivity(intentItem);
            }
            AppClickTracker.trackView(v);
            AppMethodBeat.o(15592);
        }
    };

    /**
     * Handles taps on the quoted reference text. It follows the same reader rule as the
     * chapter-name listener but has no branch for CommentType 8, which bindView hides this view
     * for anyway.
     */
    private View.OnClickListener refContentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(15582);
            DiscoveryItem itemTmp = (DiscoveryItem) v.getTag();
            if (itemTmp == null) {
                AppClickTracker.trackView(v);
                AppMethodBeat.o(15582);
                return;
            }
            if ((itemTmp.CommentType == 2 || itemTmp.CommentType == 3 || itemTmp.CommentType == 4)
                    && itemTmp.BookId > 0 && itemTmp.ItemId > 0) {
                Intent intentItem = new Intent();
                intentItem.setClass(context, QDReaderActivity.class);
                intentItem.putExtra("QDBookId", itemTmp.BookId);
                intentItem.putExtra("ChapterId", itemTmp.ItemId);
                intentItem.putExtra("FromSource", "bookinfo");
                context.startActivity(intentItem);
            }
            AppClickTracker.trackView(v);
            AppMethodBeat.o(15582);
        }
    };

    /**
     * Shared by the root layout, the title, the content title and the body text. Each carries the
     * item's ActionUrl as a String tag.
     */
    private View.OnClickListener actionUrlClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(15525);
            try {
                // Any failure in the cast, the parse or the dispatch, for example a missing tag,
                // is logged, and the click is still tracked.
                String url = (String) v.getTag();
                Uri uri = Uri.parse(url);
                ActionUrlProcess.process(context, uri);
            } catch (Exception e) {
                Logger.exception(e);
            }
            AppClickTracker.trackView(v);
            AppMethodBeat.o(15525);
        }
    };

    /**
     * Handles taps on the reference title row by opening the item's SubActionUrl.
     */
    private View.OnClickListener refTitleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(15589);
            try {
                DiscoveryItem itemTmp = (DiscoveryItem) v.getTag();
                if (itemTmp == null) {
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(15589);
                    return;
                }
                // For CommentType 5, 6, 10 and 11, an ItemId of 0 or less shows the a5o message
                // instead of navigating. bindView also uses a5o as the title text when ItemId is 0
                // or less and ItemName is empty.
                if (itemTmp.CommentType != 5
                        && itemTmp.CommentType != 6
                        && itemTmp.CommentType != 10
                        && itemTmp.CommentType != 11) {
                    ActionUrlProcess.process(context, Uri.parse(itemTmp.SubActionUrl));
                } else {
                    if (itemTmp.ItemId <= 0) {
                        QDToast.show(context, context.getString(R.string.a5o), 1);
                    } else {
                        ActionUrlProcess.process(context, Uri.parse(itemTmp.SubActionUrl));
                    }
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
            AppClickTracker.trackView(v);
            AppMethodBeat.o(15589);
        }
    };

    /**
     * Handles taps on the reply area. CommentType 7 opens the special-column comment list with
     * ItemId as "id"; every other type follows the item's ActionUrl.
     */
    private View.OnClickListener reviewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppMethodBeat.i(15566);
            // The item is read outside the try, but it is first used inside it, so a missing tag
            // is caught and logged rather than thrown.
            DiscoveryItem itemTmp = (DiscoveryItem) v.getTag();
            try {
                if (itemTmp.CommentType == 7) {
                    Intent intent = new Intent(context, SpecialColumnCommentsActivity.class);
                    intent.putExtra("id", itemTmp.ItemId);
                    context.startActivity(intent);
                } else {
                    ActionUrlProcess.process(context, Uri.parse(itemTmp.ActionUrl));
                }
            } catch (Exception e) {
                Logger.exception(e);
            }
            AppClickTracker.trackView(v);
            AppMethodBeat.o(15566);
        }
    };

    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            AppMethodBeat.i(15576);
            // The like view stays disabled until a request callback, the login check or an
            // unhandled CommentType re-enables it, so repeated taps cannot start overlapping
            // requests.
            v.setEnabled(false);
            final DiscoveryItem itemTmp = (DiscoveryItem) v.getTag();
            handleLike(v, itemTmp);
            AppClickTracker.trackView(v);
            AppMethodBeat.o(15576);
        }
    };

    /**
     * Fills every child view from item and attaches the tags and listeners. Because holders are
     * recycled, each branch sets visibility explicitly in both directions. When item is null
     * nothing is touched and the views keep whatever the last bind left.
     */
    @Override
    public void bindView() {
        AppMethodBeat.i(15622);
        super.bindView();

        if (item != null) {
            titleView.setText(item.TypeName);

            // Max lines are set before ellipsizeWhenReady with the same count, so the view and the
            // ellipsizing agree on one line.
            contentTitleView.setMaxLines(1);
            // Only CommentType 7 shows ItemName here. Types 5, 6, 10 and 11 show Title when it is
            // non-empty, and all other types hide the row.
            if(item.CommentType == 7){
                contentTitleView.setText(item.ItemName);
                contentTitleView.ellipsizeWhenReady(1);
                contentTitleView.setVisibility(View.VISIBLE);
            } else if (item.CommentType == 6 || item.CommentType == 5
                    || item.CommentType == 10
                    || item.CommentType == 11) {
                if (!StringUtils2.isEmpty(item.Title)) {
                    contentTitleView.setText(item.Title);
                    contentTitleView.ellipsizeWhenReady(1);
                    contentTitleView.setVisibility(View.VISIBLE);
                } else {
                    contentTitleView.setVisibility(View.GONE);
                }
            } else {
                contentTitleView.setVisibility(View.GONE);
            }

            // The body is limited to three lines, with ellipsizing asked for at the same count.
            contentView.setMaxLines(3);
            contentView.setText(item.Content);
            contentView.ellipsizeWhenReady(3);

            refContentView.setMaxLines(2);
            // CommentType 8 shows a single line built from the book name in 《》, the afe string and
            // the author name, and hides the quoted text. Types 1 to 4 show ItemName and the
            // trimmed RefferContent, each only when non-empty. Any other type hides the whole
            // reference block.
            if (item.CommentType == 8) {
                refContentLayout.setVisibility(View.VISIBLE);
                refChapterNameView.setText(String.format("《%1$s》", item.BookName)
                        + context.getString(R.string.afe) + item.AuthorName);
                refChapterNameView.setVisibility(View.VISIBLE);
                refContentView.setVisibility(View.GONE);
            } else if (item.CommentType == 4 || item.CommentType == 3 || item.CommentType == 2
                    || item.CommentType == 1) {
                refContentLayout.setVisibility(View.VISIBLE);
                if (!StringUtils2.isEmpty(item.ItemName)) {
                    refChapterNameView.setText(item.ItemName);
                    refChapterNameView.setVisibility(View.VISIBLE);
                } else {
                    refChapterNameView.setVisibility(View.GONE);
                }

                // RefferContent is trimmed at both ends before the emptiness check, and only when
                // it is non-null.
                String refferContent = item.RefferContent;
                if (null != refferContent) {
                    refferContent = TextCleanUtils.trimStart(refferContent).toString();
                    refferContent = TextCleanUtils.trimEnd(refferContent).toString();
                }
                if (!StringUtils2.isEmpty(refferContent)) {
                    refContentView.setText(refferContent);
                    refContentView.ellipsizeWhenReady(2);
                    refContentView.setVisibility(View.VISIBLE);
                } else {
                    refContentView.setVisibility(View.GONE);
                }
            } else {
                refContentLayout.setVisibility(View.GONE);
            }
            // The logo is loaded only when the item has one.
            if (refIconView != null && item.Logo != null) {
                YWImageLoader.loadImage(refIconView, item.Logo);
            }
            // The reference title source depends on CommentType. Types 8 and 9 use ItemName, 7
            // uses UserName, and 1 to 4 use BookName. Types 5, 6, 10 and 11 use ItemName, or the
            // a5o string when ItemId is not positive and ItemName is empty. Any other type falls
            // back to ItemName.
            if ((item.CommentType == 8) || (item.CommentType == 9)) {
                refTitleView.setText(item.ItemName);
            } else if(item.CommentType == 7){
                refTitleView.setText(item.UserName);
            } else if (item.CommentType == 5
                    || item.CommentType == 6
                    || item.CommentType == 10
                    || item.CommentType == 11) {
                if (item.ItemId > 0 || !StringUtils2.isEmpty(item.ItemName)) {
                    refTitleView.setText(item.ItemName);
                } else {
                    refTitleView.setText(context.getString(R.string.a5o));
                }
            } else if (item.CommentType == 4 || item.CommentType == 3
                    || item.CommentType == 2 || item.CommentType == 1) {
                refTitleView
                        .setText(item.BookName);
            } else {
                refTitleView
                        .setText(item.ItemName);
            }
            FontHelper.applyFont(refTitleView);


            // A LikeStatus of 1 draws the filled icon and text in color zm; any other value draws
            // the outline icon in a28. A count of 0 or less shows the d8h string instead of a
            // number. updateLikeState repeats the same rendering after a successful toggle.
            int flag = item.LikeStatus;
            long likeCount = item.LikeCount;
            String like;
            if (likeCount > 0) {
                like = String.valueOf(likeCount);
            } else {
                like = context.getString(R.string.d8h);
            }
            likeActionView.setText(like);
            if (flag == 1) {
                likeActionView.setTextColor(ContextCompat.getColor(context, R.color.zm));
                likeIconView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context,
                        R.drawable.vector_zanhou, R.color.zm));
            } else {
                likeActionView.setTextColor(ContextCompat.getColor(context, R.color.a28));
                likeIconView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context,
                        R.drawable.vector_zan, R.color.a28));
            }

            // A positive ReplyCount is shown as a number. At zero, the label is blw for most types
            // but ax1 for CommentType 9, which recomputes the same count with its own empty label.
            long count = item.ReplyCount;
            String replyContent;
            if (count > 0) {
                replyContent = String.valueOf(count);
            } else {
                replyContent = context.getString(R.string.blw);
            }
            if (item.CommentType == 9) {
                count = item.ReplyCount;
                if (count > 0) {
                    replyContent = String.valueOf(count);
                } else {
                    replyContent = context.getString(R.string.ax1);
                }
            }
            reviewActionView.setText(replyContent);
            reviewIconView.setImageDrawable(DrawableTintHelper.getTintedDrawableByRes(context,
                    R.drawable.vector_pinglun_new, R.color.a28));

            // The reply area is shown only for CommentType 1, 5, 6, 7, 9, 10 and 11. Types 2, 3,
            // 4, 8 and unlisted types hide it, so reviewClickListener can only fire for the listed
            // ones.
            if (item.CommentType == 1 ||
                    item.CommentType == 5
                    || item.CommentType == 6
                    || item.CommentType == 7
                    || item.CommentType == 9
                    || item.CommentType == 10
                    || item.CommentType == 11) {
                reviewLayout.setVisibility(View.VISIBLE);
            } else {
                reviewLayout.setVisibility(View.GONE);
            }

            // The time shows only when CommentTime is positive and the type is one of 1 to 7
            // except 8, 9, 10 or 11. Otherwise it is INVISIBLE rather than GONE, so the row keeps
            // its height.
            long commentTime = item.CommentTime;
            if (commentTime > 0) {
                if (item.CommentType == 1 ||
                        item.CommentType == 2
                        || item.CommentType == 3
                        || item.CommentType == 4
                        || item.CommentType == 5
                        || item.CommentType == 6
                        || item.CommentType == 7
                        || item.CommentType == 9
                        || item.CommentType == 10
                        || item.CommentType == 11) {
                    String postDate = TimeUtil.formatTime(commentTime);
                    timeView.setText(postDate);
                    timeView.setVisibility(View.VISIBLE);
                } else {
                    timeView.setVisibility(View.INVISIBLE);
                }
            } else {
                timeView.setVisibility(View.INVISIBLE);
            }
            // Rebuilds the image list from the item on every bind, so the grid always matches the
            // current item.
            bindPictures(buildImageInfos(item));

            // Views that only navigate carry the ActionUrl String as their tag. Views whose
            // listeners need CommentType or the ids carry the whole DiscoveryItem. The tag type
            // must match the cast in each listener.
            rootLayout.setTag(item.ActionUrl);
            rootLayout.setOnClickListener(actionUrlClickListener);

            titleView.setTag(item.ActionUrl);
            titleView.setOnClickListener(actionUrlClickListener);
            contentTitleView.setTag(item.ActionUrl);
            contentTitleView.setOnClickListener(actionUrlClickListener);
            contentView.setTag(item.ActionUrl);
            contentView.setOnClickListener(actionUrlClickListener);
            refContentView.setTag(item);
            refContentView.setOnClickListener(refContentClickListener);
            refChapterNameView.setTag(item);
            refChapterNameView.setOnClickListener(refChapterClickListener);
            refTitleLayout.setTag(item);
            refTitleLayout.setOnClickListener(refTitleClickListener);
            reviewLayout.setTag(item);
            reviewLayout.setOnClickListener(reviewClickListener);
            // The like listener gets likeLayout itself as its view. updateLikeState relies on this
            // to find ivLike and tvActionLike inside it.
            likeLayout.setTag(item);
            likeLayout.setOnClickListener(likeClickListener);
        }
        AppMethodBeat.o(15622);
    }

    /**
     * Sends a like or unlike chosen by CommentType and the current LikeStatus. The item and views
     * change only after the server answers with Result 0. Each callback re-enables button, and a
     * CommentType that sends no request re-enables it at once.
     */
    private void handleLike(final View button, final DiscoveryItem item) {
        AppMethodBeat.i(15707);
        // The holder's context must be a BaseActivity, since it is cast here. When no user is
        // logged in, the button is re-enabled at once and a login dialog is shown; no request is
        // made.
        if (!((BaseActivity) context).isLogin()) {
            button.setEnabled(true);
            ((BaseActivity) context).loginByDialog();
            AppMethodBeat.o(15707);
            return;
        }
        if (item.CommentType == 9) {//评论类型
            long commentId = item.ItemId;
            long bookId = item.CommentId;
            // The request flag is 1 to like when the item is currently unliked (LikeStatus 0) and
            // 0 otherwise. On success, isLike == 1 becomes the new liked state.
            int isLike = item.LikeStatus == 0 ? 1 : 0;
            if (1 == isLike) {
                onLikeStart(button);
            }
            // CommonApi.setLike is given the item's ItemId and CommentId along with the toggle
            // flag.
            CommonApi.setLike(context, 401, commentId, bookId, isLike, new ResultCallback() {

                @Override
                public void onSuccess(QDHttpResp result) {
                    AppMethodBeat.i(15551);
                    JSONObject object = result.getJson();
                    // A response with no JSON body changes nothing but still re-enables the
                    // button. A non-zero Result shows the server's Message.
                    if (object != null) {
                        int code = object.optInt("Result", -1);
                        String message = object.optString("Message");
                        if (code == 0) {
                            updateLikeState(item, isLike == 1, button);
                        } else {
                            QDToast.show(context, message, Toast.LENGTH_SHORT);
                        }
                    }
                    button.setEnabled(true);
                    AppMethodBeat.o(15551);
                }

                @Override
                public void onError(QDHttpResp error) {
                    AppMethodBeat.i(15557);
                    button.setEnabled(true);
                    QDToast.show(context, error.getErrorMessage(), Toast.LENGTH_SHORT);
                    AppMethodBeat.o(15557);
                }

            });
        } else if (item.CommentType == 8) {//用户
            long userId = item.ItemId;
            long otherToId = item.BookId;
            // This branch uses the reverse encoding: 0 when currently unliked and 1 when liked.
            // The success path therefore treats isLike == 0 as "now liked". For example,
            // LikeStatus 0 gives isLike 0, and on Result 0 the item becomes liked.
            int isLike = item.LikeStatus == 0 ? 0 : 1;
            if (0 == isLike) {
                onLikeStart(button);
            }
            // BookNetApi.setLike takes ItemId and BookId. Its callback hands over the parsed JSON
            // and the message directly, with no null-body branch.
            BookNetApi.setLike(context, userId, otherToId, isLike, new JsonHttpCallback() {
                @Override
                public void onJsonSuccess(JSONObject result, String msg, int errorCode) {
                    AppMethodBeat.i(15555);
                    int code = result.optInt("Result", -1);
                    if (code == 0) {
                        updateLikeState(item, isLike == 0, button);
                    } else {
                        QDToast.show(context, msg, Toast.LENGTH_SHORT);
                    }
                    button.setEnabled(true);
                    AppMethodBeat.o(15555);
                }

                @Override
                public void onFailed(QDHttpResp resp, String msg) {
                    AppMethodBeat.i(15559);
                    button.setEnabled(true);
                    QDToast.show(context, msg, Toast.LENGTH_SHORT);
                    AppMethodBeat.o(15559);
                }

            });
        } else if (item.CommentType == 7) { //专栏
            long columnId = item.ItemId;
            // The column like uses ItemId alone, with 1 to like and 0 to unlike, the same encoding
            // as the CommentType 9 branch.
            int isFavor = item.LikeStatus == 0 ? 1 : 0;
            if (1 == isFavor) {
                onLikeStart(button);
            }
            SpecialColumnApi.setLike(context, columnId, isFavor, new ResultCallback() {

                @Override
                public void onSuccess(QDHttpResp result) {
                    AppMethodBeat.i(15558);
                    JSONObject object = result.getJson();
                    if (object != null) {
                        int code = object.optInt("Result", -1);
                        String message = object.optString("Message");
                        if (code == 0) {
                            updateLikeState(item, isFavor == 1, button);
                        } else {
                            QDToast.show(context, message, Toast.LENGTH_SHORT);
                        }
                    }
                    button.setEnabled(true);
                    AppMethodBeat.o(15558);
                }

                @Override
                public void onError(QDHttpResp error) {
                    AppMethodBeat.i(15565);
                    button.setEnabled(true);
                    QDToast.show(context, error.getErrorMessage(), Toast.LENGTH_SHORT);
                    AppMethodBeat.o(15565);
                }

            });
        } else if (item.CommentType == 11 || item.CommentType == 10
                || item.CommentType == 6 || item.CommentType == 5) {
            long groupId = item.ItemId;
            long topicId = item.CommentId;
            // Types 5, 6, 10 and 11 share one request: ItemId and CommentId with 1 to like and 0
            // to unlike.
            int isFavor = item.LikeStatus == 0 ? 1 : 0;
            if (1 == isFavor) {
                onLikeStart(button);
            }
            CommonApi.setLike(context, 301, groupId, topicId, isFavor, new ResultCallback() {

                @Override
                public void onSuccess(QDHttpResp result) {
                    AppMethodBeat.i(15590);
                    JSONObject object = result.getJson();
                    if (object != null) {
                        int code = object.optInt("Result", -1);
                        String message = object.optString("Message");
                        if (code == 0) {
                            // On success, a non-empty Data.Title from the response is shown as an
                            // extra centered toast, prefixed by the ae_ string, before the like
                            // state is updated.
                            String title = "";
                            JSONObject dataObject = object.optJSONObject("Data");
                            if (dataObject != null) {
                                title = dataObject.optString("Title", "");
                                if (!StringUtils2.isEmpty(title)) {
                                    QDToast.showAtCenter(context, context.getString(R.string.ae_), title, true);
                                }
                            }
                            updateLikeState(item, isFavor == 1, button);
                        } else {
                            QDToast.show(context, message, Toast.LENGTH_SHORT);
                        }
                    }
                    button.setEnabled(true);
                    AppMethodBeat.o(15590);
                }

                @Override
                public void onError(QDHttpResp error) {
                    AppMethodBeat.i(15595);
                    button.setEnabled(true);
                    QDToast.show(context, error.getErrorMessage(), Toast.LENGTH_SHORT);
                    AppMethodBeat.o(15595);
                }

            });
        } else if (item.CommentType == 2 || item.CommentType == 3 || item.CommentType == 4) {
            long bookId = item.BookId;
            long chapterId = item.ItemId;
            long topicId = item.CommentId;
            // Types 2, 3 and 4 use 1 to like and 2, not 0, to unlike. For example, LikeStatus 1
            // gives isFavor 2, so isFavor == 1 is false and updateLikeState marks the item
            // unliked.
            int isFavor = item.LikeStatus == 0 ? 1 : 2;
            if (1 == isFavor) {
                onLikeStart(button);
            }

            // Type 2 goes through BookApi2.setLike, while types 3 and 4 go through BookApi.i. Both
            // get the same book, chapter and CommentId arguments, and their callbacks behave
            // identically.
            if (item.CommentType == 2) {
                BookApi2.setLike(context, bookId, chapterId, topicId, isFavor, new ResultCallback() {

                    @Override
                    public void onSuccess(QDHttpResp result) {
                        AppMethodBeat.i(15560);
                        JSONObject object = result.getJson();
                        if (object != null) {
                            int code = object.optInt("Result", -1);
                            String message = object.optString("Message");
                            if (code == 0) {
                                updateLikeState(item, isFavor == 1, button);
                            } else {
                                QDToast.show(context, message, Toast.LENGTH_SHORT);
                            }
                        }
                        button.setEnabled(true);
                        AppMethodBeat.o(15560);
                    }

                    @Override
                    public void onError(QDHttpResp error) {
                        AppMethodBeat.i(15568);
                        button.setEnabled(true);
                        QDToast.show(context, error.getErrorMessage(), Toast.LENGTH_SHORT);
                        AppMethodBeat.o(15568);
                    }

                });
            } else {
                BookApi.i(context, bookId, chapterId, topicId, isFavor, new ResultCallback() {

                    @Override
                    public void onSuccess(QDHttpResp result) {
                        AppMethodBeat.i(15561);
                        JSONObject object = result.getJson();
                        if (object != null) {
                            int code = object.optInt("Result", -1);
                            String message = object.optString("Message");
                            if (code == 0) {
                                updateLikeState(item, isFavor == 1, button);
                            } else {
                                QDToast.show(context, message, Toast.LENGTH_SHORT);
                            }
                        }
                        button.setEnabled(true);
                        AppMethodBeat.o(15561);
                    }

                    @Override
                    public void onError(QDHttpResp error) {
                        AppMethodBeat.i(15569);
                        button.setEnabled(true);
                        QDToast.show(context, error.getErrorMessage(), Toast.LENGTH_SHORT);
                        AppMethodBeat.o(15569);
                    }

                });
            }
        } else {
            button.setEnabled(true);
        }
        AppMethodBeat.o(15707);
    }

    /**
     * Applies a confirmed like or unlike to the item and to the like views in button, so the card
     * matches the server without a full rebind. LikeStatus becomes 1 or 0. The count rises by one
     * on like and falls by one on unlike, but never below 0: unliking at a count of 0 leaves it at
     * 0.
     */
    private void updateLikeState(DiscoveryItem item, boolean isFavor, View button) {
        AppMethodBeat.i(15728);
        int flag = isFavor ? 1 : 0;
        item.setLikeStatus(flag);
        if (isFavor) {
            item.LikeCount = item.LikeCount + 1;
        } else {
            if (item.LikeCount > 0) {
                item.LikeCount = item.LikeCount - 1;
            }
        }
        // button must be the layout holding ivLike and tvActionLike. bindView makes that true by
        // attaching the like listener to likeLayout.
        ImageView ivLike = button.findViewById(R.id.ivLike);
        TextView tvLike = button.findViewById(R.id.tvActionLike);
        Drawable like = DrawableTintHelper.getTintedDrawableByRes(context,
                isFavor ? R.drawable.vector_zanhou : R.drawable.vector_zan,
                isFavor ? R.color.zm : R.color.a28);
        ivLike.setImageDrawable(like);
        tvLike.setTextColor(ContextCompat.getColor(context, isFavor ? R.color.zm : R.color.a28));

        String likeCount;
        // A count that reaches exactly 0 shows the d8h string, as bindView does. For example,
        // unliking an item with LikeCount 1 leaves 0 and shows d8h.
        if (item.LikeCount == 0) {
            likeCount = context.getString(R.string.d8h);
        } else {
            likeCount = String.valueOf(item.LikeCount);
        }
        tvLike.setText(likeCount);
        AppMethodBeat.o(15728);
    }

    /**
     * Called just before a like request, never before an unlike. Its body is empty, so the call
     * changes nothing.
     */
    private void onLikeStart(final View v) {

    }

}
