// Stand-in for the start-up callback of the Tencent app-store "super app" SDK's GlobalManager (not
// served). The stand-in SdkInitializer starts nothing, so nothing calls it back.
package com.tencent.assistant.global;

public final class SdkInitCallback {

    SdkInitCallback(GlobalManager manager) {
    }
}
