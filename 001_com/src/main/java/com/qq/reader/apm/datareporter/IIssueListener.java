package com.qq.reader.apm.datareporter;

import com.qq.reader.apm.model.ResultIssue;

/**
 * Receives each issue that a Matrix plugin reports, once it is turned into a ResultIssue.
 */
public interface IIssueListener {

    void onReportIssue(ResultIssue issue);
}
