/*
 * Binds one row that links to a book's audio-role page. bind reads the item's audio role info and,
 * when it is present, fills the text from a format string with the role tag and wires a click that
 * launches QDHomePageAudioActivity; each method body is bracketed by matching AppMethodBeat.i/o
 * calls.
 */
package com.jaltelio.QDReader.ui.viewholder.chaptercomment.list;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.repository.entity.chaptercomment.NewParagraphCommentListBean;
import com.jaltelio.QDReader.ui.activity.QDHomePageAudioActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class AudioEntryViewHolder extends BaseCommentViewHolder {
    private TextView gotoAllVoiceText;

    public AudioEntryViewHolder(View view) {
        super(view);
        AppMethodBeat.i(15824);
        gotoAllVoiceText = view.findViewById(R.id.gotoAllVoice);
        AppMethodBeat.o(15824);
    }

    /**
     * The book id and role id come from the list item, while the tag comes from the role bean
     * captured at bind time; the click is reported to AppClickTracker after the activity is
     * started.
     */
    private void onVoiceClick(NewParagraphCommentListBean.DataListBean item, NewParagraphCommentListBean.AudioRoleBean audioRoleBean, View view) {
        AppMethodBeat.i(15838);
        QDHomePageAudioActivity.start(
                this.getView().getContext(),
                item.getRoleBookId(),
                item.getAudioRoleId(),
                audioRoleBean.getAudioRoleTag()
        );
        AppClickTracker.trackView(view);
        AppMethodBeat.o(15838);
    }

    public void bind(NewParagraphCommentListBean.DataListBean item, NewParagraphCommentListBean.BookInfoBean bookInfo) {
        AppMethodBeat.i(15831);
        NewParagraphCommentListBean.AudioRoleBean audioRoleBean = item.getAudioRoleInfo();
        // Without audio role info, the text and the click listener are cleared in this call.
        if (audioRoleBean != null) {
            // The role tag fills the single placeholder of the string resource, and the listener
            // closes over this item and bean, so a rebind replaces both.
            gotoAllVoiceText.setText(String.format(this.getView().getContext().getString(R.string.a0b), audioRoleBean.getAudioRoleTag()));
            gotoAllVoiceText.setOnClickListener(v -> onVoiceClick(item, audioRoleBean, v));
        } else {
            gotoAllVoiceText.setText("");
            gotoAllVoiceText.setOnClickListener(null);
        }
        AppMethodBeat.o(15831);
    }
}
