package com.jaltelio.QDReader.repository.entity.photo;

import java.util.ArrayList;
import java.util.List;

/**
 * One album of the device's media (a bucket of the media store, or "ALL"), with its photos or
 * videos in the order they were added. Albums with the same id are equal.
 */
public class PhotoAlbum {

    private String id;
    private String name;
    private String coverPath;
    private long dateAdded;
    private final List<Photo> photos = new ArrayList<>();
    private final List<String> photoPaths = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    /**
     * @param type     1 for a video, 0 for an image
     * @param duration length of a video in milliseconds
     */
    public void addPhoto(int photoId, String path, int type, long duration) {
        photos.add(new Photo(photoId, path, type, duration));
        photoPaths.add(path);
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public List<String> getPhotoPaths() {
        return photoPaths;
    }

    public int getPhotoCount() {
        return photos.size();
    }

    public void clear() {
        photos.clear();
        photoPaths.clear();
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof PhotoAlbum && id != null && id.equals(((PhotoAlbum) obj).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
