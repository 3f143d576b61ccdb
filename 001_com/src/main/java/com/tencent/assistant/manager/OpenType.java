package com.tencent.assistant.manager;

/**
 * How OpenManager opens a request: a task page (OpenTaskRequest) or a common page
 * (CommonOpenRequest).
 */
public enum OpenType {
	OPEN_TYPE_COMMON,
	OPEN_TYPE_TASK
}
