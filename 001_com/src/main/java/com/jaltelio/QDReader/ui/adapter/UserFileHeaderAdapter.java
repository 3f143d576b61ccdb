/*
 * Supplies exactly one header row for a user profile list, bound from a JSON object and a text
 * value set by the caller. The setters only store values; the next bind applies them along with
 * the click listener. When the JSON has no usable introduction, a placeholder from a string
 * resource is written into that object before the holder reads it.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.ui.viewholder.UserInfoViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFileHeaderAdapter extends QDRecyclerViewAdapter {
    private JSONObject headerJson;
    private String headerText;
    private View.OnClickListener clickListener;

    public UserFileHeaderAdapter(Context ctx) {
        super(ctx);
    }

    public void setHeaderData(JSONObject headerJson) {
        this.headerJson = headerJson;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }


    @Override
    protected int getContentItemCount() {
        // The header row is always present, even before any data is set. In that case a bind only
        // passes on the listener and the text.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserInfoViewHolder viewHolder = (UserInfoViewHolder) holder;
        viewHolder.setClickListener(clickListener);
        viewHolder.setRandomHeadUrl(headerText);
        if (headerJson != null) {
            String intro = headerJson.optString("Introduction");
            // optString returns an empty string for a missing key, and a JSON null can come back
            // as the text null. Both of these, along with blank text, count as no introduction.
            if (intro == null || intro.trim().length() <= 0 || "null".equals(intro)) {
                try {
                    // putOpt changes the caller's object, so the placeholder stays in it after
                    // this bind.
                    headerJson.putOpt("Introduction", ctx.getString(R.string.cg1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ((UserInfoViewHolder) holder).bindUserInfo(headerJson);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.qd_user_file_header, parent, false);
        UserInfoViewHolder holder = new UserInfoViewHolder(view);
        return holder;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
