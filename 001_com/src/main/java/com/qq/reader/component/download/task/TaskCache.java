package com.qq.reader.component.download.task;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A delegate's tasks, newest first. Lookups go by the tasks' equals, so get returns the kept task
 * that equals the one given.
 */
public class TaskCache {
    private final LinkedList<Task> tasks = new LinkedList<>();

    public synchronized Task get(Task task) {
        int index = tasks.indexOf(task);
        return index < 0 ? null : tasks.get(index);
    }

    public synchronized boolean contains(Task task) {
        return tasks.contains(task);
    }

    public synchronized boolean remove(Task task) {
        return tasks.remove(task);
    }

    public synchronized void addAtHead(Task task) {
        tasks.remove(task);
        tasks.addFirst(task);
    }

    public synchronized void add(Task task) {
        if (!tasks.contains(task)) {
            tasks.addLast(task);
        }
    }

    public synchronized List<Task> toList() {
        return new ArrayList<>(tasks);
    }

    public synchronized void clear() {
        tasks.clear();
    }
}
