/*
 * An empty interface with no members, usable only as a type tag.
 */
package com.jaltelio.QDReader.ui.contract;

public interface ConfigViewMarker
{
    /**
     * marker interface
     */
}
