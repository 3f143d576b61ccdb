/*
 * Bullet span whose bullet and margin are pushed in by getDp(30).
 */
package com.jaltelio.QDReader.ui.modules.derivative

import com.yw.baseutil.getDp

class IndentedBulletMarginSpan : BulletMarginSpan(getDp(30))
