package com.jaltelio.QDReader.util;

/**
 * Another name of com.jaltelio.QDReader.core.network.NetworkUtil.
 */
public class NetworkUtil extends com.jaltelio.QDReader.core.network.NetworkUtil {
}
