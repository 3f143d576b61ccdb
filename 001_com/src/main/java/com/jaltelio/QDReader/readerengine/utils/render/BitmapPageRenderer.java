package com.jaltelio.QDReader.readerengine.utils.render;

import com.jaltelio.QDReader.readerengine.manager.ReaderLayoutConfig;
import com.jaltelio.QDReader.readerengine.utils.RichPageRenderer;

/**
 * Renderer of a content view of a fixed size: pages are drawn across the view's own width rather
 * than the screen's. The height of the page comes from the layout config, as for every page.
 */
public class BitmapPageRenderer extends RichPageRenderer {

    public BitmapPageRenderer(ReaderLayoutConfig manager, boolean draw, int width, int height) {
        super(manager, draw);
        this.pageWidth = width;
    }
}
