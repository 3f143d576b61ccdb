package com.jaltelio.QDReader.core.util;

/**
 * Another name of com.jaltelio.QDReader.core.network.NetworkUtil.
 */
public class NetworkUtils extends com.jaltelio.QDReader.core.network.NetworkUtil {
}
