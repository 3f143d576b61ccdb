/*
 * Empty class with no fields or methods; RechargeGroup.attach takes one as its argument.
 */
package com.jaltelio.QDReader.component.entity.a;

public class RechargeMarker {
}
