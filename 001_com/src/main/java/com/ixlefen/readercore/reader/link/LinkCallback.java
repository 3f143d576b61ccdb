/*
 * Receives the link value that LinkHandler passes on instead of opening it itself.
 */
package com.ixlefen.readercore.reader.link;

public interface LinkCallback {

    void onLink(String link);

}
