/*
 * Runs the client's initialize handshake. sendInitRequest clears the auth ticket, builds an
 * InitializeReq and sends it through the inherited JceRequestEngine pipeline. A response carrying
 * page URLs is saved globally and prefetched on Wi-Fi. Then either a patch request starts, or the
 * pass event is posted to the main thread and an update engine is invoked by reflection. Failures
 * go to handleError, which resends while the shared retryCount stays under 6 and otherwise posts
 * the failure event.
 */
package com.tencent.assistant.module;

import com.basic.lib.util.common.CommonUtils;
import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.global.DebugConfig;
import com.tencent.assistant.global.GlobalManager;
import com.tencent.assistant.manager.PrefetchManager;
import com.tencent.assistant.module.callback.ActionCallback;
import com.tencent.assistant.net.NetworkStatus;
import com.tencent.assistant.patch.PatchManager;
import com.tencent.assistant.protocol.jce.SuperAppSDK.AuthFileItem;
import com.tencent.assistant.protocol.jce.SuperAppSDK.InitializeReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.InitializeRsp;
import com.tencent.assistant.protocol.scu.cscomm.CsCommManager;
import com.tencent.assistant.utils.AppLogger;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public final class InitializeEngine extends RequestCallbackEngine<ActionCallback>
{
  /**
   * Number of resends made by handleError. It is reset to 0 only by a response that has page URLs,
   * so it counts across consecutive failed attempts.
   */
  private int retryCount = 0;

  public InitializeEngine()
  {
    if ((NotDoVerifyClasses.DO_VERIFY_CLASSES) && (PatchManager.separateDexLoaded))
      System.out.print(AntiLazyLoad.class);
    this.retryCount = 0;
  }

  public final int sendInitRequest()
  {
    // The auth ticket is cleared before every attempt, including each resend triggered from
    // handleError.
    CsCommManager.getInstance();
    CsCommManager.clearAuthTicket();
    InitializeReq localInitializeReq = buildInitializeReq();
    // Returns the request id from sendRequest, or -1 if ScuManager refuses the send.
    return sendRequest(localInitializeReq);
  }

  /**
   * Builds a fixed request: two-byte certData, one key-file entry, a random number from
   * CommonUtils.getRandom(100), scene ids from DebugConfig, and the signature twice, once as a
   * string and once as bytes.
   */
  public static InitializeReq buildInitializeReq()
  {
    InitializeReq localInitializeReq = new InitializeReq();
    byte[] arrayOfByte = new byte[2];
    arrayOfByte[0] = 1;
    arrayOfByte[1] = 1;
    localInitializeReq.certData = arrayOfByte;
    ArrayList localArrayList = new ArrayList();
    AuthFileItem localAuthFileItem = new AuthFileItem();
    localAuthFileItem.fileName = "testfile";
    localArrayList.add(localAuthFileItem);
    localInitializeReq.keyFileList = localArrayList;
    localInitializeReq.randNum = CommonUtils.getRandom(Integer.valueOf(100));
    localInitializeReq.sceneIds = DebugConfig.getSceneIds();
    localInitializeReq.signature = CommonUtils.getSignature(null);
    String str = CommonUtils.getSignature(null);
    // ST is filled by narrowing each char to a byte, so only the low 8 bits survive; for example
    // 'A' (65) stays 65, while a char above 255 loses its high bits.
    int i = str.length();
    byte[] arrayOfByte2 = new byte[i];
    for (int j = 0; j < i; j++)
      arrayOfByte2[j] = ((byte)str.charAt(j));
    localInitializeReq.ST = arrayOfByte2;
    return localInitializeReq;
  }

  @Override
  protected final void onRequestSuccess(int paramInt, JceStruct paramJceStruct1, JceStruct paramJceStruct2)
  {
    InitializeRsp localInitializeRsp = (InitializeRsp)paramJceStruct2;
    // A null response, or one with no mpUrls, ends here. No event is posted and retryCount keeps
    // its value.
    if ((localInitializeRsp == null) || (localInitializeRsp.mpUrls.isEmpty()))
      return;
    AppLogger.info("InitilizeEngine", ">>onRequestSuccessed 授权通过");
    this.retryCount = 0;
    GlobalManager.self().savePageUrl(localInitializeRsp.mpUrls);
    // The URLs are saved whatever the network, but prefetching happens only on Wi-Fi.
    if (NetworkStatus.isWifi())
      PrefetchManager.getInstance().addUrls(localInitializeRsp.mpUrls);
    // With patch info present, a PatchEngine request is sent instead of posting the pass event and
    // starting the update request.
    if (PatchManager.getInstance().patchInfo != null)
      new PatchEngine().sendPatchRequest();
    else
    {
      postToMainThread(new AuthPassedEventTask(this));

      try {
          // The update engine is looked up by name at runtime. If the class is absent, only a
          // ClassNotFoundException is printed. It needs an accessible no-arg constructor and a
          // no-arg sendRequest declared on that class itself.
          Class clazz = Class.forName("com.tencent.photon.server.PhotonUpdateEngine");

          Object ins = clazz.newInstance();

          Method sendRequest = clazz.getDeclaredMethod("sendRequest");
          sendRequest.invoke(ins);

      } catch (ClassNotFoundException e) {
          e.printStackTrace();
      } catch (InstantiationException e) {
          e.printStackTrace();
      } catch (IllegalAccessException e) {
          e.printStackTrace();
      } catch (NoSuchMethodException e) {
          e.printStackTrace();
      } catch (IllegalArgumentException e) {
          e.printStackTrace();
      } catch (InvocationTargetException e) {
          e.printStackTrace();
      }
    }
  }

  @Override
  protected final void onRequestFailed(int paramInt1, int paramInt2, JceStruct paramJceStruct1, JceStruct paramJceStruct2)
  {
    AppLogger.info("InitilizeEngine", ">>onRequestFailed 失败 errorCode = " + paramInt2);
    handleError(paramInt2);
  }

  /**
   * Resends only when the code is not -4, a network is available and fewer than 6 resends were
   * made. For example, with retryCount 5 a failure triggers a sixth resend, and the next failure
   * posts AuthFailedEventTask with its code. Code -4, or no network, fails at once.
   */
  public final void handleError(int paramInt)
  {
    if ((paramInt != -4) && (NetworkStatus.isNetworkAvailable()) && (this.retryCount < 6))
    {
      if (this.retryCount < 6)
      {
        sendInitRequest();
        this.retryCount = (1 + this.retryCount);
      }
    }
    else
      postToMainThread(new AuthFailedEventTask(this, paramInt));
  }
}
