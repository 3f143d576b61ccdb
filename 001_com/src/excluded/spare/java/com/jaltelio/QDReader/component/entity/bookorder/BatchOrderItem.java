/*
 * Describes one batch purchase option; initStatus decides whether the option is available by
 * moving status from -1 to 0.
 */
package com.jaltelio.QDReader.component.entity.bookorder;

import com.android.internal.util.Predicate;

public class BatchOrderItem
{
    private static final int Type_Selected_Free = 0;
    private static final int Type_Selected_Ordered_And_Free = 1;
    private static final int Type_Selected_Left = 999;
    private static final int Type_Selected_Twenty = 20;
    private static final int Type_Selected_Hundred = 100;
    public int buyCounts = 0;
    public int totalCounts = 0;
    public int totalPrice = 0;
    public int type;
    public int status = -1; //0:Normal

    public BatchOrderItem()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Call after type, buyCounts and totalCounts are set. The method only ever sets status to 0
     * and never back to -1, so a repeated call keeps an earlier 0. Example: type 20 with buyCounts
     * 20 gives 0, but with buyCounts 15 status stays -1.
     */
    public void initStatus()
    {
        if(type == Type_Selected_Twenty)
        {
            if(buyCounts == 20)
            {
                status = 0;
            }
        }
        else if(type == Type_Selected_Hundred)
        {
            if(buyCounts == 100)
            {
                status = 0;
            }
        }
        else if (type == Type_Selected_Left)
        {
            // For type 999, any nonzero buyCounts qualifies, including a negative one.
            if(buyCounts !=0 )
            {
                status = 0;
            }
        }
        else {
            // Types 0, 1 and any other code end up here and are judged by totalCounts being
            // positive, not by buyCounts.
            if(totalCounts > 0)
            {
                status = 0;
            }
        }
    }
}
