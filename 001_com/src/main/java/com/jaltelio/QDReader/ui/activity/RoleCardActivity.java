/*
 * Shows a two-tab pager of role cards and card pieces, with a tab indicator, a back button and a
 * help text view. The fragment added first sits at position 0 and the one added second at position
 * 1. Both onPageSelected and onHelpClick depend on that order: they switch on the position and
 * cast to the matching fragment type. Selecting a tab reloads that tab's fragment. Tapping the
 * help view opens the help URL of whichever fragment is current.
 */
package com.jaltelio.QDReader.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.pagerindicator.PagerIndicatorAdapter;
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter;
import com.jaltelio.QDReader.ui.fragment.RoleCardPagerFragment;
import com.jaltelio.QDReader.ui.fragment.RolePiecesPagerFragment;
import com.jaltelio.QDReader.ui.view.QDViewPagerIndicator;

import java.util.HashMap;

/**
 * Hosts the pager and routes tab changes and help taps to the fragment shown at each position.
 */
public class RoleCardActivity extends BaseActivity
{
    /**
     * These are the type values passed to addPage and mapped to tab titles in getPageTitleByType.
     */
    public static final int TYPE_ROLE_CARD = 1;
    public static final int TYPE_ROLE_CARD_PIECE = 2;

    private ViewPager mViewPager;
    private RoleCardPagerAdapter mAdapter;
    private ImageView mIvBack;
    private TextView mTvMore;
    private QDViewPagerIndicator mPagerIndicator;

    /**
     * The adapter receives these same instances, so onPageSelected can call reload on the page
     * actually displayed without going back through the adapter.
     */
    private RoleCardPagerFragment mRoleCardPagerFragment;
    private RolePiecesPagerFragment mRolePiecesPagerFragment;

    public RoleCardActivity()
    {
        // Never true; only keeps a reference to Predicate
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_card);
        setTransparent(true);
        findViews();
        checkTeenagerMode();
        configActivityData(this, new HashMap<>());
    }

    @Override
    public void checkTeenagerMode() {
        // Shows the teenager-mode error view titled with the role-card string; the pager built in
        // findViews stays set up underneath it.
        if (isTeenagerModeOn()) {
            showTeenagerErrorView(getString(R.string.mine_card),true);
        }
    }

    private void findViews()
    {
        mIvBack = (ImageView) findViewById(R.id.ivBack);
        mTvMore = (TextView) findViewById(R.id.tvMore);
        mPagerIndicator = (QDViewPagerIndicator) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mAdapter = new RoleCardPagerAdapter(getSupportFragmentManager());
        mRoleCardPagerFragment = new RoleCardPagerFragment();
        // Role cards are added first and card pieces second, which puts them at positions 0 and 1.
        // Reordering these calls means changing the switches in onPageSelected and onHelpClick as
        // well, or the casts there will fail.
        mAdapter.addPage(mRoleCardPagerFragment,TYPE_ROLE_CARD);
        mRolePiecesPagerFragment = new RolePiecesPagerFragment();
        mAdapter.addPage(mRolePiecesPagerFragment,TYPE_ROLE_CARD_PIECE);
        mViewPager.setAdapter(mAdapter);
        // There are only two pages and a limit of 2, so neither fragment is torn down while the
        // other tab is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Each time a tab becomes selected, its fragment reloads, so switching back and
                // forth refreshes the data every time. Positions other than 0 and 1 do nothing.
                switch (position)
                {
                    case 0:
                        if (mRoleCardPagerFragment != null)
                        {
                            mRoleCardPagerFragment.reload();
                        }
                        break;
                    case 1:
                        if (mRolePiecesPagerFragment != null)
                        {
                            mRolePiecesPagerFragment.reload();
                        }
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
        // The indicator is bound to the pager first; its adapter then takes each tab title from
        // the pager adapter, which maps page types to strings.
        mPagerIndicator.setupWithViewPager(mViewPager);
        mPagerIndicator.setAdapter(new PagerIndicatorAdapter()
        {
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Predicate.class);
                }
            }

            @Override
            public Object getTitle(int position)
            {
                return mAdapter.getPageTitle(position);
            }
        });
        mViewPager.setCurrentItem(0);
        // Each listener keeps the activity it was given and casts it back to RoleCardActivity, so
        // it must only ever be built with this activity.
        mIvBack.setOnClickListener(new BackClickListener(this));
        mTvMore.setOnClickListener(new HelpClickListener(this));
    }

    private class BackClickListener implements View.OnClickListener
    {
        private Activity mTargetContext;

        BackClickListener(Activity context)
        {
            this.mTargetContext = context;
        }

        public void onClick(View view)
        {
            ((RoleCardActivity) mTargetContext).onBackClick(view);
        }
    }

    final void onBackClick(View view)
    {
        finish();
    }

    private class HelpClickListener implements View.OnClickListener
    {
        private Activity mTargetContext;

        HelpClickListener(Activity context)
        {
            this.mTargetContext = context;
        }

        public void onClick(View view)
        {
            ((RoleCardActivity) mTargetContext).onHelpClick(view);
        }
    }

    /**
     * Reads the current pager position, fetches the fragment at that position from the adapter and
     * casts it to the type added there. It then opens that fragment's help URL through
     * openInternalUrl. Any other position is ignored.
     */
    final void onHelpClick(View view)
    {
        int position = mViewPager.getCurrentItem();
        switch (position)
        {
            case 0:
                RoleCardPagerFragment roleCardPagerFragment = (RoleCardPagerFragment) mAdapter.getItem(position);
                String actionUrl = roleCardPagerFragment.getHelpActionUrl();
                openInternalUrl(actionUrl);
                break;
            case 1:
                RolePiecesPagerFragment rolePiecesPagerFragment = (RolePiecesPagerFragment) mAdapter.getItem(position);
                String url = rolePiecesPagerFragment.getHelpActionUrl();
                openInternalUrl(url);
                break;
        }

    }

    class RoleCardPagerAdapter extends TypedPagerAdapter
    {
        public RoleCardPagerAdapter(FragmentManager fm)
        {
            super(fm);
            if (Boolean.FALSE)
            {
                System.out.println(Predicate.class);
            }
        }

        /**
         * Maps the two type constants to their localized tab titles. Any other type returns null.
         */
        @Override
        public String getPageTitleByType(int type)
        {
            switch (type)
            {
                case TYPE_ROLE_CARD:
                    return getString(R.string.mine_card);
                case TYPE_ROLE_CARD_PIECE:
                    return getString(R.string.card_suipian);
            }
            return null;
        }

    }

    /**
     * Replaces the label of the view whose tap opens the current tab's help URL.
     */
    public void setMoreText(String push)
    {
        mTvMore.setText(push);
    }


}
