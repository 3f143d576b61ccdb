/*
 * Holds three mutable integer indices (a start, an end and a pager index), which the
 * three-argument constructor sets together or the setters set one at a time, and the getters read
 * back.
 */
package com.jaltelio.QDReader.readerengine.entity.qd;

import com.android.internal.util.Predicate;

public class QDRichSentenceLineItem
{
    /**
     * All three fields stay 0 when the no-argument constructor is used.
     */
    private int startIndex;
    private int endIndex;
    private int pagerIndex;
    
    public QDRichSentenceLineItem()
    {
        // Never runs; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
    
    /**
     * Stores the arguments as given, with no check that start is at most end or that any value is
     * non-negative.
     */
    public QDRichSentenceLineItem(int start, int end, int pager)
    {
        startIndex = start;
        endIndex = end;
        pagerIndex = pager;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
    
    public int getStartIndex()
    {
        return startIndex;
    }
    
    public void setStartIndex(int startIndex)
    {
        this.startIndex = startIndex;
    }
    
    public int getEndIndex()
    {
        return endIndex;
    }
    
    public void setEndIndex(int endIndex)
    {
        this.endIndex = endIndex;
    }
    
    public int getPagerIndex()
    {
        return pagerIndex;
    }
    
    public void setPagerIndex(int pagerIndex)
    {
        this.pagerIndex = pagerIndex;
    }
}
