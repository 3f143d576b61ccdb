/*
 * Loads auto-tracking rules for pages, columns and clickable points into three in-memory maps,
 * then turns runtime data into event parameters using those rules. init() reads the bundled asset
 * config and fills the page, column and point maps, adding a default page entry for each kept
 * manifest activity. It then overlays a newer on-disk patch whose entries replace same-keyed ones.
 * The build*Event methods look an id up in the matching map and put each configured param's value
 * under its key as a string; buildParams and buildListParams resolve fields as "_" paths through
 * extractField. Build calls made before init() or after clear() return null, except
 * buildPointEventFromLayout in debug mode, which never reads the maps.
 */
package com.jaltelio.QDReader.autotracker;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaltelio.QDReader.autotracker.bean.ActivityInfoItem;
import com.jaltelio.QDReader.autotracker.bean.BaseConfigItem;
import com.jaltelio.QDReader.autotracker.bean.ImpressionConfigItem;
import com.jaltelio.QDReader.autotracker.bean.PointConfigItem;
import com.jaltelio.QDReader.autotracker.utils.AutoTrackerUtil;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.config.StoragePaths2;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.FileUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class TrackerConfigManager
{
  /**
   * Lazily created shared instance, guarded by the class lock in getInstance().
   */
  private static TrackerConfigManager instance;
  /**
   * Page rules keyed by a single activity id, for example a simple class name such as
   * MainActivity. Holds both configured entries and manifest defaults.
   */
  private Map<String, ImpressionConfigItem> activityConfigs;
  /**
   * Column rules, keyed like page rules by one activity id each. Read by buildColumnEvent.
   */
  private Map<String, ImpressionConfigItem> columnConfigs;
  // keyed by "activityId_layoutId_buttonId"
  private Map<String, PointConfigItem> pointConfigs;
  /**
   * Version read from the bundled asset. A patch is applied only when its own version is higher.
   */
  private int version;
  /**
   * Version of the last patch file parsed. It is set even when the patch is then skipped for not
   * being newer, and stays 0 if no patch was read.
   */
  private int patchVersion;
  
  /**
   * ConcurrentHashMap throws on null keys or values, so any entry whose id is null fails at its
   * put or containsKey call.
   */
  private TrackerConfigManager()
  {
    // Every method brackets its body with AppMethodBeat.i and AppMethodBeat.o using the same id.
    // Each early return calls o first so the pair stays balanced.
    AppMethodBeat.i(42017);
    this.pointConfigs = new ConcurrentHashMap();
    this.activityConfigs = new ConcurrentHashMap();
    this.columnConfigs = new ConcurrentHashMap();
    AppMethodBeat.o(42017);
  }
  
  /**
   * Overlays patch page entries. Each one replaces any entry with the same activity id and is
   * flagged with setFix(true), which entries from the bundled config never get. Unlike the bundled
   * load, the id is not split on commas, so "A,B" stays one key.
   */
  private void applyActivityPatch(JsonArray array)
  {
    AppMethodBeat.i(42046);
    // A missing or empty array leaves the map untouched.
    if ((array == null) || (array.size() == 0))
    {
      AppMethodBeat.o(42046);
      return;
    }
    // One try spans the whole loop. A failing entry, such as one that is not an object or has a
    // null id the concurrent map rejects, stops the loop, so later entries in the array are not
    // applied while earlier ones stay.
    try
    {
      int i = 0;
      while (i < array.size())
      {
        JsonObject jsonObject = array.get(i).getAsJsonObject();
        if (jsonObject != null)
        {
          ImpressionConfigItem item = AutoTrackerUtil.fromJsonClass(jsonObject, ImpressionConfigItem.class);
          if (item != null)
          {
            String activityId = item.getActivityId();
            if (this.activityConfigs.containsKey(activityId)) {
              this.activityConfigs.remove(activityId);
            }
            item.setFix(true);
            this.activityConfigs.put(activityId, item);
          }
        }
        i += 1;
      }
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    AppMethodBeat.o(42046);
  }
  
  /**
   * Same overlay as applyActivityPatch, applied to the column map instead.
   */
  private void applyColumnPatch(JsonArray array)
  {
    AppMethodBeat.i(42050);
    if ((array == null) || (array.size() == 0))
    {
      AppMethodBeat.o(42050);
      return;
    }
    try
    {
      int i = 0;
      while (i < array.size())
      {
        JsonObject jsonObject = array.get(i).getAsJsonObject();
        if (jsonObject != null)
        {
          ImpressionConfigItem item = AutoTrackerUtil.fromJsonClass(jsonObject, ImpressionConfigItem.class);
          if (item != null)
          {
            String activityId = item.getActivityId();
            if (this.columnConfigs.containsKey(activityId)) {
              this.columnConfigs.remove(activityId);
            }
            item.setFix(true);
            this.columnConfigs.put(activityId, item);
          }
        }
        i += 1;
      }
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    AppMethodBeat.o(42050);
  }
  
  /**
   * Overlays patch point entries keyed activity_layout_button. A comma list of button ids expands
   * into one flagged copy per button: activity A, layout L and buttons "b1,b2" give keys A_L_b1
   * and A_L_b2. The activity id itself is not split here.
   */
  private void applyPointPatch(JsonArray array)
  {
    AppMethodBeat.i(42058);
    if ((array == null) || (array.size() == 0))
    {
      AppMethodBeat.o(42058);
      return;
    }
    try
    {
      int i = 0;
      while (i < array.size())
      {
        JsonObject jsonObject = array.get(i).getAsJsonObject();
        if (jsonObject != null)
        {
          PointConfigItem item = AutoTrackerUtil.fromJsonClass(jsonObject, PointConfigItem.class);
          if (item != null)
          {
            // getButtonId() must be non-null; a null throws, and the surrounding catch ends the
            // loop.
            String[] buttonIds = item.getButtonId().split(",");
            if (buttonIds.length > 1)
            {
              int count = buttonIds.length;
              int j = 0;
              while (j < count)
              {
                String buttonId = buttonIds[j];
                // String.format prints a null layout id as "null", so the key becomes, for
                // example, A_null_b1.
                String key = String.format("%s_%s_%s", new Object[] { item.getActivityId(), item.getLayoutId(), buttonId });
                if (this.pointConfigs.containsKey(key)) {
                  this.pointConfigs.remove(key);
                }
                // Copies every field the builders read, so each button key owns its own item with
                // its own button id.
                PointConfigItem copy = new PointConfigItem();
                copy.setActivityId(item.getActivityId());
                copy.setLayoutId(item.getLayoutId());
                copy.setButtonId(buttonId);
                copy.setDes(item.getDes());
                copy.setDataType(item.getDataType());
                copy.setPageDataType(item.getPageDataType());
                copy.setSpDataType(item.getSpDataType());
                copy.setParams(item.getParams());
                copy.setFix(true);
                copy.setInstantPost(item.isInstantPost());
                this.pointConfigs.put(key, copy);
                j += 1;
              }
            }
            else
            {
              // A single button id keeps the parsed item itself rather than a copy.
              String key = String.format("%s_%s_%s", new Object[] { item.getActivityId(), item.getLayoutId(), item.getButtonId() });
              if (this.pointConfigs.containsKey(key)) {
                this.pointConfigs.remove(key);
              }
              item.setFix(true);
              this.pointConfigs.put(key, item);
            }
          }
        }
        i += 1;
      }
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    AppMethodBeat.o(42058);
  }
  
  // type 1 fills the page configs, any other value the column configs
  private void putImpressionConfigs(@NonNull JsonArray array, int type)
  {
    // Parses every array element into a rule and splits its activity id on commas so one rule
    // serves several pages. For example, "A,B" yields two copies keyed A and B, sharing
    // description, data types, params and instant-post flag. Entries with an empty activity id are
    // dropped.
    AppMethodBeat.i(42157);
    if (array == null)
    {
      AppMethodBeat.o(42157);
      return;
    }
    // Results collect in a local map and merge only at the end. An exception from any element,
    // such as one that is not a JSON object, propagates to the caller's catch and nothing from
    // this array is stored. Within the array, a later rule for the same id overwrites an earlier
    // one.
    Map<String, ImpressionConfigItem> configs = new HashMap<>();
    int i = 0;
    while (i < array.size())
    {
      JsonObject jsonObject = array.get(i).getAsJsonObject();
      if (jsonObject != null)
      {
        ImpressionConfigItem item = AutoTrackerUtil.fromJsonClass(jsonObject, ImpressionConfigItem.class);
        if (item != null)
        {
          String activityId = item.getActivityId();
          if (!TextUtils.isEmpty(activityId))
          {
            String[] activityIds = activityId.split(",");
            int count = activityIds.length;
            int j = 0;
            while (j < count)
            {
              String singleActivityId = activityIds[j];
              ImpressionConfigItem copy = new ImpressionConfigItem();
              copy.setActivityId(singleActivityId);
              copy.setDes(item.getDes());
              copy.setPageDataType(item.getPageDataType());
              copy.setDataType(item.getDataType());
              copy.setSpDataType(item.getSpDataType());
              copy.setParams(item.getParams());
              copy.setInstantPost(item.isInstantPost());
              configs.put(singleActivityId, copy);
              j += 1;
            }
          }
        }
      }
      i += 1;
    }
    if (type == 1) {
      this.activityConfigs.putAll(configs);
    } else {
      this.columnConfigs.putAll(configs);
    }
    AppMethodBeat.o(42157);
  }
  
  private void putPointConfigs(@NonNull JsonArray array)
  {
    // Expands each rule into activity_layout_button keys and drops rules missing an activity id or
    // a button id. A comma list of buttons gives one copy per button. With several activities as
    // well, every activity-button pair gets its own copy: "A1,A2" with "b1,b2" gives A1_L_b1,
    // A1_L_b2, A2_L_b1 and A2_L_b2.
    AppMethodBeat.i(42147);
    if (array == null)
    {
      AppMethodBeat.o(42147);
      return;
    }
    // As with page rules, entries merge into pointConfigs only after the whole array is parsed,
    // and a duplicate key keeps the last rule.
    Map<String, PointConfigItem> configs = new HashMap<>();
    int i = 0;
    while (i < array.size())
    {
      JsonObject jsonObject = array.get(i).getAsJsonObject();
      if (jsonObject != null)
      {
        PointConfigItem item = AutoTrackerUtil.fromJsonClass(jsonObject, PointConfigItem.class);
        if (item != null)
        {
          String activityId = item.getActivityId();
          if (!TextUtils.isEmpty(activityId))
          {
            String buttonId = item.getButtonId();
            if (!TextUtils.isEmpty(buttonId))
            {
              String[] activityIds = activityId.split(",");
              if (activityIds.length > 1)
              {
                for (String singleActivityId : activityIds)
                {
                  String[] buttonIds = buttonId.split(",");
                  if (buttonIds.length > 1)
                  {
                    for (String singleButtonId : buttonIds)
                    {
                      PointConfigItem copy = new PointConfigItem();
                      copy.setActivityId(singleActivityId);
                      copy.setLayoutId(item.getLayoutId());
                      copy.setButtonId(singleButtonId);
                      copy.setDes(item.getDes());
                      copy.setDataType(item.getDataType());
                      copy.setPageDataType(item.getPageDataType());
                      copy.setSpDataType(item.getSpDataType());
                      copy.setParams(item.getParams());
                      copy.setInstantPost(item.isInstantPost());
                      configs.put(String.format("%s_%s_%s", new Object[] { singleActivityId, copy.getLayoutId(), singleButtonId }), copy);
                    }
                  }
                  else
                  {
                    configs.put(String.format("%s_%s_%s", new Object[] { singleActivityId, item.getLayoutId(), buttonId }), item);
                  }
                }
              }
              else
              {
                String[] buttonIds = buttonId.split(",");
                if (buttonIds.length > 1)
                {
                  for (String singleButtonId : buttonIds)
                  {
                    PointConfigItem copy = new PointConfigItem();
                    copy.setActivityId(item.getActivityId());
                    copy.setLayoutId(item.getLayoutId());
                    copy.setButtonId(singleButtonId);
                    copy.setDes(item.getDes());
                    copy.setDataType(item.getDataType());
                    copy.setPageDataType(item.getPageDataType());
                    copy.setSpDataType(item.getSpDataType());
                    copy.setParams(item.getParams());
                    copy.setInstantPost(item.isInstantPost());
                    configs.put(String.format("%s_%s_%s", new Object[] { copy.getActivityId(), copy.getLayoutId(), singleButtonId }), copy);
                  }
                }
                else
                {
                  // With one activity and one button, the parsed item is stored under its key
                  // unchanged.
                  configs.put(String.format("%s_%s_%s", new Object[] { item.getActivityId(), item.getLayoutId(), buttonId }), item);
                }
              }
            }
          }
        }
      }
      i += 1;
    }
    this.pointConfigs.putAll(configs);
    AppMethodBeat.o(42147);
  }
  
  /**
   * Lists the app's activities from the package manager. Flag 1 is PackageManager.GET_ACTIVITIES,
   * which fills the activities array.
   */
  private List<ActivityInfoItem> getActivityInfos(Context context)
  {
    AppMethodBeat.i(42167);
    List<ActivityInfoItem> infos = new ArrayList<>();
    try
    {
      ActivityInfo[] activities = context.getPackageManager().getPackageInfo(context.getPackageName(), 1).activities;
      if (activities != null)
      {
        int count = activities.length;
        int i = 0;
        while (i < count)
        {
          ActivityInfo activityInfo = activities[i];
          String className = activityInfo.name;
          // Only classes whose name contains the UI activity package are kept. The key is the text
          // after the last dot, so com.jaltelio.QDReader.ui.activity.MainActivity becomes
          // MainActivity.
          if (className.contains("com.jaltelio.QDReader.ui.activity"))
          {
            String simpleName = className.substring(className.lastIndexOf(".") + 1);
            ActivityInfoItem infoItem = new ActivityInfoItem();
            infoItem.name = simpleName;
            // A descriptionRes of 0 means the manifest set no description, so des stays unset.
            if (activityInfo.descriptionRes > 0) {
              infoItem.des = context.getString(activityInfo.descriptionRes);
            }
            infos.add(infoItem);
          }
          i += 1;
        }
      }
    }
    catch (Exception e)
    {
      // Failures are only printed. Whatever was gathered before the exception is still returned,
      // which is an empty list if the package lookup itself failed.
      e.printStackTrace();
    }
    AppMethodBeat.o(42167);
    return infos;
  }
  
  /**
   * Lazily creates the single instance under the class lock. The finally block runs
   * AppMethodBeat.o after the return value is chosen.
   */
  public static TrackerConfigManager getInstance()
  {
    AppMethodBeat.i(42012);
    try
    {
      synchronized (TrackerConfigManager.class)
      {
        if (instance == null) {
          instance = new TrackerConfigManager();
        }
        return instance;
      }
    }
    finally
    {
      AppMethodBeat.o(42012);
    }
  }
  
  /**
   * Loads configured page rules first, then adds a default rule for each manifest activity whose
   * simple name has none, so configured rules win. Defaults carry only the id and manifest
   * description, with no params, so buildImpressionEvent returns an empty param map for them.
   */
  private void loadActivityConfigs(JsonArray array)
  {
    AppMethodBeat.i(42037);
    try
    {
      putImpressionConfigs(array, 1);
      // every activity of the app gets a default page config unless one is configured
      for (ActivityInfoItem infoItem : getActivityInfos(ApplicationContext.getInstance()))
      {
        ImpressionConfigItem item = new ImpressionConfigItem();
        item.setActivityId(infoItem.name);
        if (!this.activityConfigs.containsKey(infoItem.name))
        {
          if (TextUtils.isEmpty(item.getDes())) {
            item.setDes(infoItem.des);
          }
          this.activityConfigs.put(infoItem.name, item);
        }
      }
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    AppMethodBeat.o(42037);
  }
  
  /**
   * Reads the bundled asset as UTF-8, loads the three sections in order, and then loads the patch.
   * The patch must come last so its entries replace base ones, and version must be set before
   * loadPatchFile compares against it.
   */
  private void loadConfigFile()
  {
    AppMethodBeat.i(42029);
    try
    {
      String content = new String(FileUtil.readAsset(ApplicationContext.getInstance(), "autotracker/tracker.cfg"), "utf-8");
      // Line breaks and every space are removed before parsing, including spaces inside string
      // values, so descriptions and keys lose their spaces too.
      content = content.replace("\r\n", "").replace("\n", "").replace(" ", "").trim();
      JsonObject root = AutoTrackerUtil.parseJsonObject(content);
      if (root == null)
      {
        AppMethodBeat.o(42029);
        return;
      }
      // A missing version makes get return null and throw. The catch then skips all sections and
      // the patch.
      this.version = root.get("version").getAsInt();
      JsonObject configs = root.getAsJsonObject("configs");
      if (configs == null)
      {
        AppMethodBeat.o(42029);
        return;
      }
      // A missing section yields null, and the loaders store nothing for it, except that the page
      // loader still adds manifest defaults.
      JsonArray activityArray = configs.getAsJsonArray("activity");
      JsonArray columnArray = configs.getAsJsonArray("column");
      JsonArray pointArray = configs.getAsJsonArray("point");
      loadActivityConfigs(activityArray);
      loadColumnConfigs(columnArray);
      loadPointConfigs(pointArray);
      loadPatchFile();
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    AppMethodBeat.o(42029);
  }
  
  /**
   * Failures are logged and leave any column entries already stored in place.
   */
  private void loadColumnConfigs(JsonArray array)
  {
    AppMethodBeat.i(42041);
    try
    {
      putImpressionConfigs(array, 2);
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    AppMethodBeat.o(42041);
  }
  
  /**
   * Looks for android_tracker_patch.json in the tracker storage directory. A missing directory or
   * file silently leaves the base rules as they are.
   */
  private void loadPatchFile()
  {
    AppMethodBeat.i(42044);
    try
    {
      File directory = new File(StoragePaths2.getAutoTrackerPath());
      if (!directory.exists())
      {
        AppMethodBeat.o(42044);
        return;
      }
      File patchFile = new File(directory, "android_tracker_patch.json");
      if (!patchFile.exists())
      {
        AppMethodBeat.o(42044);
        return;
      }
      String content = FileUtil.readTextFile(patchFile);
      // Same whitespace stripping as the bundled asset, applied before parsing.
      content = content.replace("\r\n", "").replace("\n", "").replace(" ", "").trim();
      JsonObject root = AutoTrackerUtil.parseJsonObject(content);
      if (root == null)
      {
        AppMethodBeat.o(42044);
        return;
      }
      this.patchVersion = root.get("version").getAsInt();
      // the patch only applies when it is newer than the bundled config
      if (this.version >= this.patchVersion)
      {
        AppMethodBeat.o(42044);
        return;
      }
      JsonObject configs = root.getAsJsonObject("configs");
      if (configs == null)
      {
        AppMethodBeat.o(42044);
        return;
      }
      JsonArray activityArray = configs.getAsJsonArray("activity");
      JsonArray columnArray = configs.getAsJsonArray("column");
      JsonArray pointArray = configs.getAsJsonArray("point");
      // The sections are applied independently. A failure inside one patch section is logged there
      // and does not stop the others.
      applyActivityPatch(activityArray);
      applyColumnPatch(columnArray);
      applyPointPatch(pointArray);
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    AppMethodBeat.o(42044);
  }
  
  /**
   * Wraps putPointConfigs so a malformed point section is logged rather than aborting the rest of
   * loadConfigFile.
   */
  private void loadPointConfigs(JsonArray array)
  {
    AppMethodBeat.i(42031);
    try
    {
      putPointConfigs(array);
    }
    catch (Exception e)
    {
      Logger.exception(e);
    }
    AppMethodBeat.o(42031);
  }
  
  /**
   * Empties all three maps but keeps version and patchVersion; a later init() fills the maps
   * again.
   */
  public void clear()
  {
    AppMethodBeat.i(42160);
    this.pointConfigs.clear();
    this.activityConfigs.clear();
    this.columnConfigs.clear();
    AppMethodBeat.o(42160);
  }
  
  /**
   * The id is an "activity_layout_button" key. When the config has params and data is null, no
   * params are sent. Only fields with a non-null value are sent, stringified, under the param's key.
   */
  public Pair<PointConfigItem, Map<String, Object>> buildPointEvent(@NonNull String id, @Nullable Map<String, Object> data)
  {
    // Resolves an already-built key directly, unlike buildPointEventFromLayout, which passes data
    // to the path-based buildParams. Field lookups here are plain map gets, so an underscored
    // field name is taken literally. For example, a param with field bookId and key bid, plus data
    // {bookId=42}, gives {bid="42"}.
    AppMethodBeat.i(42078);
    if (TextUtils.isEmpty(id))
    {
      AppMethodBeat.o(42078);
      return null;
    }
    // In debug mode a null data map yields null instead of an event. In normal mode, null data
    // still builds an event.
    if ((AutoTracker.isDebugMode()) && (data == null))
    {
      AppMethodBeat.o(42078);
      return null;
    }
    PointConfigItem item = this.pointConfigs.get(id);
    if (item == null)
    {
      // An unknown id is logged and produces null, so callers must handle a null pair.
      Logger.e("AutoTracker", String.format("id为 %s 的控件没有对应的埋点配置,不能发送埋点", new Object[] { id }));
      AppMethodBeat.o(42078);
      return null;
    }
    List<BaseConfigItem.ParamsBean> params = item.getParams();
    if ((params != null) && (!params.isEmpty()))
    {
      Map<String, Object> result = new HashMap<>();
      for (BaseConfigItem.ParamsBean bean : params)
      {
        String field = bean.getField();
        if (!TextUtils.isEmpty(field))
        {
          Object value = (data == null) ? null : data.get(field);
          if (value != null) {
            result.put(bean.getKey(), String.valueOf(value));
          }
        }
      }
      Pair<PointConfigItem, Map<String, Object>> pair = Pair.create(item, result);
      AppMethodBeat.o(42078);
      return pair;
    }
    // A rule without params still yields an event, with an empty mutable param map.
    Map<String, Object> emptyParams = new HashMap<>();
    Logger.e("AutoTracker", "config params is null");
    Pair<PointConfigItem, Map<String, Object>> pair = Pair.create(item, emptyParams);
    AppMethodBeat.o(42078);
    return pair;
  }
  
  @Nullable
  public Pair<ImpressionConfigItem, Map<String, List<Object>>> buildColumnEvent(@NonNull String id, @Nullable List<Object> dataList)
  {
    // Looks the id up among column rules. buildListParams then turns the list of shown items into
    // one list of values per param key; null handling mirrors buildPointEvent.
    AppMethodBeat.i(42102);
    if (TextUtils.isEmpty(id))
    {
      AppMethodBeat.o(42102);
      return null;
    }
    if ((AutoTracker.isDebugMode()) && (dataList == null))
    {
      AppMethodBeat.o(42102);
      return null;
    }
    ImpressionConfigItem item = this.columnConfigs.get(id);
    if (item == null)
    {
      Logger.e("AutoTracker", String.format("id为 %s 的栏目没有对应的埋点配置,不能发送埋点", new Object[] { id }));
      AppMethodBeat.o(42102);
      return null;
    }
    List<BaseConfigItem.ParamsBean> params = item.getParams();
    if ((params != null) && (!params.isEmpty()))
    {
      // With a null list outside debug mode, buildListParams returns an empty map.
      Pair<ImpressionConfigItem, Map<String, List<Object>>> pair = Pair.create(item, buildListParams(item, dataList));
      AppMethodBeat.o(42102);
      return pair;
    }
    Map<String, List<Object>> emptyParams = new HashMap<>();
    Pair<ImpressionConfigItem, Map<String, List<Object>>> pair = Pair.create(item, emptyParams);
    AppMethodBeat.o(42102);
    return pair;
  }
  
  @Nullable
  public Pair<ImpressionConfigItem, Map<String, Object>> buildImpressionEvent(@NonNull String id, @Nullable Map<String, Object> data)
  {
    // Looks the id up among page rules, which include manifest defaults, and maps data by direct
    // key lookup, like buildPointEvent.
    AppMethodBeat.i(42093);
    if (TextUtils.isEmpty(id))
    {
      AppMethodBeat.o(42093);
      return null;
    }
    if ((AutoTracker.isDebugMode()) && (data == null))
    {
      AppMethodBeat.o(42093);
      return null;
    }
    ImpressionConfigItem item = this.activityConfigs.get(id);
    if (item == null)
    {
      Logger.e("AutoTracker", String.format("id为 %s 的页面没有对应的埋点配置,不能发送埋点", new Object[] { id }));
      AppMethodBeat.o(42093);
      return null;
    }
    List<BaseConfigItem.ParamsBean> params = item.getParams();
    if ((params != null) && (!params.isEmpty()))
    {
      Map<String, Object> result = new HashMap<>();
      // Any exception inside the loop is logged, and the pair is still returned with the params
      // collected before it.
      try
      {
        for (BaseConfigItem.ParamsBean bean : params)
        {
          String field = bean.getField();
          if (!TextUtils.isEmpty(field))
          {
            Object value = data.get(field);
            if (value != null) {
              result.put(bean.getKey(), String.valueOf(value));
            }
          }
        }
      }
      catch (Exception e)
      {
        Logger.exception(e);
      }
      Pair<ImpressionConfigItem, Map<String, Object>> pair = Pair.create(item, result);
      AppMethodBeat.o(42093);
      return pair;
    }
    Map<String, Object> emptyParams = new HashMap<>();
    Logger.e("AutoTracker", "config params is null");
    Pair<ImpressionConfigItem, Map<String, Object>> pair = Pair.create(item, emptyParams);
    AppMethodBeat.o(42093);
    return pair;
  }
  
  @Nullable
  public Pair<PointConfigItem, Map<String, Object>> buildPointEventFromLayout(@NonNull String id, @Nullable Object data)
  {
    AppMethodBeat.i(42066);
    if (TextUtils.isEmpty(id))
    {
      AppMethodBeat.o(42066);
      return null;
    }
    // In debug mode the rule maps are bypassed. A fresh item holding only the id as its layout id
    // is paired with the whole object converted by AutoTrackerUtil.toMap, so events appear even
    // for ids with no rule.
    if (AutoTracker.isDebugMode())
    {
      if (data == null)
      {
        AppMethodBeat.o(42066);
        return null;
      }
      PointConfigItem debugItem = new PointConfigItem();
      debugItem.setLayoutId(id);
      Pair<PointConfigItem, Map<String, Object>> pair = Pair.create(debugItem, AutoTrackerUtil.toMap(data));
      AppMethodBeat.o(42066);
      return pair;
    }
    PointConfigItem item = this.pointConfigs.get(id);
    if (item == null)
    {
      Logger.e("AutoTracker", String.format("id为 %s 的控件没有对应的埋点配置,不能发送埋点", new Object[] { id }));
      AppMethodBeat.o(42066);
      return null;
    }
    // Outside debug mode, params come from buildParams, which resolves each field as a path into
    // data.
    Pair<PointConfigItem, Map<String, Object>> pair = Pair.create(item, buildParams(item, data));
    AppMethodBeat.o(42066);
    return pair;
  }
  
  public ImpressionConfigItem getImpressionConfig(String id)
  {
    // Returns the page rule for the id, or null. Manifest defaults count, so after init() any
    // activity kept by getActivityInfos matches by simple name.
    AppMethodBeat.i(42168);
    ImpressionConfigItem item = this.activityConfigs.get(id);
    AppMethodBeat.o(42168);
    return item;
  }
  
  // fieldPath is a "_"-separated path into a JSONObject or into the object's fields
  @Nullable
  public Object extractField(@NonNull Object source, @NonNull String fieldPath)
  {
    // Splits the path on underscores, so a field name that itself contains an underscore cannot be
    // addressed. A path made only of underscores, such as "_", splits into no keys and returns
    // null.
    AppMethodBeat.i(42130);
    try
    {
      String[] parts = fieldPath.split("_");
      List<String> keys = new ArrayList<>(Arrays.asList(parts));
      if (keys.size() == 0)
      {
        AppMethodBeat.o(42130);
        return null;
      }
      // For a JSONObject, every key but the last must name a nested JSONObject. For example,
      // book_info_id reads book, then info, then id, returning null as soon as a step is missing
      // or is not an object.
      if ((source instanceof JSONObject))
      {
        int last = keys.size() - 1;
        JSONObject current = (JSONObject)source;
        int i = 0;
        while (i < last)
        {
          Object child = current.opt(keys.get(i));
          if (child == null)
          {
            AppMethodBeat.o(42130);
            return null;
          }
          if (!(child instanceof JSONObject))
          {
            AppMethodBeat.o(42130);
            return null;
          }
          current = (JSONObject)child;
          i += 1;
        }
        Object value = current.opt(keys.get(last));
        AppMethodBeat.o(42130);
        return value;
      }
      // A String, Integer or Long is returned whole whatever the path, so a list of plain ids
      // yields the ids themselves.
      if (((source instanceof String)) || ((source instanceof Integer)) || ((source instanceof Long)))
      {
        AppMethodBeat.o(42130);
        return source;
      }
      // Any other object is walked field by field through AutoTrackerUtil.getFieldValue, stopping
      // with null at the first missing step.
      Iterator<String> iterator = keys.iterator();
      do
      {
        if (!iterator.hasNext()) {
          break;
        }
        source = AutoTrackerUtil.getFieldValue(source, iterator.next());
      } while (source != null);
      AppMethodBeat.o(42130);
      return source;
    }
    catch (Exception e)
    {
      // Exceptions during traversal are logged and reported as null.
      Logger.exception(e);
    }
    AppMethodBeat.o(42130);
    return null;
  }
  
  @NonNull
  public Map<String, Object> buildParams(@NonNull BaseConfigItem item, @Nullable Object data)
  {
    // Builds one string value per configured param by resolving its field path in data. Params
    // whose value is null are left out, so the map may hold fewer keys than there are params. For
    // example, field book_id with key bid and a JSONObject {"book":{"id":7}} gives {bid="7"}.
    AppMethodBeat.i(42120);
    if (data == null)
    {
      Map<String, Object> emptyParams = new HashMap<>();
      AppMethodBeat.o(42120);
      return emptyParams;
    }
    List<BaseConfigItem.ParamsBean> params = item.getParams();
    if ((params != null) && (!params.isEmpty()))
    {
      Map<String, Object> result = new HashMap<>();
      // An exception mid-loop is logged, and the entries collected so far are returned.
      try
      {
        for (BaseConfigItem.ParamsBean bean : params)
        {
          // Null beans and empty field names are skipped.
          if (bean != null)
          {
            String field = bean.getField();
            if (!TextUtils.isEmpty(field))
            {
              Object value = extractField(data, field);
              if (value != null) {
                result.put(bean.getKey(), String.valueOf(value));
              }
            }
          }
        }
      }
      catch (Exception e)
      {
        Logger.exception(e);
      }
      AppMethodBeat.o(42120);
      return result;
    }
    Map<String, Object> emptyParams = new HashMap<>();
    AppMethodBeat.o(42120);
    return emptyParams;
  }
  
  @NonNull
  public Map<String, List<Object>> buildListParams(@NonNull BaseConfigItem item, @NonNull List<Object> dataList)
  {
    // Produces, for each param with a field, a list of that field's string values across dataList
    // in order. Items whose value is null are dropped, so lists can be shorter than dataList and
    // positions need not line up: three items where the second lacks the field give ["1", "3"].
    // Unlike buildParams, a key is present even when its list is empty.
    AppMethodBeat.i(42111);
    if (dataList == null)
    {
      Map<String, List<Object>> emptyParams = new HashMap<>();
      AppMethodBeat.o(42111);
      return emptyParams;
    }
    List<BaseConfigItem.ParamsBean> params = item.getParams();
    if ((params != null) && (!params.isEmpty()))
    {
      Map<String, List<Object>> result = new HashMap<>();
      try
      {
        for (BaseConfigItem.ParamsBean bean : params)
        {
          String field = bean.getField();
          if (!TextUtils.isEmpty(field))
          {
            String key = bean.getKey();
            List<Object> values = new ArrayList<>();
            for (Object data : dataList)
            {
              Object value = extractField(data, field);
              if (value != null) {
                values.add(String.valueOf(value));
              }
            }
            result.put(key, values);
          }
        }
      }
      catch (Exception e)
      {
        Logger.exception(e);
      }
      AppMethodBeat.o(42111);
      return result;
    }
    Map<String, List<Object>> emptyParams = new HashMap<>();
    AppMethodBeat.o(42111);
    return emptyParams;
  }
  
  public int getPatchVersion()
  {
    // Reports the version of the last patch file read, even one not applied, and 0 until a patch
    // is parsed.
    return this.patchVersion;
  }
  
  public void init()
  {
    // Loads bundled and patch rules only when tracking is enabled; otherwise the maps stay empty
    // and lookups find nothing. A second call merges the files over existing entries without
    // clearing them, so call clear() first for a fresh load.
    AppMethodBeat.i(42020);
    if (!AutoTracker.isEnabled())
    {
      AppMethodBeat.o(42020);
      return;
    }
    loadConfigFile();
    AppMethodBeat.o(42020);
  }
}
