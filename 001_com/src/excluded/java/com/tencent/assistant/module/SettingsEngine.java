/*
 * Fetches server settings and applies them to GlobalConfig. A single lazily created instance sends
 * a GetSettingReq for types 0, 1, 2 and 5. On a response with ret 0, each SettingItem's
 * configuration is stored according to its type. Stat config updates are announced to StatManager,
 * and push config updates start a push manager found by reflection. Failures only reach the empty
 * base hook, and no retry is made because the retry settings keep their defaults.
 */
package com.tencent.assistant.module;

import com.basic.lib.util.common.CommonUtils;
import com.qq.taf.jce.JceStruct;
import com.tencent.assistant.global.GlobalConfig;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetSettingReq;
import com.tencent.assistant.protocol.jce.SuperAppSDK.GetSettingRsp;
import com.tencent.assistant.protocol.jce.SuperAppSDK.SettingItem;
import com.tencent.assistant.st.StatManager;
import com.tencent.assistant.utils.AppLogger;
import com.tencent.radio.dalvikhack.AntiLazyLoad;
import com.tencent.radio.dalvikhack.NotDoVerifyClasses;
import com.tencent.assistant.patch.PatchManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;

public final class SettingsEngine extends JceRequestEngine
{
  /**
   * Created on the first getInstance call and shared after that.
   */
  private static SettingsEngine instance = null;

  private SettingsEngine()
  {
    if ((NotDoVerifyClasses.DO_VERIFY_CLASSES) && (PatchManager.separateDexLoaded))
      System.out.print(AntiLazyLoad.class);
  }

  /**
   * Synchronized so that concurrent first calls build only one engine.
   */
  public static synchronized SettingsEngine getInstance()
  {
    if (instance == null)
      instance = new SettingsEngine();
    return instance;
  }

  public final void requestSettings()
  {
    GetSettingReq localGetSettingReq = new GetSettingReq();
    localGetSettingReq.typeList = new ArrayList();
    // Types 3 and 4 are not requested, and the switch below also skips them if a response contains
    // them.
    localGetSettingReq.typeList.add(Integer.valueOf(0));
    localGetSettingReq.typeList.add(Integer.valueOf(1));
    localGetSettingReq.typeList.add(Integer.valueOf(2));
    localGetSettingReq.typeList.add(Integer.valueOf(5));
    sendRequest(localGetSettingReq);
  }

  @Override
  protected final void onRequestSuccess(int paramInt, JceStruct paramJceStruct1, JceStruct paramJceStruct2)
  {
    // The JceRequestEngine hook is empty, so calling it first has no effect with the shown base
    // class.
    super.onRequestSuccess(paramInt, paramJceStruct1, paramJceStruct2);
    GetSettingRsp localGetSettingRsp = (GetSettingRsp)paramJceStruct2;
    // A nonzero ret discards the whole list, and a list that CommonUtils.isEmpty rejects also ends
    // processing.
    if (localGetSettingRsp.ret != 0)
      return;
    ArrayList localArrayList = localGetSettingRsp.settingList;
    if (CommonUtils.isEmpty(localArrayList))
      return;
    Iterator localIterator = localArrayList.iterator();
    while (localIterator.hasNext())
    {
      SettingItem localSettingItem = (SettingItem)localIterator.next();
      // Items are applied in list order, so a type that appears twice has its setter called again
      // with the later configuration.
      switch (localSettingItem.type)
      {
      case 3:
      case 4:
      default:
        break;
      case 0:
        GlobalConfig.getInstance().setBaseConfig(localSettingItem.configuration);
        break;
      case 1:
        GlobalConfig.getInstance().setFeatureConfig(localSettingItem.configuration);
        break;
      case 5:
        GlobalConfig.getInstance().setStatConfig(localSettingItem.configuration);
        // The instance is fetched, and the result dropped, before the static onConfigUpdated runs,
        // and only after the new stat config has been stored.
        StatManager.getInstance();
        StatManager.onConfigUpdated();
        break;
      case 2:
        GlobalConfig.getInstance().setPushConfig(localSettingItem.configuration);
        // Starting the push manager reflectively needs a static no-arg getInstance and a no-arg
        // start declared on that class. Each caught reflection failure, including an exception
        // thrown inside start, is logged as a warning, and the loop moves on to the next item.
        Class[] arrayOfClass = new Class[0];
        Object[] arrayOfObject = new Object[0];
        try
        {
          Class localClass = Class.forName("com.tencent.assistant.push.OperationsPushManager");
          Object localObject = localClass.getDeclaredMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
          localClass.getDeclaredMethod("start", arrayOfClass).invoke(localObject, arrayOfObject);
        }
        catch (ClassNotFoundException localClassNotFoundException)
        {
          AppLogger.warn("GetSettingsEngine", ">>invokePushMethod " + localClassNotFoundException.getMessage());
        }
        catch (NoSuchMethodException localNoSuchMethodException)
        {
          AppLogger.warn("GetSettingsEngine", ">>invokePushMethod " + localNoSuchMethodException.getMessage());
        }
        catch (IllegalAccessException localIllegalAccessException)
        {
          AppLogger.warn("GetSettingsEngine", ">>invokePushMethod " + localIllegalAccessException.getMessage());
        }
        catch (IllegalArgumentException localIllegalArgumentException)
        {
          AppLogger.warn("GetSettingsEngine", ">>invokePushMethod " + localIllegalArgumentException.getMessage());
        }
        catch (InvocationTargetException localInvocationTargetException)
        {
          AppLogger.warn("GetSettingsEngine", ">>invokePushMethod " + localInvocationTargetException.getMessage());
        }
      }
    }
  }

  @Override
  protected final void onRequestFailed(int paramInt1, int paramInt2, JceStruct paramJceStruct1, JceStruct paramJceStruct2)
  {
    super.onRequestFailed(paramInt1, paramInt2, paramJceStruct1, paramJceStruct2);
  }
}
