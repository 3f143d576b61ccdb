package com.jaltelio.QDReader.emoji;

/**
 * Another name of com.jaltelio.QDReader.util.Logger.
 */
public class Logger extends com.jaltelio.QDReader.util.Logger {
}
