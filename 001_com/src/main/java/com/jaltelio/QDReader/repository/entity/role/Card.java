package com.jaltelio.QDReader.repository.entity.role;

import com.google.gson.annotations.SerializedName;

/**
 * One card of a topic-card share: its name, its line (CardJinJu), its pictures, its level (Type 1 to
 * 3) and its rank. CardType and AllCanUse choose how the card is drawn.
 */
public class Card {

    @SerializedName("Type")
    private int type;
    @SerializedName("CardType")
    private int cardType;
    @SerializedName("AllCanUse")
    private int allCanUse;
    @SerializedName("CardName")
    private String cardName;
    @SerializedName("CardJinJu")
    private String cardJinJu;
    @SerializedName("CardImage")
    private String cardImage;
    @SerializedName("ImageUrl")
    private String imageUrl;
    @SerializedName("Rank")
    private int rank;
    @SerializedName("CardId")
    private long cardId;
    @SerializedName("BookId")
    private long bookId;
    @SerializedName("CircleId")
    private long circleId;
    @SerializedName("RoleId")
    private long roleId;

    public int getType() {
        return type;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getAllCanUse() {
        return allCanUse;
    }

    public void setAllCanUse(int allCanUse) {
        this.allCanUse = allCanUse;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardJinJu() {
        return cardJinJu;
    }

    public String getCardImage() {
        return cardImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getRank() {
        return rank;
    }

    public long getCardId() {
        return cardId;
    }

    public long getBookId() {
        return bookId;
    }

    public long getCircleId() {
        return circleId;
    }

    public long getRoleId() {
        return roleId;
    }
}
