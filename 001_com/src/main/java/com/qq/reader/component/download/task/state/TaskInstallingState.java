/*
 * Transition table for a task that is installing. The InstallFailed and InstallComplete actions
 * report the install outcome through the manager and move the task to the matching result state.
 * Remove and Restart abandon the install.
 */
package com.qq.reader.component.download.task.state;

import com.qq.reader.component.download.task.TaskStateChangeException;
import com.qq.reader.component.download.task.TaskStateContext;

/**
 * 任务安装中状态。
 */
public class TaskInstallingState extends TaskState {
	/**
	 * 版本uid。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 初始化任务安装中状态。
	 */
	public TaskInstallingState() {
		super(TaskStateEnum.Installing);
	}

	/**
	 * 执行状态迁移逻辑。
	 * @param context 任务状态上下文<code>TaskStateContext</code>。
	 * @throws TaskStateChangeException 状态迁移过程中的错误。
	 */
	@Override
	protected TaskState stateChange(TaskStateContext context)
			throws TaskStateChangeException {
		// Both outcome actions notify the manager with installFailed or installCompleted before
		// the result state is returned.
		switch (context.getAction()) {
		case InstallFailed:
			context.getTaskManager().installFailed(context.getTask());
			return new TaskInstallFailedState();
		case InstallComplete:
			context.getTaskManager().installCompleted(context.getTask());
			return new TaskInstallCompletedState();
		case Remove:
			context.getTaskManager().removeTask(context.getTask());
			return new TaskRemovedState();
		// Restart sends the task back to Prepared by way of restartTask, even in the middle of an
		// install.
		case Restart:
			context.getTaskManager().restartTask(context.getTask());
			return new TaskPreparedState();
		// Uninstall, Install and Pause are not accepted while installing and go to
		// invalidStateChange.
		default:
			return invalidStateChange(context);
		}
	}

}
