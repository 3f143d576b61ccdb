/*
 * Builds fixed sample book data once per process in a static block and, in onCreate, binds it into
 * view holders so one screen previews several middle-sized cover cards. The four shelf items are
 * an audio title, a pinned text title with unread chapters and an activity tag, a free title and a
 * comic. A store item, a recommended book list and a search-result book list follow them. Each
 * holder is created on a view looked up from the layout, given its data and settings, then bound.
 * All fixture fields are static, so every instance of the activity shows the same objects.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.repository.entity.BookShelfActivityItem;
import com.jaltelio.QDReader.repository.entity.BookShelfItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.QDRecomBookListItem;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.viewholder.bookshelf.BookshelfViewHolder;
import com.jaltelio.QDReader.ui.viewholder.bookstore.BookItemViewHolder;
import com.jaltelio.QDReader.ui.viewholder.booklist.BookListItemViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchresult.BookListViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组件模版
 */

public class QDComponentListMiddleActivity extends BaseActivity {

    /**
     * View containers filled from the layout in onCreate; they stay null until setContentView and
     * findViewById have run.
     */
    LinearLayout bookItem1;
    LinearLayout bookItem2;
    LinearLayout bookItem3;
    LinearLayout bookItem4;
    LinearLayout sanjiangItemView;
    LinearLayout bookListView;
    RelativeLayout bookListView2;
    /**
     * Empty map passed as event parameters to all four shelf holders; they share this one
     * instance.
     */
    public Map<String, String> liBaoList = new HashMap<>();
   /**
    * Fixtures shared by every instance of the activity; they are assigned once in the static
    * block, and any change made to them lasts as long as the class stays loaded.
    */
   static BookShelfItem item1;
   static BookShelfItem item2;
   static BookShelfItem item3;
   static BookShelfItem item4;
   static BookStoreItem sanjiangItem;
   /**
    * Created here rather than in the static block; these initializers run first because they
    * appear earlier in the text, so the setters below find non-null objects.
    */
   static QDRecomBookListItem bookListItem = new QDRecomBookListItem();
   static SearchItem bookListSearchItem = new SearchItem();
    static {
        //有声
        BookItem bookItem = new BookItem();
        // Only name, author, last chapter and status are set here, leaving unread count and times
        // at their defaults.
        bookItem.QDBookId = 3592561604693501L;
        bookItem.BookName = "武动乾坤";
        bookItem.Author = "蜡笔小勇";
        bookItem.Type = "audio";
        bookItem.LastChapterName = "第80集 遇袭";
        bookItem.BookStatus = "连载";
        item1 = new BookShelfItem(bookItem);
        //文
        BookItem bookItem2 = new BookItem();
        bookItem2.QDBookId = 1004608738L;
        bookItem2.BookName = "圣墟";
        bookItem2.Author = "辰东";
        bookItem2.Type = "qd";
        // Unread count, pinned flag, read and update times and a ready-made relative time string
        // give this card more shelf state than any other fixture.
        bookItem2.UnReadChapter = 900;
        bookItem2.LastChapterName = "第八百九十四章 大渊升仙";
        bookItem2.IsTop = 1;
        bookItem2.LastReadTime = 1516785545260l;
        bookItem2.LastChapterTime = 1517133820000l;
        bookItem2.LastChapterTimeStr = "2小时前";
        item2 = new BookShelfItem(bookItem2);
        // An activity item with only a title is attached, which gives the tag variant of the shelf
        // card.
        BookShelfActivityItem activityItem1 = new BookShelfActivityItem();
        activityItem1.setTitle("标签");
        item2.setActivityItem(activityItem1);
        //免费
        BookItem bookItem3 = new BookItem();
        bookItem3.QDBookId = 3130996L;
        bookItem3.BookName = "宁小闲御神录";
        bookItem3.Author = "风行水云间";
        bookItem3.Type = "qd";
        bookItem3.UnReadChapter = 2844;
        bookItem3.LastChapterName = "完结篇 最终之战（35）";
        item3 = new BookShelfItem(bookItem3);
        // Only this item is marked free; its book fields otherwise look like a plain text title.
        item3.setIsFreeBook(true);
        //漫画
        BookItem bookItem4 = new BookItem();
        bookItem4.QDBookId = 7788417704580502L;
        bookItem4.BookName = "狐妖小红娘";
        bookItem4.Author = "小新";
        bookItem4.Type = "comic";
        bookItem4.UnReadChapter = 900;
        bookItem4.LastChapterName = "第370话 总247·弄个明白";
        bookItem4.LastReadTime = 1516785545260l;
        bookItem4.LastChapterTime = 1517133820000l;
        bookItem4.LastChapterTimeStr = "2小时前";
        item4 = new BookShelfItem(bookItem4);
        //三江
        sanjiangItem = new BookStoreItem();
        sanjiangItem.BookId = 1010810478L;
        sanjiangItem.BookName = "我的钢铁战衣";
        sanjiangItem.Description = "在一个个科幻电影的世界中穿梭，同时也悄悄地改变着现实世界。" +
                "一具漆黑的机甲缓缓地在平台上降落。" +
                "“老板，发布会马上就要开始了。”。" +
                "当钢铁侠的教父、做美队的上级指挥官，很有趣的无限穿梭作品，耳熟能详的科幻电影世界，值得一看。";
        sanjiangItem.AuthorName = "钢铁战衣";
        sanjiangItem.CategoryName = "科幻";
        sanjiangItem.BookStatus = "连载";
        sanjiangItem.WordsCount = 193194;
        //推荐书单
        bookListItem.setBookCellName("剧情流好书[权谋史诗《亡灵的后裔》]");
        bookListItem.setBookCellDesc("晨风不仅会写书单，还会写专栏哦！给我你爱的书吧，很可能会和下一个专栏一起推送哦");
        bookListItem.setAuthorHeadUrl("https://avatar.example/face/100");
        bookListItem.setAuthorName("晨风旅人");
        // Each entry carries only a book id; these three ids are the books the list card has to
        // show.
        ArrayList<QDRecomBookListItem.Books> books = new ArrayList<>();
        QDRecomBookListItem.Books books2 = new QDRecomBookListItem.Books();
        books2.mBookId = 1004978938L;
        QDRecomBookListItem.Books books3 = new QDRecomBookListItem.Books();
        books3.mBookId = 1011038203L;
        QDRecomBookListItem.Books books4 = new QDRecomBookListItem.Books();
        books4.mBookId = 1003276888L;
        books.add(books2);
        books.add(books3);
        books.add(books4);
        bookListItem.setBooks(books);
        //搜索结果书单
        bookListSearchItem.BookListId = 292550;
        bookListSearchItem.BookListAuthorName = "林间听雨";
        bookListSearchItem.BookListName = "斗破苍穹，谁与争锋";
        // Three cover ids for the search-result card; the holder receives them through
        // BookListCoverIds.
        List<Long> list = new ArrayList<>();
        list.add(3347395L);
        list.add(2019L);
        list.add(1436015L);
        bookListSearchItem.BookListCoverIds = list;

    }

    public QDComponentListMiddleActivity() {
        // never runs; only references Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.showToolbar(true);
        // The content view must be set before the findViewById calls below, or they would return
        // null.
        setContentView(R.layout.activity_component_list_middle);
        setTitle("中书封");
        setSubTitle("MiddleBookCover");
        bookItem1 =  findViewById(R.id.bookItem1);
        bookItem2 =  findViewById(R.id.bookItem2);
        bookItem3 =  findViewById(R.id.bookItem3);
        bookItem4 =  findViewById(R.id.bookItem4);
        sanjiangItemView = findViewById(R.id.sanjiangItem);
        bookListView = findViewById(R.id.bookListView);
        bookListView2 = findViewById(R.id.bookListView2);
        // Every shelf holder gets position 0, a second constructor argument of 0 and the shared
        // map, and bindView comes only after all of its setters.
        BookshelfViewHolder bookShelfItemHolder1 = new BookshelfViewHolder(bookItem1, 0);
        bookShelfItemHolder1.setBookShelfItem(item1);
        bookShelfItemHolder1.setPosition(0);
        bookShelfItemHolder1.setShowBgView(false);
        bookShelfItemHolder1.setEventParams(liBaoList);
        bookShelfItemHolder1.setContext(this);
        bookShelfItemHolder1.bindView();
        BookshelfViewHolder bookShelfItemHolder2 = new BookshelfViewHolder(bookItem2, 0);
        bookShelfItemHolder2.setBookShelfItem(item2);
        bookShelfItemHolder2.setPosition(0);
        bookShelfItemHolder2.setShowBgView(false);
        bookShelfItemHolder2.setEventParams(liBaoList);
        bookShelfItemHolder2.setContext(this);
        bookShelfItemHolder2.bindView();
        BookshelfViewHolder bookShelfItemHolder3 = new BookshelfViewHolder(bookItem3, 0);
        bookShelfItemHolder3.setBookShelfItem(item3);
        bookShelfItemHolder3.setPosition(0);
        bookShelfItemHolder3.setShowBgView(false);
        bookShelfItemHolder3.setEventParams(liBaoList);
        bookShelfItemHolder3.setContext(this);
        bookShelfItemHolder3.bindView();
        BookshelfViewHolder bookShelfItemHolder4 = new BookshelfViewHolder(bookItem4, 0);
        bookShelfItemHolder4.setBookShelfItem(item4);
        bookShelfItemHolder4.setPosition(0);
        // Only the fourth card turns on the background view, so the preview shows the card both
        // with and without it.
        bookShelfItemHolder4.setShowBgView(true);
        bookShelfItemHolder4.setEventParams(liBaoList);
        bookShelfItemHolder4.setContext(this);
        bookShelfItemHolder4.bindView();
        // The store, recommended-list and search-list holders each use a different constructor,
        // and take their data through the bind call or through setters.
        new BookItemViewHolder(this, sanjiangItemView).bindView(sanjiangItem);
        BookListItemViewHolder recomBookListHolder =  new BookListItemViewHolder(bookListView, this);
        recomBookListHolder.bindItem( bookListItem, 0);
        BookListViewHolder  holder2 = new BookListViewHolder(bookListView2);
        // The keyword is a substring of the fixture's BookListName, so the search card has a match
        // in its list name.
        holder2.setKeyword2("斗破");
        holder2.setSearchItem(bookListSearchItem);
        holder2.bindView();
        // Empty parameter map passed with the activity to configActivityData at the end of setup.
        HashMap<String, String> rms = new HashMap<>();
        configActivityData(this, rms);
    }


}
