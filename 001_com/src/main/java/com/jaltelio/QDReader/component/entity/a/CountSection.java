/*
 * RechargeSection that carries a single count set by its constructor and reports TYPE_COUNT from
 * getType.
 */
package com.jaltelio.QDReader.component.entity.a;

public class CountSection extends RechargeSection {
    private int count;

    public CountSection(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int getType() {
        return TYPE_COUNT;
    }
}
