package com.jaltelio.QDReader.components.entity.charge;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * One product (charge tier) of a charge way's list: the points it gives, its price in the forms
 * the ways use (yuan, hundredths, dollars), the row type the list draws it with and whether it
 * is the selected row.
 */
public class ChargeProduct {
    /** The row type of the product list (0-3 promotion rows, 5 dollars, 6-7 local currency). */
    public int viewType;
    /** The charge way it belongs to (6 and 7 are priced in the local currency). */
    public int chargeType;
    public int subType;
    public boolean selected;

    /** Points given. */
    public int coins;
    /** Price in yuan. */
    public double price;
    /** Price in hundredths. */
    public long priceCent;
    /** Price in dollars. */
    public double dollarPrice;

    /** Amount of the money to pay, and the points as text, of the order it makes. */
    public double money;
    public String dianNumber;

    /** Phone-bill and card products: the carrier (0 mobile, 1 unicom, 2 telecom), amount and codes. */
    public int operatorType;
    public double amount;
    public String productCode;
    public String altProductCode;

    public ChargeProduct() {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
    }
}
