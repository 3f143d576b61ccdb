/*
 * Chooses cover images by book type: audio and comic ids use their own cover sources, and any
 * other type falls back to the regular book cover. The setBookCover overloads pass down to one
 * method that loads through GlideLoaderUtil. The URL methods only build addresses, while
 * getCoverAsBackground loads a blurred cover into an ImageView. The QDBookType compared against
 * here is the repository entity type imported above.
 */
package com.jaltelio.QDReader.component.entity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.android.internal.util.Predicate;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jaltelio.QDReader.component.AppResourceIds;
import com.jaltelio.QDReader.component.api.Urls;
import com.jaltelio.QDReader.framework.core.util.StringUtil;
import com.jaltelio.QDReader.framework.imageloader.GlideImageLoaderConfig;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.ixlefen.component.imageloader.transform.BlurTransformation;
import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.repository.entity.QDBookType;

public class QDBookTypeHelper {

    public QDBookTypeHelper() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public static void setBookCover(long bookId, int bookType, ImageView imageView) {
        // Passes -1 for width and height and no callback to the full overload.
        setBookCover(bookId, bookType, imageView, -1, -1);
    }

    public static void setBookCover(long bookId, int bookType, ImageView imageView, int width, int height) {
        setBookCover(bookId, bookType, imageView, width, height, null);
    }

    /**
     * Each load shows the default cover while loading and after a failure.
     */
    public static void setBookCover(long bookId, int bookType, ImageView imageView, int width, int height, GlideImageLoaderConfig.BitmapLoadCallback options) {
        // Only the CoverType differs between branches; every other argument, including the default
        // drawable, is the same for all three.
        if(bookType == QDBookType.AUDIO.getValue()) {
            GlideLoaderUtil.loadCoverFull(GlideLoaderUtil.CoverType.AUDIO, bookId, imageView, width, height, AppResourceIds.drawable.defaultcover_v640, 0, 0, false, options);
        } else if(bookType == QDBookType.COMIC.getValue()){
            GlideLoaderUtil.loadCoverFull(GlideLoaderUtil.CoverType.COMIC, bookId, imageView, width, height, AppResourceIds.drawable.defaultcover_v640, 0, 0, false, options);
        } else {
            GlideLoaderUtil.loadCoverFull(GlideLoaderUtil.CoverType.BOOK, bookId, imageView, width, height, AppResourceIds.drawable.defaultcover_v640, 0, 0, false, options);
        }
    }

    public static String getCoverUrlByBookType(long bookId, int bookType) {
        // Audio and comic types get their own URLs; every other value, including unknown ones,
        // gets the book cover URL.
        return bookType == QDBookType.AUDIO.getValue() ? BookCoverUrls.getAudioCoverUrl(bookId)
                : bookType == QDBookType.COMIC.getValue() ? BookCoverUrls.getComicCoverUrl(bookId) : BookCoverUrls.getBookCoverUrl(bookId);
    }

    public static void getCoverAsBackground(final Context context, long bookId, int bookType, final ImageView imageView) {
        String url = getCoverBackgroundUrl(bookId, bookType);
        // A null or empty URL loads nothing, leaving the ImageView as it was.
        if (!StringUtil.isEmpty(url)) {
            Glide.with(context)
                    .load(url)
                    .apply(new RequestOptions().transform(new BlurTransformation(context, 20)))
                    .into(new SimpleTarget<Drawable>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Predicate.class);
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {
                            // Only a successful load changes the view; on failure it keeps
                            // whatever image it already had.
                            imageView.setImageDrawable(resource);
                        }
                    });
        }

    }

    public static String getCoverBackgroundUrl(long bookId, int bookType) {
        // Comic covers use a fixed size of 150 here, while book covers use the default sized URL.
        return bookType == QDBookType.AUDIO.getValue() ? BookCoverUrls.getAudioCoverUrl(bookId)
                : bookType == QDBookType.COMIC.getValue() ? Urls.getComicCoverImageUrl(bookId, 150) : Urls.getBookCoverUrlWithSize(bookId);
    }

    public static String getCoverBackgroundUrl(long bookId, int bookType, int width) {
        // Here the given width is applied to all three cover kinds.
        return bookType == QDBookType.AUDIO.getValue() ? Urls.getAudioCoverImageUrlWithSize(bookId, width)
                : bookType == QDBookType.COMIC.getValue() ? Urls.getComicCoverImageUrl(bookId, width) : Urls.getBookCoverUrlWithGivenSize(bookId, width);
    }
}
