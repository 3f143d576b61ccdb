/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.jaltelio.QDReader.readerengine.view.pager;

class RichPageTypeMap {
}
