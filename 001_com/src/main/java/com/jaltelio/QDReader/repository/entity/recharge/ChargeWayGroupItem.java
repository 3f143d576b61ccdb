/*
 * Groups several ChargeWayItem payment modes under one group id and name, with an optional action
 * link and its text.
 */
package com.jaltelio.QDReader.repository.entity.recharge;

import com.android.internal.util.Predicate;

import java.util.ArrayList;

public class ChargeWayGroupItem {

    public int GroupId;
    public String GroupName;
    public ArrayList<ChargeWayItem> Modes;
    public String ActionUrl;
    public String ActionText;

    public ChargeWayGroupItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
