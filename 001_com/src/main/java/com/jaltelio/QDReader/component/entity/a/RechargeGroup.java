/*
 * Holds an integer weight that is fixed at construction and read back through getWeight.
 */
package com.jaltelio.QDReader.component.entity.a;

public class RechargeGroup {
    private int weight;

    public RechargeGroup(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    public void attach(RechargeMarker marker) {

    }
}
