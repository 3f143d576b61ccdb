/*
 * Shows two tabs in a view pager: the user's microblog list (type 1) and circle list (type 2).
 * onCreate registers both fragments with their types in a typed pager adapter. It turns the
 * intent's default_select type into a tab position and starts the indicator and pager on that
 * position. Activity results are passed on to the fragment of the tab that is currently visible.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter;
import com.jaltelio.QDReader.ui.fragment.CircleMineFragment;
import com.jaltelio.QDReader.ui.fragment.MicroBlogMineFragment;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class MicroBlogMineActivity extends BaseActivity {
    /**
     * Intent extra holding one of the TYPE_ values below, used to choose the first tab.
     */
    public static final String KEY_DEFAULT_SELECT = "default_select";
    public static final int TYPE_CIRCLE_MINE = 2;
    public static final int TYPE_MICRO_BLOG_MINE = 1;
    private View mBackView;
    private QDUIViewPagerIndicator mIndicator;
    private MicroBlogMineTabAdapter mPagerAdapter;
    private QDViewPager mViewPager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        AppMethodBeat.i(19225);
        super.onActivityResult(requestCode, resultCode, intent);
        if (mPagerAdapter != null)
        {
            // Only the fragment on the current tab gets the result; the other tab's fragment does
            // not see it.
            Fragment fragment = mPagerAdapter.getItem(mViewPager.getCurrentItem());
            if (fragment != null)
            {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
        }
        AppMethodBeat.o(19225);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        AppMethodBeat.i(19217);
        super.onCreate(bundle);
        setContentView(R.layout.activity_micro_blog_mine);
        mBackView = findViewById(R.id.iv_back);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                AppMethodBeat.i(16918);
                // The back button just closes the activity.
                finish();
                AppClickTracker.trackView(view);
                AppMethodBeat.o(16918);
            }
        });
        mViewPager = (QDViewPager)findViewById(R.id.view_pager);
        mIndicator = (QDUIViewPagerIndicator)findViewById(R.id.indicator);
        mPagerAdapter = new MicroBlogMineTabAdapter(getSupportFragmentManager());
        // The types passed here must match the cases in getTitle, or the tab gets a null title.
        mPagerAdapter.addPage(new MicroBlogMineFragment(), 1);
        mPagerAdapter.addPage(new CircleMineFragment(), 2);
        mViewPager.setAdapter(mPagerAdapter);
        // Position 0 is used when there is no intent; otherwise the type is mapped to a position,
        // e.g. default_select 2 selects the circle tab and a missing extra falls back to type 1.
        int i = 0;
        if (getIntent() != null)
        {
            int j = getIntent().getIntExtra("default_select", 1);
            i = mPagerAdapter.getTypePosition(j);
        }
        // The indicator and the pager are set to the same starting position so the highlighted tab
        // matches the page shown.
        mIndicator.bindViewPager(mViewPager, i);
        mViewPager.setCurrentItem(i);
        configActivityData(this, new HashMap());
        AppMethodBeat.o(19217);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }


    /**
     * Maps page types to tab titles for the typed pager adapter.
     */
    class MicroBlogMineTabAdapter extends TypedPagerAdapter {

        public String getTitle(int i)
        {
            AppMethodBeat.i(19203);
            String s;
            switch (i)
            {
            case 1:
                s = MicroBlogMineActivity.this.getString(R.string.crl);
                break;
            case 2:
                s = MicroBlogMineActivity.this.getString(R.string.cr8);
                break;
            // Unknown types get a null title.
            default:
                s = null;
                break;
            }
            AppMethodBeat.o(19203);
            return s;
        }

        @Override
        public CharSequence getPageTitleByType(int i)
        {
            AppMethodBeat.i(19206);
            String s = getTitle(i);
            AppMethodBeat.o(19206);
            return s;
        }

        public MicroBlogMineTabAdapter(FragmentManager manager)
        {
            super(manager);
        }
    }

}
