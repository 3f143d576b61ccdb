package com.ixlefen.pagebenchmark.report;

import com.ixlefen.pagebenchmark.model.YWPageBenchmarkReportModel;
import com.ixlefen.pagebenchmark.status.YWPageBenchmarkReportType;

/**
 * 上报协议。
 */
public interface PageBenchmarkReporter {
    /**
     * @param pageName 页面名称
     * @param type 上报类型
     * @param model 记录的页面数据
     */
    void report(String pageName, YWPageBenchmarkReportType type, YWPageBenchmarkReportModel model);
}
