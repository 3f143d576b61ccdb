/*
 * Builds the list of voice options for a book and marks one as selected. getSpeakerList may seed
 * the list with a narrated item and then either answers at once or fetches the server list. On
 * success it appends online voices and a fixed default set, as switched by the response. Selection
 * is then applied through markSelected. The mutable items list is shared by the map step and both
 * subscriber lambdas. The callback always reports success, so even a failed request delivers
 * defaults.
 */
package com.jaltelio.QDReader.bll.helper

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.retrofit.RxTransformers
import com.jaltelio.QDReader.component.setting.QDReaderUserSetting
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.repository.entity.AudioBookItem
import com.jaltelio.QDReader.repository.entity.AudioTypeItem
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.qq.reader.wxtts.sdk.YWVoiceType
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SpeakerHelper {

    /**
     * isTTS chooses between the two selection rules in markSelected; in narration mode adid picks
     * the item whose QDBookId matches.
     */
    fun getSpeakerList(context: BaseActivity, qdBookId: Long, adid: Long, isTTS: Boolean, audioBookItem: AudioBookItem?, callback: (isSuccess: Boolean, allItems: List<AudioTypeItem>) -> Unit) {
        AppMethodBeat.i(27520)
        val items = arrayListOf<AudioTypeItem>()
        // The narrated item exists only outside TTS mode and always sits at index 0.
        if (audioBookItem != null && !isTTS) {
            items.add(AudioTypeItem(audioBookItem, getStringById(R.string.c04), getStringById(if (audioBookItem.ScheduleStatus == 2) R.string.cpa else R.string.b7f)))
        }
        // A non-positive book id skips the network, and the callback runs synchronously on the
        // caller's thread with at most the narrated item.
        if (qdBookId <= 0) {
            markSelected(items, isTTS, adid)
            callback(true, items)
            AppMethodBeat.o(27520)
            return
        }
        // observeOn(io) after the scheduler transformer moves the map step, including the
        // synchronous requestVoices call, off the main thread; the later observeOn returns to main
        // for the callback.
        RetrofitManager.getAudioTtsApi().getTtsList(qdBookId)
                .compose(RxTransformers.applySchedulers(context.bindToLifecycle()))
                .observeOn(Schedulers.io())
                .map { response ->
                    AppMethodBeat.i(27591)
                    if (response.code == 0) {
                        // Missing data or Items gives size 0, so the loop is skipped.
                        val size = response.data?.Items?.size ?: 0
                        if (size > 0) {
                            response.data?.Items?.let {
                                for (i in 0 until size) {
                                    // A matching server entry replaces the narrated item at index 0,
                                    // when there is one, instead of being appended.
                                    if (it[i].TTSType == 1 && it[i].QDBookId == adid && audioBookItem != null && !isTTS) {
                                        // Index 0 exists because this branch needs the same
                                        // audioBookItem and !isTTS condition that seeded it; if
                                        // several entries match, each overwrites the last.
                                        items.set(0, it[i])
                                    } else {
                                        items.add(it[i])
                                    }
                                }
                            }
                        }

                        if (response.data?.AISwitch == 1) {
                            // A null or empty result adds nothing; each returned voice becomes one
                            // item tied to this book id.
                            val ywVoiceTypes = YWVoiceType.requestVoices(context, "$qdBookId", "12", "30", false, YWVoiceType.ONLY_ONLINE)
                            if (ywVoiceTypes != null && ywVoiceTypes.size > 0) {
                                for (item in ywVoiceTypes) {
                                    items.add(AudioTypeItem(item.type, item.name, qdBookId))
                                }
                            }
                        }
                        if (response.data?.BaiduSwitch == 1) {
                            items.addAll(getDefaultItems(qdBookId))
                        }
                    } else {
                        // A non-zero response code discards all server content, so the list is the
                        // seeded item plus the eight defaults.
                        items.addAll(getDefaultItems(qdBookId))
                    }

                    // Selection is marked on the io thread, and the subscriber then hands over the
                    // same items list, not the mapped value.
                    markSelected(items, isTTS, adid)
                    AppMethodBeat.o(27591)
                    items
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    AppMethodBeat.i(27642)
                    callback(true, items)
                    AppMethodBeat.o(27642)
                }, {
                    AppMethodBeat.i(27516)
                    // On any error the defaults are appended to whatever items already holds, and
                    // the callback still receives true.
                    items.addAll(getDefaultItems(qdBookId))
                    markSelected(items, isTTS, adid)
                    callback(true, items)
                    AppMethodBeat.o(27516)
                })
        // The exit marker is recorded once the subscription is set up, before the asynchronous
        // result arrives.
        AppMethodBeat.o(27520)
    }

    /**
     * Flags are set in place on the given items, and the same list is returned.
     */
    fun markSelected(targetItems: List<AudioTypeItem>, isTTS: Boolean, adid: Long): List<AudioTypeItem>? {
        AppMethodBeat.i(27542)
        if (isTTS) {
            val name = QDReaderUserSetting.getInstance().ttsSpeakerName
            val type = QDReaderUserSetting.getInstance().ttsSpeakerType
            var select = false
            for (info in targetItems) {
                // In TTS mode an item with TTSType 1 is never selected, and a match needs both the
                // stored type and the stored name, so several equal entries can all be selected.
                if (info.TTSType != 1 && info.TTSType == type && info.SpeakerName == name) {
                    info.isSelect = true
                    select = true
                } else {
                    info.isSelect = false
                }
            }
            // If nothing matched, the first item whose TTSType is not 1 is selected; if all are
            // type 1 or the list is empty, none is.
            if (!select) {
                for (info in targetItems) {
                    if (info.TTSType == 1) {
                        continue
                    }
                    info.isSelect = true
                    break
                }
            }
        } else {
            for (item in targetItems) {
                // Zero, one or several items can end up selected, depending on how many share
                // adid.
                item.isSelect = item.QDBookId == adid
            }
        }
        AppMethodBeat.o(27542)
        return targetItems
    }

    private fun getDefaultItems(bookId: Long): MutableList<AudioTypeItem> {
        AppMethodBeat.i(27561)
        // A new list with eight entries is built on each call, so lists that receive the defaults
        // never share item objects.
        val items = mutableListOf<AudioTypeItem>()
        items.add(AudioTypeItem("3", "5", getStringById(R.string.bv_), bookId))
        items.add(AudioTypeItem("3", "3", getStringById(R.string.bvm), bookId))
        items.add(AudioTypeItem("4", "4", getStringById(R.string.bvc), bookId))
        items.add(AudioTypeItem("4", "7", getStringById(R.string.bv9), bookId))
        items.add(AudioTypeItem("0", "5", getStringById(R.string.bvb), bookId))
        items.add(AudioTypeItem("0", "3", getStringById(R.string.bvn), bookId))
        items.add(AudioTypeItem("1", "7", getStringById(R.string.bva), bookId))
        items.add(AudioTypeItem("1", "5", getStringById(R.string.bv8), bookId))
        AppMethodBeat.o(27561)
        return items
    }
}
