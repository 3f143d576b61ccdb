package com.jaltelio.QDReader.component.entity.photo;

import com.android.internal.util.Predicate;

public class Photo {
    private String path;
    private int id;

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
     * Equality and hashCode use only id. Two photos with the same id but different paths count as
     * one in sets and maps.
     */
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
}
