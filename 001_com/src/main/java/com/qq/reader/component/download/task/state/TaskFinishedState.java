/*
 * Transition table for a finished download. From here the task can be removed, handed to
 * installation, or restarted back to Prepared. Each case calls the matching task-manager method
 * first.
 */
package com.qq.reader.component.download.task.state;

import com.qq.reader.component.download.task.TaskStateChangeException;
import com.qq.reader.component.download.task.TaskStateContext;

/**
 * 任务已完成状态。
 */
public class TaskFinishedState extends TaskState {
	/**
	 * 版本uid。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 初始化任务已完成状态。
	 */
	public TaskFinishedState() {
		super(TaskStateEnum.Finished);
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
		case Remove:
			context.getTaskManager().removeTask(context.getTask());
			return new TaskRemovedState();
		// Install is the only way into Installing from a finished download. installTask runs
		// before the Installing state is returned.
		case Install:
			context.getTaskManager().installTask(context.getTask());
			return new TaskInstallingState();
		case Restart:
			context.getTaskManager().restartTask(context.getTask());
			return new TaskPreparedState();
		// Resume and Pause have no case here because a finished task has nothing left to continue.
		default:
			return invalidStateChange(context);
		}
	}

}
