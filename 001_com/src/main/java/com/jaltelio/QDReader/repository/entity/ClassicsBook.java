/*
 * A titled group of BookStoreItem entries, kept in two public fields with no logic of its own.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;

import java.util.List;

public class ClassicsBook
{
    public String Title;
    public List<BookStoreItem> Book;

    public ClassicsBook()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }
}
