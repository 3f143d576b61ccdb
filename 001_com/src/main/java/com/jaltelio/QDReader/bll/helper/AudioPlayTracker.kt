/*
 * Builds AutoTracker click and exposure events for the audio play page and the mini player. Most
 * methods share one encoding: pdt is "1" for TTS and "3" for audio. pdid is the chapter id for TTS
 * and the audio id otherwise, but the chapter, mini-player and trackAudio variants always use the
 * audio id. Several methods add a _tts or _audio suffix to the button name. The two play-state
 * variants query the audio service and add spdt "15" with spdid "1" or "0". The object holds no
 * state, so calls need no order.
 */
package com.jaltelio.QDReader.bll.helper

import com.jaltelio.QDReader.audiobook.core.AudioServiceManager
import com.jaltelio.QDReader.autotracker.AutoTracker
import com.jaltelio.QDReader.autotracker.bean.AutoTrackerItem
import com.tencent.matrix.trace.core.AppMethodBeat

object AudioPlayTracker {
    /**
     * Example: (true, 5, 9, "play") sends pdt "1", pdid "9" and btn "play_tts"; (false, 5, 9,
     * "play") sends pdt "3", pdid "5" and btn "play_audio".
     */
    fun trackButtonClick(isTts: Boolean, audioId: Long, chapterId: Long, button: String) {
        AppMethodBeat.i(27539)
        AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("AudioPlayActivity").setPdt(if (isTts) "1" else "3").setPdid(if (isTts) chapterId.toString() else audioId.toString()).setBtn(if (isTts) "${button}_tts" else "${button}_audio").buildClick())
        AppMethodBeat.o(27539)
    }

    fun trackPageView(isTts: Boolean, audioId: Long, chapterId: Long) {
        AppMethodBeat.i(27523)
        AutoTracker.trackExposure(AutoTrackerItem.Builder().setPn("AudioPlayActivity").setPdt(if (isTts) "1" else "3").setPdid(if (isTts) chapterId.toString() else audioId.toString()).buildPage())
        AppMethodBeat.o(27523)
    }

    fun trackButtonClickWithPlayState(isTts: Boolean, audioId: Long, chapterId: Long, button: String) {
        AppMethodBeat.i(27555)
        // Any exception thrown while querying the service is recorded as not playing rather than
        // reaching the caller.
        var isPlaying = try {
            AudioServiceManager.service.isPlaying()
        } catch (e: Exception) {
            false
        }
        AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("AudioPlayActivity").setPdt(if (isTts) "1" else "3").setPdid(if (isTts) chapterId.toString() else audioId.toString()).setBtn(if (isTts) "${button}_tts" else "${button}_audio").setSpdt("15").setSpdid(if (isPlaying) "1" else "0").buildClick())
        AppMethodBeat.o(27555)
    }

    /**
     * Takes the chapter id as a string and sends it as chapid. pdid is always the audio id, and
     * the button name is sent unchanged.
     */
    fun trackChapterButtonClick(isTts: Boolean, audioId: Long, chapterId: String, col: String, button: String) {
        AppMethodBeat.i(27585)
        AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("AudioPlayActivity").setPdt(if (isTts) "1" else "3").setPdid(audioId.toString()).setCol(col).setChapid(chapterId).setBtn(button).buildClick())
        AppMethodBeat.o(27585)
    }

    fun trackChapterColExposure(isTts: Boolean, audioId: Long, chapterId: String, col: String) {
        AppMethodBeat.i(27598)
        AutoTracker.trackExposure(AutoTrackerItem.Builder().setPn("AudioPlayActivity").setPdt(if (isTts) "1" else "3").setPdid(audioId.toString()).setCol(col).setChapid(chapterId).buildCol())
        AppMethodBeat.o(27598)
    }

    fun trackColButtonClick(isTts: Boolean, audioId: Long, chapterId: Long, col: String, button: String) {
        AppMethodBeat.i(27608)
        AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("AudioPlayActivity").setPdt(if (isTts) "1" else "3").setPdid(if (isTts) chapterId.toString() else audioId.toString()).setCol(col).setBtn(if (isTts) "${button}_tts" else "${button}_audio").buildClick())
        AppMethodBeat.o(27608)
    }

    /**
     * Unlike trackColButtonClick, this exposure adds spdt "15" with no spdid, and it has no button
     * to suffix.
     */
    fun trackColExposure(isTts: Boolean, audioId: Long, chapterId: Long, col: String) {
        AppMethodBeat.i(27623)
        AutoTracker.trackExposure(AutoTrackerItem.Builder().setPn("AudioPlayActivity").setPdt(if (isTts) "1" else "3").setPdid(if (isTts) chapterId.toString() else audioId.toString()).setSpdt("15").setCol(col).buildCol())
        AppMethodBeat.o(27623)
    }

    /**
     * Sends no pdt or pdid; the caller's did goes out with dt "15".
     */
    fun trackDidButtonClick(col: String, button: String, did: String) {
        AppMethodBeat.i(27574)
        AutoTracker.trackClick(AutoTrackerItem.Builder().setPn("AudioPlayActivity").setCol(col).setBtn(button).setDt("15").setDid(did).buildClick())
        AppMethodBeat.o(27574)
    }

    fun trackColShow(col: String) {
        AppMethodBeat.i(27564)
        AutoTracker.trackExposure(AutoTrackerItem.Builder().setPn("AudioPlayActivity").setCol(col).buildCol())
        AppMethodBeat.o(27564)
    }

    /**
     * Mini-player events take the page name from the caller and always use col "miniplayer". For
     * example, ("Home", false, 7, "play") sends pdt "3", pdid "7" and btn "play" with no suffix.
     */
    fun trackMiniPlayerClick(pn: String, isTts: Boolean, audioId: Long, button: String) {
        AppMethodBeat.i(27666)
        AutoTracker.trackClick(AutoTrackerItem.Builder().setPn(pn).setPdt(if (isTts) "1" else "3").setPdid(audioId.toString()).setCol("miniplayer").setBtn(button).buildClick())
        AppMethodBeat.o(27666)
    }

    fun trackMiniPlayerExposure(pn: String, isTts: Boolean, audioId: Long) {
        AppMethodBeat.i(27654)
        AutoTracker.trackExposure(AutoTrackerItem.Builder().setPn(pn).setPdt(if (isTts) "1" else "3").setPdid(audioId.toString()).setCol("miniplayer").buildCol())
        AppMethodBeat.o(27654)
    }

    fun trackMiniPlayerClickWithPlayState(pn: String, isTts: Boolean, audioId: Long, button: String) {
        AppMethodBeat.i(27682)
        // Uses the same fallback as trackButtonClickWithPlayState: a failing query counts as not
        // playing.
        var isPlaying = try {
            AudioServiceManager.service.isPlaying()
        } catch (e: Exception) {
            false
        }
        AutoTracker.trackClick(AutoTrackerItem.Builder().setPn(pn).setPdt(if (isTts) "1" else "3").setPdid(audioId.toString()).setCol("miniplayer").setBtn(button).setSpdt("15").setSpdid(if (isPlaying) "1" else "0").buildClick())
        AppMethodBeat.o(27682)
    }

    /**
     * Here the page name itself carries the TTS or audio split, and the chapter id goes in chapid.
     * AudioBuyHelper calls this method and trackAudioColExposure with isTts false.
     */
    fun trackAudioButtonClick(isTts: Boolean, audioId: Long, chapterId: Long, button: String) {
        AppMethodBeat.i(27647)
        AutoTracker.trackClick(AutoTrackerItem.Builder().setPn(if (isTts) "AudioPlayActivity_tts" else "AudioPlayActivity_audio").setPdt(if (isTts) "1" else "3").setPdid(audioId.toString()).setChapid(chapterId.toString()).setBtn(button).buildClick())
        AppMethodBeat.o(27647)
    }

    fun trackAudioColExposure(isTts: Boolean, audioId: Long, chapterId: Long, col: String) {
        AppMethodBeat.i(27633)
        AutoTracker.trackExposure(AutoTrackerItem.Builder().setPn(if (isTts) "AudioPlayActivity_tts" else "AudioPlayActivity_audio").setPdt(if (isTts) "1" else "3").setPdid(audioId.toString()).setChapid(chapterId.toString()).setCol(col).buildCol())
        AppMethodBeat.o(27633)
    }
}
