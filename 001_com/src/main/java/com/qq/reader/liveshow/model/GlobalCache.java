/*
 * Caches gift image spans in a static map keyed by integer and caches the pixel size of chat-list
 * gift images. The map is created on demand, discarded by clear and recreated on the next request;
 * the size is read from resources once and then reused.
 */
package com.qq.reader.liveshow.model;

import android.content.Context;

import com.android.internal.util.Predicate;
import com.qq.reader.liveshow.R;
import com.qq.reader.liveshow.utils.CenterImageSpan;

import java.util.HashMap;

public class GlobalCache {

    private static HashMap<Integer, CenterImageSpan> giftImageSpan     = new HashMap<Integer, CenterImageSpan>();
    private static int                               listGiftImageSize = -1;                                   // 聊天中的礼物尺寸

    public GlobalCache() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public static HashMap<Integer, CenterImageSpan> getImageSpanCache() {
        // Needed because clear sets the map to null, so the first request after clear creates a
        // new empty map.
        if (giftImageSpan == null) {
            giftImageSpan = new HashMap<Integer, CenterImageSpan>();
        }

        return giftImageSpan;
    }

    public static void clear() {
        if (giftImageSpan != null) {
            giftImageSpan.clear();
            // Callers still holding the old map keep an emptied instance that is no longer the
            // cache.
            giftImageSpan = null;
        }
    }

    public static int getListGiftSize(Context context) {
        // -1 marks "not read yet"; after the first read the context is ignored, and clear does not
        // reset this value.
        if (listGiftImageSize == -1) {
            listGiftImageSize = context.getResources().getDimensionPixelOffset(R.dimen.chat_list_gift_height);
        }

        return listGiftImageSize;
    }
}
