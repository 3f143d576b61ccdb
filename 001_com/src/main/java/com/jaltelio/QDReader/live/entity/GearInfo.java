/*
 * Empty package-private class with no fields or methods.
 */
package com.jaltelio.QDReader.live.entity;

class GearInfo {
}
