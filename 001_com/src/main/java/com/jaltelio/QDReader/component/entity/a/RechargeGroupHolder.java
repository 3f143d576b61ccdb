/*
 * Keeps a list of RechargeGroup objects given to setGroups, stored by reference.
 */
package com.jaltelio.QDReader.component.entity.a;

import java.util.List;

public class RechargeGroupHolder {
    private List<RechargeGroup> groups;

    public void setGroups(List<RechargeGroup> groups) {
        this.groups = groups;
    }
}
