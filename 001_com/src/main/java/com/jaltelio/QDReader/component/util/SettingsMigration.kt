/*
 * Copies a fixed set of reader settings from an MMKV user-settings file into QDConfig, once, on
 * the IO thread pool. migrateOnce uses the shared migrating flag so that only one task is
 * submitted while a run is in progress. The task checks the persisted SettingHasFixFromMMKV
 * marker. If the marker is unset, it parses the file with protobuf's CodedInputStream into
 * key/value strings and writes the known keys. It then sets the marker, whether or not the parse
 * succeeded. The caller's callback runs on the IO thread, and only when at least one setting was
 * written.
 */
package com.jaltelio.QDReader.component.util

import com.google.protobuf.CodedInputStream
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.config.QDConfig
import com.jaltelio.QDReader.core.thread.ThreadPools
import com.jaltelio.QDReader.core.util.Logger
import com.tencent.matrix.trace.core.AppMethodBeat
import java.io.File
import java.io.FileInputStream
import java.util.HashMap

class SettingsMigration {

    /**
     * Runnable submitted by migrateOnce; it must end by clearing or setting the migrating flag,
     * because migrateOnce refuses to submit again while the flag is true.
     */
    private class MmkvMigrationTask(private val callback: () -> Unit) : Runnable {
        override fun run() {
            AppMethodBeat.i(137187)
            // If the marker is "1", an earlier run has already finished. The flag is left true
            // here, so later migrateOnce calls submit nothing at all.
            val hasFix = QDConfig.getInstance().GetSetting("SettingHasFixFromMMKV", "0")
            if ("1" == hasFix) {
                setMigrating(true)
                AppMethodBeat.o(137187)
                return
            }
            try {
                val file = File(ApplicationContext.getInstance().filesDir.absolutePath + "/mmkv/mmkv_id_user_setting")
                if (file.exists()) {
                    // The whole file is read into memory; use closes the stream even if the read
                    // throws.
                    val readBytes = FileInputStream(file).use { it.readBytes() }
                    // The first 4 bytes hold the little-endian size of the encoded payload
                    val i = ((readBytes[0].toInt() and 0xff) or ((readBytes[1].toInt() and 0xff) shl 8) or ((readBytes[2].toInt() and 0xff) shl 16) or ((readBytes[3].toInt() and 0xff) shl 24))
                    // For leading bytes 10 00 00 00, i is 16, so the stream reads bytes 4 through
                    // 19 and isAtEnd stops at that limit.
                    val codedInputStream = CodedInputStream.newInstance(readBytes, 4, i)
                    // One int32 is read and discarded before the key/value entries begin.
                    codedInputStream.readInt32()
                    val map = HashMap<String, String>()
                    // Entries are stored as key string followed by the encoded value bytes
                    while (!codedInputStream.isAtEnd()) {
                        val key = codedInputStream.readString()
                        if (key != null && key.length > 0) {
                            // Each value is a byte array that itself holds a protobuf string. A
                            // value that fails to decode is dropped on its own, without stopping
                            // the loop.
                            val valueBytes = codedInputStream.readByteArray()
                            try {
                                map.put(key, CodedInputStream.newInstance(valueBytes).readString())
                            } catch (e: Exception) {
                            }
                        }
                    }
                    // Only these keys are copied; any other entries in the map are ignored.
                    val arr = arrayOf(
                        "SettingFontColor", "SettingBackColor", "SettingBrightness", "SettingSystemBrightness", "SettingBackImage", "SettingFontSize",
                        "SettingLineHeight", "SettingPageSwitch", "SettingAutoScroll", "SettingBig5", "SettingScreenOrientation", "SettingFullScreen",
                        "SettingHideNav", "SettingBackImagePath", "SettingVolumeKeyPage", "SettingAutoDownloadNextChapter", "SettingColorChangePos",
                        "SettingBackColorChangePos", "SettingReadAdShowCounts", "SettingWakeLock",
                        "SettingTTSSpeed", "SettingTTSPitch", "SettingTTSVoicer", "SettingTTSLowerVersion", "SettingTTSType", "SettingTTSUpdateTipShow",
                        "SettingPopMenu", "SettingReadPadding", "SettingFont", "SettingFontName",
                        "SettingShowInteractionHelp", "ShowHelpReader", "SettingFirstSwitchPage",
                        "SettingIsPraise", "SettingReadTextNoImage", "SettingShowChapterCommentV666", "SettingOpenSingleHandMode", "SettingReadAreaTipShow"
                    )
                    var hasSave = false
                    for (s in arr) {
                        val s1 = map.get(s)
                        if (s1 != null) {
                            QDConfig.getInstance().SetSetting(s, s1)
                            hasSave = true
                        }
                    }
                    if (hasSave) {
                        callback.invoke()
                    }
                }
            } catch (e2: Exception) {
                Logger.exception(e2)
            }
            QDConfig.getInstance().SetSetting("SettingHasFixFromMMKV", "1")
            setMigrating(false)
            AppMethodBeat.o(137187)
        }
    }

    companion object {
        /**
         * Read and written both by callers of migrateOnce and by the IO task.
         */
        private var migrating = false

        @JvmStatic
        fun runMigration(callback: () -> Unit) {
            AppMethodBeat.i(141433)
            migrateOnce(callback)
            AppMethodBeat.o(141433)
        }

        @JvmStatic
        fun migrateOnce(callback: () -> Unit) {
            AppMethodBeat.i(131386)
            // A true flag means a task is running or the marker was already found, so nothing is
            // submitted.
            if (!isMigrating()) {
                setMigrating(true)
                ThreadPools.getIoPool().submit(MmkvMigrationTask(callback))
            }
            AppMethodBeat.o(131386)
        }

        fun isMigrating(): Boolean {
            AppMethodBeat.i(131383)
            val result = migrating
            AppMethodBeat.o(131383)
            return result
        }

        fun setMigrating(migrating: Boolean) {
            AppMethodBeat.i(131385)
            this.migrating = migrating
            AppMethodBeat.o(131385)
        }
    }
}
