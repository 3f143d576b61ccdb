// Stand-in for the constants of the Tencent app-store "super app" SDK (not served): the addresses of
// its formal, test and local servers, which cannot be had and are not known here, so none is set.
package com.tencent.assistant.global;

final class Constants {

    static final class ServerAddress {
        static final String FORMAL = "";
        static final String TEST = "";
        static final String LOCAL = "";
    }
}
