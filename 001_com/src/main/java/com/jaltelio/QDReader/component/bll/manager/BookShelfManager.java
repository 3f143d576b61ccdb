/*
 * Builds the lists of BookShelfItem entries for the bookshelf by reading books from the
 * QDBookManager singleton and categories from CategoryManager. Each chosen book, or each non-empty
 * category as a group, is wrapped in a BookShelfItem, and single-book items are stamped with free
 * and preview flags looked up by QDBookId. getShelfItemsByStatistics is the main dispatcher: a
 * BookStatistics type and refId choose one of many filters, and, like getShelfItemsForCategory, it
 * sorts its result through saveShelfItems before returning it. Group items get their last-update
 * time from updateLastUpdateTime after they are created. Apart from a static enabled flag the
 * class keeps no state, and each list builder returns a fresh list per call, bracketed by
 * AppMethodBeat.i and AppMethodBeat.o with a method-specific id.
 */
package com.jaltelio.QDReader.component.bll.manager;

import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.repository.entity.BookStatistics;
import com.jaltelio.QDReader.repository.entity.CategoryItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class BookShelfManager {
    /**
     * Process-wide switch written by setEnabled and read by getEnabled; no list builder in this
     * class reads it, so it does not change which books are returned.
     */
    private static boolean enabled;

    /**
     * Returns the books of category paramInt as single items, followed by an entry per category.
     * paramBoolean1 picks grouping: true adds one group item per non-empty category, false adds
     * that category's books one by one. The other three flags filter single books only:
     * paramBoolean2 drops audio, paramBoolean3 drops comic, paramBoolean4 keeps only the types qd,
     * audio, comic and newDialog. Group items always carry the category's full, unfiltered book
     * list. Example: (5, false, true, false, false) gives the non-audio books of category 5, then
     * the non-audio books of each category in category order.
     */
    public static ArrayList<BookShelfItem> getShelfItems(int paramInt, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4)
    {
        AppMethodBeat.i(137060);
        ArrayList localArrayList = new ArrayList();
        // getBooksByCategory must return a non-null list here, because its size is read directly
        // without a check.
        List localList = QDBookManager.getInstance().getBooksByCategory(paramInt);
        Object localObject;
        // paramInt is reused as the loop index once the category id has gone to
        // getBooksByCategory, so the id is no longer available below.
        for (paramInt = 0; paramInt < localList.size(); paramInt++)
        {
            localObject = (BookItem)localList.get(paramInt);
            // An item is kept when it is non-null and passes all three type filters. Each filter
            // has the form (!flag || test), so a false flag lets every type through. Types are
            // compared case-insensitively, so "Audio" and "audio" are treated alike, and a
            // non-null item must have a non-null Type.
            if ((localObject != null) && ((!paramBoolean2) || (!((BookItem)localObject).Type.equalsIgnoreCase("audio"))) && ((!paramBoolean3) || (!((BookItem)localObject).Type.equalsIgnoreCase("comic"))) && ((!paramBoolean4) || (((BookItem)localObject).Type.equalsIgnoreCase("qd")) || (((BookItem)localObject).Type.equalsIgnoreCase("audio")) || (((BookItem)localObject).Type.equalsIgnoreCase("comic")) || (((BookItem)localObject).Type.equalsIgnoreCase("newDialog"))))
            {
                BookShelfItem localBookShelfItem = new BookShelfItem((BookItem)localObject);
                // The free and preview flags are looked up once per item, using the decimal string
                // form of QDBookId as the key.
                localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(((BookItem)localObject).QDBookId)));
                localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(((BookItem)localObject).QDBookId)));
                localArrayList.add(localBookShelfItem);
            }
        }
        List localList1 = CategoryManager.getInstance().getCategories();
        // A null category list counts as zero categories, so only the items from the first loop
        // are returned.
        if (localList1 == null) {
            paramInt = 0;
        } else {
            paramInt = localList1.size();
        }
        for (int i = 0; i < paramInt; i++)
        {
            CategoryItem localCategoryItem = (CategoryItem)localList1.get(i);
            if (localCategoryItem != null)
            {
                List localList2 = QDBookManager.getInstance().getBooksByCategory(localCategoryItem.Id);
                // A category whose book list is null or empty adds nothing in either mode, so no
                // empty group is ever created.
                if ((localList2 != null) && (localList2.size() > 0))
                {
                    if (paramBoolean1)
                    {
                        // The group is added to the result before updateLastUpdateTime runs. The
                        // list holds this same object, so the time set afterwards shows in the
                        // returned list.
                        BookShelfItem localBookShelfItem = new BookShelfItem(localCategoryItem, localList2);
                        localArrayList.add(localBookShelfItem);
                        updateLastUpdateTime(localBookShelfItem);
                    }
                    else
                    {
                        for (int j = 0; j < localList2.size(); j++)
                        {
                            BookItem localBookItem = (BookItem)localList2.get(j);
                            // Same three-flag filter as the first loop, applied to each book of
                            // this category when grouping is off.
                            if ((localBookItem != null) && ((!paramBoolean2) || (!localBookItem.Type.equalsIgnoreCase("audio"))) && ((!paramBoolean3) || (!localBookItem.Type.equalsIgnoreCase("comic"))) && ((!paramBoolean4) || (localBookItem.Type.equalsIgnoreCase("qd")) || (localBookItem.Type.equalsIgnoreCase("audio")) || (localBookItem.Type.equalsIgnoreCase("comic")) || (localBookItem.Type.equalsIgnoreCase("newDialog"))))
                            {
                                BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                                localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                                localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                                localArrayList.add(localBookShelfItem);
                            }
                        }
                    }
                }
            }
        }
        AppMethodBeat.o(137060);
        return localArrayList;
    }
    
    /**
     * Wraps visible books, always leaving out newDialog. paramBoolean1 drops audio, paramBoolean2
     * drops comic, paramBoolean3 keeps only the four known types (in effect qd, audio and comic,
     * since newDialog is already out), and paramBoolean4 drops books whose isPublication() is
     * true. A null or empty visible list gives an empty result.
     */
    private static ArrayList<BookShelfItem> getFilteredBooks(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4)
    {
        AppMethodBeat.i(137070);
        ArrayList localArrayList = new ArrayList();
        List localList = QDBookManager.getInstance().getVisibleBooks();
        BookShelfItem localBookShelfItem;
        if ((localList != null) && (localList.size() > 0)) {
            for (int i = 0; i < localList.size(); i++)
            {
                BookItem localBookItem = (BookItem)localList.get(i);
                // Example with (true, false, true, false): a qd book and a comic pass, an audio
                // book fails the audio test, and a book of any other Type fails the known-types
                // test.
                if ((localBookItem != null) && (!localBookItem.Type.equalsIgnoreCase("newDialog")) && ((!paramBoolean1) || (!localBookItem.Type.equalsIgnoreCase("audio"))) && ((!paramBoolean2) || (!localBookItem.Type.equalsIgnoreCase("comic"))) && ((!paramBoolean3) || (localBookItem.Type.equalsIgnoreCase("qd")) || (localBookItem.Type.equalsIgnoreCase("audio")) || (localBookItem.Type.equalsIgnoreCase("comic")) || (localBookItem.Type.equalsIgnoreCase("newDialog"))) && ((!paramBoolean4) || (!localBookItem.isPublication())))
                {
                    localBookShelfItem = new BookShelfItem(localBookItem);
                    localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                    localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                    localArrayList.add(localBookShelfItem);
                }
            }
        }
        AppMethodBeat.o(137070);
        return localArrayList;
    }
    
    public static ArrayList<BookShelfItem> getAllShelfItems()
    {
        AppMethodBeat.i(137048);
        // Category 0's books come first as single items, then each non-empty category as a group,
        // with no type filtering at all.
        ArrayList localArrayList = getShelfItems(0, true, false, false, false);
        AppMethodBeat.o(137048);
        return localArrayList;
    }
    
    /**
     * Wraps every book of one category; when paramBoolean is true, only books whose Type is qd
     * (any case) are kept. Both the list and its items must be non-null, because neither is
     * checked.
     */
    public static ArrayList<BookShelfItem> getCategoryBooks(int paramInt, boolean paramBoolean)
    {
        AppMethodBeat.i(137043);
        ArrayList localArrayList = new ArrayList();
        List localList = QDBookManager.getInstance().getBooksByCategory(paramInt);
        for (paramInt = 0; paramInt < localList.size(); paramInt++)
        {
            BookItem localBookItem = (BookItem)localList.get(paramInt);
            if ((!paramBoolean) || (localBookItem.Type.equalsIgnoreCase("qd")))
            {
                BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                localArrayList.add(localBookShelfItem);
            }
        }
        AppMethodBeat.o(137043);
        return localArrayList;
    }
    
    public static Boolean getEnabled()
    {
        AppMethodBeat.i(137126);
        // Boxes the static flag, so the result is never null.
        Boolean localBoolean = Boolean.valueOf(enabled);
        AppMethodBeat.o(137126);
        return localBoolean;
    }
    
    /**
     * Picks books by stats.type and, for some types, stats.refId, then sorts the result. Null or
     * type 1 gives getAllShelfItems; 2 gives one category's books; 3 gives a book kind chosen by
     * refId; 4 gives a status or reading filter chosen by refId; 5 and 6 give qd books of one
     * category with a given FreeType; 7 gives uncategorized books; 11 to 15 call getFilteredBooks
     * with stricter flags. Any other type adds nothing and returns an empty list.
     */
    public static ArrayList<BookShelfItem> getShelfItemsByStatistics(BookStatistics paramBookStatistics)
    {
        AppMethodBeat.i(137099);
        ArrayList localArrayList = new ArrayList();
        // A null statistics object is handled like type 1. This early return must still close the
        // trace bracket with AppMethodBeat.o, just as the normal exit does.
        if (paramBookStatistics == null)
        {
            localArrayList.addAll(getAllShelfItems());
            saveShelfItems(localArrayList);
            AppMethodBeat.o(137099);
            return localArrayList;
        }
        int j = paramBookStatistics.type;
        // k holds 1. It is the publication value compared against getIsPublication(), and in the
        // refId 5 branch of type 4 it is also the starting value of the unopened flag.
        int k = 1;
        if (j != 1) {
            if (j == 11) {
                // Types 11 to 15 add filters step by step. For example, type 14 drops audio and
                // comic and keeps only known types, so only qd books remain. Type 15 also removes
                // publications from that set.
                localArrayList.addAll(getFilteredBooks(false, false, true, false));
            } else if (j == 12) {
                localArrayList.addAll(getFilteredBooks(true, false, true, false));
            } else if (j == 13) {
                localArrayList.addAll(getFilteredBooks(false, true, true, false));
            } else if (j == 14) {
                localArrayList.addAll(getFilteredBooks(true, true, true, false));
            } else if (j == 15) {
                localArrayList.addAll(getFilteredBooks(true, true, true, true));
            } else if (j == 7) {
                // Type 7 passes all flags false, so only the CategoryId 0 test and the newDialog
                // exclusion apply.
                localArrayList.addAll(getUncategorizedItems(false, false, false));
            } else if (j == 2)
            {
                // refId is a long narrowed to int so it can be used as the category id. Every book
                // of that category is added, with no type filter and no null check on the items.
                List localList = QDBookManager.getInstance().getBooksByCategory((int)paramBookStatistics.refId);
                for (j = 0; j < localList.size(); j++)
                {
                    BookItem localBookItem = (BookItem)localList.get(j);
                    BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                    localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                    localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                    localArrayList.add(localBookShelfItem);
                }
            }
            else
            {
                // type 5 matches FreeType 1, type 6 matches FreeType 0
                int i;
                // For types other than 5 and 6, i starts at -1 and is only reused later as a
                // per-book yes/no flag in type 4.
                if (j == 5)
                {
                    i = 1;
                }
                else
                {
                    i = -1;
                    if (j == 6) {
                        i = 0;
                    }
                }
                // Types 3 and 4 are handled in this branch, while 5 and 6 go to the else branch
                // further down.
                if ((j != 5) && (j != 6))
                {
                    long l;
                    // Type 3 chooses a book kind from the visible books using refId. The tests
                    // below are separate if statements, not an else chain, but refId has only one
                    // value, so at most one block runs. A refId outside 0 to 6 adds nothing.
                    if (j == 3)
                    {
                        // In types 3 and 4, getVisibleBooks must return a non-null list. For refId
                        // 5, every book also needs a non-null Type, because equalsIgnoreCase is
                        // called on it directly.
                        List localList = QDBookManager.getInstance().getVisibleBooks();
                        l = paramBookStatistics.refId;
                        // refId 1 keeps qd books that are not publications and have FreeType 1.
                        // The qd test is written as a constant-first call, so a null Type simply
                        // fails.
                        if (l == 1L)
                        {
                            Iterator localIterator = localList.iterator();
                            while (localIterator.hasNext())
                            {
                                BookItem localBookItem = (BookItem)localIterator.next();
                                if ((localBookItem.getIsPublication() != k) && ("qd".equalsIgnoreCase(localBookItem.Type)) && (localBookItem.FreeType == 1))
                                {
                                    BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                                    localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                                    localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                                    localArrayList.add(localBookShelfItem);
                                }
                            }
                        }
                        // refId 0 uses the same test, but for FreeType 0.
                        if (l == 0L)
                        {
                            Iterator localIterator = localList.iterator();
                            while (localIterator.hasNext())
                            {
                                BookItem localBookItem = (BookItem)localIterator.next();
                                if ((localBookItem.getIsPublication() != k) && ("qd".equalsIgnoreCase(localBookItem.Type)) && (localBookItem.FreeType == 0))
                                {
                                    BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                                    localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                                    localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                                    localArrayList.add(localBookShelfItem);
                                }
                            }
                        }
                        // refId 2 keeps qd books that are publications, whatever their FreeType.
                        if (l == 2L)
                        {
                            Iterator localIterator = localList.iterator();
                            while (localIterator.hasNext())
                            {
                                BookItem localBookItem = (BookItem)localIterator.next();
                                if ((localBookItem.getIsPublication() == k) && ("qd".equalsIgnoreCase(localBookItem.Type)))
                                {
                                    BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                                    localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                                    localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                                    localArrayList.add(localBookShelfItem);
                                }
                            }
                        }
                        // refId 4 keeps comics of any free type or publication state.
                        if (l == 4L)
                        {
                            Iterator localIterator = localList.iterator();
                            while (localIterator.hasNext())
                            {
                                BookItem localBookItem = (BookItem)localIterator.next();
                                if ("comic".equalsIgnoreCase(localBookItem.Type))
                                {
                                    BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                                    localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                                    localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                                    localArrayList.add(localBookShelfItem);
                                }
                            }
                        }
                        // refId 3 keeps audio books.
                        if (l == 3L)
                        {
                            Iterator localIterator = localList.iterator();
                            while (localIterator.hasNext())
                            {
                                BookItem localBookItem = (BookItem)localIterator.next();
                                if ("audio".equalsIgnoreCase(localBookItem.Type))
                                {
                                    BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                                    localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                                    localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                                    localArrayList.add(localBookShelfItem);
                                }
                            }
                        }
                        // refId 6 keeps newDialog books.
                        if (l == 6L)
                        {
                            Iterator localIterator = localList.iterator();
                            while (localIterator.hasNext())
                            {
                                BookItem localBookItem = (BookItem)localIterator.next();
                                if ("newDialog".equalsIgnoreCase(localBookItem.Type))
                                {
                                    BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                                    localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                                    localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                                    localArrayList.add(localBookShelfItem);
                                }
                            }
                        }
                        // refId 5 is the catch-all: it keeps books whose Type, ignoring case, is
                        // none of qd, audio, comic or newDialog.
                        if (l == 5L)
                        {
                            Iterator localIterator = localList.iterator();
                            while (localIterator.hasNext())
                            {
                                BookItem localBookItem = (BookItem)localIterator.next();
                                if ((!localBookItem.Type.equalsIgnoreCase("qd")) && (!localBookItem.Type.equalsIgnoreCase("audio")) && (!localBookItem.Type.equalsIgnoreCase("comic")) && (!localBookItem.Type.equalsIgnoreCase("newDialog")))
                                {
                                    BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                                    localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                                    localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                                    localArrayList.add(localBookShelfItem);
                                }
                            }
                        }
                    }
                    else if (j == 4)
                    {
                        // Type 4 uses refId as follows: 2 and 1 match BookStatus codes "1" and
                        // "2"; 3 and 4 keep opened books with at least 50 or 100 unread chapters;
                        // 5 keeps unopened books; 6 keeps status-"2" books that have been read to
                        // the end; 7 and 8 keep books with a chapter in the last 10 or 30 days.
                        List localList = QDBookManager.getInstance().getVisibleBooks();
                        l = paramBookStatistics.refId;
                        if (l == 2L)
                        {
                            Iterator localIterator = localList.iterator();
                            while (localIterator.hasNext())
                            {
                                BookItem localBookItem = (BookItem)localIterator.next();
                                // Matches the code "1" with equals, or either of the two listed
                                // text spellings with equalsIgnoreCase. A null BookStatus fails
                                // all three tests.
                                if (("1".equals(localBookItem.BookStatus)) || ("连载".equalsIgnoreCase(localBookItem.BookStatus)) || ("連載".equalsIgnoreCase(localBookItem.BookStatus)))
                                {
                                    BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                                    localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                                    localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                                    localArrayList.add(localBookShelfItem);
                                }
                            }
                        }
                        else if (l == 1L)
                        {
                            Iterator localIterator = localList.iterator();
                            while (localIterator.hasNext())
                            {
                                BookItem localBookItem = (BookItem)localIterator.next();
                                // Same pattern for the code "2" and its two listed text spellings.
                                if (("2".equals(localBookItem.BookStatus)) || ("完本".equalsIgnoreCase(localBookItem.BookStatus)) || ("完结".equalsIgnoreCase(localBookItem.BookStatus)))
                                {
                                    BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                                    localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                                    localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                                    localArrayList.add(localBookShelfItem);
                                }
                            }
                        }
                        else if (l == 3L)
                        {
                            Iterator localIterator = localList.iterator();
                            while (localIterator.hasNext())
                            {
                                BookItem localBookItem = (BookItem)localIterator.next();
                                // The ternary gives 0 only when both LastReadTime and Position are
                                // non-zero, so this is the "book has been opened" test. Example:
                                // LastReadTime 5 and Position 0 give 1, and the book is skipped.
                                if (((localBookItem.LastReadTime != 0L) && (localBookItem.Position != 0L) ? 0 : 1) == 0)
                                {
                                    // The bound is inclusive: 50 unread chapters pass and 49 do
                                    // not.
                                    if (localBookItem.UnReadChapter >= 50)
                                    {
                                        BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                                        localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                                        localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                                        localArrayList.add(localBookShelfItem);
                                    }
                                }
                            }
                        }
                        else if (l == 4L)
                        {
                            Iterator localIterator = localList.iterator();
                            while (localIterator.hasNext())
                            {
                                BookItem localBookItem = (BookItem)localIterator.next();
                                if (((localBookItem.LastReadTime != 0L) && (localBookItem.Position != 0L) ? 0 : 1) == 0)
                                {
                                    // Same opened test with an inclusive bound of 100 unread
                                    // chapters.
                                    if (localBookItem.UnReadChapter >= 100)
                                    {
                                        BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                                        localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                                        localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                                        localArrayList.add(localBookShelfItem);
                                    }
                                }
                            }
                        }
                        else if (l == 5L)
                        {
                            Iterator localIterator = localList.iterator();
                            while (localIterator.hasNext())
                            {
                                BookItem localBookItem = (BookItem)localIterator.next();
                                // i starts at 1 and drops to 0 once the book is found to be
                                // opened. Only books with LastReadTime or Position equal to 0 are
                                // added, which is the exact opposite of the opened test used for
                                // refId 3 and 4.
                                i = k;
                                if ((localBookItem.LastReadTime != 0L) && (localBookItem.Position != 0L)) {
                                    i = 0;
                                }
                                if (i != 0)
                                {
                                    BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                                    localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                                    localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                                    localArrayList.add(localBookShelfItem);
                                }
                            }
                        }
                        else if (l == 6L)
                        {
                            Iterator localIterator = localList.iterator();
                            while (localIterator.hasNext())
                            {
                                BookItem localBookItem = (BookItem)localIterator.next();
                                // The status must be code "2" or one of its text spellings, all
                                // matched with equals here. A per-type rule below then sets i to 1
                                // when the book counts as read to the end.
                                if (("2".equals(localBookItem.BookStatus)) || ("完本".equals(localBookItem.BookStatus)) || ("完结".equals(localBookItem.BookStatus)))
                                {
                                    if (localBookItem.Type.equalsIgnoreCase("qd")) {
                                        // For qd books that are not isJingPai, the book must be
                                        // opened and either have Position at or past LastChapterId
                                        // or have no unread chapters. Example: Position 300,
                                        // LastChapterId 300 and UnReadChapter 2 pass, because the
                                        // first alternative holds.
                                        if ((!localBookItem.isJingPai()) && (localBookItem.LastReadTime != 0L) && (localBookItem.Position != 0L) && ((localBookItem.Position >= localBookItem.LastChapterId) || (localBookItem.UnReadChapter == 0))) {
                                            i = 1;
                                        } else if ((!localBookItem.isJingPai()) || (!(localBookItem.ReadPercent >= 1.0F))) {
                                            i = 0;
                                        } else {
                                            i = 1;
                                        }
                                    } else if (localBookItem.Type.equalsIgnoreCase("audio")) {
                                        // Audio and comic books share one rule: opened and
                                        // UnReadChapter equal to 0, without comparing Position to
                                        // LastChapterId.
                                        i = (localBookItem.LastReadTime != 0L) && (localBookItem.Position != 0L) && (localBookItem.UnReadChapter == 0) ? 1 : 0;
                                    } else if (localBookItem.Type.equalsIgnoreCase("comic"))
                                    {
                                        i = (localBookItem.LastReadTime != 0L) && (localBookItem.Position != 0L) && (localBookItem.UnReadChapter == 0) ? 1 : 0;
                                    }
                                    else
                                    {
                                        // Any other Type passes only if it is newDialog and meets
                                        // the same rule, so books of unknown kinds are never added
                                        // here.
                                        i = (localBookItem.Type.equalsIgnoreCase("newDialog")) && (localBookItem.LastReadTime != 0L) && (localBookItem.Position != 0L) && (localBookItem.UnReadChapter == 0) ? 1 : 0;
                                    }
                                    if (i != 0)
                                    {
                                        BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                                        localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                                        localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                                        localArrayList.add(localBookShelfItem);
                                    }
                                }
                            }
                        }
                        else if (l == 7L)
                        {
                            Date localDate = new Date();
                            Calendar localCalendar = Calendar.getInstance();
                            localCalendar.setTime(localDate);
                            // Calendar field 5 is DAY_OF_MONTH. Subtracting 10 relies on the
                            // default lenient Calendar to roll back across month ends: day 3
                            // becomes day -7, which normalises to the date ten days earlier. The
                            // time of day is kept, so the cutoff is ten days before now.
                            localCalendar.set(5, localCalendar.get(5) - 10);
                            // l is overwritten with the cutoff in milliseconds; refId is no longer
                            // needed because this branch has already been chosen.
                            l = localCalendar.getTimeInMillis();
                            Iterator localIterator = localList.iterator();
                            while (localIterator.hasNext())
                            {
                                BookItem localBookItem = (BookItem)localIterator.next();
                                // The comparison is inclusive, so a book whose LastChapterTime
                                // equals the cutoff is kept.
                                if (localBookItem.LastChapterTime >= l)
                                {
                                    BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                                    localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                                    localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                                    localArrayList.add(localBookShelfItem);
                                }
                            }
                        }
                        else if (l == 8L)
                        {
                            Date localDate = new Date();
                            Calendar localCalendar = Calendar.getInstance();
                            localCalendar.setTime(localDate);
                            // Same lenient day-of-month rollback as refId 7, but with a 30-day
                            // window.
                            localCalendar.set(5, localCalendar.get(5) - 30);
                            l = localCalendar.getTimeInMillis();
                            Iterator localIterator = localList.iterator();
                            while (localIterator.hasNext())
                            {
                                BookItem localBookItem = (BookItem)localIterator.next();
                                if (localBookItem.LastChapterTime >= l)
                                {
                                    BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                                    localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                                    localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                                    localArrayList.add(localBookShelfItem);
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Types 5 and 6 keep visible qd books that are not publications, whose
                    // FreeType equals i and whose BookCategoryId equals refId. Example: type 6
                    // with refId 12 keeps a qd book with FreeType 0 and BookCategoryId 12.
                    Iterator localIterator = QDBookManager.getInstance().getVisibleBooks().iterator();
                    while (localIterator.hasNext())
                    {
                        BookItem localBookItem = (BookItem)localIterator.next();
                        if ((localBookItem.getIsPublication() != k) && ("qd".equalsIgnoreCase(localBookItem.Type)) && (localBookItem.FreeType == i) && (localBookItem.BookCategoryId == paramBookStatistics.refId))
                        {
                            BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                            localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                            localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                            localArrayList.add(localBookShelfItem);
                        }
                    }
                }
            }
        } else {
            // Type 1 gives the same unfiltered grouped list that a null statistics object gets.
            localArrayList.addAll(getAllShelfItems());
        }
        // Every path for a non-null statistics object ends here, so the returned list is always
        // the one sorted by sortShelf.
        saveShelfItems(localArrayList);
        AppMethodBeat.o(137099);
        return localArrayList;
    }
    
    /**
     * paramInt1 equal to 0 means the grouped list from getAllShelfItems; any other value means the
     * single books of that category, limited to qd when paramBoolean is true. Either list is
     * sorted before it is returned.
     */
    public static ArrayList<BookShelfItem> getShelfItemsForCategory(int paramInt1, int paramInt2, boolean paramBoolean)
    {
        AppMethodBeat.i(137077);
        ArrayList localArrayList;
        if (paramInt1 == 0) {
            localArrayList = getAllShelfItems();
        } else {
            localArrayList = getCategoryBooks(paramInt1, paramBoolean);
        }
        saveShelfItems(localArrayList);
        AppMethodBeat.o(137077);
        return localArrayList;
    }
    
    /**
     * Builds one group per non-empty category, each with updateLastUpdateTime applied. It is the
     * grouped half of getShelfItems without the leading single books, and it needs a non-null
     * category list, non-null categories and non-null book lists.
     */
    public static ArrayList<BookShelfItem> getCategoryShelfItems()
    {
        AppMethodBeat.i(137103);
        ArrayList localArrayList1 = new ArrayList();
        List localList1 = CategoryManager.getInstance().getCategories();
        for (int i = 0; i < localList1.size(); i++)
        {
            CategoryItem localCategoryItem = (CategoryItem)localList1.get(i);
            List localList = QDBookManager.getInstance().getBooksByCategory(localCategoryItem.Id);
            if (localList.size() > 0)
            {
                BookShelfItem localBookShelfItem = new BookShelfItem(localCategoryItem, localList);
                localArrayList1.add(localBookShelfItem);
                updateLastUpdateTime(localBookShelfItem);
            }
        }
        AppMethodBeat.o(137103);
        return localArrayList1;
    }
    
    /**
     * Keeps visible books with CategoryId 0, always leaving out newDialog. The flags work like the
     * first three of getFilteredBooks: drop audio, drop comic, keep only known types. There is no
     * publication flag.
     */
    public static ArrayList<BookShelfItem> getUncategorizedItems(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
    {
        AppMethodBeat.i(137074);
        ArrayList localArrayList = new ArrayList();
        List localList = QDBookManager.getInstance().getVisibleBooks();
        if ((localList != null) && (localList.size() > 0)) {
            for (int i = 0; i < localList.size(); i++)
            {
                BookItem localBookItem = (BookItem)localList.get(i);
                if ((localBookItem != null) && (localBookItem.CategoryId == 0) && (!localBookItem.Type.equalsIgnoreCase("newDialog")) && ((!paramBoolean1) || (!localBookItem.Type.equalsIgnoreCase("audio"))) && ((!paramBoolean2) || (!localBookItem.Type.equalsIgnoreCase("comic"))) && ((!paramBoolean3) || (localBookItem.Type.equalsIgnoreCase("qd")) || (localBookItem.Type.equalsIgnoreCase("audio")) || (localBookItem.Type.equalsIgnoreCase("comic")) || (localBookItem.Type.equalsIgnoreCase("newDialog"))))
                {
                    BookShelfItem localBookShelfItem = new BookShelfItem(localBookItem);
                    localBookShelfItem.setIsFreeBook(QDBookManager.getInstance().isFreeBook(String.valueOf(localBookItem.QDBookId)));
                    localBookShelfItem.setIsPreloadBook(QDBookManager.getInstance().isPreviewBook(String.valueOf(localBookItem.QDBookId)));
                    localArrayList.add(localBookShelfItem);
                }
            }
        }
        AppMethodBeat.o(137074);
        return localArrayList;
    }
    
    public static void setEnabled(boolean paramBoolean)
    {
        // Only stores the flag; it has no trace bracket and no other side effect.
        enabled = paramBoolean;
    }
    
    /**
     * Sorts the given list in place through QDBookManager.sortShelf and returns the same
     * reference, so callers can use the argument and the return value interchangeably.
     */
    public static ArrayList<BookShelfItem> saveShelfItems(ArrayList<BookShelfItem> paramArrayList)
    {
        AppMethodBeat.i(137114);
        QDBookManager.getInstance().sortShelf(paramArrayList);
        AppMethodBeat.o(137114);
        return paramArrayList;
    }
    
    // Sets the latest chapter time among the group's books that have unread updates
    protected static void updateLastUpdateTime(BookShelfItem paramBookShelfItem)
    {
        AppMethodBeat.i(137110);
        // A null or empty book list leaves the group's last-update time unchanged.
        if ((paramBookShelfItem.getBookItems() != null) && (paramBookShelfItem.getBookItems().size() != 0))
        {
            List localList = paramBookShelfItem.getBookItems();
            int i = 0;
            long firstChapterTime = ((BookItem)localList.get(0)).LastChapterTime;
            long lastUpdateTime = firstChapterTime;
            // The seed is the first book's LastChapterTime, or 0 if that book has been read since
            // then (LastReadTime at or after LastChapterTime). If every book has been read, the
            // loop never raises the value and the result is 0.
            if (paramBookShelfItem.getBookItems().get(0).LastReadTime >= paramBookShelfItem.getBookItems().get(0).LastChapterTime) {
                lastUpdateTime = 0L;
            }
            while (i < paramBookShelfItem.getBookItems().size())
            {
                // A book raises the value only when its LastChapterTime is both larger than the
                // current value and later than its own LastReadTime. Example: A (chapter 100, read
                // 120), B (90, 50), C (80, 10) seed 0, A fails, B sets 90, C fails, giving 90.
                // Rechecking index 0 never changes the seed, because a value is not greater than
                // itself.
                if ((paramBookShelfItem.getBookItems().get(i).LastChapterTime > lastUpdateTime) && (paramBookShelfItem.getBookItems().get(i).LastChapterTime > paramBookShelfItem.getBookItems().get(i).LastReadTime)) {
                    lastUpdateTime = paramBookShelfItem.getBookItems().get(i).LastChapterTime;
                }
                i++;
            }
            paramBookShelfItem.setLastUpdateTime(lastUpdateTime);
        }
        AppMethodBeat.o(137110);
    }
}
