/*
 * Hosts a tabbed search result screen: a view pager whose pages are SearchResultContentFragment
 * instances, one per content kind, each given a FragmentType and the search settings inherited
 * from BaseSearchFragment. onCreate builds the six child fragments. onViewInject creates the
 * adapter, which first swaps in any children the child FragmentManager already holds and then adds
 * only the pages the source and mode allow, and wires up the pager and tab indicator. A keyword
 * passed to setParameter is pushed to every page, but only the chosen page searches at once. Saved
 * state keeps only the keyword, and the view-restore step reruns the search with it.
 */
package com.jaltelio.QDReader.ui.fragment.serach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.qd.ui.component.widget.tab.QDUIViewPagerIndicator;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.abtest.ABTestSwitches;
import com.jaltelio.QDReader.component.config.AppConfig;
import com.jaltelio.QDReader.component.config.QDAppConfigHelper;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.viewpager.QDViewPager;
import com.jaltelio.QDReader.ui.activity.QDSearchActivity;
import com.jaltelio.QDReader.ui.activity.SendHourHongBaoActivity;
import com.jaltelio.QDReader.ui.adapter.TypedPagerAdapter;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.skin.SkinManager2;

import java.util.List;

public class SearchResultFragment extends BaseSearchFragment implements ViewPager.OnPageChangeListener {
    /**
     * Page type ids handed to addPage and mapped back to tab titles in getTitleForType; they are
     * separate from the FragmentType values put in each child's arguments.
     */
    private static final int TYPE_BOOK = 10001;
    private static final int TYPE_COMIC = 10002;
    private static final int TYPE_AUDIO = 10003;
    private static final int TYPE_BOOK_LIST = 10004;
    private static final int TYPE_CHAT = 10005;
    private static final int TYPE_USER = 10006;

    /**
     * Null until onViewInject runs, so every method that reads the adapter or pager checks for
     * null first.
     */
    private SearchResultPagerAdapter mAdapter;

    private QDViewPager mViewPager;
    private QDUIViewPagerIndicator mViewPagerIndicator;

    /**
     * Created in onCreate, then possibly replaced by restoreFragment with the instances the child
     * FragmentManager kept; onActivityResult forwards through these fields, not through the
     * adapter.
     */
    private SearchResultContentFragment bookFragment, comicFragment, chatFragment, audioFragment, bookListFragment, userFragment;

    /**
     * Builds a new Bundle on each call from the inherited search settings as they stand at that
     * moment. onCreate needs a separate one per child because it then adds a different
     * FragmentType to each, and sharing one Bundle would leave every child with the last value
     * written.
     */
    private Bundle getConfigBundle() {
        AppMethodBeat.i(25122);
        Bundle bundle = new Bundle();
        bundle.putInt("SearchContentType", mSearchContentType);
        bundle.putString("ClickFrom", mFromSource);
        bundle.putInt("labelId", mLabelId);
        bundle.putLong("RecomBookListId", mRecomBookListId);
        AppMethodBeat.o(25122);
        return bundle;
    }

    /**
     * Stores the keyword and copies it to every page the adapter holds, without starting a search;
     * before the adapter exists only the field is set.
     */
    private void restoreKeyWord(String keyword) {
        AppMethodBeat.i(25204);
        this.mKeyWord = keyword;

        if (mAdapter != null) {
            int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                ((SearchResultContentFragment) mAdapter.getItem(i)).setKeyWord(mKeyWord);
            }
        }
        AppMethodBeat.o(25204);
    }

    /**
     * Asks every page to clear its results; does nothing before the adapter exists.
     */
    public void clearData() {
        AppMethodBeat.i(25242);
        if (mAdapter != null) {
            int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                ((SearchResultContentFragment) mAdapter.getItem(i)).clearData();
            }
        }
        AppMethodBeat.o(25242);
    }

    /**
     * Returns the 1-based position of the shown page as text, e.g. index 2 gives "3"; without a
     * pager it reports "1".
     */
    public String getCurrentResultFragment() {
        AppMethodBeat.i(25174);
        String fragment = mViewPager != null ? String.valueOf(1 + mViewPager.getCurrentItem()) : "1";
        AppMethodBeat.o(25174);
        return fragment;
    }

    public void hideMenu() {
        AppMethodBeat.i(25231);
        // Without a pager the first page is used; without an adapter nothing happens.
        int currentItem = mViewPager != null ? mViewPager.getCurrentItem() : 0;
        SearchResultContentFragment fragment = mAdapter != null ? (SearchResultContentFragment) mAdapter.getItem(currentItem) : null;
        if (fragment != null) fragment.hideMenu();
        AppMethodBeat.o(25231);
    }

    public boolean isMenuShowing() {
        // Initialised before the adapter check so that false is returned when there is no adapter.
        boolean isMenuShowing = false;
        AppMethodBeat.i(25218);
        int currentItem = mViewPager != null ? mViewPager.getCurrentItem() : 0;
        SearchResultContentFragment fragment = mAdapter != null ? (SearchResultContentFragment) mAdapter.getItem(currentItem) : null;
        if (fragment != null) isMenuShowing = fragment.isMenuShowing();
        AppMethodBeat.o(25218);
        return isMenuShowing;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        AppMethodBeat.i(25281);
        super.onActivityResult(requestCode, resultCode, data);

        // Every created child gets the result, whichever page is shown and whether or not it was
        // added as a page.
        if (bookFragment != null) bookFragment.onActivityResult(requestCode, resultCode, data);
        if (audioFragment != null) audioFragment.onActivityResult(requestCode, resultCode, data);
        if (comicFragment != null) comicFragment.onActivityResult(requestCode, resultCode, data);
        if (chatFragment != null) chatFragment.onActivityResult(requestCode, resultCode, data);
        if (bookListFragment != null) bookListFragment.onActivityResult(requestCode, resultCode, data);
        if (userFragment != null) userFragment.onActivityResult(requestCode, resultCode, data);
        AppMethodBeat.o(25281);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(25072);
        super.onCreate(savedInstanceState);

        // Only the keyword survives recreation; the other settings read by getConfigBundle come
        // from BaseSearchFragment.
        if (savedInstanceState != null) {
            mKeyWord = savedInstanceState.getString("KeyWord");
        }

        // FragmentType values are book 1, comic 2, audio 3, book list 4, chat 5, user 6. New
        // instances are made on every create; after recreation the adapter's restoreFragment
        // replaces them with the ones the child FragmentManager restored.
        bookFragment = new SearchResultContentFragment();
        Bundle bundle = getConfigBundle();
        bundle.putInt("FragmentType", 1);
        bookFragment.setArguments(bundle);

        comicFragment = new SearchResultContentFragment();
        bundle = getConfigBundle();
        bundle.putInt("FragmentType", 2);
        comicFragment.setArguments(bundle);

        audioFragment = new SearchResultContentFragment();
        bundle = getConfigBundle();
        bundle.putInt("FragmentType", 3);
        audioFragment.setArguments(bundle);

        chatFragment = new SearchResultContentFragment();
        bundle = getConfigBundle();
        bundle.putInt("FragmentType", 5);
        chatFragment.setArguments(bundle);

        bookListFragment = new SearchResultContentFragment();
        bundle = getConfigBundle();
        bundle.putInt("FragmentType", 4);
        bookListFragment.setArguments(bundle);

        userFragment = new SearchResultContentFragment();
        bundle = getConfigBundle();
        bundle.putInt("FragmentType", 6);
        userFragment.setArguments(bundle);
        AppMethodBeat.o(25072);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        AppMethodBeat.i(25255);
        // The position indexes the adapter's pages in the order they were added. setParameter
        // starts a search on one page only, so the other pages, already holding the keyword, are
        // marked visible and given reLoad here when selected.
        SearchResultContentFragment fragment = mAdapter != null ? (SearchResultContentFragment) mAdapter.getItem(arg0) : null;
        if (null != fragment) {
            fragment.setUserVisibleHint(true);
            fragment.reLoad();
        }
        AppMethodBeat.o(25255);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        AppMethodBeat.i(25075);
        super.onSaveInstanceState(outState);

        // Only the keyword is saved; onCreate reads it back and onViewStateRestored reruns the
        // search with it.
        outState.putString("KeyWord", mKeyWord);
        AppMethodBeat.o(25075);
    }

    @Override
    public void onViewInject(View content) {
        AppMethodBeat.i(25159);
        super.onViewInject(content);
        mViewPager = content.findViewById(R.id.viewpager);
        mViewPagerIndicator = content.findViewById(R.id.viewpagerTabView);

        // Constructing the adapter also runs restoreFragment, so this must come after onCreate has
        // filled the child fields and before any page is used.
        mAdapter = new SearchResultPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With at most six pages, a limit of five on each side keeps every page alive once
        // created.
        mViewPager.setOffscreenPageLimit(5);
        mViewPagerIndicator.setupWithViewPager(mViewPager);
        // Content types are 1-based and pages 0-based, so mSearchContentType 2 selects index 1,
        // the comic page when all pages are present. ViewPager clamps an index past the last page
        // to the last page, e.g. to 0 when only the book page exists. The listener is added
        // afterwards, so this first selection does not call onPageSelected.
        mViewPager.setCurrentItem(mSearchContentType - 1);
        mViewPager.addOnPageChangeListener(this);

        // Same condition under which the adapter adds only the book page, so the tab strip is
        // hidden when there is a single tab.
        if ("QDRecomBookListAddBookActivity".equals(mFromSource) ||
                "QDBookListAddBookActivity".equals(mFromSource) ||
                "QDUserDynamicPublishActivity".equals(mFromSource) ||
                QDAppConfigHelper.isTeenagerModeOn()) {
            mViewPagerIndicator.setVisibility(View.GONE);
        } else {
            mViewPagerIndicator.setVisibility(View.VISIBLE);
        }
        if(ABTestSwitches.isSearchNewStyleEnabled()) {
            mViewPagerIndicator.setBackgroundColor(SkinManager2.getColor(R.color.a3_));
        }
        AppMethodBeat.o(25159);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(25085);
        super.onViewStateRestored(savedInstanceState);

        // Runs only on a recreation that had a saved keyword; passing true selects the page for
        // mSearchContentType rather than the first one.
        if (savedInstanceState != null && mKeyWord != null)
            setParameter(mKeyWord, true);
        AppMethodBeat.o(25085);
    }

    @Override
    protected void onVisibilityChangedToUser(boolean isVisible) {
        AppMethodBeat.i(25164);
        super.onVisibilityChangedToUser(isVisible);
        AppMethodBeat.o(25164);
    }

    public void setParameter(String keyword, boolean isSetCurrentType) {
        AppMethodBeat.i(25188);
        // Sets the keyword on every page first, so pages not searched now already hold it when
        // later selected.
        restoreKeyWord(keyword);

        // Example: mSearchContentType 3 with true gives index 2, the audio page when all pages are
        // present; false gives 0, the book page, which is always added first.
        int currentType = isSetCurrentType ? mSearchContentType - 1 : 0;
        if (mViewPager != null) mViewPager.setCurrentItem(currentType);

        // Only the page at this index searches right away.
        SearchResultContentFragment fragment = mAdapter != null ? (SearchResultContentFragment) mAdapter.getItem(currentType) : null;
        if (null != fragment) {
            fragment.search(mKeyWord);
        }
        AppMethodBeat.o(25188);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppMethodBeat.i(25112);
        // Before onViewInject there is no pager or adapter, so only the base hint is set.
        if (null == mViewPager) {
            super.setUserVisibleHint(isVisibleToUser);
            AppMethodBeat.o(25112);
            return;
        }

        super.setUserVisibleHint(isVisibleToUser);
        int pos = mViewPager.getCurrentItem();
        BasePagerFragment baseFragment = mAdapter.getItem(pos);
        // The hint is passed to the shown child only once that child is resumed.
        if (baseFragment.isResumed()) {
            baseFragment.setUserVisibleHint(isVisibleToUser);
        }

        FragmentActivity parentActivity = getActivity();
        // Inside QDSearchActivity, this fragment's own hint is forced to false whenever the
        // activity does not report it as current, even after a true value was set above; the child
        // page's hint set just before is left as it is.
        if (null != parentActivity && parentActivity instanceof QDSearchActivity) {
            QDSearchActivity searchActivity = (QDSearchActivity) parentActivity;
            if (!searchActivity.isCurrentFragment(this)) {
                super.setUserVisibleHint(false);
            }
        }
        AppMethodBeat.o(25112);
    }

    /**
     * Builds the page list once, in the constructor: the book page always, the other pages only
     * when the source is none of the three listed activities and teenager mode is off.
     */
    class SearchResultPagerAdapter extends TypedPagerAdapter {
        public SearchResultPagerAdapter(FragmentManager fm) {
            super(fm);
            AppMethodBeat.i(25136);
            // Must run before addPage so the pages are the restored fragments rather than the
            // fresh ones from onCreate.
            restoreFragment(fm);
            addPage(bookFragment, TYPE_BOOK);

            if ("QDRecomBookListAddBookActivity".equals(mFromSource) ||
                    "QDBookListAddBookActivity".equals(mFromSource) ||
                    "QDUserDynamicPublishActivity".equals(mFromSource) ||
                    QDAppConfigHelper.isTeenagerModeOn()) {
            } else {
                addPage(comicFragment, TYPE_COMIC);
                addPage(audioFragment, TYPE_AUDIO);
                addPage(chatFragment, TYPE_CHAT);
                // The book list page is left out when opened from SendHourHongBaoActivity, which
                // moves the user page from index 5 to 4.
                if (!SendHourHongBaoActivity.class.getSimpleName().equals(mFromSource)) {
                    addPage(bookListFragment, TYPE_BOOK_LIST);
                }
                // The user page is added only when the app config flag equals exactly 1.
                if (AppConfig.INSTANCE.getAppConfigBean().getEnableSearchUser() == 1) {
                    addPage(userFragment, TYPE_USER);
                }
            }
            AppMethodBeat.o(25136);
        }

        private void restoreFragment(FragmentManager fm) {
            AppMethodBeat.i(25175);
            try {
                List<Fragment> fragments = fm.getFragments();
                // On a first start the manager holds no fragments, so the fields from onCreate are
                // kept.
                if (fragments == null || fragments.size() <= 0) {
                    AppMethodBeat.o(25175);
                    return;
                }
                int size = fragments.size();
                int pos = 0;
                // Fields are matched purely by order among SearchResultContentFragment instances.
                // Here the order is book, comic, audio, chat, book list (none from
                // SendHourHongBaoActivity), user, the same sequence the constructor adds pages in.
                // Reordering one requires reordering the other.
                for (int i = 0; i < size; i++) {
                    Fragment fragment = fragments.get(i);
                    // Fragments of other types in the list are skipped and do not advance pos.
                    if (fragment instanceof SearchResultContentFragment) {
                        if (pos == 0) {
                            bookFragment = (SearchResultContentFragment) fragment;
                        } else if (pos == 1) {
                            comicFragment = (SearchResultContentFragment) fragment;
                        } else if (pos == 2) {
                            audioFragment = (SearchResultContentFragment) fragment;
                        } else if (pos == 3) {
                            chatFragment = (SearchResultContentFragment) fragment;
                        } else if (pos == 4 && !SendHourHongBaoActivity.class.getSimpleName().equals(mFromSource)) {
                            bookListFragment = (SearchResultContentFragment) fragment;
                        } else if (pos == 4 || pos == 5) {
                            userFragment = (SearchResultContentFragment) fragment;
                        }
                        pos++;
                    }
                }
            } catch (Exception ignored) {
                // Any failure is logged and ignored; fields already matched keep the restored
                // instance and the rest keep the ones from onCreate.
                Logger.exception(ignored);
            }
            AppMethodBeat.o(25175);
        }

        /**
         * Unknown type ids give an empty title. The first four titles are read through the
         * inherited activity field and the last two through the fragment's own getString, which
         * needs the fragment to be attached.
         */
        public String getTitleForType(int typeId) {
            AppMethodBeat.i(25195);
            String title;
            switch (typeId) {
                case TYPE_BOOK:
                    title = activity.getString(R.string.den);
                    break;
                case TYPE_COMIC:
                    title = activity.getString(R.string.a6x);
                    break;
                case TYPE_AUDIO:
                    title = activity.getString(R.string.m2);
                    break;
                case TYPE_BOOK_LIST:
                    title = activity.getString(R.string.c_m);
                    break;
                case TYPE_CHAT:
                    title = getString(R.string.agf);
                    break;
                case TYPE_USER:
                    title = getString(R.string.d1d);
                    break;
                default:
                    title = "";
            }
            AppMethodBeat.o(25195);
            return title;
        }

        @Override
        public CharSequence getPageTitleByType(int position) {
            AppMethodBeat.i(25199);
            String tabName = getTitleForType(position);
            AppMethodBeat.o(25199);
            return tabName;
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the viewpager and viewpagerTabView ids that onViewInject looks
        // up.
        return R.layout.search_layout_result;
    }
}
