/*
 * Describes one media item picked from the device, an image or a video, by id, file path, kind and
 * duration. Equality and hashing use only the id, so two instances with the same id but different
 * paths count as equal in sets and maps.
 */
package com.jaltelio.QDReader.repository.entity.photo;

import com.android.internal.util.Predicate;

public class Photo {
    private String path;
    private int id;
    /** 1 for a video, 0 for an image. */
    private int type;
    /** Length of a video in milliseconds; 0 for an image. */
    private long duration;

    public Photo() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Chains to the two-argument constructor for id and path, then adds kind and duration.
     */
    public Photo(int id, String path, int type, long duration) {
        this(id, path);
        this.type = type;
        this.duration = duration;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj != null && obj instanceof Photo && id == ((Photo) obj).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }
}
