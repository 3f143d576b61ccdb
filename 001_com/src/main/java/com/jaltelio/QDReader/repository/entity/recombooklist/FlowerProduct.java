package com.jaltelio.QDReader.repository.entity.recombooklist;

import org.json.JSONObject;

/**
 * One gear of flowers a user may give a book list (from "gearList"): its price and the text that
 * names how many flowers it is.
 */
public class FlowerProduct {

    private int price;
    private String text;

    public FlowerProduct(JSONObject object) {
        if (object == null) {
            return;
        }
        this.price = object.optInt("Price");
        this.text = object.optString("Text");
    }

    public int getPrice() {
        return price;
    }

    public String getText() {
        return text;
    }
}
