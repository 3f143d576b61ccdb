/*
 * Measures continuous reading time in epoch seconds and asks RewardApi for a reward each time
 * another 1800-second block has been read. onPageTurn drives the count: it starts the session on
 * the first turn, pushes sessionStartTime and lastSuccessTime forward to drop auto-read time and
 * long pauses, and calls requestReward just after a block boundary is passed. onPause saves the
 * state to ReadingTimeDao on the IO pool, and loadTodayRecord, run from the constructor, restores
 * today's row through the handler if it ended recently. onEnterBackground and onForeground restart
 * the session after a long absence.
 */
package com.jaltelio.QDReader.component.bll;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.component.api.RewardApi;
import com.jaltelio.QDReader.core.ActivityHandler;
import com.jaltelio.QDReader.core.thread.ThreadPools;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.database.dao.ReadingTimeDao;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.repository.entity.ReadingTimeItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ReadingTimeRewardTracker
{
  Context context;
  /**
   * The same "yyyyMMdd" text is the date saved by saveRecord and the key looked up by
   * loadTodayRecord, so both must keep this pattern.
   */
  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
  ActivityHandler handler;
  long lastLeaveTime;
  long lastPageTime;
  long lastPauseTime;
  long lastSuccessTime = 0L;
  int MSG_SAVE = 10000;
  /**
   * Seconds of absence, 300, after which a saved or backgrounded session is not continued.
   */
  int idleLimit = 300;
  /**
   * The most seconds, 180, that a single manual page gap may add to the reading time.
   */
  int pageGapThreshold = 180;
  /**
   * Length of one reward block in seconds, 1800.
   */
  int rewardInterval = 1800;
  /**
   * 0 before any request, 1 while a request is in flight, 2 once it finished, failed or was
   * refused by the 720-minute cap; only state 1 blocks requestReward.
   */
  int rewardState = 0;
  int sendCount = 0;
  long sessionStartTime;
  SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
  TipsListener tipsListener;
  
  public ReadingTimeRewardTracker(Context context, final long bookId)
  {
    AppMethodBeat.i(125838);
    this.handler = new ActivityHandler(new Handler.Callback()
    {
      @Override
      public boolean handleMessage(Message message)
      {
        AppMethodBeat.i(114845);
        if (message.what != ReadingTimeRewardTracker.this.MSG_SAVE)
        {
          AppMethodBeat.o(114845);
          return false;
        }
        Object msgData = message.obj;
        if (msgData == null)
        {
          AppMethodBeat.o(114845);
          return false;
        }
        if (!(msgData instanceof ReadingTimeItem))
        {
          AppMethodBeat.o(114845);
          return false;
        }
        ReadingTimeItem item = (ReadingTimeItem)msgData;
        if (item == null)
        {
          AppMethodBeat.o(114845);
          return false;
        }
        // only resume today's record if it ended recently enough
        if ((item.startTime > 0L) && (System.currentTimeMillis() / 1000L - item.endTime <= ReadingTimeRewardTracker.this.idleLimit))
        {
          // Restoring start, last page and last send time continues the saved session as if
          // reading had not stopped.
          ReadingTimeRewardTracker.this.sessionStartTime = item.startTime;
          ReadingTimeRewardTracker.this.lastPageTime = item.endTime;
          if (item.lastSendTime == 0L) {
            // A record without a send time gets the start of its block: endTime 4000 gives 4000 -
            // 4000 % 1800 = 3600.
            item.lastSendTime = (item.endTime - item.endTime % ReadingTimeRewardTracker.this.rewardInterval);
          }
          ReadingTimeRewardTracker.this.lastSuccessTime = item.lastSendTime;
          ReadingTimeRewardTracker.this.sendCount = item.sendCount;
        }
        AppMethodBeat.o(114845);
        // Returning false lets the Handler go on to its own handleMessage as well.
        return false;
      }
    });
    this.context = context;
    loadTodayRecord();
    AppMethodBeat.o(125838);
  }
  
  public void loadTodayRecord()
  {
    AppMethodBeat.i(125945);
    ThreadPools.getIoPool().submit(new Runnable()
    {
      @Override
      public void run()
      {
        AppMethodBeat.i(137355);
        if (ReadingTimeRewardTracker.this.dateFormat == null) {
          ReadingTimeRewardTracker.this.dateFormat = new SimpleDateFormat("yyyyMMdd");
        }
        // Looks up the row for the current day, not for the day the last pause happened.
        ReadingTimeItem item = ReadingTimeDao.query(ReadingTimeRewardTracker.this.dateFormat.format(new Date()));
        if (item != null)
        {
          Message message = new Message();
          message.what = ReadingTimeRewardTracker.this.MSG_SAVE;
          message.obj = item;
          Handler handler = ReadingTimeRewardTracker.this.handler;
          if (handler != null) {
            handler.sendMessage(message);
          }
        }
        AppMethodBeat.o(137355);
      }
    });
    AppMethodBeat.o(125945);
  }
  
  public void requestReward()
  {
    AppMethodBeat.i(125942);
    if (this.rewardState == 1)
    {
      AppMethodBeat.o(125942);
      return;
    }
    // Nothing is sent before a session has started or been restored.
    if ((this.sessionStartTime <= 0L) || (this.lastSuccessTime <= 0L))
    {
      AppMethodBeat.o(125942);
      return;
    }
    this.rewardState = 1;
    // Minutes are counted up to the last rewarded boundary, not up to now: start 0 and
    // lastSuccessTime 3600 give 60.
    int minutes = (int)(this.lastSuccessTime - this.sessionStartTime) / 60;
    // Spans over 720 minutes are not sent and the state goes straight to done.
    if (minutes > 720)
    {
      this.rewardState = 2;
      AppMethodBeat.o(125942);
      return;
    }
    RewardApi.sendReadingReward(this.context, minutes, new ResultCallback()
    {
      @Override
      public void onError(QDHttpResp resp)
      {
        // Moving to state 2 on either outcome lets a later boundary request again.
        ReadingTimeRewardTracker.this.rewardState = 2;
      }
      
      @Override
      public void onSuccess(QDHttpResp resp)
      {
        AppMethodBeat.i(132423);
        JSONObject json = resp.toJsonObject();
        if ((json != null) && (json.optInt("Result", -1) == 0))
        {
          JSONObject data = json.optJSONObject("Data");
          if (data != null)
          {
            // sendCount rises only when Result is 0 and a Data object is present.
            ReadingTimeRewardTracker.this.sendCount++;
            Logger.e("阅读时长奖励统计", "阅读奖励请求接口成功次数：sendSuccessCount=" + ReadingTimeRewardTracker.this.sendCount);
            ReadingTimeRewardTracker.this.showTips(data.optString("tips"));
          }
        }
        ReadingTimeRewardTracker.this.rewardState = 2;
        AppMethodBeat.o(132423);
      }
    });
    AppMethodBeat.o(125942);
  }
  
  public String formatTime(long seconds)
  {
    AppMethodBeat.i(125958);
    if (seconds == 0L)
    {
      AppMethodBeat.o(125958);
      return "0";
    }
    String formatted = this.timeFormat.format(new Date(seconds * 1000L));
    AppMethodBeat.o(125958);
    return formatted;
  }
  
  public void onPause()
  {
    AppMethodBeat.i(125863);
    // The pause time becomes endTime of the saved row and also picks its date.
    this.lastPauseTime = (System.currentTimeMillis() / 1000L);
    ThreadPools.getIoPool().submit(new Runnable()
    {
      @Override
      public void run()
      {
        AppMethodBeat.i(114383);
        ReadingTimeRewardTracker.this.saveRecord();
        AppMethodBeat.o(114383);
      }
    });
    if (this.handler != null) {
      this.handler.removeCallbacksAndMessages(this.MSG_SAVE);
    }
    AppMethodBeat.o(125863);
  }
  
  public void onPageTurn(boolean isLogin, long chapterId, boolean isAutoRead)
  {
    AppMethodBeat.i(125912);
    long now = System.currentTimeMillis() / 1000L;
    if (this.lastPageTime > 0L)
    {
      long gap = now - this.lastPageTime;
      Logger.e("阅读时长奖励统计", "阅读翻页：是否是自动翻页：isAutoRead=" + isAutoRead + " ，上一次翻页的时间 mLastPageTime= " + formatTime(this.lastPageTime) + " ,当前时间：" + formatTime(now) + "统计开始时间：mStartTime=" + formatTime(this.sessionStartTime));
      if (isAutoRead)
      {
        // time spent in auto reading is not counted
        this.sessionStartTime += gap;
        // Moving both marks by the same gap leaves elapsed time relative to the last rewarded
        // boundary unchanged, so auto-reading never brings a reward closer.
        this.lastSuccessTime += gap;
      }
      else
      {
        // only the part of a long pause up to the threshold is counted
        if (gap > this.pageGapThreshold)
        {
          // For example a gap of 500 shifts both marks by 320, so only 180 seconds of that pause
          // count.
          this.sessionStartTime = (this.sessionStartTime + gap - this.pageGapThreshold);
          this.lastSuccessTime = (this.lastSuccessTime + gap - this.pageGapThreshold);
        }
        if (isLogin)
        {
          long elapsed = now - this.sessionStartTime;
          // rewardTime is the moment the latest block boundary was passed: with elapsed 3700, 3700
          // % 1800 = 100 and rewardTime = now - 100.
          long rewardTime = now - elapsed % this.rewardInterval;
          // A request is made only within 180 seconds after passing a boundary, never on an exact
          // multiple of 1800, and once per boundary, since rewardTime must differ from
          // lastSuccessTime.
          if ((rewardTime > 0L) && (rewardTime != this.lastSuccessTime) && (elapsed > this.rewardInterval) && (elapsed % this.rewardInterval > 0L) && (elapsed % this.rewardInterval <= this.pageGapThreshold))
          {
            this.lastSuccessTime = rewardTime;
            Logger.e("阅读时长奖励统计", "阅读翻页：用户已登录，符合申请奖励条件，当前申请奖励的时间：mLastSuccessFullTime=" + formatTime(this.lastSuccessTime));
            requestReward();
          }
          else
          {
            Logger.e("阅读时长奖励统计", "阅读翻页：用户已登录，当阅读时长不符合申请奖励条件，距离上一次可领取奖励的时长，只过了" + (now - this.lastSuccessTime) / 60L + "分钟");
          }
        }
        else
        {
          Logger.e("阅读时长奖励统计", "阅读翻页：用户未登录不进行是否接口请求判断");
        }
      }
    }
    else
    {
      // With no earlier turn or restored record, all three marks start at now.
      this.sessionStartTime = now;
      this.lastPageTime = now;
      this.lastSuccessTime = now;
      Logger.e("阅读时长奖励统计", "阅读翻页：阅读开始正式统计：mStartTime= " + formatTime(this.sessionStartTime) + " mLastPageTime=" + formatTime(this.lastPageTime));
    }
    // Every call, including the first, ends by recording this turn as the latest page time.
    this.lastPageTime = now;
    AppMethodBeat.o(125912);
  }
  
  public void onEnterBackground()
  {
    AppMethodBeat.i(125857);
    this.lastLeaveTime = (System.currentTimeMillis() / 1000L);
    AppMethodBeat.o(125857);
  }
  
  public void onForeground()
  {
    AppMethodBeat.i(125855);
    long now = System.currentTimeMillis() / 1000L;
    // An absence longer than 300 seconds restarts the session at now and resets sendCount, while
    // lastSuccessTime keeps its old value.
    if ((this.lastLeaveTime > 0L) && (now - this.lastLeaveTime > this.idleLimit))
    {
      this.sessionStartTime = now;
      this.lastPageTime = now;
      this.sendCount = 0;
    }
    AppMethodBeat.o(125855);
  }
  
  public void saveRecord()
  {
    AppMethodBeat.i(125955);
    ReadingTimeItem item = new ReadingTimeItem();
    item.endTime = this.lastPauseTime;
    item.startTime = this.sessionStartTime;
    item.lastSendTime = this.lastSuccessTime;
    item.sendCount = this.sendCount;
    item.date = this.dateFormat.format(new Date(this.lastPauseTime * 1000L));
    ReadingTimeDao.insert(item);
    Logger.e("阅读时长奖励统计", "阅读时长奖励统计保存数据库成功" + item.toString());
    AppMethodBeat.o(125955);
  }
  
  public void setTipsListener(TipsListener tipsListener)
  {
    this.tipsListener = tipsListener;
  }
  
  public void showTips(String tips)
  {
    AppMethodBeat.i(125926);
    // Null or empty tips are neither passed to the listener nor logged.
    if ((tips != null) && (tips.length() > 0))
    {
      TipsListener listener = this.tipsListener;
      if (listener != null) {
        listener.onTips(tips);
      }
      Logger.e("阅读时长奖励统计", "阅读奖励请求成功，文案如下：" + tips);
    }
    AppMethodBeat.o(125926);
  }
  
  public interface TipsListener
  {
    void onTips(String tips);
  }
}
