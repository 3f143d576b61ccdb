/*
 * Transition table for a task whose installation failed. It accepts every action that the
 * install-completed state accepts: Remove, Install, Restart and Uninstall. It also accepts
 * InstallComplete, which marks the install as complete without returning to Installing. Each case
 * calls the task manager before returning the next state.
 */
package com.qq.reader.component.download.task.state;

import com.qq.reader.component.download.task.TaskStateChangeException;
import com.qq.reader.component.download.task.TaskStateContext;

/**
 * 任务安装失败状态。
 * 
 */
public class TaskInstallFailedState extends TaskState {
	/**
	 * 版本uid。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 初始化任务安装失败状态。
	 */
	public TaskInstallFailedState() {
		super(TaskStateEnum.InstallFailed);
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
		// Install retries the installation by going back to Installing.
		case Install:
			context.getTaskManager().installTask(context.getTask());
			return new TaskInstallingState();
		case Restart:
			context.getTaskManager().restartTask(context.getTask());
			return new TaskPreparedState();
		// installCompleted runs here, so a late success report can still move the task from
		// InstallFailed to InstallCompleted.
		case InstallComplete:
			context.getTaskManager().installCompleted(context.getTask());
			return new TaskInstallCompletedState();
		case Uninstall:
			context.getTaskManager().uninstallTask(context.getTask());
			return new TaskUninstallState();
		// InstallFailed itself has no case, so a second failure report from this state is
		// rejected.
		default:
			return invalidStateChange(context);
		}
	}

}
