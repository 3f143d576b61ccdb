/*
 * Names a local book's cloud state: in transfer, on one side only, or synchronized.
 */
package com.jaltelio.QDReader.repository.entity

enum class LocalBookCloudStatus {
    UPLOADING, DOWNLOADING, LOCAL_ONLY, CLOUD_ONLY, SYNCHRONIZED
}
