/*
 * Reads the file records for a set of model names from the model database and wraps the rows in
 * ModelFileBags. call lets the lookup run as a Callable.
 */
package com.baidu.tts.model.request;

import com.baidu.tts.client.model.ModelFileBags;
import com.baidu.tts.database.ModelDbHelper;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class ModelFileQueryTask implements Callable {

    private ModelDbHelper database;
    private Set<String> names;

    public ModelFileQueryTask(ModelDbHelper databae, Set<String> names) {
        this.names = names;
        this.database = databae;
    }

    public ModelFileBags queryModelFiles() throws Exception {
        // Each row comes back as a column-to-value map, and the list is handed to setList as it
        // is.
        List<Map<String, String>> dataList = database.queryModelFiles(names);
        ModelFileBags bags = new ModelFileBags();
        bags.setList(dataList);
        return bags;
    }

    @Override
    public Object call() throws Exception {
        return queryModelFiles();
    }

}
