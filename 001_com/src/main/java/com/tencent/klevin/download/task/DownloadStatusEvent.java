/*
 * Record of one status change, optionally carrying either an error or a pause reason. Each
 * constructor sets at most one of these two extras and leaves the other null, so a reader can tell
 * what kind of event it is by which field is set. All fields are final and set only in the
 * constructors.
 */
package com.tencent.klevin.download.task;

import com.tencent.klevin.download.DownloadError;
import com.tencent.klevin.download.DownloadStatus;
import com.tencent.klevin.download.PauseReason;
import com.tencent.matrix.trace.core.AppMethodBeat;

class DownloadStatusEvent {
    public final DownloadStatus status;
    public final DownloadError error;
    public final PauseReason cancelReason;

    public DownloadStatusEvent(DownloadStatus status) {
        AppMethodBeat.i(77981);
        this.status = status;
        this.error = null;
        this.cancelReason = null;
        AppMethodBeat.o(77981);

    }


    public DownloadStatusEvent(DownloadStatus status, DownloadError error) {
        AppMethodBeat.i(77975);
        this.status = status;
        this.error = error;
        this.cancelReason = null;
        AppMethodBeat.o(77975);
    }

    public DownloadStatusEvent(DownloadStatus status, PauseReason cancelReason) {
        AppMethodBeat.i(77977);
        this.status = status;
        this.error = null;
        this.cancelReason = cancelReason;
        AppMethodBeat.o(77977);
    }


    @Override
    public String toString() {
        AppMethodBeat.i(77985);
        // A missing extra prints as null, so all three keys always appear in the text.
        String msg = "status=" + status + ", error=" + error + ", cancelReason=" + cancelReason;
        AppMethodBeat.o(77985);
        return msg;
    }
}
