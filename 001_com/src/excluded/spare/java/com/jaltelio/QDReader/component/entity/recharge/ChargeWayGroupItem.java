/*
 * Groups several charge ways under one id and name, with an action text and a link for the whole
 * group.
 */
package com.jaltelio.QDReader.component.entity.recharge;

import java.util.ArrayList;

public class ChargeWayGroupItem {
    public int GroupId;
    public String GroupName;
    public String ActionText;
    public String ActionUrl;
    public ArrayList<ChargeWayItem> Modes;
}
