/*
 * RechargeSection of type TYPE_PROMOTION. The PromotionItem list, the GearsPromotionInfo list and
 * the enabled flag are fixed by the constructor. Label, selected and rate are set afterwards
 * through setters and start as null, false and 0.0.
 */
package com.jaltelio.QDReader.component.entity.a;

import com.jaltelio.QDReader.repository.entity.recharge.GearsPromotionInfo;

import java.util.List;

public class PromotionSection extends RechargeSection {
    private List<PromotionItem> items;
    private List<GearsPromotionInfo> gears;
    private String label;
    private boolean selected;
    private boolean enabled;
    private double rate;

    /**
     * Both lists are stored by reference, not copied, so later changes the caller makes to them
     * show through getItems and getGears.
     */
    public PromotionSection(List<PromotionItem> items, List<GearsPromotionInfo> gears, boolean enabled) {
        this.items = items;
        this.gears = gears;
        this.enabled = enabled;
    }

    public double getRate() {
        return rate;
    }

    public String getLabel() {
        return label;
    }

    public List<PromotionItem> getItems() {
        return items;
    }

    public List<GearsPromotionInfo> getGears() {
        return gears;
    }

    public boolean getSelected() {
        return selected;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getType() {
        return TYPE_PROMOTION;
    }
}
