/*
 * Turns a JSON array of cloud records into list rows for the reader menu. Each row shows a chapter
 * name and a second line built from the record's creation date and area id, read from the array in
 * getView. getItem and getChapter return the raw JSONObject at a position. Rows are recycled
 * through a view holder stored as the view's tag, so inflation and label lookups happen only for
 * new rows.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.emoji.TimeUtil;
import com.jaltelio.QDReader.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CloudChapterAdapter extends BaseAdapter {
    final QDReaderMenu menu;
    private JSONArray chapters;

    @Override
    public final Object getItem(int i) {
        return getChapter(i);
    }

    public CloudChapterAdapter(QDReaderMenu qdReaderMenu, JSONArray array) {
        super();
        menu = qdReaderMenu;
        // A null array leaves chapters null, and getCount reports zero rows for that case.
        if (array != null)
            chapters = array;
    }

    @Override
    public final int getCount() {
        // The count follows the array length, with no rows when no array was given.
        return chapters == null ? 0 : chapters.length();
    }

    /**
     * After printing the stack trace, this returns null when the index is out of range or the
     * element is not an object, so callers must handle a null item.
     */
    public final JSONObject getChapter(int i) {
        JSONObject jsonobject = null;
        try {
            jsonobject = chapters.getJSONObject(i);
            Logger.d((new StringBuilder()).append("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!1").append(jsonobject.toString()).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        QDReaderMenuViewHolder menuholder;
        // The holder keeps both label references, so recycled views skip findViewById; inflating
        // with a null parent ignores the root's layout parameters.
        if (view == null) {
            menuholder = new QDReaderMenuViewHolder(menu);
            view = LayoutInflater.from(QDReaderMenu.getActivity(menu)).inflate(R.layout.readmenu_cloud_layout_listview_item, null);
            menuholder.secondLabel = (TextView) view.findViewById(R.id.yunChapterName);
            menuholder.firstLabel = (TextView) view.findViewById(R.id.yunFrom);
            view.setTag(menuholder);
        } else {
            menuholder = (QDReaderMenuViewHolder) view.getTag();
        }
        String s = null;
        String s1;
        try {
            JSONObject jsonobject = chapters.getJSONObject(i);
            s = jsonobject.optString("ChapterName");
            // Missing keys give 0 or an empty string rather than an error. For example, a record
            // without CreateDate but with AreaId "3" gives TimeUtil's text for 0, a space, then 3.
            s1 = TimeUtil.formatDate(jsonobject.optLong("CreateDate")) + " " + jsonobject.optString("AreaId");
        } catch (JSONException e) {
            e.printStackTrace();
            s1 = null;
        }

        menuholder.secondLabel.setText(s);
        menuholder.firstLabel.setText(s1);
        return view;
    }
}
