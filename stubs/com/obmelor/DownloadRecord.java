// Stand-in for the Dianle offer-wall SDK's internals (com.obmelor; an ad service, not rebuilt: its
// offer and score servers cannot be had here): one saved part-download record.
package com.obmelor;

final class DownloadRecord {

    private String fileName;

    String getFileName() {
        return fileName;
    }
}
