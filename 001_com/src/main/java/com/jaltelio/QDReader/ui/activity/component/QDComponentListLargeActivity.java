/*
 * Builds a demonstration screen of large book-cover list rows from sample entity objects that are
 * filled once and bound into view holders. A static initializer populates the samples when the
 * class is first loaded. onCreate then inflates the layout, looks up the row containers by id,
 * wraps five of them in different view holders and binds each holder to one sample. The samples
 * are static, so every instance of the activity shares the same objects, and any change to their
 * fields lasts across later openings of the screen.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.AudioBookItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.BookStoreRecommendItem;
import com.jaltelio.QDReader.repository.entity.SpecialColumnNewItem;
import com.jaltelio.QDReader.repository.entity.search.SearchItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.viewholder.StoreBookViewHolder;
import com.jaltelio.QDReader.ui.viewholder.audio.AudioBookItemViewHolder;
import com.jaltelio.QDReader.ui.viewholder.search.searchresult.BookViewHolder;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.SpecialColumnDetailBookViewHolder;
import com.jaltelio.QDReader.ui.viewholder.specialcolumn.SpecialColumnViewHolder;

import java.util.HashMap;

public class QDComponentListLargeActivity extends BaseActivity {
    /**
     * Row containers assigned in onCreate by id; each declared type has to match the view class in
     * the layout, or the cast there throws ClassCastException.
     */
    RelativeLayout bookItem1;
    LinearLayout bookItem2;
    RelativeLayout bookItem3;
    RelativeLayout bookItem4;
    RelativeLayout bookItem5;
    LinearLayout bookItem6;
    RelativeLayout bookItem7;
    LinearLayout bookItem8;
    LinearLayout bookItem9;

    /**
     * Sample entities created once per class load; the static block below fills their fields
     * before any instance can use them.
     */
    static BookStoreItem mStoreItem1 = new BookStoreItem();
    static BookStoreRecommendItem mStoreItem2 = new BookStoreRecommendItem();
    static BookStoreItem mStoreItem3 = new BookStoreItem();
    static SearchItem mStoreItem4 = new SearchItem();
    static SearchItem mStoreItem5 = new SearchItem();
    static AudioBookItem mStoreItem7 = new AudioBookItem();
    static SearchItem mStoreItem8 = new SearchItem();
    static SpecialColumnNewItem mStoreItem9 = new SpecialColumnNewItem();


    static {
        mStoreItem1.BookId = 1010700358;
        mStoreItem1.BookName = "极道骑士";
        mStoreItem1.Description = "肖恩：你好，我对你的仰望如滔滔江水，额，能握个手吗？某天才疑惑地与肖恩握了握手。肖恩转身，心中狂笑：";
        mStoreItem1.AuthorName="示例作者一";
        mStoreItem1.CategoryName="奇幻";
        mStoreItem1.BookStatus="连载";
        mStoreItem1.WordsCount=398566;

        mStoreItem2.setAlgInfo("180.13.5");
        mStoreItem2.setAuthorName("示例作者二");
        mStoreItem2.setBookId(3312691);
        mStoreItem2.setBookName("枪械主宰");
        mStoreItem2.setBookStatus("完本");
        mStoreItem2.setCategoryName("游戏");
        mStoreItem2.setDescription("未来世界异兽横行，人类不再是世界的主宰。这一天，一名来自过去身怀《地下城与勇士》神枪手技能的年轻人来到了这个世界。");
        mStoreItem2.setWordsCount(2430312);

        mStoreItem3.BookId=1006635077;
        mStoreItem3.BookName="综艺之谐星传奇";
        mStoreItem3.Description="肖恩：你好，我对你的仰望如滔滔江水，额，能握个手吗？某天才疑惑地与肖恩握了握手。肖恩转身，心中狂笑：";
        mStoreItem3.AuthorName="示例作者三";
        mStoreItem3.CategoryName="奇幻";
        mStoreItem3.BookStatus="连载";
        mStoreItem3.WordsCount=398566;

        mStoreItem4.BookId=3312691;
        mStoreItem4.BookName="枪械主宰";
        mStoreItem4.AuthorName="示例作者二";
        mStoreItem4.CategoryName="游戏";
        mStoreItem4.BookStatus="完本";
        mStoreItem4.Description="未来世界异兽横行，人类不再是世界的主宰。这一天，一名来自过去身怀《地下城与勇士》神枪手技能的年轻人来到了这个世界。";
        mStoreItem5.BookId=1209977;
        mStoreItem5.BookName="斗破苍穹";
        mStoreItem5.AuthorName="示例作者四";
        mStoreItem5.CategoryName="玄幻";
        mStoreItem5.BookStatus="完本";
        // These values are assigned to long fields; 324324234234 exceeds the int maximum of
        // 2147483647, so the L suffix is required for it to compile.
        mStoreItem5.AudioId=324324234234L;
        mStoreItem5.CmId=34324234L;
        mStoreItem5.Description="这里是属于斗气的世界，没有花俏艳丽的魔法，有的，仅仅是繁衍到巅峰的斗气！新书等级制度：斗者，斗师，大斗师，斗灵，斗王，斗皇，斗宗，斗尊，斗圣，斗帝。";

        // The L suffix is required because this id is far beyond the int range.
        mStoreItem7.Adid=3591643504314601L;
        mStoreItem7.AudioName="全职高手";
        mStoreItem7.AnchorName="示例主播";
        // Each doubled backslash puts a literal backslash followed by n into the string rather
        // than a line break, and the text ends with a quote character.
        mStoreItem7.Description="网游荣耀中被誉为教科书级别的顶尖高手，因为种种原因遭到俱乐部的驱逐，离开职业圈的他寄身于一家网吧成了一个小小的网管。\\n但是，拥有十年游戏经验的他，在荣耀新开的第十区重新投入了游戏，带着对往昔的回忆，和一把未完成的自制武器，开始了重返巅峰之路。\\n\\n\"";

        mStoreItem8.AudioId=9258610704472201L;
        mStoreItem8.BookName="盛唐永宁";
        mStoreItem8.AuthorName="示例作者五";
        mStoreItem8.Description="走过初唐，如果可以，她宁愿自己只是一个逍遥过客谁料从最初的身不由己，到后来的心不由己有些人、有些事却早已注定放不下了于是，她便只能把那份情";
        mStoreItem8.AudioPlayCount=200;
        mStoreItem8.SectionCount=140;

        mStoreItem9.authorHeadImg = "https://avatar.example/face/100";
        mStoreItem9.authorName = "示例作者六";
        mStoreItem9.authorId = 221069834;
        mStoreItem9.title = "始于偶然，盛于命运——SCP基金会宇宙简史（一）";
        mStoreItem9.shortDes = "在上一篇栏文中我已经简单介绍了一下克苏鲁神话，作为经常与之一并提起的SCP基金会，则又是另外一系列完";
        // The L suffix is required since this value exceeds the int range.
        mStoreItem9.updateTime = 1517238054000L;
        mStoreItem9.Pos = 2;
        mStoreItem9.cover = "http://cover.example/column/cover.jpg";
        mStoreItem9.specialType = 2;
        mStoreItem9.likeCount = 85;
        mStoreItem9.columnId = 2575;
        mStoreItem9.commentCount = 23;
    }

    public QDComponentListLargeActivity() {
        // Never runs; only keeps a reference to Predicate.
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showToolbar(true);
        // The layout has to be set before the findViewById calls below, which look ids up in the
        // inflated content view.
        setContentView(R.layout.activity_component_list_large);
        setTitle("大书封");
        setSubTitle("LargeBookCover");

        bookItem1 = (RelativeLayout) findViewById(R.id.bookItem1);
        bookItem2 = (LinearLayout) findViewById(R.id.bookItem2);
        bookItem3 = (RelativeLayout) findViewById(R.id.bookItem3);
        bookItem4 = (RelativeLayout) findViewById(R.id.bookItem4);
        bookItem5 = (RelativeLayout) findViewById(R.id.bookItem5);
        bookItem6 = (LinearLayout) findViewById(R.id.bookItem6);
        bookItem7 = (RelativeLayout) findViewById(R.id.bookItem7);
        bookItem8 = (LinearLayout) findViewById(R.id.bookItem8);
        bookItem9 = (LinearLayout) findViewById(R.id.bookItem9);

        // Constructor argument order differs between holders: this one takes the activity first,
        // while the detail holder below takes the view first.
        StoreBookViewHolder holder1 = new StoreBookViewHolder(this,bookItem3);
        holder1.bindView(mStoreItem3);

        SpecialColumnDetailBookViewHolder holder2 = new SpecialColumnDetailBookViewHolder(bookItem6,this);
        holder2.bindView(mStoreItem1);


        AudioBookItemViewHolder holder3 = new AudioBookItemViewHolder(this,bookItem7);
        holder3.bindItem(mStoreItem7,1,false);

        BookViewHolder holder4 = new BookViewHolder(bookItem8);
        // bindView takes no arguments, so the keyword and the search item have to be stored on the
        // holder before it is called.
        holder4.setKeyword2("盛唐");
        holder4.setSearchItem(mStoreItem8); holder4.bindView();

        SpecialColumnViewHolder holder5 = new SpecialColumnViewHolder(bookItem9,0);
        holder5.bindView(mStoreItem9,0);

        // Called last, after every row is bound, with an empty map as the activity's data.
        configActivityData(this, new HashMap<String, String>());
    }


}
