/*
 * Extends the alert builder with list content: each list is bound to an adapter and a click
 * listener, item clicks are passed on with their position as the which argument, and a list taller
 * than a set number of rows gets a capped height. The first list goes into the layout's built-in
 * list view; setCustomLists adds further titled lists in a vertical layout added as a custom view.
 */
package com.jaltelio.QDReader.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qd.ui.component.util.CommonUtils;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.tencent.matrix.trace.core.AppMethodBeat;

import app.resources.ViewIds;

import java.util.List;

/** 列表对话框构造器 */
public class QDListDialogBuilder extends QDAlertDialogBuilder {
    /**
     * Row count above which setupListView caps the list height; read when the list is bound, not
     * later.
     */
    private int maxVisibleItems = 5;
    private Context context2;

    public QDListDialogBuilder(Context context) {
        super(context);
        this.context2 = context;
    }

    public QDAlertDialogBuilder setItems(String[] items, DialogInterface.OnClickListener listener) {
        // Builds a plain choice adapter with nothing checked and no check boxes, using 45dp rows
        // for the height cap.
        AppMethodBeat.i(81633);
        ChoiceListAdapter adapter = new ChoiceListAdapter(context2);
        adapter.checkedIndex = -1;
        adapter.items = items;
        adapter.showCheckBox = false;
        setupListView(null, adapter, listener, 45);
        AppMethodBeat.o(81633);
        return self();
    }

    /**
     * 设置最大显示条数，默认是5条,需要在调用setItems()前调用
     */
    public void setMaxVisibleItems(int maxVisibleItems) {
        this.maxVisibleItems = maxVisibleItems;
    }

    /**
     * 功能描述: 设置多个listview
     *
     * @param titles    多个listview的标题列表，请注意标题列表与其他两个列表的长度一致。
     * @param allAdapter 多个listview的adapter列表
     * @param lisenter  多个listview的监听器列表
     */
    public QDAlertDialogBuilder setCustomLists(List<String> titles, List<BaseAdapter> allAdapter, List<DialogInterface.OnClickListener> lisenter) {
        AppMethodBeat.i(81657);
        // Returns null, not the builder, when any list is null or empty or the three sizes differ,
        // so chained calls after it then throw.
        if (titles == null || titles.size() == 0 || allAdapter == null || allAdapter.size() == 0 || lisenter == null || lisenter.size() == 0 || (titles.size() != allAdapter.size()) || (allAdapter.size() != lisenter.size())) {
            AppMethodBeat.o(81657);
            return null;
        }
        int size = titles.size();
        setTitle(titles.get(0));
        // The first title and list use the built-in title and list view with 48dp rows.
        setupListView(null, allAdapter.get(0), lisenter.get(0), 48);
        if (size > 1) {
            // Example: with three titles, entries 1 and 2 go into a new layout added as a custom
            // view, which also hides the cancel image.
            View ll = createListLayout(titles.subList(1, size), allAdapter.subList(1, size), lisenter.subList(1, size));
            addCustomView(ll);
        }
        AppMethodBeat.o(81657);
        return self();
    }

    /**
     * 功能描述: 创建列表布局
     */
    private View createListLayout(List<String> titles, List<BaseAdapter> allAdapter, List<DialogInterface.OnClickListener> lisenter) {
        AppMethodBeat.i(81674);
        // The local layout shadows the inherited contentView field, which is why the built-in
        // title is reached through super.contentView.
        LinearLayout contentView = new LinearLayout(context2);
        contentView.setOrientation(LinearLayout.VERTICAL);
        int size = titles.size();
        TextView tv = (TextView) super.contentView.findViewById(ViewIds.title);
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(context2);
            ListView listView = new ListView(context2);
            listView.setDivider(null);
            listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setText(titles.get(i));
            // Copies the built-in title's style; its pixel size goes through CommonUtils.pxToDp
            // before setTextSize. Each new title reuses the built-in title's LayoutParams
            // instance.
            textView.setTextSize(CommonUtils.pxToDp(tv.getContext(), tv.getTextSize()));
            textView.setTextColor(tv.getTextColors().getDefaultColor());
            textView.getPaint().setFakeBoldText(tv.getPaint().isFakeBoldText());
            textView.setLayoutParams(tv.getLayoutParams());

            // The list already carries LinearLayout params from above, which the height cap in
            // setupListView casts to.
            setupListView(listView, allAdapter.get(i), lisenter.get(i), 48);
            contentView.addView(textView);
            contentView.addView(listView);
        }
        AppMethodBeat.o(81674);
        return contentView;
    }

    public QDAlertDialogBuilder setAdapter(BaseAdapter adapter, DialogInterface.OnClickListener listener) {
        AppMethodBeat.i(81645);
        setupListView(null, adapter, listener, 48);
        AppMethodBeat.o(81645);
        return self();
    }

    /**
     * A null adapter binds nothing. A null listView falls back to the built-in list. The listener
     * is called without a null check, so it must be non-null.
     */
    private void setupListView(ListView listView2, BaseAdapter adapter, final DialogInterface.OnClickListener listener, int itemHeightDiap) {
        AppMethodBeat.i(81649);
        if (adapter == null) {
            AppMethodBeat.o(81649);
            return;
        }
        ListView listView = listView2;
        if (listView == null) {
            listView = (ListView) contentView.findViewById(ViewIds.listview);
        }
        if (adapter.getCount() > maxVisibleItems) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
            // Height is 10 pixels plus maxVisibleItems rows of the given dp height; for example 5
            // rows of 45dp at density 3 give 10 + 5 × 135 = 685 px.
            layoutParams.height = 10 + maxVisibleItems * CommonUtils.dpToPxIntWithContext(listView.getContext(), itemHeightDiap);
            listView.setLayoutParams(layoutParams);
        }

        final BaseAdapter mAdapter = adapter;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                AppMethodBeat.i(94487);
                // A choice adapter records the clicked position and redraws before the listener
                // runs, so the listener sees the new check.
                if (mAdapter != null && mAdapter instanceof ChoiceListAdapter) {
                    ((ChoiceListAdapter) mAdapter).checkedIndex = position;
                    mAdapter.notifyDataSetChanged();
                }
                // Positions start at 0, so they never collide with the negative BUTTON_* values
                // that buttons pass as which; the dialog is not dismissed here.
                listener.onClick(dialog, position);
                AppClickTracker.trackItemClick(parent, v, position);
                AppMethodBeat.o(94487);
            }
        });
        listView.setVisibility(View.VISIBLE);
        AppMethodBeat.o(81649);
    }
}
