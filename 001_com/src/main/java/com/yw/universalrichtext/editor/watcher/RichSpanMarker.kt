/*
 * An empty interface with no members, which HrSpanMarker extends.
 */
package com.yw.universalrichtext.editor.watcher

interface RichSpanMarker
