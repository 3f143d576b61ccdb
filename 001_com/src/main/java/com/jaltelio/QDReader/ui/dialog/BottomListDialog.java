/*
 * Abstract base for a bottom dialog that shows a list of strings. A subclass supplies the strings
 * through loadItems() and reacts to a tap through onItemSelected(). getView inflates the list,
 * loads the items and attaches an adapter that reads the items field directly. A tap reports its
 * position to the subclass and then closes the dialog.
 */
package com.jaltelio.QDReader.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.dialog.BaseDialog;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部显示为列表式对话框
 */
public abstract class BottomListDialog extends BaseDialog {
    private LinearLayout layout;
    private ListView listView;
    /**
     * Replaced by loadItems() each time getView runs. The adapter reads this field on every call,
     * so loadItems must not return null, because getCount calls size() on it.
     */
    private List<String> items = new ArrayList<String>();
    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            AppMethodBeat.i(24173);
            int size = items.size();
            AppMethodBeat.o(24173);
            return size;
        }

        @Override
        public Object getItem(int position) {
            AppMethodBeat.i(24177);
            Object item = items.get(position);
            AppMethodBeat.o(24177);
            return item;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated only when none is recycled. The row stores itself as its tag, so
         * getTag returns the same view, and the text view is looked up again on each bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppMethodBeat.i(24194);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_bottom_listdialog_view, null);
                convertView.setTag(convertView);
            } else {
                convertView = (View) convertView.getTag();
            }
            TextView textView = convertView.findViewById(R.id.textView);
            String text = items.get(position);
            textView.setText(text);
            AppMethodBeat.o(24194);
            return convertView;
        }
    }

    /**
     * onItemSelected runs before dismiss(), so the subclass acts while the dialog is still open;
     * the click is tracked last.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AppMethodBeat.i(24022);
            onItemSelected(position);
            dismiss();

            AppClickTracker.trackItemClick(parent, view, position);
            AppMethodBeat.o(24022);
        }
    };
    /**
     * 当选中某项时的事件
     *
     * @param index:位置索引（0,1...)
     */
    abstract protected void onItemSelected(int index);

    public BottomListDialog(Context context) {
        super(context);
    }

    @Override
    protected View getView() {
        layout = (LinearLayout) mInflater.inflate(R.layout.view_bottom_listdialog, null);
        listView = layout.findViewById(R.id.listView);
        // Rows are drawn without dividers.
        listView.setDividerHeight(0);
        // Items are loaded here rather than in the constructor, so a subclass can use fields it
        // sets after super(context).
        items = loadItems();
        ItemAdapter adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        return layout;
    }

    /**
     * 返回列表项
     */
    abstract protected List<String> loadItems();

}
