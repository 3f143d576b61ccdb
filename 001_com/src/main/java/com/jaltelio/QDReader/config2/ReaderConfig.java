package com.jaltelio.QDReader.config2;

/**
 * What the entity classes need to know about the signed-in user and the shelf's books, handed in
 * by the app (bridge.UserBookInfoImpl) through {@link ReaderConfigHolder}.
 */
public interface ReaderConfig {

    /** The signed-in user's id, 0 when nobody is signed in. */
    long getUserId();

    /** The signed-in user's head image URL. */
    String getCustomHeadUrl();

    /** A value stored for the book under the key (such as "IsOffline"). */
    String getBookProperty(long bookId, String key);

    /** True when the book belongs to a series (it has a source book). */
    boolean isSeries(long bookId);

    default long getCurrentUserId() {
        return getUserId();
    }

    default String getCurrentUserIcon() {
        return getCustomHeadUrl();
    }

    boolean isEnabled();

    String formatValueWithCode(long bookId, int imagePathType);

    boolean isTrial();

    boolean isVip(long bookId);
}
