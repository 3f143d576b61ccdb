/*
 * Three bare constants, SECTION, HEAD and CONTENT, with no fields or behaviour.
 */
package com.jaltelio.QDReader.repository.entity;

/**
 * 类文件描述----红包view类型
 */

public enum HongBaoViewType {
    SECTION,HEAD,CONTENT;
}
