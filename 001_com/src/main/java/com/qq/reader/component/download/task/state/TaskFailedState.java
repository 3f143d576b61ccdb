/*
 * Transition table for a failed task. Restart and Resume both move it back to Prepared, and Remove
 * moves it to Removed. Each case calls the task manager before returning the next state.
 */
package com.qq.reader.component.download.task.state;

import com.qq.reader.component.download.task.TaskStateChangeException;
import com.qq.reader.component.download.task.TaskStateContext;

/**
 * 任务失败状态。
 * 
 */
public class TaskFailedState extends TaskState {
	/**
	 * 版本uid。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 初始化任务失败状态。
	 */
	public TaskFailedState() {
		super(TaskStateEnum.Failed);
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
		// Restart and Resume reach the same Prepared state through different manager calls:
		// restartTask here and resumeTask below.
		case Restart:
			context.getTaskManager().restartTask(context.getTask());
			return new TaskPreparedState();
		case Resume:
			context.getTaskManager().resumeTask(context.getTask());
			return new TaskPreparedState();
		case Remove:
			context.getTaskManager().removeTask(context.getTask());
			return new TaskRemovedState();
		// Pause, Install and any other action are not accepted from Failed and go to
		// invalidStateChange.
		default:
			return invalidStateChange(context);
		}
	}

}
