/*
 * Holds one role card's data for rich-text content: ids, a name, a source name, a rarity type, an
 * image URL, and two action links with a button label. The JSON constructor copies each key with a
 * default value. Every string getter passes its field through StringUtil2.nullToEmpty.
 */
package com.jaltelio.QDReader.repository.entity.richtext;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtil2;

import org.json.JSONObject;

/**
 * Role-card row (TYPE_CARD_INFO). Gson fills it through the SerializedName keys, or the JSONObject
 * constructor fills it from the same keys.
 */
public class RichTextRoleCardItem extends RichTextItem {
    /**
     * These values match the JSON Type key. The JSON constructor falls back to CARD_TYPE_R when
     * Type is absent.
     */
    public static int CARD_TYPE_SSR = 1;
    public static int CARD_TYPE_SR = 2;
    public static int CARD_TYPE_R = 3;

    /**
     * 缺省项 = 0
     */
    private long RoleId;
    private long CardId;
    private String CardName;
    /**
     * The JSON constructor reads these renamed keys by hand too. Changing a key in only one place
     * makes Gson and the JSON constructor fill the item differently.
     */
    @SerializedName("BookName")
    private String SourceName;
    @SerializedName("Type")
    private int CardType;
    private String ImageUrl;
    private String CardActionUrl;
    @SerializedName("CallTitle")
    private String BtnText;
    @SerializedName("CallActionUrl")
    private String BtnActionUrl;

    /**
     * Fields start at Java defaults here, so CardType is 0 rather than CARD_TYPE_R until a setter
     * or Gson assigns it.
     */
    public RichTextRoleCardItem(int type) {
        super(type);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * A null json leaves every field at its Java default. Otherwise missing keys become empty
     * strings, 0 ids or CARD_TYPE_R, so {"CardId":7} gives CardId 7, Type 3 and empty text.
     */
    public RichTextRoleCardItem(JSONObject json) {
        super(TYPE_CARD_INFO);
        if (json != null) {
            setSourceName(json.optString("BookName", ""));
            setRoleId(json.optLong("RoleId", 0L));
            setCardId(json.optLong("CardId", 0L));
            setCardName(json.optString("CardName", ""));
            setCardType(json.optInt("Type", CARD_TYPE_R));
            setImageUrl(json.optString("ImageUrl", ""));
            setCardActionUrl(json.optString("CardActionUrl", ""));
            setBtnText(json.optString("CallTitle", ""));
            setBtnActionUrl(json.optString("CallActionUrl", ""));
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getRoleId() {
        return RoleId;
    }

    public void setRoleId(long roleId) {
        RoleId = roleId;
    }

    public long getCardId() {
        return CardId;
    }

    public void setCardId(long cardId) {
        CardId = cardId;
    }

    /**
     * The setter below stores the argument as given, and only this getter applies nullToEmpty.
     */
    public String getCardName() {
        return StringUtil2.nullToEmpty(CardName);
    }

    public void setCardName(String cardName) {
        CardName = cardName;
    }

    public String getSourceName() {
        return StringUtil2.nullToEmpty(SourceName);
    }

    public void setSourceName(String sourceName) {
        SourceName = sourceName;
    }

    /**
     * The value is returned unchecked, so numbers outside 1 to 3 pass through as they are.
     */
    public int getCardType() {
        return CardType;
    }

    public void setCardType(int cardType) {
        CardType = cardType;
    }

    public String getImageUrl() {
        return StringUtil2.nullToEmpty(ImageUrl);
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getCardActionUrl() {
        return StringUtil2.nullToEmpty(CardActionUrl);
    }

    public void setCardActionUrl(String cardActionUrl) {
        CardActionUrl = cardActionUrl;
    }

    public String getBtnActionUrl() {
        return StringUtil2.nullToEmpty(BtnActionUrl);
    }

    public void setBtnActionUrl(String btnActionUrl) {
        BtnActionUrl = btnActionUrl;
    }

    public String getBtnText() {
        return StringUtil2.nullToEmpty(BtnText);
    }

    public void setBtnText(String btnText) {
        BtnText = btnText;
    }
}
