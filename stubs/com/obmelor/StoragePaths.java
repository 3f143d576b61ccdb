// Stand-in for the Dianle offer-wall SDK's internals (com.obmelor; an ad service, not rebuilt: its
// offer and score servers cannot be had here): the SDK's folder on external storage.
package com.obmelor;

final class StoragePaths {

    private StoragePaths() {
    }

    /** Null when external storage is not mounted. */
    static String getRootDir() {
        String root = PropertyFileUtil.getExternalStoragePath();
        return root == null ? null : root + "/obmelor";
    }
}
