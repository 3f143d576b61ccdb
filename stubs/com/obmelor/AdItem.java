// Stand-in for the Dianle offer-wall SDK's internals (com.obmelor; an ad service, not rebuilt: its
// offer and score servers cannot be had here): an offer app the SDK follows, known by its package.
package com.obmelor;

import java.io.Serializable;

public class AdItem implements Serializable {

    private String packageName;

    public String getPackageName() {
        return packageName;
    }
}
