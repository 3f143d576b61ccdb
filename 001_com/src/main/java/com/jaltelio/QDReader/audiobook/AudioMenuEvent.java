package com.jaltelio.QDReader.audiobook;

/**
 * Bus event (BusProvider) on which the audio directory screen (ui.activity.AudioDirectoryActivity)
 * reloads its chapter list from the database.
 */
public class AudioMenuEvent {
}
