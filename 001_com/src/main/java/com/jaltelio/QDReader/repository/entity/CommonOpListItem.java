/*
 * One entry of an operations list, with a label, an icon, a color, an action code, two ids and a
 * red dot flag. The constructors set only text, icon and color; the other fields are public and
 * assigned afterwards.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

public class CommonOpListItem
{
    public String text;
    public int icon;
    /**
     * Stays -1 when the one-argument constructor is used.
     */
    public int color = -1;
    /**
     * No constructor sets it, so it is -1 until assigned.
     */
    public int action = -1;
    public long pdid;
    public long spdid;
    /** True shows a red dot beside the item. */
    public boolean dot;

    public CommonOpListItem(String text, int icon, int color)
    {
        this.text = text;
        this.icon = icon;
        this.color = color;
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    /**
     * icon stays 0 here, the default for an int.
     */
    public CommonOpListItem(String text, int color)
    {
        this.text = text;
        this.color = color;
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    public CommonOpListItem(String text)
    {
        this.text = text;
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }
}
