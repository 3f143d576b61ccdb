package com.jaltelio.QDReader.component.api;

import android.content.Context;

import com.jaltelio.QDReader.component.rx.QDRxNetHelperLegacy;
import com.jaltelio.QDReader.repository.entity.UserRoleCardConcat;
import com.jaltelio.QDReader.repository.entity.role.RoleCardConcat;
import com.jaltelio.QDReader.repository.entity.role.RoleCardPrecesConcat;

import java.lang.reflect.Type;

import rx.Observable;

/**
 * The role cards of the book-role pages: one page of a user's cards, of the signed-in user's cards
 * and of the user's card pieces. type is the whole ServerResponse type; the Observable gives its
 * Data, or fails with the server's code and message. QDRxNetHelperLegacy.getServerData hands its
 * first two arguments to QDHttpClient.get(tag, url, callback), so they are the tag and the URL.
 */
public class CardApi {

    public static Observable<UserRoleCardConcat> getUserRoleCards(Context context, int pageIndex, int pageSize, long userId, Type type) {
        return QDRxNetHelperLegacy.getServerData(context.toString(), Urls.getCardMyOwnCardsUrl(pageIndex, pageSize, userId), type);
    }

    public static Observable<RoleCardConcat> getCardList(Context context, int pageIndex, int pageSize, Type type) {
        return QDRxNetHelperLegacy.getServerData(context.toString(), Urls.getCircleCardMyCardsUrl(pageIndex, pageSize), type);
    }

    public static Observable<RoleCardPrecesConcat> getRoleCardPieces(Context context, int pageIndex, int pageSize, Type type) {
        return QDRxNetHelperLegacy.getServerData(context.toString(), Urls.getCardMyPiecesUrl(pageIndex, pageSize), type);
    }
}
