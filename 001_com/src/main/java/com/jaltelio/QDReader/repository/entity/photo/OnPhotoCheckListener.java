package com.jaltelio.QDReader.repository.entity.photo;

/**
 * Told when a photo is checked or unchecked (index -1 and a null photo when the selection is
 * reset), with the number now selected. Returns whether the check is accepted.
 */
public interface OnPhotoCheckListener {

    boolean onPhotoCheck(int index, Photo photo, int total);
}
