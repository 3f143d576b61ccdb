/*
 * Holds the single type label of a debug list row, looked up once in the constructor and exposed
 * publicly for binding code to set.
 */
package com.jaltelio.QDReader.bookstore;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

public class DebugTypeHolder extends BaseItemViewHolder {
    public TextView typeLabel;

    public DebugTypeHolder(View view) {
        super(view);
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
            System.out.print(AntiLazyLoad.class);
        }
        typeLabel = (TextView)view.findViewById(R.id.tvType);
    }
}
