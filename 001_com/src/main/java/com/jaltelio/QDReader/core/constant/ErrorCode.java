/*
 * Turns numeric result codes into display text drawn from string resources, with the code itself
 * formatted into each message. The two public lookups walk parallel if-else chains of equality
 * tests, and every matched branch delegates to the private formatErrorMessage helper, which
 * fetches the resource text through the ApplicationContext singleton. getErrorMessage knows a
 * smaller set of codes and hands back the caller's own message for any other code, while
 * getResultMessage knows extra chapter codes and turns every unknown code into the timeout text.
 * No state is kept between calls, and every return path closes the AppMethodBeat trace opened on
 * entry with the same id.
 */
package com.jaltelio.QDReader.core.constant;

import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.res.StringResources;
import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * Holds only static members, so callers use it as a lookup table and never need an instance; the
 * two named constants hold the same values that the chains below test for the no-login and
 * no-connection cases.
 */
public final class ErrorCode {
    /** The result code of a request that needs a signed-in user (message StringResources.ERROR_NO_LOGIN). */
    public static final int ERROR_NO_LOGIN = 401;

    /** The result code of a request made without a network connection (message StringResources.ERROR_NO_CONNECTION). */
    public static final int ERROR_NO_CONNECTION = -10004;

    /**
     * Maps a code to resource text when the chain lists it and otherwise returns message
     * untouched, so the message argument is only read on the fallback path; for example
     * getErrorMessage(-20011, "x") ignores "x" and yields the bookshelf sync text formatted with
     * -20011, while getErrorMessage(-20200, "x") returns "x" because -20200 is listed only in
     * getResultMessage.
     */
    public static String getErrorMessage(int code, String message) {
        // The entry marker must be matched by AppMethodBeat.o with the same id before each return,
        // which is why every branch repeats that call instead of sharing a single exit.
        AppMethodBeat.i(56309);
        if (code == -10000) {
            // Codes -10000, -10008 and -10001 all use the socket timeout resource; passing each
            // one's own code into the format keeps the three cases apart in the final text, so
            // -10008 yields the timeout text carrying -10008.
            message = formatErrorMessage(StringResources.ERROR_SOCKET_TIMEOUT, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -10008) {
            message = formatErrorMessage(StringResources.ERROR_SOCKET_TIMEOUT, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -10001) {
            message = formatErrorMessage(StringResources.ERROR_SOCKET_TIMEOUT, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -10002) {
            // Each value appears in exactly one branch of this chain, so no test ever shadows a
            // later one and reordering the branches changes no result.
            message = formatErrorMessage(StringResources.ERROR_POST_DATA_NULL, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -10003) {
            message = formatErrorMessage(StringResources.ERROR_UNSUPPORT_ENCODING, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -10004) {
            // -10004 is the value of ERROR_NO_CONNECTION declared above, so a caller that compares
            // against that constant and this branch agree on the same code.
            message = formatErrorMessage(StringResources.ERROR_NO_CONNECTION, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -10006 || code == -10020 || code == -10021) {
            // Three codes share ERROR_JSON here, which is a different resource from JSON_ERROR
            // used for -20002 further down; the two must not be merged without checking both
            // texts.
            message = formatErrorMessage(StringResources.ERROR_JSON, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -10007) {
            message = formatErrorMessage(StringResources.ERROR_ENTITY_IS_NULL, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20000) {
            message = formatErrorMessage(StringResources.NOT_EXIST_BOOK, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20002) {
            message = formatErrorMessage(StringResources.JSON_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20003) {
            message = formatErrorMessage(StringResources.SQLITE_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20004) {
            message = formatErrorMessage(StringResources.ADD_BOOK_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20005) {
            message = formatErrorMessage(StringResources.UPDATE_BOOK_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20006) {
            message = formatErrorMessage(StringResources.ALREADY_SYNC_BOOKSHELF, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20007) {
            message = formatErrorMessage(StringResources.CREATE_BOOK_INFO_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20008) {
            message = formatErrorMessage(StringResources.GET_CATEGORY_LIST_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20009) {
            message = formatErrorMessage(StringResources.GET_BOOK_LIST_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20010) {
            // Codes -20010 through -20014 and -20072 all map to the same bookshelf sync failure
            // text; -20072 sits outside that numeric run, so a range check in place of these
            // equality tests would miss it.
            message = formatErrorMessage(StringResources.SYNC_BOOKSHELF_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20011) {
            message = formatErrorMessage(StringResources.SYNC_BOOKSHELF_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20012) {
            message = formatErrorMessage(StringResources.SYNC_BOOKSHELF_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20013) {
            message = formatErrorMessage(StringResources.SYNC_BOOKSHELF_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20014) {
            message = formatErrorMessage(StringResources.SYNC_BOOKSHELF_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20072) {
            message = formatErrorMessage(StringResources.SYNC_BOOKSHELF_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20017) {
            message = formatErrorMessage(StringResources.LOGIN_PARAM_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20018) {
            message = formatErrorMessage(StringResources.REGIST_FAIL, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20020) {
            message = formatErrorMessage(StringResources.ALREADY_UPDATE_CHAPTER_LIST, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20021) {
            message = formatErrorMessage(StringResources.LOGIN_FAIL_ECARD, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20022) {
            message = formatErrorMessage(StringResources.LOGIN_FAIL_EKEY, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20024) {
            message = formatErrorMessage(StringResources.LOGIN_FAIL_MOBILE, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20025) {
            message = formatErrorMessage(StringResources.LOGIN_FAIL_MOBILE_VALIDATE, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20027) {
            message = formatErrorMessage(StringResources.LOGIN_FAIL_CMFU, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20028) {
            message = formatErrorMessage(StringResources.LOGIN_FAIL_NO_NEXT, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -30001) {
            // Only -30001, -30003 and -30004 reach the bookmark sync text; -30002 is not listed
            // and so falls through to the caller's message.
            message = formatErrorMessage(StringResources.BOOKMARK_SYNC_FAIL, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -30003) {
            message = formatErrorMessage(StringResources.BOOKMARK_SYNC_FAIL, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -30004) {
            message = formatErrorMessage(StringResources.BOOKMARK_SYNC_FAIL, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -10011) {
            // In this method the VIP chapter decrypt text covers -10011, -10012 and -20068 only;
            // getResultMessage maps several more codes to the same resource.
            message = formatErrorMessage(StringResources.VIP_CHAPTER_DECRYPT_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -10012) {
            message = formatErrorMessage(StringResources.VIP_CHAPTER_DECRYPT_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -10015) {
            message = formatErrorMessage(StringResources.ERROR_NO_CHAPTERITEM, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20030) {
            message = formatErrorMessage(StringResources.LOGIN_OUT, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -10018 || code == -10016) {
            // -10018 and -10016 are tested in one condition and produce the same forbidden-book
            // text, each with its own code formatted in.
            message = formatErrorMessage(StringResources.ERROR_BOOK_FORBID, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20052) {
            message = formatErrorMessage(StringResources.EXCEPTION_OKHTTP_SSL_HANDSHAKE, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -40002) {
            message = formatErrorMessage(StringResources.QQ_QUICK_LOGIN_ERR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == 401) {
            // This is the one positive code in the chain and equals ERROR_NO_LOGIN; it is
            // unrelated to -401, which is handled with -301 in a later branch and yields the
            // no-user-id text.
            message = formatErrorMessage(StringResources.ERROR_NO_LOGIN, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20065) {
            message = formatErrorMessage(StringResources.SQLITE_INSERT_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20066) {
            message = formatErrorMessage(StringResources.SQLITE_UPDATE_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20068) {
            message = formatErrorMessage(StringResources.VIP_CHAPTER_DECRYPT_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20067) {
            message = formatErrorMessage(StringResources.VIP_CHAPTER_EXPIRETIME_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -10017) {
            message = formatErrorMessage(StringResources.ERROR_NO_CHAPTERITEM, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20070) {
            message = formatErrorMessage(StringResources.ERROR_NO_CHAPTERITEM, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20071) {
            // -20071 selects the bookshelf sync success resource, so a string returned by this
            // method does not always describe a failure.
            message = formatErrorMessage(StringResources.SYNC_BOOKSHELF_SUCCESS, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20073) {
            message = formatErrorMessage(StringResources.EPUB_DECRYPTION_ERROR, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20074) {
            message = formatErrorMessage(StringResources.EPUB_DRM_FULL, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -20075) {
            message = formatErrorMessage(StringResources.EPUB_DRM_IMEI_EMPTY, code);
            AppMethodBeat.o(56309);
            return message;
        } else if (code == -301 || code == -401) {
            // The negative -401 lands here rather than in the 401 branch, because the tests
            // compare exact signed values.
            message = formatErrorMessage(StringResources.ERROR_NO_USERID, code);
            AppMethodBeat.o(56309);
            return message;
        } else {
            // Unknown codes keep the caller's message.
            AppMethodBeat.o(56309);
            // A null message comes back as null, and any code not listed above, such as 0 or
            // -20079, leaves the caller's text exactly as it was passed in.
            return message;
        }
    }

    /**
     * Looks up the text for resId through the ApplicationContext singleton and formats code into
     * it as the only argument; both public lookups rely on it, so changing it alters every message
     * they produce.
     */
    private static String formatErrorMessage(int resId, int code) {
        AppMethodBeat.i(56313);
        // String.format uses the default locale and ignores surplus arguments, so a resource text
        // without a placeholder is returned as is and the code simply does not appear; the int is
        // boxed into the Object array that format expects.
        String format = String.format(ApplicationContext.getInstance().getString(resId), new Object[]{Integer.valueOf(code)});
        AppMethodBeat.o(56313);
        return format;
    }

    /**
     * Unlike getErrorMessage, it takes no fallback text and always returns formatted resource
     * text, choosing the timeout text for any code it does not list.
     */
    public static String getResultMessage(int code) {
        AppMethodBeat.i(56292);
        // The entry and exit markers use id 56292, which is separate from the 56309 used by
        // getErrorMessage, so the two methods are traced apart.
        if (code == -10000) {
            String formatErrorMessage = formatErrorMessage(StringResources.ERROR_SOCKET_TIMEOUT, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -10008) {
            String formatErrorMessage = formatErrorMessage(StringResources.ERROR_SOCKET_TIMEOUT, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -10001) {
            String formatErrorMessage = formatErrorMessage(StringResources.ERROR_SOCKET_TIMEOUT, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -10002) {
            String formatErrorMessage = formatErrorMessage(StringResources.ERROR_POST_DATA_NULL, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -10003) {
            String formatErrorMessage = formatErrorMessage(StringResources.ERROR_UNSUPPORT_ENCODING, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -10004) {
            String formatErrorMessage = formatErrorMessage(StringResources.ERROR_NO_CONNECTION, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -10006 || code == -10020 || code == -10021) {
            String formatErrorMessage = formatErrorMessage(StringResources.ERROR_JSON, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -10007) {
            String formatErrorMessage = formatErrorMessage(StringResources.ERROR_ENTITY_IS_NULL, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20000) {
            String formatErrorMessage = formatErrorMessage(StringResources.NOT_EXIST_BOOK, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20002) {
            String formatErrorMessage = formatErrorMessage(StringResources.JSON_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20003) {
            String formatErrorMessage = formatErrorMessage(StringResources.SQLITE_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20004) {
            String formatErrorMessage = formatErrorMessage(StringResources.ADD_BOOK_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20005) {
            String formatErrorMessage = formatErrorMessage(StringResources.UPDATE_BOOK_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20006) {
            String formatErrorMessage = formatErrorMessage(StringResources.ALREADY_SYNC_BOOKSHELF, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20007) {
            String formatErrorMessage = formatErrorMessage(StringResources.CREATE_BOOK_INFO_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20008) {
            String formatErrorMessage = formatErrorMessage(StringResources.GET_CATEGORY_LIST_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20009) {
            String formatErrorMessage = formatErrorMessage(StringResources.GET_BOOK_LIST_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20010) {
            String formatErrorMessage = formatErrorMessage(StringResources.SYNC_BOOKSHELF_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20011) {
            String formatErrorMessage = formatErrorMessage(StringResources.SYNC_BOOKSHELF_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20012) {
            String formatErrorMessage = formatErrorMessage(StringResources.SYNC_BOOKSHELF_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20013) {
            String formatErrorMessage = formatErrorMessage(StringResources.SYNC_BOOKSHELF_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20014) {
            String formatErrorMessage = formatErrorMessage(StringResources.SYNC_BOOKSHELF_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20072) {
            String formatErrorMessage = formatErrorMessage(StringResources.SYNC_BOOKSHELF_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20017) {
            String formatErrorMessage = formatErrorMessage(StringResources.LOGIN_PARAM_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20018) {
            String formatErrorMessage = formatErrorMessage(StringResources.REGIST_FAIL, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20020) {
            String formatErrorMessage = formatErrorMessage(StringResources.ALREADY_UPDATE_CHAPTER_LIST, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20021) {
            String formatErrorMessage = formatErrorMessage(StringResources.LOGIN_FAIL_ECARD, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20022) {
            String formatErrorMessage = formatErrorMessage(StringResources.LOGIN_FAIL_EKEY, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20024) {
            String formatErrorMessage = formatErrorMessage(StringResources.LOGIN_FAIL_MOBILE, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20025) {
            String formatErrorMessage = formatErrorMessage(StringResources.LOGIN_FAIL_MOBILE_VALIDATE, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20027) {
            String formatErrorMessage = formatErrorMessage(StringResources.LOGIN_FAIL_CMFU, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20028) {
            String formatErrorMessage = formatErrorMessage(StringResources.LOGIN_FAIL_NO_NEXT, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -30001) {
            String formatErrorMessage = formatErrorMessage(StringResources.BOOKMARK_SYNC_FAIL, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -30003) {
            String formatErrorMessage = formatErrorMessage(StringResources.BOOKMARK_SYNC_FAIL, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -30004) {
            String formatErrorMessage = formatErrorMessage(StringResources.BOOKMARK_SYNC_FAIL, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -10011 || code == -20200 || code == -20208) {
            String formatErrorMessage = formatErrorMessage(StringResources.VIP_CHAPTER_DECRYPT_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -10012) {
            String formatErrorMessage = formatErrorMessage(StringResources.VIP_CHAPTER_DECRYPT_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -10015) {
            String formatErrorMessage = formatErrorMessage(StringResources.ERROR_NO_CHAPTERITEM, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20030) {
            String formatErrorMessage = formatErrorMessage(StringResources.LOGIN_OUT, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -10018 || code == -10016) {
            String formatErrorMessage = formatErrorMessage(StringResources.ERROR_BOOK_FORBID, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20052) {
            String formatErrorMessage = formatErrorMessage(StringResources.EXCEPTION_OKHTTP_SSL_HANDSHAKE, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -40002) {
            String formatErrorMessage = formatErrorMessage(StringResources.QQ_QUICK_LOGIN_ERR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == 401) {
            String formatErrorMessage = formatErrorMessage(StringResources.ERROR_NO_LOGIN, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20065) {
            String formatErrorMessage = formatErrorMessage(StringResources.SQLITE_INSERT_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20066) {
            String formatErrorMessage = formatErrorMessage(StringResources.SQLITE_UPDATE_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20068) {
            String formatErrorMessage = formatErrorMessage(StringResources.VIP_CHAPTER_DECRYPT_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20079) {
            String formatErrorMessage = formatErrorMessage(StringResources.VIP_CHAPTER_DECRYPT_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20082) {
            String formatErrorMessage = formatErrorMessage(StringResources.VIP_CHAPTER_DECRYPT_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20080) {
            String formatErrorMessage = formatErrorMessage(StringResources.VIP_CHAPTER_DECRYPT_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20081) {
            String formatErrorMessage = formatErrorMessage(StringResources.VIP_CHAPTER_DECRYPT_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20067) {
            String formatErrorMessage = formatErrorMessage(StringResources.VIP_CHAPTER_EXPIRETIME_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -10017 || code == -20201 || code == -20202 || code == -20203 || code == -20204 || code == -20205 || code == -20207 || code == -20206 || code == -20209) {
            String formatErrorMessage = formatErrorMessage(StringResources.ERROR_NO_CHAPTERITEM, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20070) {
            String formatErrorMessage = formatErrorMessage(StringResources.ERROR_NO_CHAPTERITEM, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20071) {
            String formatErrorMessage = formatErrorMessage(StringResources.SYNC_BOOKSHELF_SUCCESS, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20073) {
            String formatErrorMessage = formatErrorMessage(StringResources.EPUB_DECRYPTION_ERROR, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20074) {
            String formatErrorMessage = formatErrorMessage(StringResources.EPUB_DRM_FULL, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -20075) {
            String formatErrorMessage = formatErrorMessage(StringResources.EPUB_DRM_IMEI_EMPTY, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else if (code == -301 || code == -401) {
            String formatErrorMessage = formatErrorMessage(StringResources.ERROR_NO_USERID, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        } else {
            // Unknown codes fall back to the timeout message.
            String formatErrorMessage = formatErrorMessage(StringResources.ERROR_SOCKET_TIMEOUT, code);
            AppMethodBeat.o(56292);
            return formatErrorMessage;
        }
    }
}
