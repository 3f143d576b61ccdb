/*
 * Renders one row of a chapter picker: the chapter name, plus a check icon shown only when the
 * row's chapter id equals the selected id. setChapter, setSelectedChapterId, setPosition and
 * setClickListener store state that bindView later reads, so they must be called before it. The
 * position is stored as the row's tag, so one shared listener can tell which row was tapped.
 */
package com.jaltelio.QDReader.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.repository.entity.ChapterItem;

public class ChapterSelectViewHolder extends BaseViewHolder {
    private ChapterItem chapter;
    private TextView nameView;
    private ImageView selectIcon;
    private View.OnClickListener clickListener;
    /**
     * Defaults to 0 until set, so only a chapter whose id is 0 would show the icon without a call
     * to setSelectedChapterId.
     */
    private long selectedChapterId;
    private int position;

    public ChapterSelectViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tvChapterName);
        selectIcon = itemView.findViewById(R.id.ivSelect);
    }

    /**
     * Any exception, such as a null chapter, is logged, and the row stays partly bound instead of
     * crashing the list.
     */
    public void bindView() {
        if(nameView != null) {
            try {
                nameView.setText(chapter.ChapterName);

                // Example: selected id 42 and chapter id 42 give VISIBLE; any other id gives GONE,
                // which reserves no space for the icon.
                selectIcon.setVisibility(chapter.ChapterId == selectedChapterId ? View.VISIBLE : View.GONE);

                // The row's position is stored as an Integer tag, so a listener shared across rows
                // can identify the clicked one.
                mView.setTag(position);
                mView.setOnClickListener(clickListener);
            } catch (Exception e) {
                Logger.exception(e);
            }
        }
    }

    public void setChapter(ChapterItem chapter) {
        this.chapter = chapter;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedChapterId(long selectedChapterId) {
        this.selectedChapterId = selectedChapterId;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
