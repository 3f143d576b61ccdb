package com.jaltelio.QDReader.repository.entity.newuser.mustread;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the must-read cards (NewUserApi.getMustReadData). statId is reported as the
 * page's abtest value.
 */
public class NewUserMustBean {

    @SerializedName("StatId")
    private String statId;
    @SerializedName("CardList")
    private List<CardBean> cardList;

    public String getStatId() {
        return statId;
    }

    public void setStatId(String statId) {
        this.statId = statId;
    }

    public List<CardBean> getCardList() {
        return cardList;
    }

    public void setCardList(List<CardBean> cardList) {
        this.cardList = cardList;
    }
}
