/*
 * Binds an author trend feed entry on top of the base feed holder. It shows an image grid of up to
 * nine cells, with a count label when more images exist, a card for the first attached book and an
 * activity banner, and it shrinks the bottom spacing when all three are hidden. initViewStub
 * inflates the section and installs the grid's image loader, which preloads each cell's URL and
 * applies the result only if the cell still carries that URL in its tag. bindData needs the views
 * from initViewStub and sets the grid's visibility first, because the book card's margin and the
 * banner's padding depend on it. Book card and banner clicks come back to onClick, and grid taps
 * open a full-screen gallery through the nested adapter.
 */
package com.jaltelio.QDReader.ui.viewholder.microblog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dev.component.ui.ninegridimageview.FollowNineGridImageView;
import com.qd.ui.component.listener.IDataAdapter;
import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem;
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.imageview.QDFilterImageView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.AutoTracker;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem;
import com.jaltelio.QDReader.component.util.BookCoverUtil;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageInfo;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageView;
import com.jaltelio.QDReader.framework.widget.ninegridimageview.NineGridImageViewAdapter;
import com.jaltelio.QDReader.repository.entity.BookInfoItem;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedItem;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedNineImageItem;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogTrendActivityItem;
import com.jaltelio.QDReader.ui.activity.MicroBlogTrendDetailActivity;
import com.jaltelio.QDReader.util.NavigationHelper;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.DecodeFormat;
import com.ixlefen.component.imageloader.RequestOptionsConfig;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.yw.baseutil.qdutils.GifUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 作者趋势动态布局
 */
public class MicroBlogFeedTrendViewHolder extends MicroBlogFeedBaseViewHolder {
    /**
     * Grid of image cells, capped at nine in initViewStub; its visibility decides the book card
     * margin, the banner padding and the bottom spacing.
     */
    protected FollowNineGridImageView nineGridImageView;
    /**
     * Shown only when the image list is longer than the grid's maximum.
     */
    protected TextView imageCountView;
    /**
     * Book card; its tags hold the book item plus the feed id and stat id that onClick reports.
     */
    protected View bookLayout;
    protected ImageView bookCoverView;
    protected TextView bookNameView;
    protected TextView bookInfoView;

    protected LinearLayout eventLayout;
    protected ImageView eventIconView;
    protected TextView eventDescView;
    /**
     * Banner fallback icon; bindData compares it before loading the remote icon.
     */
    protected int defaultIconResId;
    /**
     * Read in the loader callback to decide whether a loaded GIF plays or is stopped with its GIF
     * marker shown.
     */
    protected boolean autoPlayGif;
    /**
     * Created on the first bind with that bind's feed item and reused afterwards. Later binds
     * replace its feed item and image list.
     */
    protected NineGridImageViewAdapter nineGridImageAdapter;

    public MicroBlogFeedTrendViewHolder(View convertView, View.OnClickListener listener) {
        super(convertView, listener);
    }

    /**
     * Drops the cell's drawable and clears its image request; exceptions are logged, not thrown,
     * so one failing cell does not stop onViewRecycled from clearing the rest.
     */
    private void callGlideClearView(ImageView imageView) {
        AppMethodBeat.i(16561);
        try {
            imageView.setImageDrawable(null);
            YWImageLoader.clear(imageView);
        } catch (Exception exception) {
            Logger.exception(exception);
        }
        AppMethodBeat.o(16561);
    }

    @Override
    public void bindData(int position, Object item) {
        AppMethodBeat.i(16564);
        // Casts to MicroBlogFeedItem, so any other type throws ClassCastException.
        bindData(position, (MicroBlogFeedItem) item);
        AppMethodBeat.o(16564);
    }

    @Override
    protected void findView() {
        AppMethodBeat.i(16412);
        super.findView();
        AppMethodBeat.o(16412);
    }

    @Override
    protected void initViewStub() {
        AppMethodBeat.i(16455);
        viewStub.setLayoutResource(R.layout.microblog_item_author_trend_feed_layout);
        View inflatedView = viewStub.inflate();
        nineGridImageView = inflatedView.findViewById(R.id.nineGridView);
        // bindData compares the image count with this maximum to decide on the count label.
        nineGridImageView.setMaxSize(9);

        ScreenUtil.getScreenWidth();
        DensityUtil.dpToPx(64.0F);
        nineGridImageView.getChildCount();

        nineGridImageView.setImageLoader(new NineGridImageView.ImageLoader() {
            @Override
            public void onDisplayImage(final Context context, final ImageView imageView, NineGridImageInfo info) {
                AppMethodBeat.i(16473);
                String url = info.thumbnailUrl;

                // Clears a GIF marker left from an earlier bind; it is set again only when a GIF
                // arrives with autoplay off.
                if (imageView instanceof QDFilterImageView) {
                    ((QDFilterImageView) imageView).setIshowGifTag(false);
                }

                imageView.setImageResource(R.drawable.vo);
                imageView.setTag(R.id.glide_uri, url);
                RequestOptionsConfig.RequestConfig config = RequestOptionsConfig.getRequestConfig()
                        .newBuilder()
                        .placeHolderResId(R.drawable.a8e)
                        .errorResId(R.drawable.a8e).build();
                // GIF URLs decode in full 32-bit ARGB instead of the config's default format.
                if (GifUtils.isGifPath(url)){
                    config.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
                }

                YWImageLoader.preloadImage(context, url, config, new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // The cell is not touched on failure, so it keeps the vo placeholder set
                        // above.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        AppMethodBeat.i(16467);
                        // Hands the untyped callback to the Drawable overload below; a resource
                        // that is not a Drawable would throw ClassCastException here.
                        boolean result = onResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                        AppMethodBeat.o(16467);
                        return result;
                    }

                    // Example: a cell tagged with URL a is rebound to URL b before a finishes; a's
                    // result carries model a, which no longer matches tag b, so it is dropped and
                    // only b's result is drawn. A null model skips this check.
                    public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        AppMethodBeat.i(16460);
                        // the view was rebound to another url meanwhile
                        if ( model!=null && !model.equals(imageView.getTag(R.id.glide_uri))) {
                            AppMethodBeat.o(16460);
                            return false;
                        }
                        imageView.setImageDrawable(resource);
                        // GIFs get special handling only in QDFilterImageView cells: with autoplay
                        // the animation starts if it is not already running; otherwise it is
                        // stopped and the cell shows its GIF marker.
                        if (resource instanceof GifDrawable
                                && imageView instanceof QDFilterImageView) {
                            if (autoPlayGif) {
                                GifDrawable drawable = (GifDrawable) resource;
                                if (!drawable.isRunning()) {
                                    drawable.start();
                                }
                            } else {
                                ((QDFilterImageView) imageView).setIshowGifTag(true);
                                ((GifDrawable) resource)
                                        .stop();
                            }
                        }
                        AppMethodBeat.o(16460);
                        // True marks the result as handled by this listener, so the request's own
                        // target is not given it.
                        return true;
                    }
                });
                AppMethodBeat.o(16473);
            }

            @Override
            public Bitmap getCacheImage(String url) {
                // No cached bitmap is offered for any URL.
                return null;
            }

        });

        imageCountView = inflatedView.findViewById(R.id.tvImgCount);
        bookLayout = inflatedView.findViewById(R.id.layoutBook);
        bookCoverView = bookLayout.findViewById(R.id.ivBookCover);
        bookNameView = bookLayout.findViewById(R.id.tvBookName);
        bookInfoView = bookLayout.findViewById(R.id.tvBookInfo);
        QDUIButton titleButton = bookLayout.findViewById(R.id.layoutBtn);

        eventLayout = inflatedView.findViewById(R.id.layoutEvent);
        // Banner clicks come to onClick, which opens the URL that bindData stores in the banner's
        // tag.
        eventLayout.setOnClickListener(this);
        eventIconView = inflatedView.findViewById(R.id.iv_icon);
        eventDescView = inflatedView.findViewById(R.id.tv_desc);
        eventDescView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.a3b));
        defaultIconResId = R.drawable.awg;
        AppMethodBeat.o(16455);
    }

    /**
     * Shows the first book of the feed's book list and returns it, or returns null. With a null
     * item or an empty list the card is hidden. The book item, feed id and stat id go into the
     * card's tags for onClick.
     */
    protected BookInfoItem bindBookInfo(MicroBlogFeedItem item) {
        AppMethodBeat.i(16512);
        if (item != null
                && item.getBookInfoListSize() > 0) {
            ArrayList<BookInfoItem> bookInfoItems = item.getBookInfoList();
            BookInfoItem bookInfoItem = bookInfoItems.get(0);
            if (bookInfoItem != null) {
                bookLayout.setVisibility(View.VISIBLE);
                bookLayout.setTag(bookInfoItem);
                bookLayout.setTag(R.id.tag_tracker1, item.getId());
                bookLayout.setTag(R.id.tag_tracker2, item.getStatId());
                BookCoverUtil.loadCover(bookInfoItem.getBookId(), bookInfoItem.getBookType(), bookCoverView);
                bookNameView.setText(bookInfoItem.getBookName());
                // Author, separator and status: author "A" with status "S" gives "A", the afe
                // string, then "S"; an empty author gives just "S" with no separator.
                StringBuilder builder = new StringBuilder(bookInfoItem.getAuthorName());
                if (builder.length() > 0) {
                    builder.append(getString(R.string.afe));
                }
                builder.append(bookInfoItem.getBookStatus());
                bookInfoView.setText(builder.toString());
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) bookLayout.getLayoutParams();
                // Reads the grid's visibility, so the grid must be set up before this runs; a 12dp
                // gap when the grid shows, none otherwise.
                linearLayoutParams.topMargin = nineGridImageView.getVisibility() == View.VISIBLE ? DensityUtil.dpToPx(12.0F) : 0;
                bookLayout.setLayoutParams(linearLayoutParams);
                AppMethodBeat.o(16512);
                return bookInfoItem;
            }
        } else {
            bookLayout.setVisibility(View.GONE);
        }
        AppMethodBeat.o(16512);
        return null;
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(16545);
        // The base class handles its own views first; the branches below apply only to the banner
        // and the book card.
        super.onClick(v);

        if (v == eventLayout) {
            openActionUrlByTag(eventLayout);
        } else if (v == bookLayout) {
            if (v.getTag() instanceof BookInfoItem) {
                BookInfoItem bookInfoItem = (BookInfoItem) v.getTag();
                NavigationHelper.openBookDetail(getContext(), bookInfoItem.getBookId(), bookInfoItem.getBookType());

                // Unboxes the Long stored from item.getId() in bindBookInfo; tag_tracker2 holds
                // the stat id string.
                long feedId = (long) v.getTag(R.id.tag_tracker1);
                String statId = (String) v.getTag(R.id.tag_tracker2);

                // Inside the trend detail screen the feed is reported through pdt/pdid and the
                // book through dt/did. Elsewhere the feed fills dt/did and the book fills
                // spdt/spdid, under a different page name.
                if (v.getContext() instanceof MicroBlogTrendDetailActivity) {
                    AutoTracker.track(new AutoTrackerItem.Builder()
                            .setPn("MicroBlogTrendDetailActivity")
                            .setPdt("35")
                            .setPdid(String.valueOf(feedId))
                            .setDt("1")
                            .setDid(String.valueOf(bookInfoItem.bookId))
                            .setBtn("layoutBook")
                            .setCol(statId)
                            .buildClick()
                    );
                } else {
                    AutoTracker.track(new AutoTrackerItem.Builder()
                            .setPn("QDFeedListPagerFragment")
                            .setDt("35")
                            .setDid(String.valueOf(feedId))
                            .setSpdt("1")
                            .setSpdid(String.valueOf(bookInfoItem.bookId))
                            .setBtn("layoutBook")
                            .setCol(statId)
                            .buildClick()
                    );
                }
            }
        }
        AppClickTracker.trackView(v);
        AppMethodBeat.o(16545);
    }

    /**
     * Calls callGlideClearView on every grid cell so a reused holder drops the drawables from its
     * previous item.
     */
    public void onViewRecycled() {
        AppMethodBeat.i(16554);
        if (nineGridImageView != null && nineGridImageView.getImageViewList() != null) {
            List<ImageView> imageViewList = nineGridImageView.getImageViewList();
            for (ImageView imageView : imageViewList) {
                callGlideClearView(imageView);
            }
        }
        AppMethodBeat.o(16554);
    }

    @Override
    protected void setClickListeners(View.OnClickListener listener) {
        AppMethodBeat.i(16418);
        super.setClickListeners(listener);
        // bookLayout must already be found, so this needs initViewStub to have run; card clicks
        // come back to onClick.
        bookLayout.setOnClickListener(this);
        AppMethodBeat.o(16418);
    }

    @Override
    public void bindData(int position, MicroBlogFeedItem item) {
        AppMethodBeat.i(16471);
        // The base feed parts are bound before the sections below.
        super.bindData(position, item);

        MicroBlogFeedNineImageItem nineImageItem = item.getNineImageItem();
        if (nineImageItem != null
                && nineImageItem.getImageList() != null) {

            ArrayList<NineGridImageInfo> imageInfoList = nineImageItem.getImageList();
            // An adapter of another type keeps its item and only gets its image list replaced
            // below.
            if (nineGridImageAdapter == null) {
                nineGridImageAdapter = new AutoTrackerNineGridImageViewAdapter(getContext(), imageInfoList, item);
            } else if (nineGridImageAdapter instanceof AutoTrackerNineGridImageViewAdapter) {
                ((AutoTrackerNineGridImageViewAdapter) nineGridImageAdapter).item = item;
            }
            nineGridImageAdapter.setImageInfoList(imageInfoList);
            nineGridImageView.setAdapter(nineGridImageAdapter);

            // Example: 12 images with a maximum of 9 show nine cells plus the arv label formatted
            // with 12; with 9 or fewer images the label is hidden.
            if (imageInfoList.size() > nineGridImageView.getMaxSize()) {
                imageCountView.setText(String.format(getString(R.string.arv), imageInfoList.size()));
                imageCountView.setVisibility(View.VISIBLE);
            } else {
                imageCountView.setVisibility(View.GONE);
            }
            // An empty list hides the grid; a null nine-image item or null list hides it in the
            // else branch.
            nineGridImageView.setVisibility(imageInfoList.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            nineGridImageView.setVisibility(View.GONE);
        }

        // Must follow the grid setup above, since the card's top margin depends on the grid's
        // visibility.
        bindBookInfo(item);

        MicroBlogTrendActivityItem trendActivityItem = item.getActivityItem();
        if (trendActivityItem != null) {
            eventLayout.setVisibility(View.VISIBLE);
            // 16dp top padding only when the grid is visible.
            eventLayout.setPadding(0, nineGridImageView.getVisibility() == View.VISIBLE ? DensityUtil.dpToPx(16.0F) : 0,0,0);
            // The remote icon is loaded only when defaultIconResId is awh, which is then used as
            // both placeholder and error image.
            if (defaultIconResId == R.drawable.awh) {
                YWImageLoader.loadImage(eventIconView, trendActivityItem.getIconUrl(),defaultIconResId, defaultIconResId);
            }
            eventDescView.setText(trendActivityItem.getActivityDesc());
            // onClick passes this tag to openActionUrlByTag.
            eventLayout.setTag(trendActivityItem.getActionUrl());
        } else {
            eventLayout.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) vBottomLayout.getLayoutParams();
        // With the grid, book card and banner all hidden, the bottom bar moves up by 10dp;
        // otherwise it has no offset.
        linearLayoutParams.topMargin = nineGridImageView.getVisibility() != View.VISIBLE &&
                bookLayout.getVisibility() != View.VISIBLE &&
                eventLayout.getVisibility() != View.VISIBLE ? -DensityUtil.dpToPx(10.0F) : 0;
        vBottomLayout.setLayoutParams(linearLayoutParams);
        AppMethodBeat.o(16471);
    }

    /**
     * Grid adapter that keeps the feed item, reports it for every cell through getItem, and opens
     * the gallery when a cell is tapped.
     */
    static class AutoTrackerNineGridImageViewAdapter extends NineGridImageViewAdapter implements IDataAdapter {
        MicroBlogFeedItem item;

        public AutoTrackerNineGridImageViewAdapter(Context context, List<NineGridImageInfo> dataList, MicroBlogFeedItem item) {
            super(context, dataList);
            this.item = item;
        }

        @Override
        protected ImageView generateImageView(Context context) {
            AppMethodBeat.i(16441);
            // The loader's GIF handling checks for QDFilterImageView, so cells must be of that
            // type to get it.
            ImageView imageView = new QDFilterImageView(context);
            imageView.setId(R.id.img);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AppMethodBeat.o(16441);
            return imageView;
        }

        @Override
        public Object getItem(int index) {
            // Returns the same feed item for every index.
            return item;
        }

        @Override
        protected void onImageItemClick(Context context, NineGridImageView nineGridImageView, int index, List<NineGridImageInfo> imageInfos) {
            AppMethodBeat.i(16432);
            // A null list opens nothing.
            if (imageInfos == null) {
                AppMethodBeat.o(16432);
                return;
            }
            ArrayList<ImageGalleryItem> imageGalleryItems = new ArrayList<>();
            List<ImageView> imageViewList = nineGridImageView.getImageViewList();
            for (int i = 0; i < imageInfos.size(); i++) {
                NineGridImageInfo info = imageInfos.get(i);
                if (info != null) {
                    ImageGalleryItem item = new ImageGalleryItem(info.getBigImageUrl(), info.getThumbnailUrl());
                    ImageView viewItem = null;
                    if(imageViewList!=null){
                        viewItem = imageViewList.get(i);
                    }
                    if(viewItem!=null){
                        int[] entry_location = new int[]{0,0};
                        int[] img_size = new int[]{viewItem.getWidth(),viewItem.getHeight()};
                        viewItem.getLocationInWindow(entry_location);
                        entry_location[0] = entry_location[0]+viewItem.getWidth()/2;
                        entry_location[1] = entry_location[1]+viewItem.getHeight()/2;
                        img_size[0] = viewItem.getWidth();
                        img_size[1] = viewItem.getHeight();
                        item.setImg_size(img_size);
                        item.setExit_location(entry_location);
                    }
                    imageGalleryItems.add(item);
                }
            }

            QDUIGalleryActivity.GalleryOptions options = new QDUIGalleryActivity.GalleryOptions();
            options.setImages(imageGalleryItems);
            options.setStartPosition(index);
            // The gallery is configured with more-icon style 1 before it starts.
            options.setMoreIconStyle(1);
            options.build().start(context, 0);
            AppMethodBeat.o(16432);
        }
    }
}
