package com.tencent.upgrade.bean;

import java.io.Serializable;

/**
 * What the upgrade dialog shows: its title and the description of the new version.
 */
public class ClientInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title = "";
    private String description = "";

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ClientInfo)) {
            return false;
        }
        ClientInfo other = (ClientInfo) o;
        return eq(title, other.title) && eq(description, other.description);
    }

    @Override
    public int hashCode() {
        return (title == null ? 0 : title.hashCode()) * 31 + (description == null ? 0 : description.hashCode());
    }

    static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return "ClientInfo{title='" + title + "', description='" + description + "'}";
    }
}
