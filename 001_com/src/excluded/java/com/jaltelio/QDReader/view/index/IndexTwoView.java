/*
 * Builds an intro page that feeds a fixed list of six sample messages to a BarrageView and drives
 * it with a runnable on the IntroActivity's handler. onFinishInflate hands the view the handler
 * and the messages, marks the page ready, and schedules the first run after one second.
 * restartBarrage re-schedules that same runnable, but only once the page is ready.
 */
package com.jaltelio.QDReader.view.index;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.IntroActivity;
import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.widget.BarrageView;

import java.util.ArrayList;

public class IndexTwoView extends RelativeLayout
{
	/**
	 * False until onFinishInflate has set up the barrage, so restartBarrage does nothing before
	 * that point.
	 */
	private boolean ready;
	BarrageView barrageView;
	private ArrayList<String> messages = new ArrayList<String>();
	private IntroActivity activity;
	/**
	 * A single runnable instance, so removeCallbacks can find and cancel the pending post.
	 */
	Runnable barrageRunnable = new BarrageRunnable(this);

	public IndexTwoView(Context context) {
		this(context, null);
	}

	public IndexTwoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = ((IntroActivity) context);
	}

	@Override
	protected void onFinishInflate() {
		barrageView = ((BarrageView) findViewById(R.id.textLayout));
		barrageView.setHandler(activity.handler);
		messages.add("书友甲打赏《择天记》100000起点币！");
		messages.add("书友乙大方送出10张月票给《我欲封天》");
		messages.add("书友丙投出8张推荐票支持《星战风暴》");
		messages.add("《天火大道》这章写的真好，必须点赞~");
		messages.add("《雪鹰领主》黄金总盟等你来抢！");
		messages.add("剧情很燃很热血？书评区吐槽去啊");
		barrageView.setMessages(messages);
		ready = true;
		activity.handler.postDelayed(barrageRunnable, 1000L);
	}

	public final void restartBarrage() {
		if (ready) {
			// Removing before posting again leaves at most one pending run of barrageRunnable,
			// even when restartBarrage is called repeatedly.
			activity.handler.removeCallbacks(barrageRunnable);
			activity.handler.postDelayed(barrageRunnable, 1000L);
		}
	}

	public static int[] getViewIds() {
		return new int[] { R.id.index_text, R.id.index_text_two,
				R.id.textLayout };
	}

	public final int getViewId() {
		return getId();
	}
}
