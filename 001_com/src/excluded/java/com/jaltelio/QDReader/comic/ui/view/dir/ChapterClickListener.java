/*
 * Handles a tap on a chapter cell in the directory grid. Depending on the case, it opens the
 * reader, asks for login, opens the purchase screen, or toggles the chapter's download selection.
 * It reads and changes state on the adapter's directory view and its controller. Every path except
 * the login one then asks the adapter to redraw.
 */
package com.jaltelio.QDReader.comic.ui.view.dir;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.comic.model.ComicChapter;
import com.jaltelio.QDReader.comic.ui.ComicBuyActivity;
import com.jaltelio.QDReader.comic.ui.ComicReadActivity;
import com.jaltelio.QDReader.ui.widget.QDToast;

final class ChapterClickListener implements View.OnClickListener {

    final ComicChapter chapter;
    final ChapterGridAdapter owner;

    ChapterClickListener(ChapterGridAdapter owner, ComicChapter chapter) {
        this.owner = owner;
        this.chapter = chapter;
    }

    @Override
    public final void onClick(View v) {
        // A chapter whose value in chapterStates equals 1 opens the reader directly, with IsTemp
        // set to false.
        if (owner.directoryView.controller.chapterStates.get(chapter.chapterId) == 1) {
            Intent intent = new Intent(owner.directoryView.activity,
                    ComicReadActivity.class);
            intent.putExtra("QDBookId", owner.directoryView.comicId);
            intent.putExtra("ChapterId", chapter.chapterId);
            intent.putExtra("IsTemp", false);
            owner.directoryView.activity.startActivity(intent);
        } else if ((!owner.directoryView.activity.hasRecentBook() && chapter
                .isVip == 1)
                || (owner.directoryView.activity.hasRecentBook()
                && chapter.isVip == 1 && chapter
                .isBuy == 0)) {
            // This branch is reached only for chapters with isVip 1, when hasRecentBook() is
            // false, or when it is true and isBuy is 0. The false case shows the loading layout,
            // hides the list and shows a toast.
            if (!owner.directoryView.activity.hasRecentBook()) {
                owner.directoryView.loadingLayout.setVisibility(0);
                owner.directoryView.listView.setVisibility(8);
                QDToast.makeText(owner.directoryView.activity,
                        com.jaltelio.QDReader.comic.ui.view.dir.ComicDirectoryView2.getReloginText(owner.directoryView),
                        0).show();
                // RefreshCallback is installed as the activity's result task, so the directory
                // reloads when the activity runs that task.
                owner.directoryView.activity.activityResultTask = new RefreshCallback(this);
                // The loaded flag lets requireLogin run only once per directory view. Later taps
                // still show the toast and set the callback, but do not request login again.
                if (!ComicDirectoryView2.isLoaded(owner.directoryView)) {
                    com.jaltelio.QDReader.comic.ui.view.dir.ComicDirectoryView2.markLoaded(owner.directoryView);
                    owner.directoryView.activity.requireLogin();
                }
                // Returning here skips notifyDataSetChanged; the list has just been hidden.
                return;
            }
            Intent i = new Intent(owner.directoryView.activity, ComicBuyActivity.class);
            i.putExtra("QDBookId", owner.directoryView.comicId);
            i.putExtra("ChapterId", chapter.chapterId);
            // The purchase screen is started for a result with request code 125.
            owner.directoryView.activity.startActivityForResult(i, 125);
        } else if (owner.directoryView.editMode) {
            Intent intent = new Intent(owner.directoryView.activity,
                    ComicReadActivity.class);
            intent.putExtra("QDBookId", owner.directoryView.comicId);
            intent.putExtra("ChapterId", chapter.chapterId);
            intent.putExtra("IsTemp", true);
            owner.directoryView.activity.startActivity(intent);
        } else {
            // The id is boxed so that the remove(Object) overload is used and the id is matched by
            // value, not read as an index.
            if (owner.directoryView.controller.selectedChapters.contains(chapter.chapterId)) {
                owner.directoryView.controller.selectedChapters.remove(Integer.valueOf(chapter.chapterId));
            } else {
                owner.directoryView.controller.selectedChapters.add(chapter.chapterId);
            }
            owner.directoryView.downloadText.setText(owner.directoryView.controller.getSelectedSummary());
        }
        // Every branch except the login return reaches this redraw, so the grid shows the new
        // state or selection.
        owner.notifyDataSetChanged();
    }
}
