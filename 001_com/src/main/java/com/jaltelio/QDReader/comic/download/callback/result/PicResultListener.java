package com.jaltelio.QDReader.comic.download.callback.result;

import com.jaltelio.QDReader.comic.download.netengin.net.PicInfoResult;

/**
 * Hears how one picture fetch (PicInfoNetReq) ended: its codes, message and request.
 */
public interface PicResultListener {
    void onResult(PicInfoResult result);
}
