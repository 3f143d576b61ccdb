/*
 * Loads or returns a book's cover address, picking a BookCoverUrls builder from the book type:
 * audio books, comics and everything else each get their own branch. The three load methods chain,
 * each one filling in one more default, so every load ends in loadCoverWithStrategy and a single
 * YWImageLoader call. The two getters only build strings and load nothing. They differ from each
 * other and from the loader in which builder they use for audio and for the non-comic case.
 */
package com.jaltelio.QDReader.component.util;

import android.widget.ImageView;

import com.qd.ui.component.util.BookCoverUrls;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.res.DrawableIds;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.ImageLoadListener2;

public class BookCoverUtil {

    /**
     * Passes -1 for both width and height, then loadCoverSized adds a null listener.
     */
    public static void loadCover(long bookId, int bookType, ImageView imageView) {
        AppMethodBeat.i(141669);
        loadCoverSized(bookId, bookType, imageView, -1, -1);
        AppMethodBeat.o(141669);
    }

    public static void loadCoverSized(long bookId, int bookType, ImageView imageView, int width, int height) {
        AppMethodBeat.i(141670);
        loadCoverWithStrategy(bookId, bookType, imageView, width, height, null);
        AppMethodBeat.o(141670);
    }

    /**
     * Any bookType that is neither AUDIO nor COMIC, including unknown values, falls through to the
     * screen-size cover. Every branch passes the same default drawable for both drawable
     * arguments, so only the URL differs. Width, height and strategy reach the loader unchanged.
     */
    public static void loadCoverWithStrategy(long bookId, int bookType, ImageView imageView, final int width, final int height, ImageLoadListener2 strategy) {
        AppMethodBeat.i(141671);
        if (bookType == QDBookType.AUDIO.getValue()) {
            final String coverUrl = BookCoverUrls.getSmallCoverUrl(bookId);
            YWImageLoader.loadImage(imageView,
                    coverUrl,
                    DrawableIds.defaultcover_v640,
                    DrawableIds.defaultcover_v640, width, height, strategy);

        } else if (bookType == QDBookType.COMIC.getValue()) {
            final String coverUrl = BookCoverUrls.getMediumCoverUrl(bookId);
            YWImageLoader.loadImage(imageView,
                    coverUrl,
                    DrawableIds.defaultcover_v640,
                    DrawableIds.defaultcover_v640,
                    width, height, strategy);
        } else {
            final String coverUrl = BookCoverUrls.getScreenCoverUrl(bookId);
            YWImageLoader.loadImage(imageView,
                    coverUrl,
                    DrawableIds.defaultcover_v640,
                    DrawableIds.defaultcover_v640,
                    width, height, strategy);
        }
        AppMethodBeat.o(141671);
    }

    /**
     * Uses the same URL as the loader for comics and other books, but getSmallCoverUrlAlt instead
     * of getSmallCoverUrl for audio.
     */
    public static String getCoverPath(long bookId, int bookType) {
        AppMethodBeat.i(141672);
        if (bookType == QDBookType.AUDIO.getValue()) {
            String coverPath = BookCoverUrls.getSmallCoverUrlAlt(bookId);
            AppMethodBeat.o(141672);
            return coverPath;
        } else if (bookType == QDBookType.COMIC.getValue()) {
            String coverPath = BookCoverUrls.getMediumCoverUrl(bookId);
            AppMethodBeat.o(141672);
            return coverPath;
        }
        String coverPath = BookCoverUrls.getScreenCoverUrl(bookId);
        AppMethodBeat.o(141672);
        return coverPath;
    }

    /**
     * Uses the comic- and book-specific builders, not the medium and screen ones used for loading.
     * Audio shares getSmallCoverUrlAlt with getCoverPath.
     */
    public static String getCoverUrl(long bookId, int bookType) {
        AppMethodBeat.i(141674);
        if (bookType == QDBookType.AUDIO.getValue()) {
            String coverUrl = BookCoverUrls.getSmallCoverUrlAlt(bookId);
            AppMethodBeat.o(141674);
            return coverUrl;
        } else if (bookType == QDBookType.COMIC.getValue()) {
            String coverUrl = BookCoverUrls.getComicCoverUrl(bookId);
            AppMethodBeat.o(141674);
            return coverUrl;
        } else {
            String coverUrl = BookCoverUrls.getBookCoverUrl(bookId);
            AppMethodBeat.o(141674);
            return coverUrl;
        }
    }
}
