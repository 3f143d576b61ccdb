/*
 * Debug screen that lists action URLs read from the actionurl.cfg asset and launches one when
 * tapped. onCreate decodes the asset as UTF-8 JSON, collects the ActionUrl and Des of each
 * ActionUrlList entry into mActionUrlItems, and binds the list to ActionUrlAdapter, which reads
 * that same list for every row. A tap passes the row's URL to ActionUrlProcess. A long press opens
 * an edit dialog whose confirm button, handled by confirmActionUrlEdit, replaces that row's URL in
 * memory and redraws the list.
 */
package com.jaltelio.QDReader.ui.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.dialog.QDAlertDialogBuilder;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.other.ActionUrlProcess;
import com.jaltelio.QDReader.util.TipDialogHelper2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class QDDebugActionActivity extends BaseActivity {
    /**
     * Shared by onCreate, the adapter and both click handlers, and list positions index straight
     * into it.
     */
    private ArrayList<ActionUrlItem> mActionUrlItems;

    public QDDebugActionActivity() {
        AppMethodBeat.i(18568);
        mActionUrlItems = new ArrayList<ActionUrlItem>();
        AppMethodBeat.o(18568);
    }

    /**
     * One configured entry: the URL to launch and the description shown under it.
     */
    class ActionUrlItem {
        String actionUrl;
        String description;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(18625);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_action_list);

        // A missing asset leaves the list empty, and the screen still opens.
        byte[] data = FileUtil.readAsset(ApplicationContext.getInstance(), "actionurl.cfg");
        if (null != data) {
            try {
                String value = new String(data, "utf-8");
                // Newlines are removed before parsing, so the whole file is parsed as one line.
                value = value.replace("\n", "");

                // A parse failure goes to the catch below, and entries added before it stay in the
                // list.
                JSONObject object = new JSONObject(value);
                JSONArray array = object.optJSONArray("ActionUrlList");
                if (null != array && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemObject = array.optJSONObject(i);
                        ActionUrlItem item = new ActionUrlItem();
                        // optString turns a missing ActionUrl or Des into an empty string.
                        item.actionUrl = itemObject.optString("ActionUrl");
                        item.description = itemObject.optString("Des");
                        itemObject.optString("Version");
                        mActionUrlItems.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ActionUrlAdapter());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            AppMethodBeat.i(18700);
            // The tapped row's URL is parsed and handed to ActionUrlProcess with this activity as
            // context.
            ActionUrlProcess.process(QDDebugActionActivity.this, Uri.parse(mActionUrlItems.get(position).actionUrl));
            AppClickTracker.trackItemClick(parent, view, position);
            AppMethodBeat.o(18700);
        });

        // Returns true to consume the long press, and false when the position is out of range or
        // no dialog is built.
        listView.setOnItemLongClickListener((parent, view, position, id) -> editActionUrlItem(listView, parent, view, position, id));

        configActivityData(this, new HashMap<>());
        AppMethodBeat.o(18625);
    }

    private boolean editActionUrlItem(ListView listView, AdapterView parent, View view, final int position, long id) {
        AppMethodBeat.i(18661);
        if (null == mActionUrlItems || position < 0 || position >= mActionUrlItems.size()) {
            AppMethodBeat.o(18661);
            return false;
        }
        // A null builder means no dialog was built, so the long press is not consumed.
        QDAlertDialogBuilder builder = TipDialogHelper2.showEditDialog(this, "", "", "请输入新的ActionUrl", "确定", "取消");
        if (null == builder) {
            AppMethodBeat.o(18661);
            return false;
        }

        EditText editText = builder.getEditText();
        editText.setMaxLines(10);
        if (null != editText) {
            // The field starts with the current URL so it can be edited in place.
            editText.setText(mActionUrlItems.get(position).actionUrl);
        }

        // The lambda captures position, so confirming edits the row that was long-pressed.
        builder.setPositiveButton(R.string.bsi, (dialogInterface, i) -> confirmActionUrlEdit(builder, position, listView, dialogInterface, i));
        builder.setNegativeButton(R.string.btf, (dialogInterface, i) -> {
            AppMethodBeat.i(18669);
            dialogInterface.dismiss();
            AppClickTracker.onDialogClick(dialogInterface, i);
            AppMethodBeat.o(18669);
        });
        builder.show();
        AppMethodBeat.o(18661);
        return true;
    }

    private void confirmActionUrlEdit(QDAlertDialogBuilder builder, int position, ListView listView, DialogInterface dialogInterface, int i) {
        AppMethodBeat.i(18690);
        if (null != builder.getEditText()) {
            String actionUrl = builder.getEditTextText();
            // A blank entry shows a toast and returns before dismiss, so the row keeps its old
            // URL.
            if (StringUtils2.isBlank(actionUrl)) {
                QDToast.show(QDDebugActionActivity.this, "ActionUrl不能为空", 0);
                AppClickTracker.onDialogClick(dialogInterface, i);
                AppMethodBeat.o(18690);
                return;
            }
            // Only the in-memory item changes, and notifying the adapter redraws the rows from
            // mActionUrlItems.
            mActionUrlItems.get(position).actionUrl = actionUrl;
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
        dialogInterface.dismiss();
        AppClickTracker.onDialogClick(dialogInterface, i);
        AppMethodBeat.o(18690);
    }

    private class ActionUrlAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            AppMethodBeat.i(22449);
            // The row count follows mActionUrlItems directly, so changes show after
            // notifyDataSetChanged.
            int size = mActionUrlItems.size();
            AppMethodBeat.o(22449);
            return size;
        }

        public String getUrl(int position) {
            AppMethodBeat.i(22455);
            String url = mActionUrlItems.get(position).actionUrl;
            AppMethodBeat.o(22455);
            return url;
        }

        @Override
        public Object getItem(int position) {
            AppMethodBeat.i(22485);
            String item = getUrl(position);
            AppMethodBeat.o(22485);
            return item;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, and the click handlers use the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            AppMethodBeat.i(22479);
            // A new TextView is built on each call, and the passed-in view is not reused.
            TextView textView = new TextView(getApplicationContext());
            textView.setMinHeight(DensityUtil.dpToPx(45));
            textView.setPadding(DensityUtil.dpToPx(10), DensityUtil.dpToPx(5), DensityUtil.dpToPx(10), DensityUtil.dpToPx(5));
            textView.setGravity(Gravity.CENTER_VERTICAL);

            textView.setTextColor(ContextCompat.getColor(QDDebugActionActivity.this, R.color.a2a));
            // URL and description are joined as HTML with a line break, the description in its own
            // color; markup inside either string is rendered rather than shown as text.
            textView.setText(Html.fromHtml(mActionUrlItems.get(position).actionUrl + "<br/><font color='#369161'>" + mActionUrlItems.get(position).description + "</font>"));
            AppMethodBeat.o(22479);
            return textView;
        }
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(18630);
        super.onStart();
        AppMethodBeat.o(18630);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
