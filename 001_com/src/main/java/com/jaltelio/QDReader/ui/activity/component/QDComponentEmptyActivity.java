/*
 * Demonstrates the empty-state view of QDSuperRefreshLayout and lets five radio buttons switch its
 * parts on and off. onCreate attaches a PlaceholderAdapter, shows the empty view right away and
 * registers the activity as the checked-change listener of every button. Each button change, and
 * the toolbar button, sets new empty-view content, sets the empty flag again and notifies the
 * adapter so the view is drawn again.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.PlaceholderAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;

import java.util.HashMap;

public class QDComponentEmptyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private QDSuperRefreshLayout mRefreshLayout;
    private PlaceholderAdapter mAdapter;

    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showToolbar(true);
        setContentView(R.layout.activity_component_empty);

        setTitle("空页面");
        setSubTitle("Empty");

        // The listener reads mRefreshLayout and mAdapter, which are assigned further down; this
        // works because a click can only arrive after onCreate has set them.
        setRightButton("默认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the default content: title, icon and retry text, not bold, with empty
                // subtitle and link strings.
                mRefreshLayout.setEmptyViewContent("主标题", R.drawable.v7_ic_empty_book_or_booklist, false, "", "", "点击重试");
                mRefreshLayout.setIsEmpty(true);
                mAdapter.notifyDataSetChanged();
            }
        });

        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        rb3 = findViewById(R.id.rb3);
        rb4 = findViewById(R.id.rb4);
        rb5 = findViewById(R.id.rb5);

        mAdapter = new PlaceholderAdapter(this, false);
        mRefreshLayout = (QDSuperRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setEmptyIconAndText("主标题", R.drawable.v7_ic_empty_book_or_booklist, false);
        mRefreshLayout.setIsEmpty(false);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No data is loaded, so the refresh indicator is turned off as soon as a pull
                // starts it.
                mRefreshLayout.setRefreshing(false);
            }
        });
        mRefreshLayout.setEmptyViewCallBack(new QDSuperRefreshLayout.EmptyViewCallback() {
            @Override
            public void onEmptyViewClick() {
                QDToast.show(QDComponentEmptyActivity.this, "按钮被点击", Toast.LENGTH_SHORT);
            }

            @Override
            public void onLinkClick() {
                QDToast.show(QDComponentEmptyActivity.this, "跳转链接被点击了", Toast.LENGTH_SHORT);
            }

        });
        mRefreshLayout.setAdapter(mAdapter);
        // The empty flag is set only after the adapter is attached, so the empty view is showing
        // when the screen first appears.
        mRefreshLayout.setIsEmpty(true);

        rb1.setOnCheckedChangeListener(this);
        rb2.setOnCheckedChangeListener(this);
        rb3.setOnCheckedChangeListener(this);
        rb4.setOnCheckedChangeListener(this);
        rb5.setOnCheckedChangeListener(this);

        mAdapter.notifyDataSetChanged();
        configActivityData(this, new HashMap<String, String>());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When rb1 is unchecked, 0 is passed in place of a drawable resource id.
        int drawable = rb1.isChecked() ? R.drawable.v7_ic_empty_book_or_booklist : 0;
        String title = rb2.isChecked() ? "主标题" : "";
        String subTitle = rb3.isChecked() ? "副标题" : "";
        String link = rb4.isChecked() ? "跳转链接" : "";
        boolean setBold = rb5.isChecked() ? true : false;

        mRefreshLayout.setEmptyViewContent(title, drawable, setBold, subTitle, link, "点击重试");
        mRefreshLayout.setIsEmpty(true);
        mAdapter.notifyDataSetChanged();
    }
}
