/*
 * Card entry inside rich text: it holds a card's ids, name, image, source name and two action
 * links. It is built either through setters after the int-type constructor or from a JSONObject,
 * which fixes the type at 20. The @SerializedName keys match the keys the JSONObject constructor
 * reads, so Gson parsing and manual parsing fill the same fields. The string getters pass each
 * field through StringUtils2.blankToEmpty instead of returning it raw.
 */
package com.jaltelio.QDReader.repository.entity.richtext;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.CardType;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class RichTextCardItem extends RichTextItem {
    /**
     * Card-type codes SSR=1, SR=2 and R=3; when "Type" is missing from the JSON, the JSONObject
     * constructor uses CARD_TYPE_R.
     */
    public static int CARD_TYPE_R = 3;
    public static int CARD_TYPE_SR = 2;
    public static int CARD_TYPE_SSR = 1;
    /**
     * Gson maps JSON key "CallActionUrl" onto this field; the JSONObject constructor reads that
     * same key.
     */
    @SerializedName("CallActionUrl")
    private String BtnActionUrl;
    @SerializedName("CallTitle")
    private String BtnText;
    private String CardActionUrl;
    /**
     * The JSONObject constructor never sets this, so it stays null unless setCardCategoryType or
     * field-name parsing fills it.
     */
    private CardType CardCategoryType;
    private long CardId;
    private String CardName;
    /**
     * Holds the int code read from "Type". It is separate from CardCategoryType, and Java allows
     * the field name to match the imported CardType type because types and fields are resolved in
     * separate namespaces.
     */
    @SerializedName("Type")
    private int CardType;
    private String ImageUrl;
    private long RoleId;
    @SerializedName("BookName")
    private String SourceName;
    /**
     * The JSONObject constructor reads neither Status nor TopicId, so both stay 0 on that path.
     */
    private int Status;
    private long TopicId;

    public String getBtnActionUrl() {
        AppMethodBeat.i(143139);
        String blankToEmpty = StringUtils2.blankToEmpty(this.BtnActionUrl);
        AppMethodBeat.o(143139);
        return blankToEmpty;
    }

    public String getBtnText() {
        AppMethodBeat.i(143140);
        String blankToEmpty = StringUtils2.blankToEmpty(this.BtnText);
        AppMethodBeat.o(143140);
        return blankToEmpty;
    }

    public String getCardActionUrl() {
        AppMethodBeat.i(143138);
        String blankToEmpty = StringUtils2.blankToEmpty(this.CardActionUrl);
        AppMethodBeat.o(143138);
        return blankToEmpty;
    }

    public CardType getCardCategoryType() {
        return this.CardCategoryType;
    }

    public long getCardId() {
        return this.CardId;
    }

    public String getCardName() {
        AppMethodBeat.i(143135);
        String blankToEmpty = StringUtils2.blankToEmpty(this.CardName);
        AppMethodBeat.o(143135);
        return blankToEmpty;
    }

    public int getCardType() {
        return this.CardType;
    }

    public String getImageUrl() {
        AppMethodBeat.i(143137);
        String blankToEmpty = StringUtils2.blankToEmpty(this.ImageUrl);
        AppMethodBeat.o(143137);
        return blankToEmpty;
    }

    public long getRoleId() {
        return this.RoleId;
    }

    public String getSourceName() {
        AppMethodBeat.i(143136);
        String blankToEmpty = StringUtils2.blankToEmpty(this.SourceName);
        AppMethodBeat.o(143136);
        return blankToEmpty;
    }

    public int getStatus() {
        return this.Status;
    }

    public long getTopicId() {
        return this.TopicId;
    }

    public void setBtnActionUrl(String btnActionUrl) {
        this.BtnActionUrl = btnActionUrl;
    }

    public void setBtnText(String btnText) {
        this.BtnText = btnText;
    }

    public void setCardActionUrl(String cardActionUrl) {
        this.CardActionUrl = cardActionUrl;
    }

    public void setCardCategoryType(CardType cardCategoryType) {
        this.CardCategoryType = cardCategoryType;
    }

    public void setCardId(long cardId) {
        this.CardId = cardId;
    }

    public void setCardName(String cardName) {
        this.CardName = cardName;
    }

    public void setCardType(int cardType) {
        this.CardType = cardType;
    }

    public void setImageUrl(String imageUrl) {
        this.ImageUrl = imageUrl;
    }

    public void setRoleId(long roleId) {
        this.RoleId = roleId;
    }

    public void setSourceName(String sourceName) {
        this.SourceName = sourceName;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public void setTopicId(long topicId) {
        this.TopicId = topicId;
    }

    /**
     * Accepts any type code and leaves every card field at its default.
     */
    public RichTextCardItem(int type) {
        super(type);
    }

    public RichTextCardItem(JSONObject object) {
        // Java requires the super call to come first, so the trace marker starts after it; 20
        // equals RichTextItem.TYPE_CARD_INFO.
        super(20);
        AppMethodBeat.i(143134);
        // A null object still yields an item of type 20 with all card fields at 0 or null.
        if (object != null) {
            // Each optX call has a default, so a missing key gives "" or 0 instead of throwing.
            // For example, "BookName" goes into SourceName, matching its @SerializedName.
            setSourceName(object.optString("BookName", ""));
            setRoleId(object.optLong("RoleId", 0));
            setCardId(object.optLong("CardId", 0));
            setCardName(object.optString("CardName", ""));
            // A missing "Type" key gives CARD_TYPE_R, which is 3.
            setCardType(object.optInt("Type", CARD_TYPE_R));
            setImageUrl(object.optString("ImageUrl", ""));
            setCardActionUrl(object.optString("CardActionUrl", ""));
            setBtnText(object.optString("CallTitle", ""));
            setBtnActionUrl(object.optString("CallActionUrl", ""));
        }
        AppMethodBeat.o(143134);
    }
}
