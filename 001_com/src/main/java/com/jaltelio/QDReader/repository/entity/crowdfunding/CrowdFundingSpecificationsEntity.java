package com.jaltelio.QDReader.repository.entity.crowdfunding;

import java.util.List;

/**
 * The products that a crowdfunding project sells (CrowdFundingApi.getProductSelect). Prices are
 * in cents.
 */
public class CrowdFundingSpecificationsEntity {

    public List<ProductBean> Products;

    /**
     * Status 1: on sale; 2: the one to select first; 3: sold out, it can't be selected.
     */
    public static class ProductBean {
        public long ProductId;
        public String ProductName;
        public String Desc;
        public String Picture;
        public long Price;
        public int Status;
    }
}
