/*
 * Lays out a two-column showcase screen from fixed sample data built in code. A static initializer
 * fills six shared lists once, when the class loads, so they are ready before any onCreate.
 * onCreate then binds each list to its own view: a recommend grid, two discovery slots, an ad
 * grid, a clickable rank grid, a category grid and a comic grid. setEventContent fills the
 * discovery slots, sending item 0 to the left container and item 1 to the right. Every view reads
 * the static lists directly; nothing is fetched here.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.QDUIRoundImageView;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.repository.entity.BookCategoryItem;
import com.jaltelio.QDReader.repository.entity.BookStoreAdItem;
import com.jaltelio.QDReader.repository.entity.BookStoreItem;
import com.jaltelio.QDReader.repository.entity.ComicBookItem;
import com.jaltelio.QDReader.repository.entity.DiscoveryChildItem;
import com.jaltelio.QDReader.repository.entity.QDADItem;
import com.jaltelio.QDReader.repository.entity.QDBookType;
import com.jaltelio.QDReader.repository.entity.ShowBookDetailItem;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.ScreenUtil;
import com.jaltelio.QDReader.framework.imageloader.GlideLoaderUtil;
import com.jaltelio.QDReader.framework.widget.gridview.QDNestedGridView;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDBookDetailActivity;
import com.jaltelio.QDReader.ui.adapter.BookCategoryAdapter;
import com.jaltelio.QDReader.ui.adapter.BookRankAdapter;
import com.jaltelio.QDReader.ui.adapter.BookStoreDynamicRecommendAdapter;
import com.jaltelio.QDReader.ui.adapter.ComicSquareInnerRvAdapter;
import com.jaltelio.QDReader.ui.adapter.QDRecomAdAdapter;
import com.jaltelio.QDReader.ui.adapter.crowdfunding.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QDComponentView2ColumnActivity extends BaseActivity {
    /**
     * View references are looked up once in onCreate; every method that reads them must run after
     * those lookups.
     */
    private RecyclerView mRecyclerView1;
    private RecyclerView mRecyclerView3;
    private RecyclerView mRecyclerView6;
    private QDNestedGridView mGridView1;
    private QDNestedGridView mGridView2;
    private LinearLayout mContainerLeftLayout;
    private TextView mDescriptionLeft;
    private LinearLayout mContainerRightLayout;
    private TextView mDescriptionRight;

    /**
     * Static, so one set of lists is shared by every instance of this activity for the life of the
     * process; the adapters get references to these same lists, not copies.
     */
    static ArrayList<BookStoreAdItem> recommendItems = new ArrayList<BookStoreAdItem>();
    static List<QDADItem> mAds = new ArrayList<>();
    static ArrayList<BookStoreItem> rankItems = new ArrayList<BookStoreItem>();
    static List<BookCategoryItem> categoryItems = new ArrayList<BookCategoryItem>();
    static ArrayList<ComicBookItem> comicItems = new ArrayList<ComicBookItem>();
    static ArrayList<DiscoveryChildItem> findItems = new ArrayList<>();

    static {
        // Recommend ads: the number added here also becomes the column count of the recommend grid
        // in onCreate, so two items give two columns.
        BookStoreAdItem adItem1 = new BookStoreAdItem();
        adItem1.ActionText = "";
        adItem1.ImageUrl = "https://images.example/common/349573/459ff6e69a56a05481920ef58cf34edb/0";
        adItem1.ActionUrl = "";
        recommendItems.add(adItem1);

        BookStoreAdItem adItem2 = new BookStoreAdItem();
        adItem2.ActionText = "";
        adItem2.ImageUrl = "https://images.example/common/349573/40bea51d95dde4afb9f46f37ceee93dd/0";
        adItem2.ActionUrl = "";
        recommendItems.add(adItem2);

        // Discovery items go in by add order: the first added lands in the left slot and the
        // second in the right; setEventContent ignores any third item.
        DiscoveryChildItem discoveryChildItem1 = new DiscoveryChildItem();
        discoveryChildItem1.IconUrl = "https://images.example/common/349573/799d3b2722a0abaaee03e194a2785ac6/0";
        discoveryChildItem1.ShowName = "测试替换接口数据";

        DiscoveryChildItem discoveryChildItem2 = new DiscoveryChildItem();
        discoveryChildItem2.IconUrl = "https://images.example/common/349573/da420e4250b2098f99b33e4ca5cc980a/0";
        discoveryChildItem2.ShowName = "天使降临，重启纪元";
        findItems.add(discoveryChildItem1);
        findItems.add(discoveryChildItem2);
        // Ads carry an explicit mOrder of 1 to 4 and are added to mAds in that same order.
        QDADItem adItem3 = new QDADItem();
        adItem3.ActionUrl = "QDReader://events.example/2017/5926601/";
        adItem3.ADImage = "https://images.example/common/349573/9752c94a7119441db156bf90c849c636/0";
        adItem3.mOrder = 1;
        adItem3.Id = 74;
        QDADItem adItem4 = new QDADItem();
        adItem4.ActionUrl = "QDReader://app/openRecomBookListActivityTop?query={\"sid\":0}";
        adItem4.ADImage = "https://images.example/common/349573/3c4f50d44b28c4c3757da49acb999843/0";
        adItem4.mOrder = 2;
        adItem4.Id = 9;
        QDADItem adItem5 = new QDADItem();
        adItem5.ActionUrl = "QDReader://RecomBookList/Detail?listId=365220";
        adItem5.ADImage = "https://images.example/common/349573/00b5bbe79323e871ca6712ab05a196b5/0";
        adItem5.mOrder = 3;
        adItem5.Id = 83;
        QDADItem adItem6 = new QDADItem();
        adItem6.ActionUrl = "QDReader://events.example/2017/5926601/";
        adItem6.ADImage = "https://images.example/common/349573/7ec89b6b0c340b4dcf71944105cc07cf/0";
        adItem6.mOrder = 4;
        adItem6.Id = 84;

        mAds.add(adItem3);
        mAds.add(adItem4);
        mAds.add(adItem5);
        mAds.add(adItem6);


        // Rank entries: six are added, and the last three share one BookId. The click handler
        // looks items up by grid position, so each cell still opens its own entry object.
        BookStoreItem book11 = new BookStoreItem();
        book11.BookId = 1010904726;
        book11.BookName = "大妖猴";
        book11.AuthorName = "甲鱼不是龟";
        BookStoreItem book12 = new BookStoreItem();
        book12.BookId = 1010544866;
        book12.BookName = "六朝仙侠传";
        book12.AuthorName = "庄不缺";
        BookStoreItem book13 = new BookStoreItem();
        book13.BookId = 1011080050;
        book13.BookName = "无限之应聘者";
        book13.AuthorName = "倾世大鹏";
        BookStoreItem book14 = new BookStoreItem();
        book14.BookId = 1010826002;
        book14.BookName = "海贼之火龙咆哮";
        book14.AuthorName = "蛇草花露水";


        BookStoreItem book15 = new BookStoreItem();
        book15.BookId = 1010826002;
        book15.BookName = "海贼之火龙咆哮";
        book15.AuthorName = "蛇草花露水";
        BookStoreItem book16 = new BookStoreItem();
        book16.BookId = 1010826002;
        book16.BookName = "海贼之火龙咆哮";
        book16.AuthorName = "蛇草花露水";


        rankItems.add(book11);
        rankItems.add(book12);
        rankItems.add(book13);
        rankItems.add(book14);
        rankItems.add(book15);
        rankItems.add(book16);

        // Category entries all use page id 0; each one sets a name, id, image, page and total
        // count before it is added.
        BookCategoryItem item1 = new BookCategoryItem();
        item1.setCategoryName("玄幻");
        item1.setCategoryId(21);
        item1.setImageUrl("http://images.example/qdbimg/349573/3347595/180");
        item1.setPageId(0);
        item1.setTotalCount(261750);

        BookCategoryItem item2 = new BookCategoryItem();
        item2.setCategoryName("奇幻");
        item2.setCategoryId(1);
        item2.setImageUrl("http://images.example/qdbimg/349573/1003306811/180");
        item2.setPageId(0);
        item2.setTotalCount(60974);

        BookCategoryItem item3 = new BookCategoryItem();
        item3.setCategoryName("武侠");
        item3.setCategoryId(2);
        item3.setImageUrl("http://images.example/qdbimg/349573/1001827159/180");
        item3.setPageId(0);
        item3.setTotalCount(26458);

        BookCategoryItem item4 = new BookCategoryItem();
        item4.setCategoryName("仙侠");
        item4.setCategoryId(22);
        item4.setImageUrl("http://covers.example/upload/cover/2016-05-11/5732911ca4f4f.jpg");
        item4.setPageId(0);
        item4.setTotalCount(79203);

        categoryItems.add(item1);
        categoryItems.add(item2);
        categoryItems.add(item3);
        categoryItems.add(item4);

        // Comic entries fill the two-column comic grid; four items give two rows.
        ComicBookItem comicBookItem1 = new ComicBookItem();
        comicBookItem1.CmId = 7879221403248102L;
        comicBookItem1.ComicName = "萌三国";
        comicBookItem1.SectionCount = 124;
        comicBookItem1.CoverUrl = "https://images.example/common/349573/654978970b41f8ed9c8fcdb98880cf57/0";
        comicBookItem1.Intro = "三国幼稚园小盆友们的故事";
        comicBookItem1.Author = "飒漫画";
        comicBookItem1.LastUpdateSectionUpdateTime = 1516974445000L;
        comicBookItem1.CategoryName = "搞笑";

        ComicBookItem comicBookItem2 = new ComicBookItem();
        comicBookItem2.CmId = 7788819304605802L;
        comicBookItem2.ComicName = "不死者";
        comicBookItem2.SectionCount = 239;
        comicBookItem2.CoverUrl = "https://images.example/common/349573/655b55b9794bfded387a315bdd9b6d78/0";
        comicBookItem2.Intro = "不死之身，是祸是福";
        comicBookItem2.Author = "樱前线动漫";
        comicBookItem2.LastUpdateSectionUpdateTime = 1516855183000L;
        comicBookItem2.CategoryName = "冒险";

        ComicBookItem comicBookItem3 = new ComicBookItem();
        comicBookItem3.CmId = 7861024804631302L;
        comicBookItem3.ComicName = "魁拔之狼烟吹雪";
        comicBookItem3.SectionCount = 51;
        comicBookItem3.CoverUrl = "https://images.example/common/349573/706f79752baf0ccd3cf3c41ba11edf5a/0";
        comicBookItem3.Intro = "兽人要革命";
        comicBookItem3.Author = "青青树动漫";
        comicBookItem3.LastUpdateSectionUpdateTime = 1516889670000L;
        comicBookItem3.CategoryName = "热血";

        ComicBookItem comicBookItem4 = new ComicBookItem();
        comicBookItem4.CmId = 7860823003439902L;
        comicBookItem4.ComicName = "这个神兽有点萌之前传";
        comicBookItem4.SectionCount = 146;
        comicBookItem4.CoverUrl = "https://images.example/common/349573/7f1356596fd23bdae127a8b3277e5c8d/0";
        comicBookItem4.Intro = "没被撑死的都不能叫吃货";
        comicBookItem4.Author = "左岸卡漫";
        comicBookItem4.LastUpdateSectionUpdateTime = 1516952899000L;
        comicBookItem4.CategoryName = "搞笑";

        comicItems.add(comicBookItem1);
        comicItems.add(comicBookItem2);
        comicItems.add(comicBookItem3);
        comicItems.add(comicBookItem4);
    }

    public QDComponentView2ColumnActivity() {
        // never runs; only references Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before showToolbar and setContentView so the base activity is
        // set up first.
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_component_view_2);
        setTitle("2列");
        setSubTitle("2 Column");

        // These lookups must follow setContentView, because findViewById searches the layout that
        // call inflated.
        mRecyclerView1 = findViewById(R.id.recycler_view1);
        mRecyclerView3 = findViewById(R.id.recycler_view3);
        mRecyclerView6 = findViewById(R.id.recycler_view6);
        mGridView1 = findViewById(R.id.gridView1);
        mGridView2 = findViewById(R.id.gridView2);
        mContainerLeftLayout = findViewById(R.id.container_left_layout);
        mDescriptionLeft = findViewById(R.id.description_left_tv);
        mContainerRightLayout = findViewById(R.id.container_right_layout);
        mDescriptionRight = findViewById(R.id.description_right_tv);

        // Only mRecyclerView3 gets this manager. A LayoutManager can be attached to one
        // RecyclerView at a time, so the comic grid below builds its own.
        GridLayoutManager mGrideLayoutManager = new GridLayoutManager(this, 2);

        //推荐
        mRecyclerView1.setLayoutManager(new GridLayoutManager(this, recommendItems.size()));
        // The span count equals recommendItems.size(). GridLayoutManager rejects a span count
        // below 1, so an empty recommend list would make this call throw.
        mRecyclerView1.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.length_16)));
        BookStoreDynamicRecommendAdapter mAdapter = new BookStoreDynamicRecommendAdapter(this);
        mAdapter.setData(recommendItems);
        mRecyclerView1.setAdapter(mAdapter);

        //发现
        for (int i = 0; i < findItems.size(); i++) {
            // Passes each list index along with its item; setEventContent uses the index to pick
            // the left or right slot.
            setEventContent(i, findItems.get(i));
        }

        //运营位
        mRecyclerView3.setLayoutManager(mGrideLayoutManager);
        QDRecomAdAdapter mQdadAdapter = new QDRecomAdAdapter(this);
        // The ads keep the order in which they sit in mAds, which matches their mOrder values 1 to
        // 4.
        mQdadAdapter.setAds(mAds);
        mRecyclerView3.setAdapter(mQdadAdapter);
        //排行榜
        BookRankAdapter adapter = new BookRankAdapter(this, rankItems);
        mGridView1.setAdapter(adapter);
        mGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                // never runs; only references Predicate
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to an index in rankItems. This only holds because the
                // adapter was built from that same list in the same order.
                BookStoreItem item = rankItems.get(position);
                ShowBookDetailItem bi = new ShowBookDetailItem(item);
                // Wraps the rank entry in a ShowBookDetailItem and starts the detail screen with
                // this activity as the context.
                QDBookDetailActivity.start(QDComponentView2ColumnActivity.this, bi);
            }
        });

        //分类
        BookCategoryAdapter adapter1 = new BookCategoryAdapter(this, categoryItems, QDBookType.TEXT.getValue());
        // Category cells are built for the text book type, passed as the int value of
        // QDBookType.TEXT.
        mGridView2.setAdapter(adapter1);
        //漫画
        mRecyclerView6.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter gets the shared comicItems list, so it shows the four static comics in the
        // two-column grid set on the line above.
        ComicSquareInnerRvAdapter comicBookAdapter=new ComicSquareInnerRvAdapter(this,comicItems,2,2,2L);
        mRecyclerView6.setAdapter(comicBookAdapter);
        // Called last, after every view has its adapter, and given an empty map, so no extra
        // key-value pairs are passed.
        configActivityData(this, new HashMap<String, String>());
    }


    /**
     * 发现
     */
    private void setEventContent(int index, DiscoveryChildItem item) {
        // Only two slots exist, so indexes above 1 are dropped; index 0 fills the left slot and
        // index 1 the right.
        if (index > 1)
            return;
        // A null item leaves that slot exactly as the layout inflated it, with no image, tag or
        // text.
        if (item == null)
            return;
        LinearLayout container = index == 0 ? mContainerLeftLayout : mContainerRightLayout;
        // Screen width minus three 16dp gutters (left, middle, right), then split in two. For
        // example, at density 3 on a 1080px screen: dip2px(16) = 48, so (1080 - 144) / 2 = 468px
        // per image.
        int width = (ScreenUtil.getScreenWidth() - DensityUtil.dip2px(16.0F) * 3) / 2;
        // Clears the container first, so calling this again for the same index replaces the old
        // image instead of adding a second one.
        container.removeAllViews();
        QDUIRoundImageView imageView = new QDUIRoundImageView(this);
        // The fixed width keeps both columns equal; the height follows the loaded image.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, mLayoutParams);
        // The container carries the item as its tag, so code holding the view can get back the
        // DiscoveryChildItem it shows.
        container.setTag(item);
        (index == 0 ? mDescriptionLeft : mDescriptionRight).setText(item.ShowName);

        // The image is loaded after the view is attached and sized, so the loader sees the final
        // layout params.
        GlideLoaderUtil.loadImage(imageView, item.IconUrl);
    }
}
