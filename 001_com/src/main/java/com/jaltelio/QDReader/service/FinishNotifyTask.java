package com.jaltelio.QDReader.service;

/**
 * Posted to the main looper when MoveFileService's move is done: records it and stops the service.
 */
final class FinishNotifyTask implements Runnable {
    final MoveFileService service;

    FinishNotifyTask(MoveFileService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.finishCopy();
    }
}
