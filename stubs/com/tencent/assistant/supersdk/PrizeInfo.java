// Stand-in for the prize of a finished user task of the Tencent app-store "super app" SDK (not
// served); the SDK never starts here, so none is handed out, and the app's callback reads nothing of it.
package com.tencent.assistant.supersdk;

public class PrizeInfo {
}
