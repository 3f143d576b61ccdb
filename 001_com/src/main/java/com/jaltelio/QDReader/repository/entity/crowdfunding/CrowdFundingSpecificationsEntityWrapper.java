package com.jaltelio.QDReader.repository.entity.crowdfunding;

/**
 * The state of the product sheet: the products, the selected one (-1 for none) and the count to
 * buy (1 to 99).
 */
public class CrowdFundingSpecificationsEntityWrapper {

    private CrowdFundingSpecificationsEntity entry;
    private int selectedPosition = -1;
    private int count = 1;

    public CrowdFundingSpecificationsEntity getEntry() {
        return entry;
    }

    public void setEntry(CrowdFundingSpecificationsEntity entry) {
        this.entry = entry;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
