/*
 * Lists the current user's own published content in eight pager tabs built on CollectionActivity.
 * The base class drives the screen through addPages, setTitle and setPageTitleByType. start passes
 * a tab index in the "index" extra, and onCreate selects that tab once super.onCreate has set up
 * the pager. The MP_TYPE constants are page positions, so addPages must add pages in that same
 * order for the titles to match.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.component.user.QDUserManager;
import com.jaltelio.QDReader.repository.api.legeacy.Urls;
import com.jaltelio.QDReader.ui.activity.chapter.my_voice.MyVoiceListFragment;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.fragment.MyPublishCollectionCapsuleFictionFragment;
import com.jaltelio.QDReader.ui.fragment.QDBrowserFragment;
import com.jaltelio.QDReader.ui.fragment.QDUserFollowFragment;
import com.jaltelio.QDReader.ui.fragment.circle.MyCirclePostListFragment;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyPublishCollectionActivity extends CollectionActivity {

    /**
     * Position constants from 0 to 7, in the order addPages adds the fragments. Reordering pages
     * without renumbering these gives tabs the wrong titles.
     */
    public static final int MP_TYPE_CHAPTER_TALK = 0;
    public static final int MP_TYPE_BOOK_LIST = 1;
    public static final int MP_TYPE_POST = 2;
    public static final int MP_TYPE_FOLLOW = 3;
    public static final int MP_TYPE_CAPSULE = 4;
    public static final int MP_TYPE_COLUMN = 5;
    public static final int MP_TYPE_VOICE = 6;
    public static final int MP_TYPE_TALK = 7;

    /**
     * The index should be one of the MP_TYPE positions; the context must not be null, because it
     * is used without a check.
     */
    public static void start(Context context, int index) {
        AppMethodBeat.i(17606);
        Intent intent = new Intent();
        intent.putExtra("index", index);
        intent.setClass(context, MyPublishCollectionActivity.class);
        context.startActivity(intent);
        AppMethodBeat.o(17606);
    }

    /**
     * mViewPager is inherited and used right after super.onCreate, so it has to exist once super
     * returns. A missing extra selects position 0, the chapter-talk tab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(17628);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            int index = intent.getIntExtra("index", 0);
            mViewPager.setCurrentItem(index);
        }
        configActivityData(this, new HashMap<String, String>());
        AppMethodBeat.o(17628);
    }

    @Override
    protected String setTitle() {
        AppMethodBeat.i(17594);
        String title = getString(R.string.cr9);
        AppMethodBeat.o(17594);
        return title;
    }

    /**
     * Fragments are added in MP_TYPE order: chapter talk, book list, post, follow, capsule,
     * column, voice, talk.
     */
    @Override
    protected List<BasePagerFragment> addPages() {
        AppMethodBeat.i(17680);
        List<BasePagerFragment> pages = new ArrayList<>();
        pages.add(new MyCommentListFragment());
        //我的书单
        MyBookListFragment fragment = new MyBookListFragment();
        Bundle bundle = new Bundle();
        // The book list fragment is given a "type" argument of 1.
        bundle.putInt("type", 1);
        fragment.setArguments(bundle);
        pages.add(fragment);
        pages.add(new MyCirclePostListFragment());
        QDUserFollowFragment followFragment = new QDUserFollowFragment();
        Bundle followBundle = new Bundle();
        // The follow tab shows follows of the logged-in user, taken from QDUserManager, with an
        // "extra_flag" of 0.
        followBundle.putLong("extra_user_id", QDUserManager.getInstance().getUserId());
        followBundle.putInt("extra_flag", 0);
        followFragment.setArguments(followBundle);
        pages.add(followFragment);

        //胶囊
        MyPublishCollectionCapsuleFictionFragment capsuleFiction = new MyPublishCollectionCapsuleFictionFragment();
        pages.add(capsuleFiction);

        SpecialColumnListFragment columnListFragment = new SpecialColumnListFragment();
        Bundle columnBundle = new Bundle();
        // The column list fragment also gets a "type" argument of 1.
        columnBundle.putInt("type", 1);
        columnListFragment.setArguments(columnBundle);
        pages.add(columnListFragment);

        pages.add(new MyVoiceListFragment());

        QDBrowserFragment talkFragment = new QDBrowserFragment();
        Bundle talkListBundle = new Bundle();
        // The talk tab is a browser page that loads Urls.x2() with "isShowTop" off.
        talkListBundle.putString("Url", Urls.x2());
        talkListBundle.putBoolean("isShowTop", false);
        talkFragment.setArguments(talkListBundle);
        pages.add(talkFragment);
        AppMethodBeat.o(17680);
        return pages;
    }

    /**
     * Maps each position to its title resource; a position outside 0 to 7 gets an empty title.
     */
    @Override
    protected String setPageTitleByType(int position) {
        AppMethodBeat.i(17708);
        String title = "";
        switch (position) {
            case MP_TYPE_POST:
                title = getString(R.string.cgn);
                break;
            case MP_TYPE_CHAPTER_TALK:
                title = getString(R.string.sc);
                break;
            case MP_TYPE_BOOK_LIST:
                title = getString(R.string.c_m);
                break;
            case MP_TYPE_FOLLOW:
                title = getString(R.string.afr);
                break;
            case MP_TYPE_CAPSULE:
                title = getString(R.string.b15);
                break;
            case MP_TYPE_COLUMN:
                title = getString(R.string.dcc);
                break;
            case MP_TYPE_VOICE:
                title = getString(R.string.bky);
                break;
            case MP_TYPE_TALK:
                title = getString(R.string.agg);
                break;
            default:
                break;
        }
        AppMethodBeat.o(17708);
        return title;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
