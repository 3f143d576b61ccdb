/*
 * Lets one decoded GIF animate in many views at once. A Drawable holds only a single callback, so
 * the first addCallback installs the inner CallbackForwarder as that callback. From then on, each
 * invalidation is copied to every callback kept in a weak, reference-counted map. Callers must
 * pair each addCallback with a removeCallback for the same callback. A callback keeps receiving
 * redraws until its count drops to zero or it is garbage collected.
 */
package com.jaltelio.richtext.emoji.glide;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.IOException;
import java.util.Iterator;
import java.util.WeakHashMap;

import pl.droidsonroids.gif.GifDrawable;

public class MultiCallbackGifDrawable extends GifDrawable implements MultiCallbackDrawable, Drawable.Callback {
    /**
     * Maps each registered callback to how many times it was added, and stays null until the first
     * addCallback. Weak keys let an entry disappear once nothing else references the callback.
     */
    private WeakHashMap<Drawable.Callback, Integer> callbackRefCounts;
    /**
     * Kept in a field because a Drawable holds its callback only through a weak reference; without
     * this strong reference the forwarder could be collected and redraws would stop.
     */
    private CallbackForwarder forwarder;

    /**
     * The single callback installed on the drawable: it relays invalidation to every registered
     * callback and ignores scheduling requests.
     */
    class CallbackForwarder implements Drawable.Callback {
        CallbackForwarder() {
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable who) {
            AppMethodBeat.i(122216);
            if (MultiCallbackGifDrawable.this.callbackRefCounts != null) {
                Iterator<Drawable.Callback> it = MultiCallbackGifDrawable.this.callbackRefCounts.keySet().iterator();
                while (it.hasNext()) {
                    it.next().invalidateDrawable(who);
                }
            }
            AppMethodBeat.o(122216);
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        }
    }

    /**
     * The superclass decodes the GIF bytes and throws IOException if they cannot be decoded; the
     * forwarder exists before any callback can be added.
     */
    public MultiCallbackGifDrawable(@NonNull byte[] bytes) throws IOException {
        super(bytes);
        AppMethodBeat.i(119982);
        this.forwarder = new CallbackForwarder();
        AppMethodBeat.o(119982);
    }

    private boolean hasCallback(Drawable.Callback callback) {
        AppMethodBeat.i(120011);
        boolean contains = this.callbackRefCounts != null && this.callbackRefCounts.containsKey(callback);
        AppMethodBeat.o(120011);
        return contains;
    }

    @Override // com.jaltelio.richtext.emoji.glide.MultiCallbackDrawable
    public void addCallback(Drawable.Callback callback) {
        AppMethodBeat.i(120005);
        // The map and the forwarder hookup are created lazily, once, on the first add.
        if (this.callbackRefCounts == null) {
            this.callbackRefCounts = new WeakHashMap<>();
            setCallback(this.forwarder);
        }
        // Example: adding the same callback twice stores 1 and then 2, so two removeCallback calls
        // are needed before it stops receiving redraws.
        if (!hasCallback(callback)) {
            this.callbackRefCounts.put(callback, 1);
        } else {
            this.callbackRefCounts.put(callback, Integer.valueOf(this.callbackRefCounts.get(callback).intValue() + 1));
        }
        AppMethodBeat.o(120005);
    }

    @Override // com.jaltelio.richtext.emoji.glide.MultiCallbackDrawable
    public int getFrameDuration() {
        AppMethodBeat.i(119998);
        // For example, 1000 from getDuration() and 10 from getNumberOfFrames() gives 100. A zero frame count throws
        // ArithmeticException.
        int duration = getDuration() / getNumberOfFrames();
        AppMethodBeat.o(119998);
        return duration;
    }

    @Override // com.jaltelio.richtext.emoji.glide.MultiCallbackDrawable
    public boolean isShareable() {
        // Returning true lets EmojiTextHelper choose this drawable as the single redraw source of
        // a text when not every span is animated.
        return true;
    }

    @Override // com.jaltelio.richtext.emoji.glide.MultiCallbackDrawable
    public void removeCallback(Drawable.Callback callback) {
        AppMethodBeat.i(120009);
        // Removing before any add, or removing a callback that was never added, changes nothing.
        if (this.callbackRefCounts == null) {
            AppMethodBeat.o(120009);
            return;
        }
        if (hasCallback(callback)) {
            int intValue = this.callbackRefCounts.get(callback).intValue();
            // A count of 1 deletes the entry instead of storing 0, so hasCallback is false for a
            // callback that has been fully removed.
            if (intValue <= 1) {
                this.callbackRefCounts.remove(callback);
            } else {
                this.callbackRefCounts.put(callback, Integer.valueOf(intValue - 1));
            }
        }
        AppMethodBeat.o(120009);
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
    }

    /**
     * Forwards invalidation to every registered callback in the same way as CallbackForwarder.
     */
    @Override // android.graphics.drawable.Drawable.Callback
    public void invalidateDrawable(@NonNull Drawable who) {
        AppMethodBeat.i(120013);
        if (this.callbackRefCounts != null) {
            Iterator<Drawable.Callback> it = this.callbackRefCounts.keySet().iterator();
            while (it.hasNext()) {
                it.next().invalidateDrawable(who);
            }
        }
        AppMethodBeat.o(120013);
    }

    @Override
    public void invalidateSelf() {
        AppMethodBeat.i(120015);
        // The superclass reports the redraw to the current callback, which is the forwarder once
        // any callback has been added.
        super.invalidateSelf();
        getCallback();
        AppMethodBeat.o(120015);
    }
}
