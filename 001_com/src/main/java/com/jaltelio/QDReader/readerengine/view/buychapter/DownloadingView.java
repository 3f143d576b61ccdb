/*
 * Draws a downloading notice, the book name and a progress string, into a Canvas by inflating a
 * detached layout once in the constructor and re-measuring it to the canvas on every draw. The
 * book is looked up by id at construction, and the colour and typeface setters style the views
 * that later draws render.
 */
package com.jaltelio.QDReader.readerengine.view.buychapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.converter.ChineseConverter;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.readerengine.utils.ThemeViewHelper;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.jaltelio.QDReader.res.LayoutRes2;
import com.jaltelio.QDReader.res.ViewIds;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class DownloadingView {
    protected BookItem book;
    protected QDReaderUserSetting userSetting;
    private TextView nameText;
    private TextView progressText;
    private View nameRow;
    /**
     * Views recoloured together by setTextColor: the name, its row and the progress text.
     */
    private ArrayList<ThemeViewHelper> textTargets = new ArrayList<>();

    private Context context;
    private ChineseConverter textHelper;
    private View rootView;

    public DownloadingView(Context context, long bookId) {
        AppMethodBeat.i(112394);
        this.book = QDBookManager.getInstance().getBookByQdId(bookId);
        this.context = context;
        this.textHelper = new ChineseConverter(context);
        this.userSetting = QDReaderUserSetting.getInstance();
        initViews();
        AppMethodBeat.o(112394);
    }

    /**
     * The name is left as it was when the book or its name is null, and goes through
     * ChineseConverter when the Big5 setting is "1" with the default font. Progress updates only
     * for strings beginning "progress=": the 9-character prefix is stripped, so "progress=45%"
     * shows "45%", and other values keep the previous text.
     */
    private void updateProgress(String progress) {
        AppMethodBeat.i(112429);
        try {
            nameRow.setVisibility(View.VISIBLE);
            if (book != null && book.BookName != null) {
                if ("1".equals(userSetting.getBig5Value()) && userSetting.isDefaultFont()) {
                    nameText.setText(textHelper.convert(book.BookName));
                } else {
                    nameText.setText(book.BookName);
                }
            }
            if (progress != null && progress.startsWith("progress=")) {
                progressText.setText(progress.substring(9));
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        AppMethodBeat.o(112429);
    }

    private void initViews() {
        AppMethodBeat.i(112410);
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(LayoutRes2.v690_text_read_epub_downloading, null);
        nameRow = rootView.findViewById(ViewIds.text_read_buy_lock_text2);
        nameText = (TextView) rootView.findViewById(ViewIds.text_read_buy_chaptername);
        progressText = (TextView) rootView.findViewById(ViewIds.tvDownloading);

        textTargets.add(new ThemeViewHelper(0, nameText));
        textTargets.add(new ThemeViewHelper(0, nameRow));
        textTargets.add(new ThemeViewHelper(0, progressText));
        AppMethodBeat.o(112410);
    }

    /**
     * Measures the root to exactly the canvas size and lays it out at (0,0) before drawing; any
     * exception is logged and that frame is skipped.
     */
    public void draw(Canvas canvas, String progress) {
        AppMethodBeat.i(112437);
        try {
            updateProgress(progress);
            rootView.measure(
                    View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
            rootView.layout(0, 0, canvas.getWidth(), canvas.getHeight());
            rootView.draw(canvas);
        } catch (Exception ex) {
            Logger.exception(ex);
        }
        AppMethodBeat.o(112437);
    }

    public void setTextColor(int color) {
        AppMethodBeat.i(112431);
        ThemeViewHelper.applyColor(textTargets, color);
        AppMethodBeat.o(112431);
    }

    /**
     * Only the book name takes the given typeface.
     */
    public void setTypeface(Typeface type) {
        AppMethodBeat.i(112397);
        nameText.setTypeface(type);
        AppMethodBeat.o(112397);
    }
}
