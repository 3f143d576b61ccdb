/*
 * Shows the user's book lists through a MyBookListView that is built only when a user is logged
 * in. The toolbar's right button opens that view's more-menu. Activity results are passed on to
 * the view, and on destroy the view is asked to save its local data. Each use of the view is
 * guarded by a null check, because a logged-out launch starts login, finishes, and leaves the view
 * null.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.view.MyBookListView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

/**
 * 我的书单
 */
public class MyBookListActivity extends BaseActivity
{
    MyBookListView recomBookListMineView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        AppMethodBeat.i(23445);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_my_booklist);
        setTitle(getString(R.string.nn));

        // The button is set up before the login check, so it can be clicked while the view is
        // still null. The guard then skips the menu but still tracks the click.
        setRightButton(R.drawable.vector_gengduo, R.color.a2a, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppMethodBeat.i(17455);
                if (recomBookListMineView != null) {
                    // mRightTextView is the inherited toolbar right view, used here as the anchor
                    // for the menu.
                    recomBookListMineView.showMoreMenu(mRightTextView);
                }
                AppClickTracker.trackView(view);
                AppMethodBeat.o(17455);
            }
        });

        // On the logged-out path recomBookListMineView stays null. onActivityResult and onDestroy
        // then skip their calls to the view.
        if (!isLogin())
        {
            this.login();
            finish();
        } else
        {
            recomBookListMineView = new MyBookListView(this);
            
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            recomBookListMineView.setLayoutParams(linearParams);

            LinearLayout contentView = (LinearLayout)findViewById(R.id.contentView);
            contentView.addView(recomBookListMineView);
        }

        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(23445);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        AppMethodBeat.i(23450);
        // The list view handles the result first, before the base class handles it.
        if (recomBookListMineView != null) {
            recomBookListMineView.handleActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
        AppMethodBeat.o(23450);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(23453);
        if (recomBookListMineView != null) {
            // Local list data is saved before super.onDestroy runs.
            recomBookListMineView.saveLocalData();
        }
        super.onDestroy();
        AppMethodBeat.o(23453);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
