/*
 * Builds autocomplete rows by joining the current user name, cut at its first "@", with each
 * string held by the adapter. setUsername must be called before any row is drawn, because getView
 * dereferences mUserName.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.R;

public class EmailAutoCompleteAdapter extends ArrayAdapter<String> {

    private String mUserName;

    public EmailAutoCompleteAdapter(Context context, int resource, String[] object) {
        super(context, resource, object);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.account_login_choose, null);
        }

        // Cuts the stored field itself, so "abc@x" becomes "abc" for this and all later rows, and
        // each row reads "abc" plus its item.
        int indexAt = mUserName.indexOf("@");
        if (indexAt != -1)
            mUserName = mUserName.substring(0, indexAt);
        TextView listItem = (TextView) convertView.findViewById(R.id.txtItem);
        listItem.setText(mUserName + (String) getItem(position));
        return convertView;
    }

    public void setUsername(String name) {
        this.mUserName = name;
    }

}
