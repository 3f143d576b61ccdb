package com.tencent.assistant.manager;

/**
 * How OpenManager opens a request: a task page (OpenTaskRequest), a common page
 * (CommonOpenRequest), or an open that an app's install triggers (opened as a common one).
 */
public enum OpenType {
	OPEN_TYPE_COMMON,
	OPEN_TYPE_TASK,
	OPEN_TYPE_INSTALL
}
