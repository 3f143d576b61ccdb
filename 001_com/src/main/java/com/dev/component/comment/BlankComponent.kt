/*
 * Declares a Widget subclass that adds no fields and overrides nothing.
 */
package com.dev.component.comment

import com.qd.ui.component.advance.experiment.Widget

class BlankComponent : Widget()
