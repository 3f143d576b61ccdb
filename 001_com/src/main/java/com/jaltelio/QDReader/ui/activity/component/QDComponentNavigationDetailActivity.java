/*
 * Demo screen for the top bar widget: four rows (background, left, center, right) each open an
 * option dialog, store the chosen index in a field, and rebuild the whole bar. buildTitles has to
 * run before the rows are wired, because the dialogs and buildTopBar read the lists it fills.
 * buildTopBar reads all four indices on each call, so changing the background also recolours the
 * buttons, title and indicator in the other groups. The row summaries are set by hand in onCreate,
 * and the bar is only rebuilt from the stored indices after the first pick.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.qd.ui.component.helper.StatusBarHelper;
import com.qd.ui.component.util.DrawableTintUtil;
import com.qd.ui.component.widget.QDUIButton;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.dialog.OptionListDialog;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.pagerindicator.PagerIndicatorAdapter;
import com.jaltelio.QDReader.ui.adapter.ViewListPagerAdapter;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.view.QDViewPagerIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QDComponentNavigationDetailActivity extends BaseActivity {
    /**
     * Current index into each group's option list. The starting values 0, 1, 1 and 4 point at the
     * strings that onCreate writes into the summary views; for example, rightTitles index 4 is the
     * same text as mTvRightMore's initial value.
     */
    private int bgSelected = 0;
    private int leftSelected = 1;
    private int centerSelected = 1;
    private int rightSelected = 4;

    /**
     * One row per group; every row layout holds a tv_title label and a tv_more summary.
     */
    private RelativeLayout mBgLayout;
    private RelativeLayout mLeftLayout;
    private RelativeLayout mCenterLayout;
    private RelativeLayout mRightLayout;
    private List<String> bgTitles;
    private List<String> leftTitles;
    private List<String> centerTitles;
    private List<String> rightTitles;

    private TextView mTvBgTitle;
    private TextView mTvBgMore;
    private TextView mTvLeftTitle;
    private TextView mTvLeftMore;
    private TextView mTvCenterTitle;
    private TextView mTvCenterMore;
    private TextView mTvRightTitle;
    private TextView mTvRightMore;

    private QDUITopBar mTopBar;
    private QDUIButton btnBack;

    /**
     * Page titles and placeholder pages for the segmented-control center option, filled once by
     * buildTitles and shared by every indicator that buildTopBar creates later.
     */
    private List<String> mTitles;
    private ArrayList<View> mViewList;
    /**
     * Inflated once without a parent, so this one instance can be placed in the bar each time the
     * center group is set to index 3.
     */
    private View mFilterView;

    public QDComponentNavigationDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_component_navigation_des);

        mFilterView = LayoutInflater.from(this).inflate(R.layout.view_top_bar_filter, null);

        // Must come before the click listeners below, which pass these lists to their dialogs as
        // items.
        buildTitles();

        mBgLayout = findViewById(R.id.bg_layout);
        mLeftLayout = findViewById(R.id.left_layout);
        mCenterLayout = findViewById(R.id.center_layout);
        mRightLayout = findViewById(R.id.right_layout);

        // All four row layouts reuse the same child ids, so each lookup is scoped to its row
        // rather than to the whole activity.
        mTvBgTitle = mBgLayout.findViewById(R.id.tv_title);
        mTvBgMore = mBgLayout.findViewById(R.id.tv_more);

        mTvLeftTitle = mLeftLayout.findViewById(R.id.tv_title);
        mTvLeftMore = mLeftLayout.findViewById(R.id.tv_more);

        mTvCenterTitle = mCenterLayout.findViewById(R.id.tv_title);
        mTvCenterMore = mCenterLayout.findViewById(R.id.tv_more);

        mTvRightTitle = mRightLayout.findViewById(R.id.tv_title);
        mTvRightMore = mRightLayout.findViewById(R.id.tv_more);

        // These literals match the entries at the starting indices, because buildTopBar is not
        // called here; if a starting index changes, the matching text here must change too.
        mTvBgTitle.setText("背景");
        mTvBgMore.setText("白色");
        mTvLeftTitle.setText("左组合");
        mTvLeftMore.setText("1图标");
        mTvCenterTitle.setText("中组合");
        mTvCenterMore.setText("标题");
        mTvRightTitle.setText("右组合");
        mTvRightMore.setText("普通文本");

        mTopBar = findViewById(R.id.top_bar);

        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(view -> finish());

        // Until the first pick, the bar shows only this back button and a title; buildTopBar
        // clears these left views when the left group is rebuilt.
        mTopBar.addLeftBackImageButton().setOnClickListener(view -> finish());
        mTopBar.setTitle("导航");

        // Each click builds a new dialog, and setSelectedIndex marks the current pick. On a
        // choice, the index is saved before buildTopBar runs, because buildTopBar reads the
        // fields, not the dialog.
        mBgLayout.setOnClickListener(view -> {
            final OptionListDialog bottomSelectDialog = new OptionListDialog(this);

            bottomSelectDialog.setItems(bgTitles);
            bottomSelectDialog.setDialogTitle("背景");
            bottomSelectDialog.setSelectedIndex(bgSelected);
            bottomSelectDialog.showDialog();
            // The listener closes over the final dialog variable so it can dismiss the dialog it
            // belongs to.
            bottomSelectDialog.setOnItemClickListener((itemView, position) -> {
                bgSelected = position;
                bottomSelectDialog.dismiss();
                buildTopBar();
            });
        });
        // Same pattern as the background row, using the left group's six options.
        mLeftLayout.setOnClickListener(view -> {
            final OptionListDialog bottomSelectDialog = new OptionListDialog(this);

            bottomSelectDialog.setItems(leftTitles);
            bottomSelectDialog.setDialogTitle("左组合");
            bottomSelectDialog.setSelectedIndex(leftSelected);
            bottomSelectDialog.showDialog();
            bottomSelectDialog.setOnItemClickListener((itemView, position) -> {
                leftSelected = position;
                bottomSelectDialog.dismiss();
                buildTopBar();
            });
        });
        // Same pattern, using the center group's five options.
        mCenterLayout.setOnClickListener(view -> {
            final OptionListDialog bottomSelectDialog = new OptionListDialog(this);

            bottomSelectDialog.setItems(centerTitles);
            bottomSelectDialog.setDialogTitle("中组合");
            bottomSelectDialog.setSelectedIndex(centerSelected);
            bottomSelectDialog.showDialog();
            bottomSelectDialog.setOnItemClickListener((itemView, position) -> {
                centerSelected = position;
                bottomSelectDialog.dismiss();
                buildTopBar();
            });
        });
        // Same pattern, using the right group's six options.
        mRightLayout.setOnClickListener(view -> {
            final OptionListDialog bottomSelectDialog = new OptionListDialog(this);

            bottomSelectDialog.setItems(rightTitles);
            bottomSelectDialog.setDialogTitle("右组合");
            bottomSelectDialog.setSelectedIndex(rightSelected);
            bottomSelectDialog.showDialog();
            bottomSelectDialog.setOnItemClickListener((itemView, position) -> {
                rightSelected = position;
                bottomSelectDialog.dismiss();
                buildTopBar();
            });
        });

        configActivityData(this, new HashMap<>());
    }

    /**
     * 获取演示的标题信息
     */
    private void buildTitles() {
        // The null checks allow a second call, but the lists are appended to rather than cleared,
        // so two calls would give four titles and four pages.
        if (mTitles == null) {
            mTitles = new ArrayList<>();
        }
        mTitles.add("一标");
        mTitles.add("二标");

        if (mViewList == null) {
            mViewList = new ArrayList<>();
        }
        // One empty placeholder view per title, so the pager adapter has as many pages as mTitles
        // has entries.
        mViewList.add(new View(this));
        mViewList.add(new View(this));

        bgTitles = new ArrayList<>();
        bgTitles.add("白色");
        bgTitles.add("深色");

        leftTitles = new ArrayList<>();
        leftTitles.add("无");
        leftTitles.add("1图标");
        leftTitles.add("2图标");
        leftTitles.add("普通文本");
        leftTitles.add("筛选");
        leftTitles.add("筛选后");

        centerTitles = new ArrayList<>();
        centerTitles.add("无");
        centerTitles.add("标题");
        centerTitles.add("标题+副标题");
        centerTitles.add("标题+展开");
        centerTitles.add("分段控制");

        rightTitles = new ArrayList<>();
        rightTitles.add("无");
        rightTitles.add("1图标");
        rightTitles.add("2图标");
        rightTitles.add("3图标");
        rightTitles.add("普通文本");
        rightTitles.add("强调文本");
    }

    /**
     * Rebuilds every region of the bar from the four stored indices. Each case clears its region
     * first, so calling this repeatedly does not stack buttons.
     */
    private void buildTopBar() {
        mTvBgMore.setText(bgTitles.get(bgSelected));
        // The background choice sets the foreground colour used below: white (0) pairs with
        // color_3b3f47 content, and dark (1) pairs with white content.
        switch (bgSelected) {
            case 0:
                mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                // The status bar gets the same colour as the bar so the two read as one strip. It
                // is flagged light only on the white background.
                setStatusColor(ContextCompat.getColor(this, R.color.white));
                StatusBarHelper.setLightStatusBar(this, true);
                break;
            case 1:
                mTopBar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_3b3f47));
                setStatusColor(ContextCompat.getColor(this, R.color.color_3b3f47));
                StatusBarHelper.setLightStatusBar(this, false);
                break;
            default:
        }
        mTvLeftMore.setText(leftTitles.get(leftSelected));
        int color;
        switch (leftSelected) {
            case 0:
                mTopBar.removeAllLeftViews();
                break;
            case 1:
                mTopBar.removeAllLeftViews();
                // Here color holds a resource id and is passed to addLeftImageButton unresolved;
                // the text-button cases call ContextCompat.getColor on the id first.
                color = bgSelected == 0 ? R.color.color_3b3f47 : R.color.white;
                mTopBar.addLeftImageButton(
                        R.drawable.vector_zuojiantou,
                        color
                ).setOnClickListener(view -> Logger.d("按钮被点击"));
                break;
            case 2:
                mTopBar.removeAllLeftViews();
                color = bgSelected == 0 ? R.color.color_3b3f47 : R.color.white;
                mTopBar.addLeftImageButton(
                        R.drawable.vector_zuojiantou,
                        color
                ).setOnClickListener(view -> Logger.d("按钮被点击"));

                // The second button reuses the colour computed for the first.
                mTopBar.addLeftImageButton(
                        R.drawable.vector_guanbi,
                        color
                ).setOnClickListener(view -> Logger.d("按钮被点击"));
                break;
            case 3:
                mTopBar.removeAllLeftViews();
                mTopBar.addLeftTextButton(
                        ContextCompat.getColor(this, bgSelected == 0 ? R.color.color_3b3f47 : R.color.white),
                        "按钮"
                ).setOnClickListener(view -> Logger.d("按钮被点击"));
                break;
            default:
        }
        mTvCenterMore.setText(centerTitles.get(centerSelected));
        switch (centerSelected) {
            case 0:
                mTopBar.removeCenterViews();
                break;
            case 1:
                mTopBar.removeCenterViews();
                mTopBar.setTitle("标题");
                mTopBar.setTitleColor(ContextCompat.getColor(this, bgSelected == 0 ? R.color.color_3b3f47 : R.color.white));
                mTopBar.setSubTitleColor(ContextCompat.getColor(this, bgSelected == 0 ? R.color.color_3b3f47 : R.color.white));
                break;
            case 2:
                mTopBar.removeCenterViews();
                mTopBar.setTitle("标题");
                mTopBar.setSubTitle("副标题");
                mTopBar.setTitleColor(ContextCompat.getColor(this, bgSelected == 0 ? R.color.color_3b3f47 : R.color.white));
                mTopBar.setSubTitleColor(ContextCompat.getColor(this, bgSelected == 0 ? R.color.color_3b3f47 : R.color.white));
                break;
            case 3:
                mTopBar.removeCenterViews();
                // Reattaches the single inflated filter view, then tints its title and arrow on
                // every rebuild so they follow the current background.
                mTopBar.setCenterView(mFilterView);

                TextView tvTitle = mFilterView.findViewById(R.id.tvTitle);
                tvTitle.setTextColor(ContextCompat.getColor(this, bgSelected == 0 ? R.color.color_3b3f47 : R.color.white));
                ImageView ivArrow = mFilterView.findViewById(R.id.ivArrow);
                DrawableTintUtil.tintImage(this, ivArrow, R.drawable.v7_ic_xiajiantou_heise, bgSelected == 0 ? R.color.color_3b3f47 : R.color.white);

                break;
            case 4:
                mTopBar.removeCenterViews();
                // A new indicator and a new ViewPager are created on each rebuild. Only the
                // indicator is placed in the bar; the pager is never added to a layout and only
                // backs the indicator through setupWithViewPager.
                QDViewPagerIndicator indicator = new QDViewPagerIndicator(this);

                // On a white bar, the indicator and the selected tab use color_ed424b and the
                // normal tabs use color_3b3f47; on a dark bar, all three are white.
                indicator.setIndicatorColor(ContextCompat.getColor(this, bgSelected == 0 ? R.color.color_ed424b : R.color.white));
                indicator.setNormalColor(ContextCompat.getColor(this, bgSelected == 0 ? R.color.color_3b3f47 : R.color.white));
                indicator.setSelectedColor(ContextCompat.getColor(this, bgSelected == 0 ? R.color.color_ed424b : R.color.white));

                // Every rebuild wraps the same mViewList and mTitles, so the pages and titles stay
                // at two entries however often this case runs.
                ViewListPagerAdapter adapter = new ViewListPagerAdapter(mViewList);
                adapter.setTitles(mTitles);

                ViewPager pager = new ViewPager(this);
                pager.setAdapter(adapter);
                indicator.setupWithViewPager(pager);
                indicator.setAdapter(new PagerIndicatorAdapter() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Predicate.class);
                        }
                    }

                    @Override
                    public Object getTitle(int position) {
                        // Titles come from the shared mTitles list; position is expected to be 0
                        // or 1, its two entries.
                        return mTitles == null ? null : mTitles.get(position);
                    }
                });
                pager.setCurrentItem(0);

                mTopBar.setCenterView(indicator);
                break;
            default:
        }
        mTvRightMore.setText(rightTitles.get(rightSelected));
        switch (rightSelected) {
            case 0:
                mTopBar.removeAllRightViews();
                break;
            case 1:
                mTopBar.removeAllRightViews();
                color = bgSelected == 0 ? R.color.color_3b3f47 : R.color.white;
                // Same pattern as the left group: the icon colour is passed as a resource id, and
                // the text buttons further down resolve it first.
                mTopBar.addRightImageButton(R.drawable.vector_gengduo ,color).setOnClickListener(view -> Logger.d("按钮被点击"));
                break;
            case 2:
                mTopBar.removeAllRightViews();
                mTopBar.addRightImageButton(R.drawable.vector_gengduo ,bgSelected == 0 ? R.color.color_3b3f47 : R.color.white).setOnClickListener(view -> Logger.d("按钮被点击"));
                mTopBar.addRightImageButton(R.drawable.vector_sousuo ,bgSelected == 0 ? R.color.color_3b3f47 : R.color.white).setOnClickListener(view -> Logger.d("按钮被点击"));
                break;
            case 3:
                mTopBar.removeAllRightViews();
                mTopBar.addRightImageButton(R.drawable.vector_gengduo ,bgSelected == 0 ? R.color.color_3b3f47 : R.color.white);
                mTopBar.addRightImageButton(R.drawable.vector_sousuo ,bgSelected == 0 ? R.color.color_3b3f47 : R.color.white);
                mTopBar.addRightImageButton(R.drawable.vector_gengduo ,bgSelected == 0 ? R.color.color_3b3f47 : R.color.white);
                break;
            case 4:
                mTopBar.removeAllRightViews();
                mTopBar.addRightTextButtonWithText(
                        ContextCompat.getColor(this, bgSelected == 0 ? R.color.color_3b3f47 : R.color.white),
                        "按钮"
                ).setOnClickListener(view -> Logger.d("按钮被点击"));
                break;
            case 5:
                mTopBar.removeAllRightViews();
                // The emphasis option differs from plain text only in its label and in using
                // color_5d78c9 on a white bar.
                mTopBar.addRightTextButtonWithText(
                        ContextCompat.getColor(this, bgSelected == 0 ? R.color.color_5d78c9 : R.color.white),
                        "强调按钮"
                ).setOnClickListener(view -> Logger.d("按钮被点击"));
                break;
            default:
        }
    }
}
