package com.jaltelio.QDReader.repository.entity.recombooklist;

import org.json.JSONObject;

/**
 * A label of a book list, as the server sends it in "Labels": type 1 is an honor label, other
 * types (but 0) are categories that filter the books. Whether a label is selected is kept here
 * only on the client.
 */
public class LabelsBean {

    private long Id;
    private String Name;
    private int Type;
    private int Count;
    private long CategoryId;
    private transient boolean selected;
    /** The book list this label filters, set by the list that shows it. */
    private transient long bookListId;

    public LabelsBean() {
    }

    /**
     * Reads a label of the book list square; a null object gives an empty label.
     */
    public LabelsBean(JSONObject object) {
        if (object == null) {
            return;
        }
        this.Id = object.optLong("Id");
        this.Name = object.optString("Name");
        this.Type = object.optInt("Type");
        this.Count = object.optInt("Count");
        this.CategoryId = object.optLong("CategoryId");
    }

    public LabelsBean(long id, String name, boolean selected) {
        this.Id = id;
        this.Name = name;
        this.selected = selected;
    }

    public long getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public int getType() {
        return Type;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        this.Count = count;
    }

    public long getCategoryId() {
        return CategoryId;
    }

    public void setBookListId(long bookListId) {
        this.bookListId = bookListId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
