/*
 * Reports the outcome of a media resource load back to the owning NativeImageAdImpl.
 */
package com.tencent.klevin.ad.nativead;

import com.tencent.klevin.core.loader.ResourceLoadCallback;
import com.tencent.matrix.trace.core.AppMethodBeat;

class NativeVideoLoadCallback implements ResourceLoadCallback {
    final NativeImageAdImpl owner;

    NativeVideoLoadCallback(NativeImageAdImpl owner) {
        this.owner = owner;
        AppMethodBeat.i(41732);
        AppMethodBeat.o(41732);
    }

    @Override // com.tencent.klevin.core.loader.ResourceLoadCallback
    public void onSuccess() {
        AppMethodBeat.i(41733);
        // The flag is set before onMediaLoaded() runs, so that method already sees it as true.
        this.owner.interactionRegistered = true;
        this.owner.onMediaLoaded();
        AppMethodBeat.o(41733);
    }

    @Override // com.tencent.klevin.core.loader.ResourceLoadCallback
    public void onError(Exception e) {
        AppMethodBeat.i(41734);
        // A failure is printed and then handed to the owner; the flag is left unchanged.
        e.printStackTrace();
        this.owner.onMediaLoadFailed();
        AppMethodBeat.o(41734);
    }
}
