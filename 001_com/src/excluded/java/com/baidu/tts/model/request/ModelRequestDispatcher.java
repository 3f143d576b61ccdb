/*
 * Entry point for model lookups. Each fetch method wraps one Callable task (server list, default
 * list, file infos, update check or a database query) in a FutureTask, hands it to a BasicHandler,
 * calls start and returns the handler so the caller collects the result from it. The database
 * tasks take their helper from the shared ModelManager. getEngineParams is the exception: it runs
 * inline and reads the embedded engine directly.
 */
package com.baidu.tts.model.request;

import com.baidu.tts.client.model.BasicHandler;
import com.baidu.tts.client.model.Conditions;
import com.baidu.tts.client.model.LibEngineParams;
import com.baidu.tts.client.model.ModelBags;
import com.baidu.tts.client.model.ModelFileBags;
import com.baidu.tts.database.ModelDbHelper;
import com.baidu.tts.jni.EmbeddedSynthesizerEngine;
import com.baidu.tts.model.ModelManager;

import java.util.Set;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;

/**
 * 负责从数据库以及服务上请求模型列表、默认模型列表、模型下载信息等。
 */
public class ModelRequestDispatcher {

    /**
     * Supplies the database helper and, for filtered queries, the availability check.
     */
    private ModelManager manager;

    public ModelRequestDispatcher(ModelManager manager) {
        this.manager = manager;
    }

    /**
     * 获取过滤条件下的在线模型列表
     */
    public BasicHandler<ModelBags> fetchServerModelList(Conditions conditions) {
        // Each call builds its own task and handler, so separate requests do not share a future.
        FutureTask<ModelBags> future = new FutureTask<ModelBags>(new ConditionalModelListTask(conditions));
        BasicHandler<ModelBags> basicHandler = new BasicHandler<ModelBags>(future);
        basicHandler.start();
        return basicHandler;
    }

    /**
     * 通过modelNames从数据库获取模型文件信息
     */
    public BasicHandler<ModelFileBags> fetchLocalModelFiles(Set<String> modelNames) {
        // The helper is fetched on every call, so it is whatever the manager holds at that moment.
        ModelDbHelper database = this.manager.getDbHelper();
        FutureTask<ModelFileBags> future = new FutureTask<ModelFileBags>(new ModelFileQueryTask(database, modelNames));
        BasicHandler<ModelFileBags> basicHandler = new BasicHandler<ModelFileBags>(future);
        basicHandler.start();
        return basicHandler;
    }

    /**
     * 获取数据库的模型列表
     * 
     * @param filterInstalled
     *        是否只保留可用的模型
     */
    public BasicHandler<ModelBags> fetchFilteredModels(Conditions conditions, boolean filterInstalled) {
        ModelDbHelper database = this.manager.getDbHelper();
        // The manager is passed along so the task can check availability when filterInstalled is
        // true.
        FutureTask<ModelBags> future = new FutureTask<ModelBags>(new ModelQueryTask(database, conditions, this.manager,
                filterInstalled));
        BasicHandler<ModelBags> basicHandler = new BasicHandler<ModelBags>(future);
        basicHandler.start();
        return basicHandler;
    }

    /**
     * 从服务端获取默认模型列表
     */
    public BasicHandler<ModelBags> fetchDefaultModels() {
        FutureTask<ModelBags> future = new FutureTask<ModelBags>(new DefaultModelListTask());
        BasicHandler<ModelBags> basicHandler = new BasicHandler<ModelBags>(future);
        basicHandler.start();
        return basicHandler;
    }

    public LibEngineParams getEngineParams() {
        // No FutureTask or BasicHandler is involved here, so this runs on the caller's thread.
        String engineParam = EmbeddedSynthesizerEngine.bdTTSGetEngineParam();
        LibEngineParams libParams = new LibEngineParams(engineParam);
        return libParams;
    }

    /**
     * 获取模型云端在线地址及大小、md5信息
     */
    public BasicHandler<ModelFileBags> fetchServerModelFiles(Set<String> modelNames) {
        FutureTask<ModelFileBags> future = new FutureTask<ModelFileBags>(new ModelFileInfosTask(modelNames));
        BasicHandler<ModelFileBags> basicHandler = new BasicHandler<ModelFileBags>(future);
        basicHandler.start();
        return basicHandler;
    }

    public BasicHandler<String> fetchServerModels(JSONArray modelsInfo) {
        // The handler's result is the update info string. It is empty when the server did not
        // answer with err_no 0.
        FutureTask<String> future = new FutureTask<String>(new ServerModelsTask(modelsInfo));
        BasicHandler<String> basicHandler = new BasicHandler<String>(future);
        basicHandler.start();
        return basicHandler;
    }

}
