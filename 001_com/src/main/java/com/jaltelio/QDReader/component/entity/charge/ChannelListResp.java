package com.jaltelio.QDReader.component.entity.charge;

import com.jaltelio.QDReader.repository.entity.recharge.ChargeWayGroupItem;

import java.util.List;

/**
 * The charge channel list of the pay-SDK screen (ChargeSdkActivity): the groups of charge ways
 * that the charge-main request answers with.
 */
public class ChannelListResp {
    private final List<ChargeWayGroupItem> data;

    public ChannelListResp(List<ChargeWayGroupItem> data) {
        this.data = data;
    }

    public List<ChargeWayGroupItem> getData() {
        return data;
    }
}
