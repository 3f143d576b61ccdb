/*
 * Implements ReaderConfig by forwarding each query to app managers: config flags from
 * QDAppConfigHelper, user data from QDUserManager, per-book data from QDBookManager and cover
 * paths from BookCoverUtil. The class holds no fields, so each call asks the manager again and
 * returns its answer unchanged.
 */
package com.jaltelio.QDReader.bridge;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.component.util.BookCoverUtil;
import com.jaltelio.QDReader.config2.ReaderConfig;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class UserBookInfoImpl implements ReaderConfig {
    @Override
    public boolean isEnabled() {
        AppMethodBeat.i(8692);
        // Enabled follows the subscription-present flag from QDAppConfigHelper.
        boolean isEnabled = QDAppConfigHelper.getIsSubscriptionPresentOpen();
        AppMethodBeat.o(8692);
        return isEnabled;
    }

    @Override
    public String getCustomHeadUrl() {
        AppMethodBeat.i(8683);
        // Returns the head image url from QDUserManager.
        String token = QDUserManager.getInstance().getHeadImageUrl();
        AppMethodBeat.o(8683);
        return token;
    }

    @Override
    public String getBookProperty(long bookId, String fileName) {
        AppMethodBeat.i(8672);
        // fileName is passed as the key to QDBookManager.getBookExtra for the given book, and that
        // string is returned.
        String formattedValue = QDBookManager.getInstance().getBookExtra(bookId, fileName);
        AppMethodBeat.o(8672);
        return formattedValue;
    }

    @Override
    public String formatValueWithCode(long bookId, int imagePathType) {
        AppMethodBeat.i(8689);
        // bookId and imagePathType go unchanged to BookCoverUtil.getCoverPath, whose path string
        // is returned.
        String formatValueWithCode = BookCoverUtil.getCoverPath(bookId, imagePathType);
        AppMethodBeat.o(8689);
        return formatValueWithCode;
    }

    @Override
    public boolean isSeries(long bookId) {
        AppMethodBeat.i(8679);
        // isSeries answers with QDBookManager.hasSourceBook for the book.
        boolean isFree = QDBookManager.getInstance().hasSourceBook(bookId);
        AppMethodBeat.o(8679);
        return isFree;
    }

    @Override
    public boolean isTrial() {
        AppMethodBeat.i(8699);
        boolean trial = QDAppConfigHelper.isTrialEnabled();
        AppMethodBeat.o(8699);
        return trial;
    }

    @Override
    public boolean isVip(long bookId) {
        AppMethodBeat.i(8704);
        // isVip answers with QDBookManager.isBookAvailable for the book.
        boolean isVip = QDBookManager.getInstance().isBookAvailable(bookId);
        AppMethodBeat.o(8704);
        return isVip;
    }

    @Override
    public long getUserId() {
        AppMethodBeat.i(8667);
        // Returns the user id from QDUserManager as a long.
        long timeStamp = QDUserManager.getInstance().getUserId();
        AppMethodBeat.o(8667);
        return timeStamp;
    }
}
