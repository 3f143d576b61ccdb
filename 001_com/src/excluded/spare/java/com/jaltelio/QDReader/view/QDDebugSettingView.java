/*
 * Builds a debug list of selectable server base URLs in five groups, indexed 0 to 4: durIdUrls,
 * loginUrls, payUrls, mUrls and h5Urls. Each group starts as a JSON array string with no closing
 * bracket. initView first appends saved custom entries from DebugUrlStore to their group, then
 * closes every array, flattens all groups into items and hands items to a DebugSettingAdapter.
 * That order matters: entries appended after closeUrlArrays would fall outside the array.
 */
package com.jaltelio.QDReader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.adapter.DebugSettingAdapter;
import com.jaltelio.QDReader.components.entity.DebugUrlItem;
import com.jaltelio.QDReader.core.util.StringUtil;
import com.jaltelio.QDReader.util.DebugUrlStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QDDebugSettingView extends QDRefreshRecyclerView
{

    private Context context;
    private DebugSettingAdapter adapter;

    /**
     * Flat row list read by the adapter: for each group a header row, its URL rows, the selected
     * item if any and a closing row, then one final extra row.
     */
    List<DebugUrlItem> items = new ArrayList<DebugUrlItem>();

    /**
     * Group 0, left without its closing bracket so loadExtraUrls can add ",{...}"; the unquoted
     * keys and single-quoted values parse because the org.json tokenizer accepts them.
     */
    private String durIdUrls = "[{Url:'http://test1.books.example/', Desc:'正式库，内网访问，可能会连各种预发网关' , Test:'0'}"
            + ",{Url:'http://test2.books.example/', Desc:'正式库，内网访问，可能会连各种预发网关' , Test:'0'}"
            + ",{Url:'http://test3.books.example/', Desc:'测试库，内网访问，连各种测试网关', Test:'0'}"
            + ",{Url:'http://test4.books.example/', Desc:'正式库，内网访问，全部连正式网关', Test:'0'}"
            + ",{Url:'http://test5.books.example/', Desc:'外网访问，按需要连接正式库还是测试库，平时连正式库', Test:'0'}"
            + ",{Url:'http://api.books.example/', Desc: '正式环境', Test:'0'}";

    /**
     * Group 2; the space after a comma, as in ", {", is skipped by the parser.
     */
    private String payUrls = "[{Url:'http://paytest1.books.example:9002/', Desc:'支付3g的测试环境', Test:'0'}" + ", {Url:'http://paytest2.books.example:8080/',Desc:'支付接口的4g测试环境', Test:'0'}"
            + ",{Url: 'http://pay.books.example/', Desc:'支付的3g正式环境', Test:'0'}";

    /**
     * Group 1, also left open for appended entries.
     */
    private String loginUrls = "[{Url:'https://logintest.books.example/', Desc:'测试环境', Test:'0'}" + ", {Url:'https://login.books.example/', Desc:'正式环境', Test:'0'}";

    /**
     * Group 3, same open form.
     */
    private String mUrls = "[{Url:'http://mtest.books.example/', Desc:'测试环境', Test:'0'}" + ", {Url:'http://m.books.example/', Desc:'正式环境', Test:'0'}";

    /**
     * Group 4, same open form.
     */
    private String h5Urls = "[{Url:'http://test3.books.example/', Desc:'测试环境', Test:'0'}" + ", {Url:'http://test4.books.example/', Desc:'预发环境', Test:'0'}"
            + ", {Url:'http://h5.books.example/', Desc:'正式环境', Test:'0'}" + ", {Url:'http://h5big5.books.example/', Desc:'繁体正式环境', Test:'0'}";

    public QDDebugSettingView(Context context)
    {
        super(context);
        this.context = context;
        initView();
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    public QDDebugSettingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView();
        if (Boolean.FALSE)
        {
            System.out.println(Predicate.class);
        }
    }

    private void initView()
    {
        setRefreshEnable(false);
        setHorizontalScrollBarEnabled(false);
        try
        {
            // A JSONException can only come from parsing the stored string, before anything is
            // appended, so on failure the groups keep just their built-in URLs.
            loadExtraUrls();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Must follow loadExtraUrls; the endsWith checks make repeat calls harmless, and showItems
        // calls it again.
        closeUrlArrays();

        // With null, no group gets a selected item.
        showItems(null);

        refreshAdapter();
    }

    private void closeUrlArrays()
    {
        // Appends the bracket only if it is missing, so a second call leaves the string unchanged.
        if (!durIdUrls.endsWith("]"))
        {
            durIdUrls += "]";
        }
        if (!loginUrls.endsWith("]"))
        {
            loginUrls += "]";
        }
        if (!payUrls.endsWith("]"))
        {
            payUrls += "]";
        }
        if (!mUrls.endsWith("]"))
        {
            mUrls += "]";
        }
        if (!h5Urls.endsWith("]"))
        {
            h5Urls += "]";
        }

    }

    private void showItems(DebugUrlItem selectedItem)
    {
        // A selected item goes only to the group whose index equals its urlType, after that
        // group's URLs; a urlType outside 0..4 adds no groups at all, only the final extra row.
        if (selectedItem != null)
        {
            closeUrlArrays();
            if (selectedItem.urlType == 0)
            {
                addGroup(context.getString(R.string.debug_durid), durIdUrls, 0, selectedItem);
                addGroup(context.getString(R.string.debug_login), loginUrls, 1, null);
                addGroup(context.getString(R.string.debug_pay), payUrls, 2, null);
                addGroup(context.getString(R.string.debug_m), mUrls, 3, null);
                addGroup(context.getString(R.string.debug_h5), h5Urls, 4, null);
            }
            else if (selectedItem.urlType == 1)
            {
                addGroup(context.getString(R.string.debug_durid), durIdUrls, 0, null);
                addGroup(context.getString(R.string.debug_login), loginUrls, 1, selectedItem);
                addGroup(context.getString(R.string.debug_pay), payUrls, 2, null);
                addGroup(context.getString(R.string.debug_m), mUrls, 3, null);
                addGroup(context.getString(R.string.debug_h5), h5Urls, 4, null);
            }
            else if (selectedItem.urlType == 2)
            {
                addGroup(context.getString(R.string.debug_durid), durIdUrls, 0, null);
                addGroup(context.getString(R.string.debug_login), loginUrls, 1, null);
                addGroup(context.getString(R.string.debug_pay), payUrls, 2, selectedItem);
                addGroup(context.getString(R.string.debug_m), mUrls, 3, null);
                addGroup(context.getString(R.string.debug_h5), h5Urls, 4, null);
            }
            else if (selectedItem.urlType == 3)
            {
                addGroup(context.getString(R.string.debug_durid), durIdUrls, 0, null);
                addGroup(context.getString(R.string.debug_login), loginUrls, 1, null);
                addGroup(context.getString(R.string.debug_pay), payUrls, 2, null);
                addGroup(context.getString(R.string.debug_m), mUrls, 3, selectedItem);
                addGroup(context.getString(R.string.debug_h5), h5Urls, 4, null);
            }
            else if (selectedItem.urlType == 4)
            {
                addGroup(context.getString(R.string.debug_durid), durIdUrls, 0, null);
                addGroup(context.getString(R.string.debug_login), loginUrls, 1, null);
                addGroup(context.getString(R.string.debug_pay), payUrls, 2, null);
                addGroup(context.getString(R.string.debug_m), mUrls, 3, null);
                addGroup(context.getString(R.string.debug_h5), h5Urls, 4, selectedItem);
            }
        }
        else
        {
            addGroup(context.getString(R.string.debug_durid), durIdUrls, 0, null);
            addGroup(context.getString(R.string.debug_login), loginUrls, 1, null);
            addGroup(context.getString(R.string.debug_pay), payUrls, 2, null);
            addGroup(context.getString(R.string.debug_m), mUrls, 3, null);
            addGroup(context.getString(R.string.debug_h5), h5Urls, 4, null);
        }

        // items is not cleared here, so each call appends another full set; the list ends with one
        // row built with 2 as its second argument and urlType -1.
        DebugUrlItem insertEmptyItem = new DebugUrlItem(null, 2, false, null, -1);

        items.add(insertEmptyItem);

    }

    /**
     * @Description: 增加分组标题及该分组的 url 条目
     */
    private void addGroup(String title, String urlArray, int urlType, DebugUrlItem selectedItem)
    {
        // Header row: second argument 0, the group title, urlType -1.
        DebugUrlItem group = new DebugUrlItem(null, 0, false, title, -1);
        items.add(group);

        addUrls(urlArray, urlType, selectedItem);

    }

    /**
     * @Description: 增加分组的 url 条目、选中项及分组结尾项
     */
    private void addUrls(String urlArray, int urlType, DebugUrlItem selectedItem)
    {
        try
        {

            // On a parse failure the error is printed and the group keeps only its header, any
            // selected item and its closing row.
            JSONArray jitems = new JSONArray(urlArray);

            if (jitems != null && jitems.length() > 0)
            {
                for (int i = 0; i < jitems.length(); i++)
                {
                    JSONObject jitem = jitems.optJSONObject(i);

                    // Each URL row is built from its JSON object with second argument 1, flag
                    // false and the group's urlType; optJSONObject gives null for a non-object
                    // element, which is passed on as is.
                    DebugUrlItem urlItem = new DebugUrlItem(jitem, 1, false, "", urlType);
                    items.add(urlItem);
                }

            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The selected item is appended after the group's URLs without being matched against them,
        // so it can repeat one of them.
        if (selectedItem != null)
        {
            items.add(selectedItem);

        }

        // Closing row: second argument 1, flag true, the group's urlType.
        DebugUrlItem insertFinishItem = new DebugUrlItem(null, 1, true, "", urlType);
        items.add(insertFinishItem);

    }

    final void refreshAdapter()
    {
        // The first call creates the adapter with a DebugAdapterCallback bound to this view; later
        // calls reuse it, set the data again and notify it.
        if (adapter == null)
        {
            adapter = new DebugSettingAdapter(context, new DebugAdapterCallback(this));
            adapter.setData(items);
            setAdapter(adapter);
        }
        else
        {
            adapter.setData(items);
            setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * @Description: 读取本地保存的 url，按 UrlType 追加到对应分组
     */
    private void loadExtraUrls() throws JSONException
    {

        String urlArrays = DebugUrlStore.getCustomUrls();
        if (StringUtil.isEmpty(urlArrays))
        {
            return;
        }
        // Joins several stored arrays into one: "[{A}][{B}]" becomes "[{A},{B}]".
        if (urlArrays.contains("]["))
        {
            urlArrays = urlArrays.replace("][", ",");
        }
        JSONArray jitems = new JSONArray(urlArrays);

        if (jitems != null && jitems.length() > 0)
        {
            for (int i = 0; i < jitems.length(); i++)
            {
                JSONObject jitem = jitems.optJSONObject(i);
                // Elements that are not JSON objects give null and are skipped.
                if (jitem != null)
                {

                    // A missing UrlType reads as 0 through optInt and lands in group 0; values
                    // outside 0..4 are skipped.
                    int type = jitem.optInt("UrlType");
                    if (type == 0)
                    {
                        // Appended as standard JSON text from toString(), while the array string
                        // is still open.
                        durIdUrls += "," + jitem.toString();
                    }
                    else if (type == 1)
                    {
                        loginUrls += "," + jitem.toString();
                    }

                    else if (type == 2)
                    {
                        payUrls += "," + jitem.toString();
                    }
                    else if (type == 3)
                    {
                        mUrls += "," + jitem.toString();
                    }
                    else if (type == 4)
                    {
                        h5Urls += "," + jitem.toString();
                    }

                }
            }

        }

    }

}
