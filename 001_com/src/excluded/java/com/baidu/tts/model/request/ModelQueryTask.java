/*
 * Loads the model records that match the conditions from the local database into ModelBags. When
 * filterInstalled is set, it drops each model that the ModelManager does not report as available
 * for its server id.
 */
package com.baidu.tts.model.request;

import com.baidu.tts.client.model.Conditions;
import com.baidu.tts.client.model.ModelBags;
import com.baidu.tts.client.model.ModelInfo;
import com.baidu.tts.database.ModelDbHelper;
import com.baidu.tts.model.ModelManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 查询本地数据库加载模型
 */
public class ModelQueryTask implements Callable {

    private ModelDbHelper database;
    private Conditions conditions;
    private ModelManager manager;
    /**
     * When false, every matched row is kept.
     */
    private boolean filterInstalled;

    public ModelQueryTask(ModelDbHelper database, Conditions conditions,
            ModelManager manager,boolean filterInstalled) {
        this.conditions = conditions;
        this.database = database;
        this.manager = manager;
        this.filterInstalled = filterInstalled;
    }

    public ModelBags queryModels() throws Exception {
        List<Map<String, String>> dataList = database.queryModels(conditions);
        ModelBags bags = new ModelBags();
        bags.setList(dataList);
        if(filterInstalled) {
            List<ModelInfo> modelInfos = bags.getModelInfos();
            // Iterator.remove lets entries be dropped during the walk without a
            // ConcurrentModificationException, which List.remove inside a for-each loop would
            // raise.
            Iterator<ModelInfo> iterator = modelInfos.iterator();
            while (iterator.hasNext()) {
                ModelInfo modelInfo = iterator.next();
                String serverId = modelInfo.getServerId();
                // Example: three rows with server ids a, b and c, where only b is available, leave
                // just b in the list.
                boolean isLoad = manager.isModelAvailable(serverId);
                if (!isLoad) {
                    iterator.remove();
                }
            }
        }
        return bags;
    }

    @Override
    public Object call() throws Exception {
        return queryModels();
    }

}
