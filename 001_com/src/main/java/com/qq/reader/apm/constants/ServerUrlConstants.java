package com.qq.reader.apm.constants;

/**
 * Server addresses of the APM reports. Issues are posted as a form (source=android&log=...), the
 * same body the log reporter's collector takes.
 */
public class ServerUrlConstants {

    public static final String URL_REPORT_ISSUE = "https://collector.example/log";
}
