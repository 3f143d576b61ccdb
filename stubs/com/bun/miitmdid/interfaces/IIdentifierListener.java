// Stand-in for the MSA device-id SDK (com.bun.miitmdid; it asks the phone maker's id service
// through a native library, neither of which can be had here): receives the ids once known.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(IdSupplier supplier);
}
