package com.jaltelio.richtext;

import com.jaltelio.richtext.span.QDDerivativeImageSpan;

/**
 * Told when a derivative-image span in a rich text is tapped.
 */
public interface DerivativeClickListener {

    void onDerivativeClick(QDDerivativeImageSpan span);
}
