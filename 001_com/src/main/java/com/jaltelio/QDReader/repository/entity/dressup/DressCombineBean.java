package com.jaltelio.QDReader.repository.entity.dressup;

import java.util.List;

/**
 * One row of the dress-up list (DressAdapter): either the entrance row (type 1) or one module
 * (type 2).
 */
public class DressCombineBean {

    public static final int TYPE_ENTRANCE = 1;
    public static final int TYPE_MODULE = 2;

    private final int type;
    private List<DressUpEntranceBean> dressUpEntranceBean;
    private DressUpModulesBean dressUpModulesBean;

    public DressCombineBean(List<DressUpEntranceBean> entrance) {
        this.type = TYPE_ENTRANCE;
        this.dressUpEntranceBean = entrance;
    }

    public DressCombineBean(DressUpModulesBean module) {
        this.type = TYPE_MODULE;
        this.dressUpModulesBean = module;
    }

    public int getType() {
        return type;
    }

    public List<DressUpEntranceBean> getDressUpEntranceBean() {
        return dressUpEntranceBean;
    }

    public DressUpModulesBean getDressUpModulesBean() {
        return dressUpModulesBean;
    }
}
