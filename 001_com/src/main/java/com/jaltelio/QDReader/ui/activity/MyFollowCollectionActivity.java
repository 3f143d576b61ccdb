/*
 * Tabbed pager screen built on CollectionActivity: addPages supplies nine fragments in a fixed
 * order, setPageTitleByType maps the nine TYPE_ constants to tab titles, and start and onCreate
 * carry an index through the intent to choose the opening page. The index, the constants and the
 * list positions must stay in step, since onCreate hands the index straight to the pager.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.fragment.BasePagerFragment;
import com.jaltelio.QDReader.ui.fragment.CircleMineFragment;
import com.jaltelio.QDReader.ui.fragment.MicroBlogMineFragment;
import com.jaltelio.QDReader.ui.fragment.MyFollowCollectionCapsuleFictionFragment;
import com.jaltelio.QDReader.ui.fragment.MyMarkBookListFragment;
import com.jaltelio.QDReader.ui.fragment.circle.MyCircleFavoriteListFragment;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFollowCollectionActivity extends CollectionActivity {
    /**
     * Values 0 to 8 match the positions of the pages added in addPages, so reordering one side
     * without the other puts indexes and pages out of step.
     */
    public static final int TYPE_BOOK_LIST = 0;
    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_POST = 2;
    public static final int TYPE_CAPSULE = 3;
    public static final int TYPE_TOPIC = 4;
    public static final int TYPE_CULUMN = 5;
    public static final int TYPE_MIDPAGE = 6;
    public static final int TYPE_USER = 7;
    public static final int TYPE_MARK = 8;

    /**
     * The index is a page position, normally one of the TYPE_ constants.
     */
    public static void start(Context context, int index) {
        AppMethodBeat.i(18981);
        Intent intent = new Intent();
        intent.putExtra("index", index);
        intent.setClass(context, MyFollowCollectionActivity.class);
        context.startActivity(intent);
        AppMethodBeat.o(18981);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(18994);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra opens the first page, index 0.
            int index = intent.getIntExtra("index", 0);
            // Uses the inherited mViewPager only after super.onCreate has run.
            mViewPager.setCurrentItem(index);
        }
        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(18994);
    }

    @Override
    protected String setTitle() {
        AppMethodBeat.i(18974);
        String title = getString(R.string.at6);
        AppMethodBeat.o(18974);
        return title;
    }

    @Override
    protected List<BasePagerFragment> addPages() {
        AppMethodBeat.i(19025);
        // A raw List, so fragments of several types can be added and returned as
        // List<BasePagerFragment>.
        List pages = new ArrayList<>();

        Fragment myBookListFragment = new MyBookListFragment();
        Bundle bundle = new Bundle();
        // Two pages get type 2 in their Bundle; the other seven are created with no arguments.
        bundle.putInt("type", 2);
        myBookListFragment.setArguments(bundle);
        pages.add(myBookListFragment);

        pages.add(new CircleMineFragment());

        pages.add(new MyCircleFavoriteListFragment());

        pages.add(new MyFollowCollectionCapsuleFictionFragment());

        pages.add(new MyTopicFragment());

        Fragment specialColumnFragment = new SpecialColumnListFragment();
        Bundle specialColcommentParam = new Bundle();
        specialColcommentParam.putInt("type", 2);
        specialColumnFragment.setArguments(specialColcommentParam);
        pages.add(specialColumnFragment);

        pages.add(new MyMidPageFragment());
        pages.add(new MicroBlogMineFragment());
        pages.add(new MyMarkBookListFragment());
        AppMethodBeat.o(19025);
        return pages;
    }

    @Override
    protected String setPageTitleByType(int type) {
        AppMethodBeat.i(19056);
        // An unknown type yields an empty title rather than an error.
        String title = "";
        switch (type) {
            case TYPE_BOOK_LIST:
                title = getString(R.string.c_m);
                break;
            case TYPE_CIRCLE:
                title = getString(R.string.adg);
                break;
            case TYPE_POST:
                title = getString(R.string.cgn);
                break;
            case TYPE_CAPSULE:
                title = getString(R.string.b15);
                break;
            case TYPE_TOPIC:
                title = getString(R.string.awk);
                break;
            case TYPE_CULUMN:
                title = getString(R.string.dcc);
                break;
            case TYPE_MIDPAGE:
                title = getString(R.string.dbx);
                break;
            case TYPE_USER:
                title = getString(R.string.d1d);
                break;
            case TYPE_MARK:
                title = getString(R.string.t6);
                break;
        }
        AppMethodBeat.o(19056);
        return title;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
