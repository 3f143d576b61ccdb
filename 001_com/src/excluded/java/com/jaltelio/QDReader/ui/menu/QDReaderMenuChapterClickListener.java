/*
 * Handles a tap on a cloud chapter row. It hides the reader menu, clears the chapter cache, reads
 * the row's Position and ChapterId from the adapter's JSON, and asks the menu's chapter loader to
 * load that cloud chapter.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class QDReaderMenuChapterClickListener
        implements AdapterView.OnItemClickListener {
    final com.jaltelio.QDReader.ui.menu.QDReaderMenu menu;

    QDReaderMenuChapterClickListener(QDReaderMenu menu) {
        this.menu = menu;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        this.menu.hideReaderMenu();
        QDReaderMenu.clearChapterCache(this.menu);

        // If the adapter lookup or cast throws, or a key is absent, the values stay 0 and the
        // loader is still called with chapter 0 at position 0.
        int position = 0;
        int chapterId = 0;
        try {
            JSONObject chapter = ((CloudChapterAdapter) parent
                    .getAdapter()).getChapter(index);
            position = chapter.optInt("Position");
            chapterId = chapter.optInt("ChapterId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        QDReaderMenu.getChapterLoader(this.menu).loadCloudChapter(chapterId, position, 0);
    }
}
