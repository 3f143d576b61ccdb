/*
 * Shows one topic's details. The topicId extra from the launching intent goes to a
 * SpecialColumnTopicDetialsView, which loads the data. setTitleStr and setWriteViewVisibility let
 * other code set the title and show or hide a write bar. The write bar opens
 * SpecialColumnEditActivity for the loaded topic.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.ui.view.SpecialColumnTopicDetialsView;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class SpecialColumnTopicDetailsActivity extends BaseActivity {
    private SpecialColumnTopicDetialsView mSpecialColumnTopicDetialsView;

    View llWrite;
    View shadow;

    /**
     * Boxed from getLongExtra, and 0 when the intent has no topicId extra.
     */
    Long topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(18549);
        super.onCreate(savedInstanceState);
        showToolbar(true);
        setContentView(R.layout.activity_special_column_topic_details);
        llWrite = findViewById(R.id.llWrite);
        shadow = findViewById(R.id.shadow);
        topicId = getIntent().getLongExtra("topicId",0);
        mSpecialColumnTopicDetialsView = findViewById(R.id.specialColumnView);
        // Loading starts as soon as the view is found, so setContentView must already have run.
        mSpecialColumnTopicDetialsView.loadData(true,true, topicId);
        HashMap<String, String> hashMap = new HashMap<>();
        configActivityData(this, hashMap);
        AppMethodBeat.o(18549);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(18555);
        // The view's presenter is released before super.onDestroy runs, and only if the view was
        // found.
        if (mSpecialColumnTopicDetialsView != null) {
            mSpecialColumnTopicDetialsView.releasePresenter();
        }
        super.onDestroy();
        AppMethodBeat.o(18555);
    }

    /**
     * 设置标题
     * @param titleStr
     */
    public void setTitleStr(String titleStr){
        AppMethodBeat.i(18571);
        // A null title leaves the current title unchanged.
        if (titleStr != null){
           setTitle(titleStr);
        }
        AppMethodBeat.o(18571);
    }

    public void setWriteViewVisibility(boolean visibility) {
        AppMethodBeat.i(18564);
        // The write bar and its shadow are always shown or hidden together. Each call with true
        // sets a fresh click listener, replacing the last one.
        if (visibility){
            llWrite.setVisibility(View.VISIBLE);
            shadow.setVisibility(View.VISIBLE);
            llWrite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(21018);
                    // A click before the detail bean is loaded opens nothing but is still tracked.
                    // Once the bean is loaded, the editor receives its title and topicId.
                    if (mSpecialColumnTopicDetialsView.getDetailBean() != null){
                        Intent intent = new Intent(SpecialColumnTopicDetailsActivity.this, SpecialColumnEditActivity.class);
                        intent.putExtra("topicTitle",mSpecialColumnTopicDetialsView.getDetailBean().title);
                        intent.putExtra("topicId",mSpecialColumnTopicDetialsView.getDetailBean().topicId);
                        startActivity(intent);
                    }
                    AppClickTracker.trackView(v);
                    AppMethodBeat.o(21018);
                }
            });
        } else {
            llWrite.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
        }
        AppMethodBeat.o(18564);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
