package com.jaltelio.QDReader.component.api;

import android.content.ContentValues;
import android.content.Context;

import com.jaltelio.QDReader.component.rx.QDRxNetHelperLegacy;
import com.jaltelio.QDReader.framework.network.qd.QDHttpClient;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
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
 * The mixture exchanges a card's pieces for the card; the role and tag likes post the form of
 * RoleApi.setRoleLikeStatus/setTagLikeStatus and answer the callback.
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

    public static Observable<Object> mixCard(Context context, long cardId, Type type) {
        return QDRxNetHelperLegacy.getServerData(context.toString(), Urls.getCardMixtureUrl(cardId), type);
    }

    public static void setRoleLike(Context context, long bookId, long roleId, int likeStatus, ResultCallback callback) {
        ContentValues values = new ContentValues();
        values.put("bookId", bookId);
        values.put("roleId", roleId);
        values.put("likeStatus", likeStatus);
        new QDHttpClient.Builder().build().post(context.toString(), Urls.getRoleLikeStatusUrl(), values, callback);
    }

    public static void setRoleTagLike(Context context, long roleId, long tagId, int likeStatus, ResultCallback callback) {
        ContentValues values = new ContentValues();
        values.put("roleId", roleId);
        values.put("tagId", tagId);
        values.put("likeStatus", likeStatus);
        new QDHttpClient.Builder().build().post(context.toString(), Urls.getTagLikeStatusUrl(), values, callback);
    }
}
