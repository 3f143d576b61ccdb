/*
 * Base for engines that send one JceStruct through ScuManager and get a result per send. Each send
 * is tracked in pendingRequests under a fresh sequence number, while the request id handed to
 * callers stays the same across resends. onRequestFinish matches the sequence number and reads the
 * first RequestItem. It then calls onRequestSuccess, or, for codes below -800 when the subclass
 * enables retry, resends under the same id and counts the attempt in retryCounts. Subclasses
 * override the two hooks and the three retry settings.
 */
package com.tencent.assistant.module;

import android.util.Log;

import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.protocol.RequestConfig;
import com.tencent.assistant.protocol.RequestConfigs;
import com.tencent.assistant.protocol.SeqGenerator;
import com.tencent.assistant.protocol.scu.RequestCallback;
import com.tencent.assistant.protocol.scu.RequestItem;
import com.tencent.assistant.protocol.scu.ScuManager;
import com.tencent.assistant.utils.IdGenerator;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class JceRequestEngine
  implements RequestCallback
{
  /**
   * Keyed by the sequence number given to ScuManager. An entry is removed when its result arrives
   * or when the send is refused.
   */
  private Map<Integer, PendingRequest> pendingRequests = new ConcurrentHashMap(2);
  /**
   * Keyed by request id, that is PendingRequest.seqNo, and holding the resends made so far; the
   * entry is removed on success.
   */
  private Map<Integer, Integer> retryCounts= new ConcurrentHashMap();

  public JceRequestEngine()
  {
    if ((NotDoVerifyClasses.DO_VERIFY_CLASSES) && (PatchManager.separateDexLoaded))
      System.out.print(AntiLazyLoad.class);
  }

  /**
   * Returns -1 for a null request. Otherwise it draws a new id from IdGenerator and returns it, or
   * -1 if ScuManager refuses the send.
   */
  protected final int sendRequest(JceStruct paramJceStruct)
  {
    if (paramJceStruct == null)
      return -1;
    List localList = toList(paramJceStruct);
    int i = IdGenerator.nextId();
    return sendInternal(i, localList, RequestConfigs.getDefault(), false);
  }

  /**
   * paramInt is the caller-visible request id, and a value of 0 or less is replaced with a new
   * one. A new sequence number is drawn on every call, so a resend gets a fresh sequence number
   * but keeps its id.
   */
  private int sendInternal(int paramInt, List<JceStruct> paramList, RequestConfig paramRequestConfig, boolean paramBoolean)
  {
    int j = SeqGenerator.nextSeq();
    if (paramInt <= 0)
      paramInt = IdGenerator.nextId();
    PendingRequest localPendingRequest = new PendingRequest();
    localPendingRequest.seqNo = paramInt;
    localPendingRequest.cancelled = false;
    // The entry is registered before the send, so a result delivered during the send call can
    // still find it.
    this.pendingRequests.put(Integer.valueOf(j), localPendingRequest);
    int k = ScuManager.getInstance().send(j, paramList, this, paramRequestConfig);
    // On refusal the entry is dropped and -1 is returned instead of the id.
    if (k == -1)
    {
      this.pendingRequests.remove(Integer.valueOf(j));
      paramInt = k;
    }
    return paramInt;
  }

  @Override
  public final void onRequestFinish(int paramInt1, int paramInt2, List<RequestItem> paramList)
  {
    // Removing the entry makes a second result for the same sequence number a no-op. A cancelled
    // entry is dropped without any hook being called.
    PendingRequest localPendingRequest = this.pendingRequests.remove(Integer.valueOf(paramInt1));
    if ((localPendingRequest == null) || (localPendingRequest.cancelled))
      return;
    JceStruct localJceStruct;
    JceStruct localObject;
    int i;
    // Only the first RequestItem is read. A null or empty list is treated as error -840, with no
    // request and no response.
    if ((paramList != null) && (paramList.size() > 0))
    {
      localJceStruct = paramList.get(0).response;
      localObject = paramList.get(0).request;
      i = paramList.get(0).errorCode;
    }
    else
    {
      localJceStruct = null;
      localObject = null;
      i = -840;
    }
    if (i == 0)
    {
      // Success discards the id's retry count before calling the hook.
      if (this.retryCounts.containsKey(Integer.valueOf(localPendingRequest.seqNo)))
        this.retryCounts.remove(Integer.valueOf(localPendingRequest.seqNo));
      onRequestSuccess(localPendingRequest.seqNo, localObject, localJceStruct);
      return;
    }
    int j;
    // A resend needs both retry settings enabled and a code below -800. A first failure has no
    // count yet, so getMaxRetries is checked only from the second failure on; for example, with a
    // maximum of 3 the fourth failure is reported.
    if (this.retryCounts.containsKey(Integer.valueOf(localPendingRequest.seqNo)))
    {
      if ((isRetryEnabled()) && (canRetry()) && (this.retryCounts.get(Integer.valueOf(localPendingRequest.seqNo)).intValue() < getMaxRetries()) && (i < -800))
        j = 1;
      else
        j = 0;
    }
    else if ((canRetry()) && (isRetryEnabled()) && (i < -800))
      j = 1;
    else
      j = 0;
    if (j != 0)
    {
      if (this.retryCounts.containsKey(Integer.valueOf(localPendingRequest.seqNo)))
        this.retryCounts.put(Integer.valueOf(localPendingRequest.seqNo), Integer.valueOf(1 + this.retryCounts.get(Integer.valueOf(localPendingRequest.seqNo)).intValue()));
      else
        this.retryCounts.put(Integer.valueOf(localPendingRequest.seqNo), Integer.valueOf(1));
      Log.d("retry", "retry seq = " + this.retryCounts.get(Integer.valueOf(localPendingRequest.seqNo)) + " request = " + localObject);
      // With no request object, or when the resend fails, the failure is reported instead.
      if ((localObject != null) && (sendInternal(localPendingRequest.seqNo, toList(localObject), RequestConfigs.getDefault(), false) != -1))
        return;
    }
    // Reached for codes that cannot be retried, for exhausted retries, or for a refused resend. It
    // receives the request id, not the sequence number.
    onRequestFailed(localPendingRequest.seqNo, i, localObject, localJceStruct);
  }

  /**
   * Wraps one struct in a single-element list, or returns null for null.
   */
  private static List<JceStruct> toList(JceStruct paramJceStruct)
  {
    if (paramJceStruct == null)
      return null;
    ArrayList localArrayList = new ArrayList(1);
    localArrayList.add(paramJceStruct);
    return localArrayList;
  }

  protected void onRequestSuccess(int paramInt, JceStruct paramJceStruct1, JceStruct paramJceStruct2)
  {
  }

  protected void onRequestFailed(int paramInt1, int paramInt2, JceStruct paramJceStruct1, JceStruct paramJceStruct2)
  {
  }

  /**
   * The three defaults keep retry off. TaskRewardEngine overrides all three to turn it on.
   */
  protected boolean canRetry()
  {
    return false;
  }

  protected int getMaxRetries()
  {
    return 0;
  }

  protected boolean isRetryEnabled()
  {
    return false;
  }
}
