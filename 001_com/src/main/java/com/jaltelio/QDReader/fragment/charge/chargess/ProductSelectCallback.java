/*
 * Callback that receives the adapter position of a clicked product row.
 */
package com.jaltelio.QDReader.fragment.charge.chargess;

public interface ProductSelectCallback {
    void onProductSelected(int pos);
}
