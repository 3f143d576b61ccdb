package com.jaltelio.QDReader.repository.entity.crowdfunding;

/**
 * One row of a crowdfunding project's main page (CrowdFundingMainPageAdapter). Every row holds
 * the whole entity; type picks the part it shows: 1 header pictures, 2 the project and its
 * progress, 3 the last update, 4 the initiator, 5 one detail picture and 6 one explanation, the
 * index-th of its list.
 */
public class CrowdFundingMainPageEntityWrapper {

    private int type;
    private int index;
    private CrowdFundingMainPageEntity entity;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public CrowdFundingMainPageEntity getEntity() {
        return entity;
    }

    public void setEntity(CrowdFundingMainPageEntity entity) {
        this.entity = entity;
    }
}
