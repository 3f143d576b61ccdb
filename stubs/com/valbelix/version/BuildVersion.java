// Stand-in for the valbelix statistics SDK's build number (not served; a stat service, not
// rebuilt). This stand-in is no release of that SDK, so its version number is 0.
package com.valbelix.version;

public final class BuildVersion {
    public static final int version = 0;
}
