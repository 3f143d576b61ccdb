/*
 * Represents a role card as a rich-text item. The JSON constructor fixes the item type to
 * TYPE_ROLE_CARD and copies each card field from its JSON key through the setters. The Gson
 * annotations map the same renamed keys (BookName, Type, CallActionUrl, CallTitle) for reflective
 * parsing. All string getters except the inherited ones pass their values through
 * StringUtil.nullToEmpty.
 */
package com.jaltelio.QDReader.component.entity.richtext;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

import org.json.JSONObject;

public class RichTextRoleCardItem extends RichTextItem {
    @SerializedName("BookName")
    private String SourceName;
    private long RoleId;
    private long CardId;
    private String CardName;
    @SerializedName("Type")
    private int CardType;
    private String ImageUrl;
    private String CardActionUrl;
    @SerializedName("CallActionUrl")
    private String BtnActionUrl;
    @SerializedName("CallTitle")
    private String BtnText;

    /**
     * The JSON constructor uses CARD_TYPE_R (3) as the default when Type is absent.
     */
    public static int CARD_TYPE_SSR = 1;
    public static int CARD_TYPE_SR = 2;
    public static int CARD_TYPE_R = 3;

    /**
     * Takes any type code and leaves every card field unset, so the numbers read 0 and the string
     * getters receive null from their fields.
     */
    public RichTextRoleCardItem(int type) {
        super(type);
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public RichTextRoleCardItem(JSONObject json) {
        super(TYPE_ROLE_CARD);
        // A null json yields an item of TYPE_ROLE_CARD whose card fields all stay unset, without
        // throwing.
        if (json != null) {
            // JSON keys differ from field names in four places, matching the SerializedName
            // annotations. For example, BookName fills SourceName and CallTitle fills BtnText.
            this.setSourceName(json.optString("BookName", ""));
            this.setRoleId(json.optLong("RoleId", 0));
            this.setCardId(json.optLong("CardId", 0));
            this.setCardName(json.optString("CardName", ""));
            // A missing Type defaults to CARD_TYPE_R, and a value outside 1 to 3 is stored
            // unchanged.
            this.setCardType(json.optInt("Type", CARD_TYPE_R));
            this.setImageUrl(json.optString("ImageUrl", ""));
            this.setCardActionUrl(json.optString("CardActionUrl", ""));
            this.setBtnText(json.optString("CallTitle", ""));
            this.setBtnActionUrl(json.optString("CallActionUrl", ""));
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public long getRoleId () {
        return RoleId;
    }

    public void setRoleId (long roleId) {
        RoleId = roleId;
    }

    public long getCardId () {
        return CardId;
    }

    public void setCardId (long cardId) {
        CardId = cardId;
    }

    /**
     * nullToEmpty covers items built with the int constructor, where this field is never set.
     */
    public String getCardName () {
        return StringUtil.nullToEmpty(CardName);
    }

    public void setCardName (String cardName) {
        CardName = cardName;
    }

    public String getSourceName () {
        return StringUtil.nullToEmpty(SourceName);
    }

    public void setSourceName (String sourceName) {
        SourceName = sourceName;
    }

    public int getCardType () {
        return CardType;
    }

    public void setCardType (int cardType) {
        CardType = cardType;
    }

    public String getImageUrl () {
        return StringUtil.nullToEmpty(ImageUrl);
    }

    public void setImageUrl (String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getCardActionUrl () {
        return StringUtil.nullToEmpty(CardActionUrl);
    }

    public void setCardActionUrl (String cardActionUrl) {
        CardActionUrl = cardActionUrl;
    }

    public String getBtnActionUrl () {
        return StringUtil.nullToEmpty(BtnActionUrl);
    }

    public void setBtnActionUrl (String btnActionUrl) {
        BtnActionUrl = btnActionUrl;
    }

    public String getBtnText () {
        return StringUtil.nullToEmpty(BtnText);
    }

    public void setBtnText (String btnText) {
        BtnText = btnText;
    }
}
