/*
 * Transition table for a task whose deactivation has started. Each accepted action first calls the
 * matching task-manager method on the context's task and then returns a new state object for the
 * caller to adopt. Pause leads to Paused, Activate or Resume to Prepared, and Remove to Removed.
 */
package com.qq.reader.component.download.task.state;

import com.qq.reader.component.download.task.TaskStateChangeException;
import com.qq.reader.component.download.task.TaskStateContext;

/**
 * 任务去激活事件处理状态。
 * 
 */
public class TaskDeactivateStartedState extends TaskState {
	/**
	 * 版本uid。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 初始化任务去激活事件处理状态。
	 */
	public TaskDeactivateStartedState() {
		// Tags this state with the DeactiveStarted enum constant passed to the base class.
		super(TaskStateEnum.DeactiveStarted);
	}

	/**
	 * 执行状态迁移逻辑。
	 * @param context 任务状态上下文<code>TaskStateContext</code>。
	 * @throws TaskStateChangeException 状态迁移过程中的错误。
	 */
	@Override
	protected TaskState stateChange(TaskStateContext context)
			throws TaskStateChangeException {
		switch (context.getAction()) {
		case Pause:
			context.getTaskManager().pauseTask(context.getTask());
			return new TaskPausedState();
		// Activate and Resume make the same activatePreparedTask call and reach the same Prepared
		// target, so the two are interchangeable from here.
		case Activate:
			context.getTaskManager().activatePreparedTask(context.getTask());
			return new TaskPreparedState();
		case Resume:
			context.getTaskManager().activatePreparedTask(context.getTask());
			return new TaskPreparedState();
		case Remove:
			context.getTaskManager().removeTask(context.getTask());
			return new TaskRemovedState();
		// Any action without a case, such as Finish or Install, is handed to invalidStateChange.
		default:
			return invalidStateChange(context);
		}
	}

}
