/*
 * Displays an array of account name strings, inflating the account_login_choose layout for each
 * row and putting the string into its txtItem text view. Rows are reused whenever the list
 * supplies a convertView.
 */
package com.jaltelio.QDReader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class AccountChooseAdapter extends ArrayAdapter<String> {
    protected LayoutInflater inflater;

    public AccountChooseAdapter(Context context, int resource, String[] items) {
        super(context, resource, items);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // This layout is used instead of the resource passed to the constructor, so txtItem
            // must exist in account_login_choose.
            convertView = this.inflater.inflate(R.layout.account_login_choose, null);
        }
        // The loop body always returns on its first pass, so it runs exactly once.
        while (true) {
            // A null entry leaves a recycled row showing its previous text.
            if (getItem(position) != null) {
                ((TextView) convertView.findViewById(R.id.txtItem)).setText((CharSequence) getItem(position));
            }
            return convertView;
        }
    }
}
