/*
 * Holds the views of a file list row for code that fills them elsewhere. The constructor delegates
 * to findViews, which looks up the name, size, path and action button by id and stores them in
 * public fields.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qd.ui.component.widget.QDUIButton;
import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class FileViewHolder extends BaseViewHolder {
    public QDUIButton actionButton;
    public TextView nameView;
    public TextView pathView;
    public TextView sizeView;

    public FileViewHolder(View view) {
        super(view);
        AppMethodBeat.i(15180);
        findViews(view);
        AppMethodBeat.o(15180);
    }

    /**
     * Because findViews is public, calling it again with another view repoints all four fields to
     * that view's children.
     */
    public void findViews(View view) {
        AppMethodBeat.i(15189);
        ImageView imageView = (ImageView) view.findViewById(R.id.fileListIcon);
        this.nameView = (TextView) view.findViewById(R.id.fileListName);
        this.sizeView = (TextView) view.findViewById(R.id.fileSizeName);
        this.pathView = (TextView) view.findViewById(R.id.fileListPath);
        this.actionButton = (QDUIButton) view.findViewById(R.id.action);
        AppMethodBeat.o(15189);
    }
}
