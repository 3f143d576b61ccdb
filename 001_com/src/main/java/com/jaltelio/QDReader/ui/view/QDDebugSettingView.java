/*
 * Builds a debug screen that lists selectable base urls, grouped into five sections: server,
 * login, pay, web and h5. Each section's url list starts as a JSON array string that is left open
 * without its closing bracket. Entries saved through DebugSettingStore are appended to the open
 * strings first, and then every string is closed. The strings are then expanded into one flat list
 * of rows for QDDebugSettingAdapter. When a row is clicked, the list is cleared and rebuilt so
 * that the clicked item shows up inside its own section, and the adapter is refreshed with it.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.QDDebugUrlItem;
import com.jaltelio.QDReader.ui.adapter.QDDebugSettingAdapter;
import com.jaltelio.QDReader.ui.widget.QDSuperRefreshLayout;
import com.jaltelio.QDReader.util.DebugSettingStore;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDDebugSettingView extends QDSuperRefreshLayout {

    private QDDebugSettingAdapter adapter;
    /**
     * Each of the five url strings holds a JSON array that begins open, with no closing bracket,
     * so that loadDebugUrls can append ",{...}" before closeJsonArrays adds the final "]".
     */
    private String serverUrls;
    private String loginUrls;
    private String payUrls;
    private String webUrls;
    private String h5Urls;
    private Context context;

    /**
     * Flat row list handed to the adapter: for each section a header row, its url rows, an
     * optional selected row and an input row, followed by one closing row; it is cleared and
     * refilled on every click.
     */
    private List<QDDebugUrlItem> urlItems = new ArrayList<>();

    public QDDebugSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(10090);
        // org.json parses these literals because its tokenizer accepts unquoted keys and
        // single-quoted values.
        serverUrls = "[{Url:'http://jtest.if.app.example/', Desc:'正式库，内网访问，可能会连各种预发网关' , Test:'0'}," +
                "{Url:'http://jteste.if.app.example/', Desc:'正式库，内网访问，可能会连各种预发网关' , Test:'0'}," +
                "{Url:'http://jtestg.if.app.example/', Desc:'测试库，内网访问，连各种测试网关', Test:'0'}," +
                "{Url:'http://jtestl.if.app.example/', Desc:'正式库，内网访问，全部连正式网关', Test:'0'}," +
                "{Url:'http://readertest.if.app.example/', Desc:'外网访问，按需要连接正式库还是测试库，平时连正式库', Test:'0'}," +
                "{Url:'http://brave.if.app.example/', Desc: '测评团环境', Test:'0'}," +
                "{Url:'http://druid.if.app.example/', Desc: '正式环境', Test:'0'}";
        payUrls = "[{Url:'https://oapay.group.example/ajax/sdk/', Desc:'测试环境', Test:'0'}, " +
                "{Url:'https://devpay.group.example/ajax/sdk/', Desc:'开发环境', Test:'0'}, " +
                "{Url:'https://pay.group.example/ajax/sdk/', Desc:'正式环境', Test:'0'}";

        loginUrls = "[{Url:'https://oaptlogin.app.example/', Desc:'测试环境', Test:'0'}, " +
                "{Url:'https://ptlogin.app.example/', Desc:'正式环境', Test:'0'}";

        webUrls = "[{Url:'http://oam.app.example/', Desc:'测试环境', Test:'0'}, " +
                "{Url:'http://m.app.example/', Desc:'正式环境', Test:'0'}";

        h5Urls = "[{Url:'http://jtestg.if.app.example/', Desc:'测试环境', Test:'0'}, " +
                "{Url:'http://jtestl.if.app.example/', Desc:'预发环境', Test:'0'}, " +
                "{Url:'http://h5.if.app.example/', Desc:'正式环境', Test:'0'}, " +
                "{Url:'http://h5big5.if.app.example/', Desc:'繁体正式环境', Test:'0'}";
        this.context = context;
        initView();
        AppMethodBeat.o(10090);
    }

    /**
     * Turns one closed url array string into rows for a single section, tagging every row with the
     * section's url type.
     */
    private void appendUrlItems(String urlString, int type, QDDebugUrlItem selectedItem) {
        AppMethodBeat.i(10262);
        try {
            JSONArray array = new JSONArray(urlString);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    // Only these rows, the input row and the rows built in rebuildItems decide the
                    // second and third constructor arguments: 1/false here, 1/true for the input
                    // row, and 0 or 2 for the header and closing rows.
                    QDDebugUrlItem item = new QDDebugUrlItem(obj, 1, false, "", type);
                    urlItems.add(item);
                }
            }

        } catch (JSONException e) {
            // The JSONArray constructor parses the whole string before any row is added, so a
            // malformed string adds no url rows, but the selected and input rows below are still
            // appended.
            e.printStackTrace();
        }


        // The clicked item is placed after the listed urls of its own section, where it stays
        // visible after a rebuild.
        if (selectedItem != null) {
            urlItems.add(selectedItem);
        }
        // Every section ends with one input row, whatever the parse result.
        QDDebugUrlItem inputItem = new QDDebugUrlItem(null, 1, true, "", type);
        urlItems.add(inputItem);
        AppMethodBeat.o(10262);
    }

    /**
     * 重建列表
     */
    private void rebuildItems(QDDebugUrlItem item) {
        // Only appends to urlItems, so callers must clear the list first. For example, a clicked
        // item with type 3 lands in the web section. Types other than 0, 1, 3 and 4, including 2
        // and 6, produce the same layout as null.
        AppMethodBeat.i(10240);
        if (item != null) {
            // The strings are already closed after initView; calling this again leaves them
            // unchanged because closing is skipped once a string ends with "]".
            closeJsonArrays();
            int type = item.mUrlType;
            if (type == 0) {
                addSection(context.getString(R.string.ab4), serverUrls, 0, item);
                addSection(context.getString(R.string.ab9), loginUrls, 1, null);
                addSection(context.getString(R.string.abj), payUrls, 6, null);
                addSection(context.getString(R.string.abb), webUrls, 3, null);
                addSection(context.getString(R.string.ab8), h5Urls, 4, null);
            } else if (type == 1) {
                addSection(context.getString(R.string.ab4), serverUrls, 0, null);
                addSection(context.getString(R.string.ab9), loginUrls, 1, item);
                addSection(context.getString(R.string.abj), payUrls, 6, null);
                addSection(context.getString(R.string.abb), webUrls, 3, null);
                addSection(context.getString(R.string.ab8), h5Urls, 4, null);
            } else if (type == 2) {
                addSection(context.getString(R.string.ab4), serverUrls, 0, null);
                addSection(context.getString(R.string.ab9), loginUrls, 1, null);
                addSection(context.getString(R.string.abj), payUrls, 6, null);
                addSection(context.getString(R.string.abb), webUrls, 3, null);
                addSection(context.getString(R.string.ab8), h5Urls, 4, null);
            } else if (type == 3) {
                addSection(context.getString(R.string.ab4), serverUrls, 0, null);
                addSection(context.getString(R.string.ab9), loginUrls, 1, null);
                addSection(context.getString(R.string.abj), payUrls, 6, null);
                addSection(context.getString(R.string.abb), webUrls, 3, item);
                addSection(context.getString(R.string.ab8), h5Urls, 4, null);
            } else if (type == 4) {
                addSection(context.getString(R.string.ab4), serverUrls, 0, null);
                addSection(context.getString(R.string.ab9), loginUrls, 1, null);
                addSection(context.getString(R.string.abj), payUrls, 6, null);
                addSection(context.getString(R.string.abb), webUrls, 3, null);
                addSection(context.getString(R.string.ab8), h5Urls, 4, item);
            } else {
                addSection(context.getString(R.string.ab4), serverUrls, 0, null);
                addSection(context.getString(R.string.ab9), loginUrls, 1, null);
                addSection(context.getString(R.string.abj), payUrls, 6, null);
                addSection(context.getString(R.string.abb), webUrls, 3, null);
                addSection(context.getString(R.string.ab8), h5Urls, 4, null);
            }
        } else {
            addSection(context.getString(R.string.ab4), serverUrls, 0, null);
            addSection(context.getString(R.string.ab9), loginUrls, 1, null);
            addSection(context.getString(R.string.abj), payUrls, 6, null);
            addSection(context.getString(R.string.abb), webUrls, 3, null);
            addSection(context.getString(R.string.ab8), h5Urls, 4, null);
        }
        // A single closing row follows all five sections.
        QDDebugUrlItem qd = new QDDebugUrlItem(null, 2, false, null, -1);
        urlItems.add(qd);
        AppMethodBeat.o(10240);
    }

    /**
     * 添加一个分类
     */
    private void addSection(String title, String urlString, int urlType, QDDebugUrlItem item) {
        AppMethodBeat.i(10250);
        // Header row for the section, carrying the title and url type -1.
        QDDebugUrlItem qdu = new QDDebugUrlItem(null, 0, false, title, -1);
        urlItems.add(qdu);
        appendUrlItems(urlString, urlType, item);
        AppMethodBeat.o(10250);
    }

    /**
     * Appends saved custom urls to the list of their type
     *
     * @throws JSONException if the saved settings are not a valid json array
     */
    private void loadDebugUrls() throws JSONException {
        AppMethodBeat.i(10327);
        // Saved data may be several JSON arrays written back to back.
        String settings = DebugSettingStore.readDebugSettings();
        if (StringUtils2.isBlank(settings)) {
            AppMethodBeat.o(10327);
            return;
        }
        // merge concatenated arrays into one
        if (settings.contains("][")) {
            // For example, "[{A}][{B}]" becomes "[{A},{B}]", which is one valid array.
            settings = settings.replace("][", ",");
        }
        JSONArray array = new JSONArray(settings);

        if (array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    // optInt returns 0 when "UrlType" is missing, so such entries go to the server
                    // list, while types such as 2 or 5 are dropped.
                    int type = obj.optInt("UrlType");
                    if (type == 0) {
                        // Appending only yields valid JSON while the string is still open, which
                        // is why this runs before closeJsonArrays.
                        serverUrls = serverUrls + "," + obj.toString();
                    } else if (type == 1) {
                        loginUrls = loginUrls + "," + obj.toString();
                    } else if (type == 3) {
                        webUrls = webUrls + "," + obj.toString();
                    } else if (type == 4) {
                        h5Urls = h5Urls + "," + obj.toString();
                    } else if (type == 6) {
                        payUrls = payUrls + "," + obj.toString();
                    }
                }
            }
        }
        AppMethodBeat.o(10327);
    }

    /**
     * 预先将一些json闭合
     */
    private void closeJsonArrays() {
        // Idempotent: only a string that does not already end with "]" gets one appended, so
        // repeated calls are harmless.
        AppMethodBeat.i(10125);
        if (!serverUrls.endsWith("]")) {
            serverUrls = serverUrls + "]";
        }
        if (!loginUrls.endsWith("]")) {
            loginUrls = loginUrls + "]";
        }
        if (!payUrls.endsWith("]")) {
            payUrls = payUrls + "]";
        }
        if (!webUrls.endsWith("]")) {
            webUrls = webUrls + "]";
        }
        if (!h5Urls.endsWith("]")) {
            h5Urls = h5Urls + "]";
        }
        AppMethodBeat.o(10125);
    }

    private void bindView() {
        AppMethodBeat.i(10281);
        // The adapter and its click listener are created once; later calls only rebind the same
        // urlItems list and notify.
        if (adapter == null) {
            adapter = new QDDebugSettingAdapter(context, new UrlItemListener() {

                @Override
                public void onItemClick(QDDebugUrlItem item) {
                    AppMethodBeat.i(10362);
                    if (urlItems != null) {
                        // rebuildItems only appends, so without this clear every click would add a
                        // second copy of all sections.
                        urlItems.clear();
                    }
                    rebuildItems(item);
                    // The adapter already exists at this point, so this call takes the refresh
                    // branch.
                    bindView();
                    AppMethodBeat.o(10362);
                }
            });
            adapter.setData(urlItems);
            setAdapter(adapter);
        } else {
            adapter.setData(urlItems);
            setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        AppMethodBeat.o(10281);
    }

    private void initView() {
        AppMethodBeat.i(10097);
        // Order matters here: saved urls are merged into the open strings, then the strings are
        // closed, then the rows are built and bound.
        setRefreshEnable(false);

        setHorizontalScrollBarEnabled(false);

        try {
            loadDebugUrls();
        } catch (JSONException e) {
            // Since the opt getters in the loop do not throw, any failure comes from parsing and
            // happens before a list is touched, so the default urls are still shown.
            e.printStackTrace();
        }

        closeJsonArrays();

        rebuildItems(null);
        bindView();
        AppMethodBeat.o(10097);
    }

    /**
     * Callback passed to the adapter; the item reported by a click is fed into rebuildItems.
     */
    public interface UrlItemListener {
        void onItemClick(QDDebugUrlItem item);
    }
}
