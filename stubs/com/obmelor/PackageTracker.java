// Stand-in for the Dianle offer-wall SDK's internals (com.obmelor; an ad service, not rebuilt: its
// offer and score servers cannot be had here): the packages whose install and use the SDK
// follows.
package com.obmelor;

import java.util.HashSet;
import java.util.Set;

final class PackageTracker {

    private static final Set<String> TRACKED = new HashSet<>();

    private PackageTracker() {
    }

    static synchronized void track(String packageName) {
        TRACKED.add(packageName);
    }
}
