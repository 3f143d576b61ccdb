/*
 * Shows a demo screen of four-column grids. A static initializer fills three shared static lists
 * with fixed entries once, when the class loads, and onCreate attaches each list to its own
 * RecyclerView through a 4-span GridLayoutManager. The first two grids use QDBookRecommendAdapter
 * with BookRecommendItem data. The third uses BookStoreFreeReadAdapter with BookStoreItem entries
 * wrapped in BookStoreFreeReadItem.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.BookRecommendItem;
import com.jaltelio.QDReader.repository.entity.BookStoreFreeReadItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.BookStoreFreeReadAdapter;
import com.jaltelio.QDReader.ui.adapter.QDBookRecommendAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QDComponentView4ColumnActivity extends BaseActivity {

    private RecyclerView mRecyclerView1;
    private RecyclerView mRecyclerView2;
    private RecyclerView mRecyclerView3;

    /**
     * The lists are static, so they are populated once when the class loads and reused as they are
     * by each instance of the activity.
     */
    static List<BookRecommendItem> recommendItems = new ArrayList<>();
    static List<BookRecommendItem> recommendItems2 = new ArrayList<>();
    static ArrayList<BookStoreFreeReadItem> recommendItems3 = new ArrayList<>();

    static {
        // Only the entries of the first list set BssReadTotal; the entries of recommendItems2 set
        // only an id and a name.
        BookRecommendItem recommendItem1 = new BookRecommendItem();
        recommendItem1.setBookId(1003578885);
        recommendItem1.setBookName("超凡传");
        recommendItem1.setBssReadTotal(19401651);

        BookRecommendItem recommendItem2 = new BookRecommendItem();
        recommendItem2.setBookId(1009704712);
        recommendItem2.setBookName("牧神记");
        recommendItem2.setBssReadTotal(17333600);

        BookRecommendItem recommendItem3 = new BookRecommendItem();
        recommendItem3.setBookId(1005986994);
        recommendItem3.setBookName("我是至尊");
        recommendItem3.setBssReadTotal(11951971);

        BookRecommendItem recommendItem4 = new BookRecommendItem();
        recommendItem4.setBookId(1004834723);
        recommendItem4.setBookName("通天仙路");
        recommendItem4.setBssReadTotal(3019180);

        recommendItems.add(recommendItem1);
        recommendItems.add(recommendItem2);
        recommendItems.add(recommendItem3);
        recommendItems.add(recommendItem4);

        BookRecommendItem item5 = new BookRecommendItem();
        item5.setBookId(3621897);
        item5.setBookName("真武世界");

        BookRecommendItem item6 = new BookRecommendItem();
        item6.setBookId(1005236478);
        item6.setBookName("道君");

        BookRecommendItem item7 = new BookRecommendItem();
        item7.setBookId(1011063906);
        item7.setBookName("洪荒青莲道");

        BookRecommendItem item8 = new BookRecommendItem();
        item8.setBookId(1011039042);
        item8.setBookName("主神逍遥");

        recommendItems2.add(item5);
        recommendItems2.add(item6);
        recommendItems2.add(item7);
        recommendItems2.add(item8);


        // Each BookStoreItem is wrapped in a BookStoreFreeReadItem. The first two pass 1 as the
        // first constructor argument and the last two pass 0, while the second argument is 1 for
        // all four.
        BookStoreItem bookStoreItem = new BookStoreItem();
        bookStoreItem.BookId = 1010904726L;
        bookStoreItem.BookName = "大妖猴";
        BookStoreFreeReadItem recommendItemNormal = new BookStoreFreeReadItem(1, 1, bookStoreItem);
        BookStoreItem bookStoreItem2 = new BookStoreItem();
        bookStoreItem2.BookId = 1010544866L;
        bookStoreItem2.BookName = "六朝仙侠传";

        BookStoreFreeReadItem recommendItemNormal2 = new BookStoreFreeReadItem(1, 1, bookStoreItem2);

        BookStoreItem bookStoreItem3 = new BookStoreItem();
        bookStoreItem3.BookId = 1011080050L;
        bookStoreItem3.BookName = "无限之应聘者";

        BookStoreFreeReadItem recommendItemNormal3 = new BookStoreFreeReadItem(0, 1, bookStoreItem3);

        BookStoreItem bookStoreItem4 = new BookStoreItem();
        bookStoreItem4.BookId = 1011062963L;
        bookStoreItem4.BookName = "人道魔尊";

        BookStoreFreeReadItem recommendItemNormal4 = new BookStoreFreeReadItem(0, 1, bookStoreItem4);

        recommendItems3.add(recommendItemNormal);
        recommendItems3.add(recommendItemNormal2);

        recommendItems3.add(recommendItemNormal3);
        recommendItems3.add(recommendItemNormal4);
    }

    public QDComponentView4ColumnActivity() {
        // Never runs; only keeps a reference to Predicate.
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * The layout is set before any findViewById, so the three lookups resolve against
     * activity_component_view_4. Both recommend adapters are built the same way, with an empty
     * string and 0, and differ only in the list they receive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showToolbar(true);

        setContentView(R.layout.activity_component_view_4);
        setTitle("4列");
        setSubTitle("4 Column");
        mRecyclerView1 = (RecyclerView) findViewById(R.id.recycler_view1);
        mRecyclerView2 = (RecyclerView) findViewById(R.id.recycler_view2);
        mRecyclerView3 = (RecyclerView) findViewById(R.id.recycler_view3);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 4);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 4);
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(this, 4);
        QDBookRecommendAdapter adapter = new QDBookRecommendAdapter(this, "", 0);
        QDBookRecommendAdapter adapter2 = new QDBookRecommendAdapter(this, "", 0);

        mRecyclerView1.setLayoutManager(gridLayoutManager1);
        adapter.setRecommendItems(recommendItems);
        mRecyclerView1.setAdapter(adapter);

        mRecyclerView2.setLayoutManager(gridLayoutManager2);
        adapter2.setRecommendItems(recommendItems2);
        mRecyclerView2.setAdapter(adapter2);

        mRecyclerView3.setLayoutManager(gridLayoutManager3);
        // This adapter is built with null as its second argument, and its data is set with 0
        // alongside the list before it is attached to the third grid.
        BookStoreFreeReadAdapter adapter3 = new BookStoreFreeReadAdapter(this, null);
        adapter3.setData(recommendItems3, 0);
        mRecyclerView3.setAdapter(adapter3);
        // This is called once all three grids are wired, with an empty map.
        configActivityData(this, new HashMap<String, String>());

    }
}
