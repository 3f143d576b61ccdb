package app.download;

/**
 * 数值改变监听器，需要实现这个接口。
 *
 */
public interface ProgressListener {
	
	/**
	 * 数值开始发生变化
	 *
	 * @param taskid 下载任务ID
	 */
	void onStart(long taskid);

	/**
	 * 任务等待中
	 *
	 * @param taskid
	 */
	void onPending(long taskid);

	/**
	 * 数值发生变化
	 *
	 * @param taskid   下载任务ID
	 * @param progress 数值
	 */

	void onProgress(long taskid, int progress);


	/**
	 * 下载失败
	 *
	 * @param taskid 下载任务ID
	 */
	void onFailed(long taskid);

	/**
	 * 下载完成
	 *
	 * @param taskid 下载任务ID
	 */
	void onSuccess(long taskid);
	
}
