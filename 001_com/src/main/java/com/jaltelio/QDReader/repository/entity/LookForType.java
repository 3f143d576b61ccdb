package com.jaltelio.QDReader.repository.entity;

/**
 * The kinds of "look for" (book finding) request. The ordinal is what is sent and matched, so the
 * order is part of the protocol.
 */
public enum LookForType {
    TYPE_RECOMMEND,
    TYPE_ROLE,
    TYPE_POST,
    TYPE_ALBUM
}
