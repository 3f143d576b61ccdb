/*
 * Converts task states into integer download statuses, and those into integer action codes.
 * Statuses are 0 for null or an unlisted state, 1 Started, 2 Prepared, 3 Finished/Installing, 4
 * paused or failed. Actions are 3 for status 1 or 2, 4 for status 4, and 2 for everything else.
 */
package com.qq.reader.component.gamedownload.cservice;

import com.qq.reader.component.download.task.state.TaskStateEnum;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class DownloadStateChanger {

	/**
	 * downloadState --> action
	 */
	public static int downloadState2DownloadAction(int oldState) {
		AppMethodBeat.i(99883);
		int newState = getDownloadActionFromDownloadState(oldState);
		AppMethodBeat.o(99883);
		return newState;
	}

	/**
	 * task status --> download status
	 */
	public static int taskState2DownloadState(TaskStateEnum taskState) {
		AppMethodBeat.i(99879);
		int newState = getDownloadStatusFromTaskStatus(taskState);
		AppMethodBeat.o(99879);
		return newState;
	}

	/**
	 * task status --> action
	 */
	public static int taskState2DownloadAction(TaskStateEnum taskState) {
		AppMethodBeat.i(99889);
		int downloadState = getDownloadStatusFromTaskStatus(taskState);
		// Example: Started → status 1 → action 3. Paused → 4 → 4. Finished → 3 → 2.
		int action = getDownloadActionFromDownloadState(downloadState);
		AppMethodBeat.o(99889);
		return action;
	}
	
	/**
	 * @param oldState
	 *            download status
	 * @return download action
	 */
	private static int getDownloadActionFromDownloadState(int oldState) {
		// Any status not handled by a case, including 0 and 3, falls to the default action 2.
		int newState = 0;
		switch(oldState){
			case 1:
			case 2:
				//运行和等待状态
				newState = 3;
				break;
			case 4:
				//暂停状态
				newState = 4;
				break;
			default:
				//初始、完成及其他状态
				newState = 2;
				break;
		}
		return newState;
	}

	/**
	 * @param taskState
	 *            task State
	 * @return download status
	 */
	private static int getDownloadStatusFromTaskStatus(TaskStateEnum taskState) {
		AppMethodBeat.i(99903);
		int state = 4;
		// Null is checked first, because a switch on a null enum throws NullPointerException. Null
		// maps to status 0, and so to action 2.
		if (taskState == null) {
			state = 0;
		} else {
			switch(taskState){
				case DeactiveStarted:
				case DeactivePrepared:
				case Paused:
				case Failed:
					//暂停、失败
					state = 4;
					break;
				case Finished:
				case Installing:
					//完成、安装中
					state = 3;
					break;
				case Prepared:
					state = 2;
					break;
				case Started:
					state = 1;
					break;
				default:
					state = 0;
					break;
			}
		}
		AppMethodBeat.o(99903);
		return state;
	}
}
