/*
 * Collects timing figures for one download and writes them to the debug log. A builder gathers the
 * task, cost, speed and any number of per-segment stats. Its build method then copies these into a
 * summary with final fields. That summary's logSummary prints one header line plus one line per
 * segment.
 */
package com.tencent.klevin.download.task;

import com.tencent.klevin.download.util.Logger2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

public class DownloadSummary {
    public final DownloadTask task;
    public final long cost;
    public final long speed;
    /**
     * Filled only by build, which copies the builder's list into this new one, so later addSegment
     * calls on the builder do not change a summary already built.
     */
    private final List<DownloadStats> segments;

    private DownloadSummary(DownloadTask task, long cost, long speed) {
        AppMethodBeat.i(78569);
        segments = new ArrayList<>();
        this.task = task;
        this.cost = cost;
        this.speed = speed;
        AppMethodBeat.o(78569);
    }

    public void logSummary() {
        AppMethodBeat.i(78577);
        // Without a task nothing is logged, not even the segments, since every line is keyed by
        // the task id.
        if (task != null) {
            Logger2.debug("KLEVINSDK_DOWNLOAD::DownSummary", "TASK_ID=[" + task.getTaskId() + "], name=[" + task.getFileName()
                    + "], size=[" + task.getDownloadedSize() + "], cost=[" + cost + "], speed=[" + speed + "]");
            // Segments are logged in the order addSegment received them.
            for (DownloadStats stats : segments) {
                Logger2.debug("KLEVINSDK_DOWNLOAD::DownSummary", "TASK_ID=[" + task.getTaskId() + "] " + stats.toString());
            }
        }
        AppMethodBeat.o(78577);
    }

    public static final class DownloadSummaryBuilder {
        DownloadTask task;
        long cost;
        long speed;
        /**
         * A plain list, so it grows with each addSegment call and keeps duplicates.
         */
        private List<DownloadStats> segments;

        public DownloadSummaryBuilder() {
            AppMethodBeat.i(78538);
            segments = new ArrayList<>();
            AppMethodBeat.o(78538);
        }

        public DownloadSummaryBuilder setCost(long cost) {
            this.cost = cost;
            return this;
        }

        public DownloadSummaryBuilder setSpeed(long speed) {
            this.speed = speed;
            return this;
        }


        public DownloadSummaryBuilder setTask(DownloadTask task) {
            this.task = task;
            return this;
        }

        public DownloadSummaryBuilder addSegment(DownloadStats stats) {
            AppMethodBeat.i(78543);
            segments.add(stats);
            AppMethodBeat.o(78543);
            return this;
        }

        /**
         * An unset cost or speed stays 0 and an unset task stays null, which makes logSummary log
         * nothing. The builder can be reused: each build makes a new summary holding the segments
         * added so far.
         */
        public DownloadSummary build() {
            AppMethodBeat.i(78546);
            DownloadSummary summary = new DownloadSummary(task, cost, speed);
            summary.segments.addAll(segments);
            AppMethodBeat.o(78546);
            return summary;
        }
    }
}
