/*
 * Shows a demo screen of three-column grids. A static initializer fills six shared static lists
 * with fixed audio, bookstore and bookshelf entries once, when the class loads. onCreate then
 * binds each list to its own RecyclerView through a grid layout manager and an adapter. Five grids
 * use a fixed span of 3. The bookshelf grid takes its span from BookShelfAdapter, which derives a
 * column count from the screen width; onCreate computes a cell width from that count and hands it
 * to the adapter before attaching it, and the adapter applies that width to every bound cell.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.AudioAllAdapter;
import com.jaltelio.QDReader.ui.adapter.BookStoreGroupAdapter;
import com.jaltelio.QDReader.ui.adapter.FreeReadAdapter;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.BookViewHolder;
import com.jaltelio.QDReader.util.BookDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QDComponentView3ColumnActivity extends BaseActivity {

    /**
     * Each field is looked up in onCreate and paired with the static list of the same number:
     * mRecyclerView1 with item1, and so on.
     */
    private RecyclerView mRecyclerView1;
    private RecyclerView mRecyclerView2;
    private RecyclerView mRecyclerView5;
    private RecyclerView mRecyclerView6;
    private RecyclerView mRecyclerView7;
    private RecyclerView mRecyclerView8;

    /**
     * The lists are static, so they are filled once when the class loads, and every instance of
     * this activity hands the same list objects to its adapters.
     */
    static ArrayList<AudioBookItem> item1 = new ArrayList<>();
    static ArrayList<BookStoreItem> item2 = new ArrayList<>();

    static ArrayList<AudioBookItem> item5 = new ArrayList<>();
    static ArrayList<BookStoreItem> item6 = new ArrayList<>();
    static ArrayList<BookStoreItem> item7 = new ArrayList<>();
    static ArrayList<BookShelfItem> item8 = new ArrayList<>();


    static {
        // item1 gets three audio entries. f4 to f6 below repeat f1 to f3 field for field, and f7
        // to f9 then extend item5 to six entries.
        AudioBookItem f1 = new AudioBookItem();
        f1.Adid = 3591643504314601L;
        f1.AudioName = "全职高手";
        f1.AllAudioChapters = 1397;
        f1.AnchorName = "刺儿";
        f1.ClickCounts = 223;

        AudioBookItem f2 = new AudioBookItem();
        f2.Adid = 9258636804473901L;
        f2.AudioName = "星际全能女王";
        f2.AllAudioChapters = 50;
        f2.AnchorName = "六耳猕猴";
        f2.ClickCounts = 23;

        AudioBookItem f3 = new AudioBookItem();
        f3.Adid = 9258714103526101L;
        f3.AudioName = "召唤千军";
        f3.AllAudioChapters = 30;
        f3.AnchorName = "广场舞大妈";
        f3.ClickCounts = 150;

        item1.add(f1);
        item1.add(f2);
        item1.add(f3);

        // This local is named item1 and shadows the static field of that name, as do the locals
        // item2 and item5 to item8 further down. That is why the adds below reach the static lists
        // through the class name. The adds to item5 just above still reach the static list,
        // because the local of that name is declared only afterwards.
        BookStoreItem item1 = new BookStoreItem();
        item1.BookId = 1004183937;
        item1.BookName = "法医秦明系列";
        item1.AuthorName = "秦明";

        BookStoreItem item2 = new BookStoreItem();
        item2.BookId = 1003483486;
        item2.BookName = "间谍课系列";
        item2.AuthorName = "弗.福赛斯";

        BookStoreItem item3 = new BookStoreItem();
        item3.BookId = 1000646087;
        item3.BookName = "盛夏晚晴天";
        item3.AuthorName = "柳晨枫";

        QDComponentView3ColumnActivity.item2.add(item1);
        QDComponentView3ColumnActivity.item2.add(item2);
        QDComponentView3ColumnActivity.item2.add(item3);

        AudioBookItem f4 = new AudioBookItem();
        f4.Adid = 3591643504314601L;
        f4.AudioName = "全职高手";
        f4.AllAudioChapters = 1397;
        f4.AnchorName = "刺儿";
        f4.ClickCounts = 223;

        AudioBookItem f5 = new AudioBookItem();
        f5.Adid = 9258636804473901L;
        f5.AudioName = "星际全能女王";
        f5.AllAudioChapters = 50;
        f5.AnchorName = "六耳猕猴";
        f5.ClickCounts = 23;

        AudioBookItem f6 = new AudioBookItem();
        f6.Adid = 9258714103526101L;
        f6.AudioName = "召唤千军";
        f6.AllAudioChapters = 30;
        f6.AnchorName = "广场舞大妈";
        f6.ClickCounts = 150;

        AudioBookItem f7 = new AudioBookItem();
        f7.Adid = 8159970304288701L;
        f7.AudioName = "斗破苍穹";
        f7.AllAudioChapters = 135;
        f7.AnchorName = "领先声创";
        f7.ClickCounts = 1350;

        AudioBookItem f8 = new AudioBookItem();
        f8.Adid = 8178051203207101L;
        f8.AudioName = "一念永恒";
        f8.AllAudioChapters = 100;
        f8.AnchorName = "领先声创";
        f8.ClickCounts = 1550;

        AudioBookItem f9 = new AudioBookItem();
        f9.Adid = 9258699704476401L;
        f9.AudioName = "祸水";
        f9.AllAudioChapters = 31;
        f9.AnchorName = "太太子";
        f9.ClickCounts = 1560;

        item5.add(f4); item5.add(f5); item5.add(f6);
        item5.add(f7); item5.add(f8); item5.add(f9);

        BookStoreItem item5 = new BookStoreItem();
        item5.BookId = 1001540666;
        item5.BookName = "道德经";
        item5.AuthorName = "老聃";

        BookStoreItem item6 = new BookStoreItem();
        item6.BookId = 1003766220;
        item6.BookName = "雪中悍刀行（全20册）";
        item6.AuthorName = "烽火戏诸侯";

        BookStoreItem item7 = new BookStoreItem();
        item7.BookId = 1010988315;
        item7.BookName = "官场现形记";
        item7.AuthorName = "(清)李宝嘉";

        BookStoreItem item8 = new BookStoreItem();
        item8.BookId = 1004183937;
        item8.BookName = "法医秦明系列";
        item8.AuthorName = "秦明";

        BookStoreItem item9 = new BookStoreItem();
        item9.BookId = 1003483486;
        item9.BookName = "间谍课系列";
        item9.AuthorName = "弗.福赛斯";

        BookStoreItem item10 = new BookStoreItem();
        item10.BookId = 1000646087;
        item10.BookName = "盛夏晚晴天";
        item10.AuthorName = "柳晨枫";

        QDComponentView3ColumnActivity.item6.add(item5); QDComponentView3ColumnActivity.item6.add(item6); QDComponentView3ColumnActivity.item6.add(item7);
        QDComponentView3ColumnActivity.item6.add(item8); QDComponentView3ColumnActivity.item6.add(item9); QDComponentView3ColumnActivity.item6.add(item10);

        // The item7 entries set only BookId and BookName, so AuthorName stays at its default.
        BookStoreItem item11 = new BookStoreItem();
        item11.BookId = 1010904726;
        item11.BookName = "大妖猴";

        BookStoreItem item12 = new BookStoreItem();
        item12.BookId = 1010544866;
        item12.BookName = "六朝仙侠传";

        BookStoreItem item13 = new BookStoreItem();
        item13.BookId = 1011080050;
        item13.BookName = "无限之应聘者";

        BookStoreItem item14 = new BookStoreItem();
        item14.BookId = 1010826002;
        item14.BookName = "海贼之火龙咆哮";

        BookStoreItem item15 = new BookStoreItem();
        item15.BookId = 1010804088;
        item15.BookName = "二青";

        BookStoreItem item16 = new BookStoreItem();
        item16.BookId = 1010837177;
        item16.BookName = "系统请排队";

        QDComponentView3ColumnActivity.item7.add(item11); QDComponentView3ColumnActivity.item7.add(item12); QDComponentView3ColumnActivity.item7.add(item13);
        QDComponentView3ColumnActivity.item7.add(item14); QDComponentView3ColumnActivity.item7.add(item15); QDComponentView3ColumnActivity.item7.add(item16);

        // Each BookItem is wrapped in a BookShelfItem, the type that BookShelfAdapter binds.
        // bookItem3 and bookItem4 carry the same book values, but only bookItem3 sets IsTop.
        BookItem bookItem1 = new BookItem();
        bookItem1.QDBookId = 1004608738;
        bookItem1.BookName = "圣墟";
        bookItem1.Author = "辰东";
        bookItem1.Type = "qd";
        bookItem1.UnReadChapter = 900;
        bookItem1.LastChapterName = "第八百九十四章 大渊升仙";
        bookItem1.IsTop = 1;
        bookItem1.LastReadTime = 1516785545260L;
        bookItem1.LastChapterTime = 1517133820000L;
        bookItem1.LastChapterTimeStr = "2小时前";

        BookShelfItem bookShelfItem1 = new BookShelfItem(bookItem1);

        BookItem bookItem2 = new BookItem();
        bookItem2.QDBookId = 7788417704580502L;
        bookItem2.BookName = "狐妖小红娘";
        bookItem2.Author = "小新";
        bookItem2.Type = "comic";
        bookItem2.IsTop = 1;
        bookItem2.UnReadChapter = 900;
        bookItem2.LastChapterName = "第370话 总247·弄个明白";
        bookItem2.LastReadTime = 1516785545260L;
        bookItem2.LastChapterTime = 1517133820000L;
        bookItem2.LastChapterTimeStr = "2小时前";

        BookShelfItem bookShelfItem2 = new BookShelfItem(bookItem2);

        BookItem bookItem3 = new BookItem();
        bookItem3.QDBookId = 3130996;
        bookItem3.BookName = "宁小闲御神录";
        bookItem3.Author = "风行水云间";
        bookItem3.Type = "qd";
        bookItem3.UnReadChapter = 2844;
        bookItem3.IsTop = 1;
        bookItem3.LastChapterName = "完结篇 最终之战（35）";

        BookShelfItem bookShelfItem3 = new BookShelfItem(bookItem3);

        BookItem bookItem4 = new BookItem();
        bookItem4.QDBookId = 3130996;
        bookItem4.BookName = "宁小闲御神录";
        bookItem4.Author = "风行水云间";
        bookItem4.Type = "qd";
        bookItem4.UnReadChapter = 2844;
        bookItem4.LastChapterName = "完结篇 最终之战（35）";

        BookShelfItem bookShelfItem4 = new BookShelfItem(bookItem4);

        QDComponentView3ColumnActivity.item8.add(bookShelfItem1); QDComponentView3ColumnActivity.item8.add(bookShelfItem2);
        QDComponentView3ColumnActivity.item8.add(bookShelfItem3); QDComponentView3ColumnActivity.item8.add(bookShelfItem4);
    }

    public QDComponentView3ColumnActivity() {
        // Never runs; only keeps a reference to Predicate.
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * The layout must be set before findViewById, since each lookup searches the inflated
     * activity_component_view_3. Each grid gets its layout manager before its adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);

        setContentView(R.layout.activity_component_view_3);
        setTitle("3列");
        setSubTitle("3 Column");
        mRecyclerView1 = (RecyclerView) findViewById(R.id.recycler_view1);
        mRecyclerView2 = (RecyclerView) findViewById(R.id.recycler_view2);

        mRecyclerView5 = (RecyclerView) findViewById(R.id.recycler_view5);
        mRecyclerView6 = (RecyclerView) findViewById(R.id.recycler_view6);
        mRecyclerView7 = (RecyclerView) findViewById(R.id.recycler_view7);
        mRecyclerView8 = (RecyclerView) findViewById(R.id.recycler_view8);

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 3);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(this, 3);

        GridLayoutManager gridLayoutManager5 = new GridLayoutManager(this, 3);
        GridLayoutManager gridLayoutManager6 = new GridLayoutManager(this, 3);
        GridLayoutManager gridLayoutManager7 = new GridLayoutManager(this, 3);
        GridLayoutManager gridLayoutManager8 = new GridLayoutManager(this, 3);

        // Each grid keeps its own GridLayoutManager, because one manager cannot serve two
        // RecyclerViews. adapter1 and adapter5 are both built with false as the second argument.
        mRecyclerView1.setLayoutManager(gridLayoutManager1);
        AudioAllAdapter adapter1 = new AudioAllAdapter(this, false);
        adapter1.setAudios(item1);
        mRecyclerView1.setAdapter(adapter1);

        mRecyclerView2.setLayoutManager(gridLayoutManager2);
        BookStoreGroupAdapter bookStoreAdapter1 = new BookStoreGroupAdapter(this);
        bookStoreAdapter1.setData(item2);
        mRecyclerView2.setAdapter(bookStoreAdapter1);

        mRecyclerView5.setLayoutManager(gridLayoutManager5);
        AudioAllAdapter adapter5 = new AudioAllAdapter(this, false);
        adapter5.setAudios(item5);
        mRecyclerView5.setAdapter(adapter5);

        mRecyclerView6.setLayoutManager(gridLayoutManager6);
        BookStoreGroupAdapter bookStoreAdapter6 = new BookStoreGroupAdapter(this);
        bookStoreAdapter6.setData(item6);
        mRecyclerView6.setAdapter(bookStoreAdapter6);

        mRecyclerView7.setLayoutManager(gridLayoutManager7);
        // FreeReadAdapter is given the same 3 as this grid's span count.
        FreeReadAdapter bookStoreAdapter7 = new FreeReadAdapter(this, 3);
        bookStoreAdapter7.setData(item7);
        mRecyclerView7.setAdapter(bookStoreAdapter7);

        // The cell width is derived from the adapter's column count. First, the screen width left
        // after columnCount widths of 93dp is shared among columnCount + 1 gaps, and that gap is
        // halved. The cell width is then what remains after two such gaps, split by the count. For
        // example, with a 1080px screen, 3x density and 3 columns: (1080 - 279 * 3) / 4 = 60,
        // halved to 30, giving (1080 - 60) / 3 = 340px. Integer division truncates each step, and
        // columnCount must be at least 1 because it is a divisor.
        BookShelfAdapter bookShelfAdapter = new BookShelfAdapter(this);
        int mHorizontalSpace = (ScreenUtil.getScreenWidth()
                - DensityUtil.dp2px(93.0F) * bookShelfAdapter.getColumnCount()) /
                (bookShelfAdapter.getColumnCount() + 1);
        // 设置间距
        mHorizontalSpace = mHorizontalSpace / 2;
        bookShelfAdapter.setItemWidth((ScreenUtil.getScreenWidth() - mHorizontalSpace * 2) / bookShelfAdapter.getColumnCount());

        // setBookShelfItems recomputes columnCount from the same screen width, so the count used
        // for the width above and for the span below stays equal.
        bookShelfAdapter.setBookShelfItems(item8);
        // The grid uses the adapter's computed columnCount as its span count.
        gridLayoutManager8.setSpanCount(bookShelfAdapter.getColumnCount());
        mRecyclerView8.setLayoutManager(gridLayoutManager8);
        mRecyclerView8.setAdapter(bookShelfAdapter);
        // This is called after every grid is wired, with an empty map.
        configActivityData(this, new HashMap<String, String>());

    }

    /**
     * Binds BookShelfItem entries into BookViewHolder cells of one fixed width. The column count
     * is recomputed from the screen on construction and again for each new item list. The cell
     * width is set by the caller through setItemWidth and applied on every bind.
     */
    static class BookShelfAdapter extends QDRecyclerViewAdapter {

        /**
         * The list is held by reference, not copied, so each bind reads the caller's list.
         */
        protected ArrayList<BookShelfItem> bookShelfItems;
        private int columnCount;
        private int itemWidth;
        /**
         * Public and initially empty. The same map instance goes to every bound holder, so entries
         * added to it later are seen by later binds.
         */
        public Map<String, String> statParams = new HashMap<>();

        public BookShelfAdapter(Context context) {
            super(context);
            updateColumnCount();
            // Never runs; only keeps a reference to Predicate.
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }


        public void setBookShelfItems(ArrayList<BookShelfItem> bookShelfItems) {
            this.bookShelfItems = bookShelfItems;
            updateColumnCount();
        }

        public int getColumnCount() {
            return this.columnCount;
        }

        /**
         * Counts how many cells fit across the screen. The screen width, less 12dp of padding on
         * each side, is divided by the length_93 dimension plus 8dp on each side of a cell, and
         * the result is truncated. For example, with a 1080px screen at 3x density and a 279px
         * dimension: (1080 - 72) / (279 + 48) = 1008 / 327 = 3. A screen narrower than one cell
         * gives 0.
         */
        public void updateColumnCount() {
            int padding = DensityUtil.dp2px(12.0F) * 2;
            int size = (ScreenUtil.getScreenWidth() - padding)
                    / (ctx.getResources().getDimensionPixelSize(R.dimen.length_93)
                    + (DensityUtil.dp2px(8.0F) * 2));
            this.columnCount = size;
        }

        /**
         * The width is only stored and takes effect on the next bind, so cells already on screen
         * keep their old width until they are rebound.
         */
        public void setItemWidth(int itemWidth) {
            this.itemWidth = itemWidth;
        }

        @Override
        protected int getContentItemCount() {
            // A null list counts as empty.
            return this.bookShelfItems != null ? this.bookShelfItems.size() : 0;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup viewGroup, int viewType) {
            // The view is inflated with attachToRoot false, because RecyclerView attaches item
            // views itself.
            View view = mInflater.inflate(R.layout.bookshelf_grid_online_book_item, viewGroup, false);
            return new BookViewHolder(view);
        }

        @Override
        protected void onBindContentItemViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
            if (viewHolder == null)
                return;
            // Forces each cell to the itemWidth computed in onCreate by writing it into the view's
            // layout params. -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
            if (viewHolder.itemView != null) {
                ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(-2, -2);
                }
                layoutParams.width = this.itemWidth;
            }
            // pos indexes bookShelfItems directly. A null entry is skipped and leaves its holder
            // as it was.
            BookShelfItem bookShelfItem = this.bookShelfItems.get(pos);
            if (bookShelfItem != null) {
                // Only single-book entries have their BookItem passed to
                // BookDisplayHelper.fillBookDisplayFields before binding; other entries bind as
                // they are.
                if (bookShelfItem.isSingleBook()) {
                    BookItem bookItem = bookShelfItem.getBookItem();
                    BookDisplayHelper.fillBookDisplayFields(ctx, bookItem);
                }
                // The cast holds because onCreateDataViewHolder only ever returns a
                // BookViewHolder.
                BookViewHolder onlineBookViewHolder = (BookViewHolder) viewHolder;
                // Every setter runs before bindView, which comes last so it sees this item,
                // position, context, edit mode, stat params and item width. Edit mode is always
                // off on this screen.
                onlineBookViewHolder.setBookShelfItem(bookShelfItem);
                onlineBookViewHolder.setPosition(pos);
                onlineBookViewHolder.setContext(ctx);
                onlineBookViewHolder.setEditMode(false);
                onlineBookViewHolder.setEventParams(this.statParams);
                onlineBookViewHolder.onItemMoved(this.itemWidth);
                onlineBookViewHolder.bindView();
            }
        }

        @Override
        public Object getItem(int pos) {
            return null;
        }
    }
}
