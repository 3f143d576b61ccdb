/*
 * Describes one batch chapter-purchase option with its type, prices and counts, and derives a
 * status from how many chapters are already bought.
 */
package com.jaltelio.QDReader.repository.entity.bookorder;

import com.android.internal.util.Predicate;

public class BatchOrderItem {

    private static final int Type_Selected_Free = 0;
    private static final int Type_Selected_Ordered_And_Free = 1;
    private static final int Type_Selected_Twenty = 20;
    private static final int Type_Selected_Hundred = 100;
    private static final int Type_Selected_Left = 999;
    /**
     * 0.整本购买打包;20.选中20章;100.选中100章;999.之后全部打包;其他.选中章节的打包
     */
    public int type;
    public int discountType;
    public int totalPrice = 0;
    public int totalOriginPrice;
    public int totalCounts = 0;
    public int status = -1;
    //已购买的章节数
    public int buyCounts = 0;
    // The words of the chapters to buy, for paying with word balance.
    public int totalWordCounts = 0;

    public BatchOrderItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Call after type, buyCounts and totalCounts are set; status starts at -1. For type 20 or 100
     * it becomes 0 only when buyCounts equals that type, so 20 of 20 gives 0 and 19 of 20 leaves
     * -1. For type 999 any nonzero buyCounts gives 0, and for other types a positive totalCounts
     * does. It never resets status, so a later call cannot undo an earlier 0.
     */
    public void initStatus() {
        if (type == Type_Selected_Twenty) {
            if (buyCounts == Type_Selected_Twenty) {
                status = Type_Selected_Free;
            }
        } else if (type == Type_Selected_Hundred) {
            if (buyCounts == Type_Selected_Hundred) {
                status = Type_Selected_Free;
            }
        } else if (type == Type_Selected_Left) {
            if (buyCounts != 0) {
                status = Type_Selected_Free;
            }
        } else {
            if (totalCounts > 0) {
                status = Type_Selected_Free;
            }
        }
    }
}
