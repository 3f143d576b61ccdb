/*
 * Lists four pop-up demos (toast, tooltips, edit menu, popover) and starts the matching demo
 * activity when a row is tapped. onCreate builds NavigationEntry rows borrowed from
 * QDUIComponentNavigationActivity and sets up the top bar, a divided vertical list and an adapter
 * that fills each row. Clicks go to openPopUpEntry, which chooses the activity by row position
 * alone.
 */
package com.jaltelio.QDReader.ui.activity.component;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.android.internal.util.Predicate;
import com.qd.ui.component.widget.QDUITopBar;
import com.qd.ui.component.widget.decoration.DividerDecoration;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.adapter.base.ComponentItemAdapter;
import com.jaltelio.QDReader.ui.adapter.base.ItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QDUIComponentPopUpActivity extends BaseActivity {

    private QDUITopBar mTopBar;

    private RecyclerView mRecyclerView;

    public QDUIComponentPopUpActivity() {
        // never true; only keeps a reference to Predicate
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ui_component_pop_up);

        // Row order sets the positions (0 Toast, 1 Tooltips, 2 EditMenu, 3 Popover), matching the
        // cases in openPopUpEntry.
        List<QDUIComponentNavigationActivity.NavigationEntry> data = new ArrayList<>();
        data.add(new QDUIComponentNavigationActivity.NavigationEntry("Toast", "Toast"));
        data.add(new QDUIComponentNavigationActivity.NavigationEntry("提示", "Tooltips"));
        data.add(new QDUIComponentNavigationActivity.NavigationEntry("编辑菜单", "EditMenu"));
        data.add(new QDUIComponentNavigationActivity.NavigationEntry("浮层弹框/气泡弹出框/浮出框", "Popover"));

        setContentView(R.layout.activity_component_view);
        mRecyclerView = findViewById(R.id.recycler_view);
        mTopBar = findViewById(R.id.top_bar);

        mTopBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage(v);
            }
        });

        mTopBar.setTitle("弹出");
        mTopBar.setSubTitle("PopUp");

        // Same divider as the navigation list: color_e6ebf2, size from length_1px, and length_16
        // offsets at both ends.
        DividerDecoration divider = new DividerDecoration(
                QDUIComponentPopUpActivity.this,
                1,
                getResources().getDimensionPixelSize(R.dimen.length_1px),
                ContextCompat.getColor(QDUIComponentPopUpActivity.this, R.color.color_e6ebf2));

        divider.setStartOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        divider.setEndOffset(getResources().getDimensionPixelSize(R.dimen.length_16));
        mRecyclerView.addItemDecoration(divider);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(QDUIComponentPopUpActivity.this));
        // Fixed size tells RecyclerView that adapter changes do not resize the list, so it can
        // skip relayouts.
        mRecyclerView.setHasFixedSize(true);
        // Anonymous subclass typed on the borrowed NavigationEntry, so each row reads that class's
        // public title and subTitle fields.
        ComponentItemAdapter<QDUIComponentNavigationActivity.NavigationEntry> adapter =
                new ComponentItemAdapter<QDUIComponentNavigationActivity.NavigationEntry>(
                QDUIComponentPopUpActivity.this, R.layout.item_debug_component, data) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Predicate.class);
                }
            }

            // Called for each bound row. The icon text view is shown and the image view hidden on
            // every bind, because recycled rows may carry an old visibility.
            @Override
            public void convert(ItemViewHolder helper, int position, QDUIComponentNavigationActivity.NavigationEntry item) {

                helper.setText(R.id.tvTitle, item.title);
                helper.setText(R.id.tvSubTitle, item.subTitle);

                helper.setVisibility(R.id.tvIcon, View.VISIBLE);
                helper.setVisibility(R.id.imageView, View.GONE);
            }
        };

        // Only the position is used downstream; the item object is passed along but never read.
        adapter.setOnItemClickListener(new ComponentItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                openPopUpEntry(view, item, position);
            }
        });

        mRecyclerView.setAdapter(adapter);
        // Called once the views, listeners and adapter are in place, with an empty map.
        configActivityData(QDUIComponentPopUpActivity.this, new HashMap<>());

    }

    final void closePage(View v) {
        finish();
    }

    /**
     * Position 1, the Tooltips row, opens QDUIComponentBubbleActivity; positions outside 0 to 3
     * fall through the switch and open nothing.
     */
    final void openPopUpEntry(View view, Object item, int position) {

        switch (position) {
            case 0:
                startActivity(new Intent(this, QDUIComponentToastActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, QDUIComponentBubbleActivity.class));
                break;
            case 2:
                startActivity(new Intent(this, QDUIComponentEditMenuActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, QDUIComponentPopoverActivity.class));
                break;
        }
    }

}
