/*
 * Handles a tap on one voice entry of TtsVoicerAdapter's list. The entry named "more" hides the
 * voice panel, shows more voices and unbinds the voice manager. Any other entry becomes the
 * selected voicer, speech is stopped and resumed, and the list is redrawn to reflect the choice.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.View;

import com.jaltelio.QDReader.model.VoiceOption;

final class TtsMenuClickListener implements View.OnClickListener {
    final VoiceOption item;

    final TtsVoicerAdapter host;

    TtsMenuClickListener(TtsVoicerAdapter adapter, VoiceOption voiceOption) {
        host = adapter;
        item = voiceOption;
    }

    @Override
    public final void onClick(View view) {
        // item.name must be non-null, or equals throws a NullPointerException.
        if (item.name.equals("more")) {
            ReaderTTSPlayMenu.getPlayController(host.menu).voicePanel.hide();
            ReaderTTSPlayMenu.getPlayController(host.menu).showMoreVoices();
            ReaderTTSPlayMenu.getVoiceManager(host.menu).unbind();
        } else {
            ReaderTTSPlayMenu.getVoiceManager(host.menu).setVoicer(item.name);
            ReaderTTSPlayMenu.getPlayController(host.menu).stopSpeaking();
            ReaderTTSPlayMenu.getPlayController(host.menu).resumeSpeaking();
            host.notifyDataSetChanged();
        }
    }
}
