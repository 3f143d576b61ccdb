package com.jaltelio.QDReader.message;

/**
 * Node of BoundedNodeQueue: holds one item and links to its older (prev) and newer (next)
 * neighbours.
 */
final class MapEntry {
  Object item;
  MapEntry prev;
  MapEntry next;

  MapEntry(Object item, MapEntry prev) {
    this.item = item;
    this.prev = prev;
  }
}
