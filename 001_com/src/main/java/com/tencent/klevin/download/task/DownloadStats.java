/*
 * Holds an immutable record of one download worker's timings, retry and redirect counts, speed and
 * byte range, filled in through the nested Builder and printed as one log line by toString.
 * Builder fields start at zero. The add and increment methods sum into them while the set methods
 * overwrite, so addConnectTime(120) then addConnectTime(80) gives 200, but setReadTime(50) then
 * setReadTime(30) leaves 30.
 */
package com.tencent.klevin.download.task;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class DownloadStats {

    public final int workerId;                    //记录WorkId
    public final long connectTime;            //记录连接用时
    public final long totalTime;                //记录总耗时
    public final long readTime;                 //记录读用时
    public final long writeTime;                //记录写用时
    public final long sleepTime;                //记录流控用时
    public final int retryTime;                //记录重试次数
    /**
     * Set through setRedirectCount and printed under the 302 label in toString.
     */
    public final int redirectCount;
    public final long speed;                        //记录速度
    /**
     * These are the byte range bounds exactly as given to the builder; toString prints them as
     * start-end in parentheses.
     */
    public final long rangeStart;
    public final long rangeEnd;

    private DownloadStats(int workerId, long connectTime, long totalTime, long readTime,
                          long writeTime, long sleepTime, int retryTime, int redirectCount, long speed,
                          long rangeStart, long rangeEnd) {
        this.workerId = workerId;
        this.connectTime = connectTime;
        this.totalTime = totalTime;
        this.readTime = readTime;
        this.writeTime = writeTime;
        this.sleepTime = sleepTime;
        this.retryTime = retryTime;
        this.redirectCount = redirectCount;
        this.speed = speed;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    public static final class Builder {
        int workerId;
        long connectTime;
        long totalTime;
        long readTime;
        long writeTime;
        long sleepTime;
        int retryTime;
        int redirectCount;
        long speed;
        long rangeStart;
        long rangeEnd;

        public DownloadStats build() {
            AppMethodBeat.i(76915);
            // The builder's current values are copied into the final fields, so later builder
            // calls do not change a stats object already built.
            DownloadStats downloadStats = new DownloadStats(workerId, connectTime, totalTime, readTime,
                    writeTime, sleepTime, retryTime, redirectCount, speed, rangeStart, rangeEnd);
            AppMethodBeat.o(76915);
            return downloadStats;
        }

        public Builder incrementRetry() {
            // Each call adds one retry; a builder that is never incremented builds stats with
            // retryTime 0.
            retryTime += 1;
            return this;
        }


        public Builder setRedirectCount(int redirectCount) {
            this.redirectCount  = redirectCount;
            return this;
        }


        public Builder setTotalTime(long totalTime) {
            this.totalTime = totalTime;
            return this;
        }

        /**
         * This adds rather than assigns: a fresh builder given 3 holds 3, but given 3 twice it
         * holds 6.
         */
        public Builder addWorkerId(int workerId) {
            this.workerId += workerId;
            return this;
        }


        public Builder setReadTime(long readTime) {
            this.readTime = readTime;
            return this;
        }

        public Builder addSleepTime(long sleepTime) {
            this.sleepTime += sleepTime;
            return this;
        }


        public Builder addConnectTime(long connectTime) {
            this.connectTime += connectTime;
            return this;
        }

        public Builder addWriteTime(long writeTime) {
            this.writeTime += writeTime;
            return this;
        }

        public Builder setSpeed(long speed) {
            this.speed = speed;
            return this;
        }

        public Builder setRangeStart(long rangeStart) {
            this.rangeStart = rangeStart;
            return this;
        }

        public Builder setRangeEnd(long rangeEnd) {
            this.rangeEnd = rangeEnd;
            return this;
        }
    }

    @Override
    public String toString()  {
        AppMethodBeat.i(76938);
        // For worker 2 covering 0 to 1023 the text starts WORKER_ID=[2] (0-1023), conn_t=[, and
        // the labelled values follow in field order.
        String msg = "WORKER_ID=["+ workerId+"]" +" ("+ rangeStart + "-" + rangeEnd + "), "
                + "conn_t=[" + connectTime + "], " +
                "total_t=[" + totalTime+ "] " +
                "read_t=[" + readTime + "], write_t=[" + writeTime + "], " +
                "sleep_t=[" + sleepTime + "], retry_t=[" + retryTime+ "], 302=[" + redirectCount+ "], "  +
                "speed=[" + speed + "]";
        AppMethodBeat.o(76938);
        return msg;
    }
}
