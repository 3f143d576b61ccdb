package com.valbelix.g.a.oaid;

/**
 * Receives the device ID that a fetcher (SamsungIdFetcher, HeytapIdFetcher) read from the vendor's
 * ID service; the ID may be null when the service returns none.
 */
public interface IdCallback {
    void onResult(String id);
}
