/*
 * Bullet span with no indent, reserving only the base getDp(10) margin.
 */
package com.jaltelio.QDReader.ui.modules.derivative

class ZeroIndentBulletMarginSpan : BulletMarginSpan(0)
