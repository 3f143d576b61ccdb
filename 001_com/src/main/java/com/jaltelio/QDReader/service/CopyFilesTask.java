package com.jaltelio.QDReader.service;

/**
 * The background work of MoveFileService: moves the files of the old folder.
 */
final class CopyFilesTask implements Runnable {
    final MoveFileService service;

    CopyFilesTask(MoveFileService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.moveCacheFiles();
    }
}
