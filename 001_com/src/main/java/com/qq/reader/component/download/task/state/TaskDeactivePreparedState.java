/*
 * Transition table for a task that is deactivated and prepared. It accepts the same actions as the
 * deactivation-started state, with the same manager calls and targets: Pause, Activate, Resume and
 * Remove. Only the DeactivePrepared enum tag differs.
 */
package com.qq.reader.component.download.task.state;

import com.qq.reader.component.download.task.TaskStateChangeException;
import com.qq.reader.component.download.task.TaskStateContext;

/**
 * 任务已去激活状态。
 * 
 */
public class TaskDeactivePreparedState extends TaskState {
	/**
	 * 版本uid。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 初始化任务已去激活状态。
	 */
	public TaskDeactivePreparedState() {
		super(TaskStateEnum.DeactivePrepared);
	}

	/**
	 * 执行状态迁移逻辑。
	 * @param context 任务状态上下文<code>TaskStateContext</code>。
	 * @throws TaskStateChangeException 状态迁移过程中的错误。
	 */
	@Override
	protected TaskState stateChange(TaskStateContext context)
			throws TaskStateChangeException {
		// The manager call runs before the new state is built, so if it throws, this method
		// returns no new state.
		switch (context.getAction()) {
		case Pause:
			context.getTaskManager().pauseTask(context.getTask());
			return new TaskPausedState();
		case Activate:
			context.getTaskManager().activatePreparedTask(context.getTask());
			return new TaskPreparedState();
		// Resume reuses activatePreparedTask rather than resumeTask, so it behaves exactly like
		// Activate.
		case Resume:
			context.getTaskManager().activatePreparedTask(context.getTask());
			return new TaskPreparedState();
		case Remove:
			context.getTaskManager().removeTask(context.getTask());
			return new TaskRemovedState();
		// Other actions, such as Restart, are not accepted here.
		default:
			return invalidStateChange(context);
		}
	}

}
