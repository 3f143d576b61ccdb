/*
 * Keeps an ordered SongInfo array with a count, a cursor and shuffle, loop and repeat-single
 * modes. The array can be longer than count, and addSongs and removeAt keep the slots from count
 * onward null. In shuffle mode the cursor is a position in shuffleOrder, and getCurrentIndex maps
 * it to a songs index. Otherwise the cursor indexes songs directly. removeAt and setSongs
 * regenerate the order when shuffle is on and find the previous current song again through
 * updateAfterRemove, then send code 8 to the listener. Only removeAt, getSongs and indexOf
 * synchronize on the list.
 */
package com.jaltelio.QDReader.audiobook.core;

import com.jaltelio.QDReader.audiobook.SongInfo;
import com.jaltelio.QDReader.audiobook.util.FormatUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class PlayList {
    private int count;
    /**
     * -1 means no current song, and hasCurrent needs 0 <= currentIndex < count. In shuffle mode
     * this is a shuffleOrder position, not a songs index.
     */
    private int currentIndex;
    private PlayStateListener listener;
    private boolean loop;
    /**
     * Changes how moveNext and movePrevious step, and stops setShuffle from turning shuffle on.
     */
    private boolean repeatSingle;
    private boolean shuffle;
    /**
     * Null until shuffle is first turned on; then built for the count at the last regeneration.
     */
    private int[] shuffleOrder;
    private SongInfo[] songs;

    public PlayList() {
        this.count = 0;
        this.songs = null;
        this.currentIndex = -1;
        this.shuffleOrder = null;
        this.shuffle = false;
        this.loop = true;
        this.repeatSingle = false;
        this.listener = null;
    }

    /**
     * Resets the cursor to 0, then selects the last index whose song equals old. Returns true only
     * when old was non-null, is gone, and repeatSingle is off. For example, with old at index 2,
     * removing index 0 finds it at 1 and selects 1.
     */
    private boolean updateAfterRemove(SongInfo old) {
        AppMethodBeat.i(74170);
        setCursor(0);
        boolean isSequence = false;
        if (old != null) {
            boolean lostCurrent = true;
            for (int i = 0; i < this.count; i++) {
                if (old.equals(this.songs[i])) {
                    selectIndex(i);
                    lostCurrent = false;
                }
            }
            if (lostCurrent && !this.repeatSingle) {
                isSequence = true;
            }
        }
        AppMethodBeat.o(74170);
        return isSequence;
    }

    private SongInfo currentSongOrNull() {
        AppMethodBeat.i(74155);
        SongInfo songInfo = hasCurrent() ? getCurrent() : null;
        AppMethodBeat.o(74155);
        return songInfo;
    }

    private void regenerateShuffleOrder() {
        AppMethodBeat.i(74131);
        this.shuffleOrder = FormatUtil.shuffleIndices(this.count);
        AppMethodBeat.o(74131);
    }

    /**
     * Grows to exactly minCapacity with no extra room, copying the first count entries. It never
     * shrinks the array.
     */
    private void ensureCapacity(int minCapacity) {
        if (this.songs == null || minCapacity > this.songs.length) {
            SongInfo[] newArray = new SongInfo[minCapacity];
            int oldCount = this.count;
            for (int i = 0; i < oldCount; i++) {
                if (this.songs != null) {
                    newArray[i] = this.songs[i];
                }
            }
            this.songs = newArray;
        }
    }

    /**
     * incoming must be non-null. A negative insertPos resets count to 0, so the new songs replace
     * the contents starting at index 0. An insertPos past the end appends.
     */
    public void addSongs(SongInfo[] incoming, int insertPos) {
        AppMethodBeat.i(74176);
        int additional = incoming.length;
        if (insertPos < 0) {
            this.count = 0;
            insertPos = 0;
        }
        ensureCapacity(this.count + additional);
        int oldCount = this.count;
        if (insertPos > oldCount) {
            insertPos = oldCount;
        }
        // Shifts from the end backwards so no entry is overwritten before it moves. For example,
        // [A,B,C] with [X,Y] inserted at 1 moves C to 4 and B to 3, and then gives [A,X,Y,B,C].
        for (int i = oldCount - insertPos; i > 0; i--) {
            this.songs[insertPos + i + additional - 1] = this.songs[insertPos + i - 1];
        }
        for (int i2 = 0; i2 < additional; i2++) {
            this.songs[i2 + insertPos] = incoming[i2];
        }
        this.count += additional;
        for (int i3 = this.count; i3 < this.songs.length; i3++) {
            this.songs[i3] = null;
        }
        // Moves the cursor past the inserted block so it stays on the same entry.
        if (this.currentIndex >= insertPos) {
            this.currentIndex += additional;
        }
        if (this.shuffle) {
            regenerateShuffleOrder();
        }
        AppMethodBeat.o(74176);
    }

    public boolean hasCurrent() {
        return this.currentIndex >= 0 && this.currentIndex < this.count;
    }

    /**
     * Returns false for an index out of range. Otherwise it returns updateAfterRemove's result.
     * For example, [A,B,C] with B current and removeAt(1) gives [A,C], B is not found, the cursor
     * goes to 0, and the result is true.
     */
    public boolean removeAt(int index) {
        AppMethodBeat.i(74199);
        if (index < 0 || index >= this.count) {
            AppMethodBeat.o(74199);
            return false;
        }
        boolean updateAfterRemove;
        synchronized (this) {
            SongInfo old = currentSongOrNull();
            for (int j = 0; j < (this.count - index) - 1; j++) {
                this.songs[index + j] = this.songs[(index + j) + 1];
            }
            this.count--;
            this.songs[this.count] = null;
            if (this.shuffle) {
                regenerateShuffleOrder();
            }
            updateAfterRemove = updateAfterRemove(old);
            notifyListener(8);
        }
        AppMethodBeat.o(74199);
        return updateAfterRemove;
    }

    /**
     * Sends the code as what, with arg 0 and a null extra. Does nothing when no listener is set.
     */
    private void notifyListener(int errorId) {
        AppMethodBeat.i(74042);
        if (this.listener != null) {
            this.listener.onStateChanged(errorId, 0, null);
        }
        AppMethodBeat.o(74042);
    }

    /**
     * Returns a songs index, mapped through shuffleOrder in shuffle mode, or -1 when there is no
     * current song.
     */
    public int getCurrentIndex() {
        AppMethodBeat.i(74083);
        if (hasCurrent()) {
            int index;
            if (this.shuffle) {
                index = this.shuffleOrder[this.currentIndex];
            } else {
                index = this.currentIndex;
            }
            AppMethodBeat.o(74083);
            return index;
        }
        AppMethodBeat.o(74083);
        return -1;
    }

    public SongInfo getCurrent() {
        AppMethodBeat.i(74093);
        if (hasCurrent()) {
            SongInfo songInfo = this.songs[getCurrentIndex()];
            AppMethodBeat.o(74093);
            return songInfo;
        }
        AppMethodBeat.o(74093);
        return null;
    }

    /**
     * Returns the internal array itself, which can be null or hold null slots beyond size().
     */
    public SongInfo[] getSongs() {
        SongInfo[] songInfoArr;
        synchronized (this) {
            songInfoArr = this.songs;
        }
        return songInfoArr;
    }

    public int size() {
        return this.count;
    }

    /**
     * Uses the raw cursor with no shuffle mapping and no wrapping. When the cursor is -1, this
     * returns songs[0] if the list is not empty.
     */
    public SongInfo getNext() {
        if (this.currentIndex + 1 < 0 || this.currentIndex + 1 >= this.count || this.songs.length <= this.currentIndex + 1) {
            return null;
        }
        return this.songs[this.currentIndex + 1];
    }

    /**
     * Also uses the raw cursor, and returns null at the first entry instead of wrapping.
     */
    public SongInfo getPrevious() {
        if (this.currentIndex - 1 < 0 || this.currentIndex - 1 >= this.count || this.songs.length <= this.currentIndex - 1) {
            return null;
        }
        return this.songs[this.currentIndex - 1];
    }

    public boolean isShuffle() {
        return this.shuffle;
    }

    /**
     * target must be non-null. Scans the whole array, including the slots past count, and returns
     * the first matching raw index or -1.
     */
    public int indexOf(SongInfo target) {
        AppMethodBeat.i(74204);
        int index = -1;
        synchronized (this) {
            if (this.songs != null && this.songs.length > 0) {
                int i = 0;
                while (i < this.songs.length) {
                    if (target.equals(this.songs[i])) {
                        index = i;
                        break;
                    }
                    i++;
                }
            }
        }
        AppMethodBeat.o(74204);
        return index;
    }

    /**
     * Returns false when there is no current song. In repeat-single mode with loop off, the cursor
     * is cleared but true is still returned. With loop on, a user move keeps the cursor, and an
     * automatic move advances and wraps. Otherwise the cursor advances. Past the end it wraps to 0
     * with a fresh order when loop is on; when loop is off it stays on the last entry and returns
     * false.
     */
    public boolean moveNext(boolean byUser) {
        AppMethodBeat.i(74120);
        if (hasCurrent()) {
            if (this.repeatSingle) {
                if (!this.loop) {
                    this.currentIndex = -1;
                } else if (!byUser) {
                    this.currentIndex++;
                    if (this.currentIndex >= this.count) {
                        this.currentIndex = 0;
                    }
                }
            } else {
                this.currentIndex++;
                if (this.currentIndex >= this.count) {
                    if (!this.loop) {
                        this.currentIndex = this.count - 1;
                        AppMethodBeat.o(74120);
                        return false;
                    }
                    if (this.shuffle) {
                        regenerateShuffleOrder();
                    }
                    this.currentIndex = 0;
                }
            }
            AppMethodBeat.o(74120);
            return true;
        }
        AppMethodBeat.o(74120);
        return false;
    }

    /**
     * Unlike moveNext, this steps back and wraps in repeat-single mode whether or not the user
     * asked. Past the start it wraps to the last entry with a fresh order when loop is on, and
     * clears the cursor when loop is off.
     */
    public void movePrevious() {
        AppMethodBeat.i(74127);
        if (hasCurrent()) {
            if (this.repeatSingle) {
                if (!this.loop) {
                    this.currentIndex = -1;
                } else {
                    this.currentIndex--;
                    if (this.currentIndex < 0) {
                        this.currentIndex = this.count - 1;
                    }
                }
            } else {
                this.currentIndex--;
                if (this.currentIndex < 0) {
                    if (this.loop) {
                        if (this.shuffle) {
                            regenerateShuffleOrder();
                        }
                        this.currentIndex = this.count - 1;
                    } else {
                        this.currentIndex = -1;
                    }
                }
            }
            AppMethodBeat.o(74127);
            return;
        }
        AppMethodBeat.o(74127);
    }

    /**
     * Takes a songs index. In shuffle mode it looks for that index in shuffleOrder and leaves the
     * cursor unchanged if the index is not found. An index out of range is ignored.
     */
    public void selectIndex(int index) {
        AppMethodBeat.i(74049);
        if (index < 0 || index >= this.count) {
            AppMethodBeat.o(74049);
            return;
        }
        if (this.shuffle) {
            int k = 0;
            while (k < this.count) {
                if (this.shuffleOrder[k] != index) {
                    k++;
                } else {
                    setCursor(k);
                    break;
                }
            }
        } else {
            setCursor(index);
        }
        AppMethodBeat.o(74049);
    }

    /**
     * A null array clears the list and returns true. Entries are compared by reference, so the
     * same count with identical objects means no change, no notice and a false result. Otherwise
     * the contents are replaced, and the result is updateAfterRemove's.
     */
    public boolean setSongs(SongInfo[] newSongs) {
        AppMethodBeat.i(74148);
        boolean updateForSafe = false;
        if (newSongs == null) {
            this.count = 0;
            this.songs = null;
            notifyListener(8);
            AppMethodBeat.o(74148);
            return true;
        }
        int newCount = newSongs.length;
        boolean needUpdate = this.count != newCount;
        if (!needUpdate) {
            int i = 0;
            while (i < newCount) {
                if (newSongs[i] != this.songs[i]) {
                    needUpdate = true;
                    break;
                }
                i++;
            }
        }
        if (needUpdate) {
            SongInfo old = currentSongOrNull();
            addSongs(newSongs, -1);
            if (this.shuffle) {
                regenerateShuffleOrder();
            }
            updateForSafe = updateAfterRemove(old);
            notifyListener(8);
        }
        AppMethodBeat.o(74148);
        return updateForSafe;
    }

    public void setListener(PlayStateListener playStateListener) {
        this.listener = playStateListener;
    }

    public void setRepeatSingle(boolean isSingle) {
        this.repeatSingle = isSingle;
    }

    /**
     * Stores the value without checking the range; in shuffle mode it is a shuffleOrder position.
     */
    public void setCursor(int pos) {
        this.currentIndex = pos;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setShuffle(boolean isShuffleChoice) {
        AppMethodBeat.i(74074);
        // When repeat-single is on and shuffle is off, nothing happens, so shuffle can be turned
        // off but not on in that mode.
        if (!this.repeatSingle || this.shuffle) {
            if (isShuffleChoice != this.shuffle) {
                if (isShuffleChoice) {
                    boolean hasCursor = hasCurrent();
                    // The songs index is read before the flag flips, because getCurrentIndex
                    // depends on the flag. The cursor then moves to that index's position in the
                    // new order.
                    int currentIndex = getCurrentIndex();
                    this.shuffle = isShuffleChoice;
                    regenerateShuffleOrder();
                    if (hasCursor) {
                        for (int i = 0; i < this.count; i++) {
                            if (this.shuffleOrder[i] == currentIndex) {
                                setCursor(i);
                                break;
                            }
                        }
                    }
                } else if (hasCurrent()) {
                    // Converts the position back to a songs index. For example, with order [2,0,1]
                    // and cursor 0, the cursor becomes 2.
                    this.currentIndex = this.shuffleOrder[this.currentIndex];
                }
                this.shuffle = isShuffleChoice;
            }
            AppMethodBeat.o(74074);
            return;
        }
        AppMethodBeat.o(74074);
    }
}
