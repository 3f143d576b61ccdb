/*
 * Transition table for a task whose installation has completed. It accepts Remove, reinstalling
 * via Install, Restart back to Prepared, and Uninstall. Each action calls the task manager first
 * and then returns the next state; any other action goes to invalidStateChange.
 */
package com.qq.reader.component.download.task.state;

import com.qq.reader.component.download.task.TaskStateChangeException;
import com.qq.reader.component.download.task.TaskStateContext;

public class TaskInstallCompletedState extends TaskState {
	/**
	 * 版本uid。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 初始化任务安装完成状态。
	 */
	public TaskInstallCompletedState() {
		super(TaskStateEnum.InstallCompleted);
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
		case Remove:
			context.getTaskManager().removeTask(context.getTask());
			return new TaskRemovedState();
		case Install:
			context.getTaskManager().installTask(context.getTask());
			return new TaskInstallingState();
		case Restart:
			context.getTaskManager().restartTask(context.getTask());
			return new TaskPreparedState();
		// Uninstall is accepted here and from the install-failed state, but not while Installing.
		// uninstallTask runs before TaskUninstallState is returned.
		case Uninstall:
			context.getTaskManager().uninstallTask(context.getTask());
			return new TaskUninstallState();
		// A repeated InstallComplete is not handled here and falls to invalidStateChange.
		default:
			return invalidStateChange(context);
		}
	}

}
