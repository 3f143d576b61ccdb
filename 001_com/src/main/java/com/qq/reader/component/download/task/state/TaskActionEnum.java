package com.qq.reader.component.download.task.state;

/**
 * What may be done to a task. Each state accepts some of these actions and moves on to a new
 * state; any other action is an invalid state change.
 */
public enum TaskActionEnum {
    /** A new task is taken in; it starts Prepared. */
    Create,
    /** A prepared task gets a download slot. */
    Start,
    /** A running download reports more bytes; the task stays started. */
    Receive,
    Pause,
    Resume,
    Restart,
    Remove,
    /** The network went away (or is not the allowed kind) while the task waited or ran. */
    Deactivate,
    /** The network is back for a deactivated task. */
    Activate,
    /** The download ended with an error. */
    Fail,
    Finish,
    Install,
    InstallComplete,
    InstallFailed,
    Uninstall
}
