/*
 * The result of loading the comic square. It holds a status code in type, an optional message, the
 * list of section items, and flags for which optional sections (ads, dynamic content, coupons) are
 * present. getComicCouponPos derives the coupon position from the ad and dynamic flags.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.ArrayList;
import java.util.List;

public class ComicSquareData {
    /**
     * Stays 0 when a constructor without a type is used, and 0 matches none of the named codes.
     */
    public int type; //返回状态码
    public static final int NO_DATA = 1;
    public static final int ERROR = 2;

    public String msg;
    public boolean hasAdData = false;
    public boolean hasDynamicData = false;
    public boolean hasItemData = false;


    /**
     * Starts as an empty list. The list constructors replace it with the caller's list as passed,
     * so it becomes null if null is passed.
     */
    public List<ComicSquareItem> comicSquareItems = new ArrayList<>();

    public ComicSquareData() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ComicSquareData(int type) {
        this.type = type;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ComicSquareData(String msg) {
        this.msg = msg;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ComicSquareData(int type, String msg) {
        this.type = type;
        this.msg = msg;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ComicSquareData(List<ComicSquareItem> comicSquareItems) {
        this.comicSquareItems = comicSquareItems;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public ComicSquareData(int type, List<ComicSquareItem> comicSquareItems) {
        this.type = type;
        this.comicSquareItems = comicSquareItems;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Paired with couponItem; no constructor sets either of them.
     */
    public boolean hashCouponData = false;
    public ComicSquareItem couponItem;
    public static final int NEED_CHECK_COUPON_DIALOG = 3;  //需要判断是否有未看弹窗
    public static final int NEED_GET_COUPON_NUM = 4;  //需要获取优惠券数

    /**
     * Counts the optional sections in front of the coupon: both ads and dynamic data give 2,
     * exactly one of them gives 1, and neither gives 0. This equals adding 1 for each flag that is
     * true.
     */
    public int getComicCouponPos() {
        int pos = 0;
        if (hasAdData) {
            if (hasDynamicData) {
                pos = 2;
            } else {
                pos = 1;
            }
        } else {
            pos = hasDynamicData ? 1 : 0;
        }
        return pos;
    }

}
