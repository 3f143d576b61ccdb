/*
 * Hosts an AttentionAutherListView that fills the layout's contentView container and sits under a
 * toolbar with a fixed title. The list loads at once for a logged-in user. Otherwise the screen
 * starts the login flow and closes itself.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.view.AttentionAutherListView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

/**
 * 我关注的作者
 */
public class MyAttentionAutherActivity extends BaseActivity
{
    AttentionAutherListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The AppMethodBeat i and o calls with the same id bracket the method body for Matrix
        // tracing. They must stay paired on every exit path.
        AppMethodBeat.i(23254);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_my_booklist);
        setTitle(getString(R.string.at3));

        // The list view is built and attached before the login check, so it exists even on the
        // path that calls finish.
        listView = new AttentionAutherListView(this);

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(linearParams);

        LinearLayout contentView = (LinearLayout)findViewById(R.id.contentView);
        contentView.addView(listView);

        // When no user is logged in, login is started and this screen finishes without loading any
        // data. loadData runs only on the logged-in branch.
        if (!isLogin())
        {
            this.login();
            finish();
        } else
        {
            listView.loadData(true, true);
        }

        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(23254);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        AppMethodBeat.i(23260);
        super.onActivityResult(requestCode, resultCode, data);
        AppMethodBeat.o(23260);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Reports window focus changes to the Matrix tracer.
        AppMethodBeat.at(this, hasFocus);
    }
}
