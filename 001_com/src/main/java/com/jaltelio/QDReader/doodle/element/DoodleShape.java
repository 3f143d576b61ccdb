/*
 * Abstract base for drawable doodle elements, holding geometry matrices, selection state, a
 * timestamp, the owning view and a listener list. Subclasses change their state and then call the
 * protected notify methods, which pass each event to every registered listener in list order.
 * setSelected is the public path that does this for selection. Touch handling, release and data
 * export default to no-ops or null, so subclasses override only what they support.
 */
package com.jaltelio.QDReader.doodle.element;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.jaltelio.QDReader.comic.screenshot.ui.DalsaTorDoodleView;
import com.jaltelio.QDReader.doodle.model.DoodleData;

import java.util.List;

public abstract class DoodleShape implements DoodleDrawable {
    protected RectF bounds;
    protected Matrix inverseMatrix;
    protected boolean selected;
    protected long time;
    /**
     * May be null; every notify method skips dispatch when the list is null or empty, so a shape
     * with no listeners fires nothing.
     */
    protected List<DoodleListener> listeners;
    protected Matrix matrix;
    protected Matrix tempMatrix;
    protected DalsaTorDoodleView view;

    public DoodleShape() {}

    public long getTime() {
        return time;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Calls onSelectionChanged on each listener with the shape and flag passed through unchanged;
     * the other notify methods follow the same null- and empty-safe loop.
     */
    protected final void notifySelectionChanged(final DoodleShape shape, final boolean selected) {
        if (listeners != null && listeners.size() > 0) {
            for (DoodleListener listener : listeners) {
                listener.onSelectionChanged(shape, selected);
            }
        }
    }

    protected final void notifyMoved(final DoodleShape shape, final boolean changed) {
        if (listeners != null && listeners.size() > 0) {
            for (DoodleListener listener : listeners) {
                listener.onMoved(shape, changed);
            }
        }
    }

    protected final void notifyScaled(final DoodleShape shape, final boolean changed) {
        if (listeners != null && listeners.size() > 0) {
            for (DoodleListener listener : listeners) {
                listener.onScaled(shape, changed);
            }
        }
    }

    protected final void notifyRotated(final DoodleShape shape, final boolean changed) {
        if (listeners != null && listeners.size() > 0) {
            for (DoodleListener listener : listeners) {
                listener.onRotated(shape, changed);
            }
        }
    }

    protected final void notifyDeleted(final DoodleShape shape, final boolean changed) {
        if (listeners != null && listeners.size() > 0) {
            for (DoodleListener listener : listeners) {
                listener.onDeleted(shape, changed);
            }
        }
    }

    protected final void notifyFinished(final DoodleShape shape, final boolean first) {
        if (listeners != null && listeners.size() > 0) {
            for (DoodleListener listener : listeners) {
                listener.onFinished(shape, first);
            }
        }
    }

    protected final void notifyCleared(final DoodleShape shape, final boolean touching) {
        if (listeners != null && listeners.size() > 0) {
            for (DoodleListener listener : listeners) {
                listener.onCleared(shape, touching);
            }
        }
    }

    /**
     * By default the event is reported as not consumed.
     */
    public boolean onTouchEvent(final MotionEvent event) {
        return false;
    }

    public void release() {}

    /**
     * Only a real change updates the field and notifies, so repeated calls with the same value
     * fire no callbacks.
     */
    public void setSelected(final boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            notifySelectionChanged(this, selected);
        }
    }

    /**
     * Returns null by default, so callers must handle shapes that export no data.
     */
    public DoodleData getData() {
        return null;
    }

    /**
     * Callbacks a shape fires; the boolean is whatever the caller passed to the matching notify
     * method.
     */
    public interface DoodleListener {
        void onDeleted(final DoodleShape shape, final boolean view);

        void onCleared(final DoodleShape shape, final boolean view);

        void onMoved(final DoodleShape shape, final boolean view);

        void onScaled(final DoodleShape shape, final boolean view);

        void onFinished(final DoodleShape shape, final boolean view);

        void onRotated(final DoodleShape shape, final boolean view);

        void onSelectionChanged(DoodleShape shape, boolean selected);
    }
}
