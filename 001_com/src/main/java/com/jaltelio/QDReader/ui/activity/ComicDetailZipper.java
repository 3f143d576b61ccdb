package com.jaltelio.QDReader.ui.activity;

import com.jaltelio.QDReader.comic.entity.ComicBase;
import com.jaltelio.QDReader.repository.entity.QDADItem;

import io.reactivex.functions.Function3;

import java.util.List;

/**
 * Stateless three-way zip function. It passes the comic, the list and the ad item to
 * DalsaTorDetailActivity, then emits the comic.
 */
public final class ComicDetailZipper implements Function3 {
    public static final ComicDetailZipper INSTANCE = new ComicDetailZipper();

    private ComicDetailZipper() {
    }

    @Override
    public final Object apply(Object comic, Object comicRecommends, Object adItem) throws Exception {
        ComicBase comicBase = (ComicBase) comic;
        // As DalsaTorDetailActivity.mergeBookDetail's zip: the list becomes the comic's
        // recommendations; the ad item is not kept on the comic.
        if (comicBase != null && comicRecommends != null) {
            comicBase.setComicRecommends((List) comicRecommends);
        }
        return comicBase;
    }
}
