/*
 * Collects reported issues and drives the floating issue badge. When built, the single instance
 * registers itself as MatrixHandler's issue listener. Each reported issue goes to the head of a
 * copy-on-write list, and a refresh is posted to the main thread, which passes the count and
 * newest tag to IssueDecorator. show and dismiss toggle the frame overlay and the issue badge
 * together.
 */
package com.qq.reader.apm.issue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.reader.apm.datareporter.IIssueListener;
import com.qq.reader.apm.matrix.MatrixHandler;
import com.qq.reader.apm.model.ResultIssue;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.tencent.matrix.trace.view.FrameDecorator;

import java.util.concurrent.CopyOnWriteArrayList;

public class IssueDancer implements IIssueListener{
	private volatile static IssueDancer instance;

	private final Handler mHandler;

	private final FrameDecorator frameDecorator;

	private final IssueDecorator mIssueDecorator;

	/**
	 * Copy-on-write, so reports added from any thread can be read by the main-thread refresh
	 * without locking.
	 */
	private final CopyOnWriteArrayList<ResultIssue> issueList = new CopyOnWriteArrayList<>();

	private final Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			AppMethodBeat.i(51660);
			String tag = null;
			// Index 0 holds the newest issue, because onReportIssue inserts at the head. An empty
			// list passes a null tag.
			if (issueList.size() > 0) {
				ResultIssue result = issueList.get(0);
				tag = result.getTag();
			}
			mIssueDecorator.update(issueList.size(), tag);
			AppMethodBeat.o(51660);
		}
	};

	public static IssueDancer getInstance(Context context) {
		AppMethodBeat.i(51675);
		if (instance == null) {
			synchronized (IssueDancer.class) {
				if (instance == null) {
					instance = new IssueDancer(context);
				}
			}
		}
		AppMethodBeat.o(51675);
		return instance;
	}

	/**
	 * If this runs off the main thread, getting IssueDecorator blocks until the main thread has
	 * created it.
	 */
	private IssueDancer(Context context) {
		AppMethodBeat.i(51667);
		mHandler = new Handler(Looper.getMainLooper());
		frameDecorator = FrameDecorator.getInstance(context);
		mIssueDecorator = IssueDecorator.getInstance(context);
		MatrixHandler.getInstance().setIssueListener(this);
		AppMethodBeat.o(51667);
	}

	public void dismiss() {
		AppMethodBeat.i(51682);
		frameDecorator.dismiss();
		mIssueDecorator.dismiss();
		AppMethodBeat.o(51682);
	}

	public CopyOnWriteArrayList<ResultIssue> getIssueList() {
		return issueList;
	}

	@Override
	public void onReportIssue(ResultIssue issue) {
		AppMethodBeat.i(51690);
		issueList.add(0, issue);
		mHandler.post(updateRunnable);
		AppMethodBeat.o(51690);
	}

	public void setClickListener(View.OnClickListener listener) {
		AppMethodBeat.i(51686);
		mIssueDecorator.setClickListener(listener);
		AppMethodBeat.o(51686);
	}

	public void show() {
		AppMethodBeat.i(51679);
		frameDecorator.show();
		mIssueDecorator.show();
		AppMethodBeat.o(51679);
	}
}
