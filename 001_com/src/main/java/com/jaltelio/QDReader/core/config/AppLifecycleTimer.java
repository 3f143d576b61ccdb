/*
 * Keeps one shared record of app lifecycle timing: the raw create, resume and pause timestamps as
 * given, and the create, resume, destroy, A/B test and APM setup durations. Each duration is
 * measured from a base time, so setBaseTime should be called before any duration setter. The
 * foreground flag starts true.
 */
package com.jaltelio.QDReader.core.config;

public class AppLifecycleTimer {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppLifecycleTimer instance = null;
    private long baseTime;
    private Long createTime;
    private long createDuration;
    private long destroyDuration;
    private boolean foreground;
    private long pauseDuration;
    private Long pauseTime;
    private long resumeDuration;
    private Long resumeTime;
    private long abTestDuration;
    private long apmInitDuration;

    public AppLifecycleTimer() {
        // The boxed timestamps start at zero rather than null, so their getters return a value
        // before any setter runs.
        Long zero = Long.valueOf(0);
        this.createTime = zero;
        this.resumeTime = zero;
        this.pauseTime = zero;
        this.foreground = true;
        // With the base left at zero, each duration equals the raw time passed in until
        // setBaseTime is called.
        this.baseTime = 0;
        this.createDuration = 0;
        this.resumeDuration = 0;
        this.pauseDuration = 0;
        this.destroyDuration = 0;
    }

    public static synchronized AppLifecycleTimer getInstance() {
        AppLifecycleTimer appLifecycleTimer;
        // The class lock guards the null check and creation together, so concurrent first calls
        // still build only one instance.
        synchronized (AppLifecycleTimer.class) {
            if (instance == null) {
                instance = new AppLifecycleTimer();
            }
            appLifecycleTimer = instance;
        }
        return appLifecycleTimer;
    }

    public long getCreateDuration() {
        return this.createDuration;
    }

    public Long getResumeTime() {
        return this.resumeTime;
    }

    public long getResumeDuration() {
        return this.resumeDuration;
    }

    public Long getPauseTime() {
        return this.pauseTime;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public long getPauseDuration() {
        return this.pauseDuration;
    }

    public long getDestroyDuration() {
        return this.destroyDuration;
    }

    public boolean isForeground() {
        return this.foreground;
    }

    // Durations are stored relative to the base time
    public void setCreateDuration(long time) {
        // For example, with a base of 1000 and a time of 1350, the stored create duration is 350.
        this.createDuration = time - this.baseTime;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setResumeTime(Long time) {
        // Stored unchanged, unlike setResumeDuration, which subtracts the base time.
        this.resumeTime = time;
    }

    public void setBaseTime(long time) {
        this.baseTime = time;
    }

    public void setResumeDuration(long time) {
        this.resumeDuration = time - this.baseTime;
    }

    /** The end of the A/B test setup; stored as its duration from the base time. */
    public void setAbTestEndTime(long time) {
        this.abTestDuration = time - this.baseTime;
    }

    /** The end of the APM setup; stored as its duration from the base time. */
    public void setApmInitTime(long time) {
        this.apmInitDuration = time - this.baseTime;
    }

    public void setPauseTime(Long time) {
        this.pauseTime = time;
    }

    public void setCreateTime(Long time) {
        this.createTime = time;
    }

    public void setDestroyDuration(long time) {
        // A destroy time earlier than the base gives a negative duration.
        this.destroyDuration = time - this.baseTime;
    }

    public void onForegroundChanged(boolean foreground) {
    }
}
