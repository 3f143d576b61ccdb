/*
 * Feeds the TTS play menu's voicer list to a list view. Each row shows a voice option's nickname
 * and is highlighted when the option's name matches the controller's selected voice name. Rows are
 * recycled through a VoicerHolder stored as the view tag.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.model.VoiceOption;

// 发音人切换ListView适配器
final class TtsVoicerAdapter extends BaseAdapter {
    final com.jaltelio.QDReader.ui.menu.ReaderTTSPlayMenu menu;

    private TtsVoicerAdapter(ReaderTTSPlayMenu menu) {
        this.menu = menu;
    }

    TtsVoicerAdapter(ReaderTTSPlayMenu menu, byte b) {
        this(menu);
    }

    public final int getCount() {
        return ReaderTTSPlayMenu.getVoicerList(this.menu).size();
    }

    public final Object getItem(int position) {
        return ReaderTTSPlayMenu.getVoicerList(this.menu).get(position);
    }

    /**
     * Ids are just row positions, so they do not stay with an item if the list changes.
     */
    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        VoicerHolder holder;

        VoiceOption voicer = (VoiceOption) ReaderTTSPlayMenu.getVoicerList(this.menu).get(position);
        if (convertView == null) {
            convertView = ReaderTTSPlayMenu.getInflater(this.menu).inflate(R.layout.tts_menu_voicer_item, null);
            holder = new VoicerHolder(this.menu, (byte) 0);
            holder.label = ((TextView) convertView.findViewById(R.id.tts_voicer_item));
            convertView.setTag(holder);
        } else {
            holder = (VoicerHolder) convertView.getTag();
        }

        holder.label.setText(voicer.nickname);
        // The match uses name, not the displayed nickname. The background is set in both branches
        // so a recycled row never keeps a stale highlight.
        if (voicer.name
                .equals(ReaderTTSPlayMenu.getTtsController(this.menu).getSelectedVoiceName())) {
            holder.label.setBackgroundResource(R.drawable.tts_voicer_selected);
        } else {
            holder.label.setBackgroundResource(R.drawable.tts_voicer_unselected);
        }

        // A new listener is attached on every bind so a recycled row never acts on its previous
        // option.
        holder.label.setOnClickListener(new TtsMenuClickListener(this, voicer));
        return convertView;
    }
}
