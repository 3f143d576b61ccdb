/*
 * Transition table for a paused task. Restart and Resume both lead to Prepared, Remove leads to
 * Removed, and Finish leads straight to Finished. Each case calls the task manager first and then
 * returns a new state.
 */
package com.qq.reader.component.download.task.state;

import com.qq.reader.component.download.task.TaskStateChangeException;
import com.qq.reader.component.download.task.TaskStateContext;

/**
 * 任务暂停态。
 */
public class TaskPausedState extends TaskState {
	/**
	 * 版本uid。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 初始化任务暂停态。
	 */
	public TaskPausedState() {
		super(TaskStateEnum.Paused);
	}

	/**
	 * 执行状态迁移逻辑。
	 * @param context 任务状态上下文<code>TaskStateContext</code>。
	 * @throws TaskStateChangeException 状态迁移过程中的错误。
	 */
	@Override
	public TaskState stateChange(TaskStateContext context)
			throws TaskStateChangeException {
		switch (context.getAction()) {
		case Restart:
			context.getTaskManager().restartTask(context.getTask());
			return new TaskPreparedState();
		// Resume uses resumeTask, while Restart above uses restartTask, even though both end in
		// Prepared.
		case Resume:
			context.getTaskManager().resumeTask(context.getTask());
			return new TaskPreparedState();
		case Remove:
			context.getTaskManager().removeTask(context.getTask());
			return new TaskRemovedState();
		// A paused task can be finished directly, calling finishTask, without going back through
		// Prepared.
		case Finish:
			context.getTaskManager().finishTask(context.getTask());
			return new TaskFinishedState();
		default:
			return invalidStateChange(context);
		}
	}

}
