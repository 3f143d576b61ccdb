/*
 * Holds the book and reader settings shared by chapter-purchase overlays and decides whether a
 * chapter is still inside the configured free-balance window. Concrete views override the drawing,
 * touch, styling and release methods and report purchase progress through BuyCallback.
 */
package com.jaltelio.QDReader.readerengine.view.buychapter;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.ChapterItem;
import com.jaltelio.QDReader.callback.ReaderHintCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class ChapterBuyBase {
    protected BookItem book;
    protected long bookId;
    protected QDReaderUserSetting userSetting;

    public ChapterBuyBase(long bookId, QDReaderUserSetting userSetting, ReaderHintCallback refresher) {
        AppMethodBeat.i(82651);
        this.bookId = bookId;
        // The book is looked up once here; ChapterBuyView checks it for null before sending a
        // purchase.
        this.book = QDBookManager.getInstance().getBookByQdId(bookId);
        this.userSetting = userSetting;
        AppMethodBeat.o(82651);
    }

    /**
     * Converts the configured free-balance-buy hours into milliseconds, e.g. "24" gives 24 ×
     * 3,600,000 = 86,400,000. A missing config yields "", and a blank or non-numeric value makes
     * parseLong throw; the exception is logged and 0 is returned.
     */
    protected long getFreeBalanceMillis() {
        AppMethodBeat.i(82662);
        String s = QDAppConfigHelper.getConfigSetting() == null ? "" : QDAppConfigHelper.getConfigSetting().getFreeBalanceBuyHours();
        long k = 0;
        try {
            k = Long.parseLong(s) * 60L * 60L * 1000L;
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(82662);
        return k;
    }

    protected boolean isFreeBalanceValid(ChapterItem chapter) {
        AppMethodBeat.i(82666);
        // True while the time since chapter.UpdateTime is under the window; with a window of 0
        // this holds only when UpdateTime lies in the future.
        boolean valid = (System.currentTimeMillis() - chapter.UpdateTime) < getFreeBalanceMillis();
        AppMethodBeat.o(82666);
        return valid;
    }

    // The methods below are implemented by subclasses; the base versions are not meant to be called.
    public boolean onTouchEvent(MotionEvent ev) {
        // throw null raises a NullPointerException, so a subclass that does not override one of
        // these methods fails as soon as it is called.
        throw null;
    }

    public void release() {
        throw null;
    }

    public void setSource(String source) {
        throw null;
    }

    public void setTypeface(Typeface typeface) {
        throw null;
    }

    public void draw(Canvas canvas, ChapterItem chapter, JSONObject object) {
        throw null;
    }

    public void setTextColor(int color) {
        throw null;
    }

    public void setThemeColor(int color) {
        throw null;
    }

    /**
     * Events a purchase view reports to its host: start, success with the chapter id, error, done,
     * login requests, a named action, a first low-balance notice and refresh.
     */
    public interface BuyCallback {
        void onBuyAction(String action);

        void onBuyDone();

        void onBuyError();

        void onBuyStart();

        void onBuySuccess(long chapterId);

        void onLogin(boolean confirm);

        void onNoBalanceNotify();

        void onRefresh();
    }
}
