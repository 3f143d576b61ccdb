package com.jaltelio.QDReader.core.util;

/**
 * Another name of com.jaltelio.QDReader.core.network.NetworkUtil.
 */
public class NetworkUtil extends com.jaltelio.QDReader.core.network.NetworkUtil {
}
