// Stand-in for the MSA device-id SDK (com.bun.miitmdid; it asks the phone maker's id service
// through a native library, neither of which can be had here): the ids a device gives.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
