package com.obmelor;

/**
 * A marker interface that declares no members.
 */
public interface Tag {
}
