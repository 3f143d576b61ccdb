/*
 * Content kinds for ContentActivity, matched against content_type by ordinal.
 */
package com.tencent.assistant.oem.superapp.activity;

public enum ContentType
{
    DOWNLAODCENTER;
}
