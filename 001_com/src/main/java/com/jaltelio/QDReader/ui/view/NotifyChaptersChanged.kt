/*
 * Suspending wrapper that refreshes the directory view's data between trace markers.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package com.jaltelio.QDReader.ui.view

import com.tencent.matrix.trace.core.AppMethodBeat

internal suspend fun QDReaderDirectoryViewV2.notifyChaptersChanged() {
    AppMethodBeat.i(29157)
    notifyDataSetChanged()
    AppMethodBeat.o(29157)
}
