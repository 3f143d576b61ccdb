// Stand-in for the Tencent QAPM performance-monitor SDK (com.tencent.qapmsdk; its report server
// cannot be had here): marks a class whose clicks are timed.
package com.tencent.qapmsdk.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface QAPMInstrumented {
}
