package com.jaltelio.QDReader.color.config;

/**
 * Settings of the comic reader that the app hands in when it sets the reader up (ComicHelper):
 * the device's config value.
 */
public class ComicConfig {
    public static String configValue;
}
