/*
 * A tab activity with no added behaviour. Its constructor names the internal Predicate class
 * inside a branch on Boolean.FALSE, which unboxes to false.
 */
package com.jaltelio.QDReader.comic.app;

import android.app.TabActivity;

import com.android.internal.util.Predicate;

public class DalsaTorMainTabActivity extends TabActivity
{
    public DalsaTorMainTabActivity()
    {
        // 不会执行，仅保留对 Predicate 类的引用
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }
}
