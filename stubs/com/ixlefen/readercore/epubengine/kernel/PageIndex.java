// Stands in for the epub engine's page index, which the first commit does not hold.
package com.ixlefen.readercore.epubengine.kernel;

public enum PageIndex {
    current
}
