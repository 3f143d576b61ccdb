package com.jaltelio.QDReader.ui.view.readtime

// Supplies the initial, empty list of pending runnables for the card view.
internal object RunnableListFactory : () -> ArrayList<Runnable> {
    /**
     * Each call builds a new list, so callers never share pending runnables.
     */
    override fun invoke(): ArrayList<Runnable> {
        return createRunnableList()
    }

    fun createRunnableList(): ArrayList<Runnable> {
        return ArrayList<Runnable>()
    }
}
