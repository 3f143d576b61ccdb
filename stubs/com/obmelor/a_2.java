// Stand-in for the Dianle offer-wall SDK (com.obmelor, shipped obfuscated; its offer server
// cannot be had here): the kind of list an offer is opened from.
package com.obmelor;

public enum a_2 {
    ADLIST
}
