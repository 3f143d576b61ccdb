package com.ixlefen.push.event.report.disk;

import org.json.JSONObject;

import java.util.List;

/**
 * Store of the reports waiting to be uploaded, oldest first.
 */
public interface IPersistData {

    /**
     * Stores one report; returns the number of reports stored afterwards, or -1 on failure.
     */
    int addJSON(JSONObject report);

    /**
     * Stores the reports in one go; returns the number of reports stored afterwards, or -1 on
     * failure.
     */
    int addJSON(List<JSONObject> reports);

    /**
     * Up to limit of the oldest reports: [0] the id of the last one (for deleteReports), [1] a
     * JSON array of them. null when nothing is stored.
     */
    String[] generateDataString(int limit);

    /**
     * Deletes the reports up to and including lastId; returns the number still stored.
     */
    int deleteReports(String lastId);

    void deleteAllReports();
}
