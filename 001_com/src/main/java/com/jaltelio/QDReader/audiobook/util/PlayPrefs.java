/*
 * Reads and writes playback settings in preferences under the keys playmode and AUDIO_PLAY_TIME.
 * It also saves listening progress for non-TTS items through the book manager.
 */
package com.jaltelio.QDReader.audiobook.util;

import android.content.Context;

import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.component.bll.manager.QDBookManager;
import com.jaltelio.QDReader.component.bll.manager.QDChapterManager;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.repository.entity.BookItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PlayPrefs {
	
	public static int getPlayMode(Context context, int defPlayMode) {
		AppMethodBeat.i(72685);
		int playMode = PreferenceUtils.getInt(context, "playmode", defPlayMode);
		AppMethodBeat.o(72685);
		return playMode;
	}

	public static long getPlayTime(Context context) {
		AppMethodBeat.i(72695);
		// Defaults to 0 when nothing has been saved.
		long playTime = PreferenceUtils.getLong(context, "AUDIO_PLAY_TIME", 0);
		AppMethodBeat.o(72695);
		return playTime;
	}
	
	public static void savePlayMode(Context context, int playMode) {
		AppMethodBeat.i(72689);
		PreferenceUtils.setInt(context, "playmode", playMode);
		AppMethodBeat.o(72689);
	}

	public static void savePlayTime(Context context, long playTime) {
		AppMethodBeat.i(72698);
		PreferenceUtils.setLong(context, "AUDIO_PLAY_TIME", playTime);
		AppMethodBeat.o(72698);
	}
	
	public static void saveProgress(SongInfo songInfo, long progress) {
		AppMethodBeat.i(72709);
		if(!songInfo.isTTS()){ //如果是tts就不存储到数据库中
			// The chapter manager's reverseIndex is applied to the song's index minus 1, and the
			// result is passed as the last argument of the save.
			int chapterIndexLast=QDChapterManager.getInstance(songInfo.getBookId(), false).reverseIndex(songInfo.getIndex() -1);
			BookItem item = QDBookManager.getInstance().getBookByQdId(songInfo.getBookId());
			if (item != null) {
				// Progress is cast to int, so values above Integer.MAX_VALUE wrap. Nothing is
				// saved when the book is not found.
				QDBookManager.getInstance().saveReadProgressAsync(item.QDBookId, songInfo.getId(), (int)progress, 0 , chapterIndexLast);
			}
		}
		AppMethodBeat.o(72709);
	}
}
