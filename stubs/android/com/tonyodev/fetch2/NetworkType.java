/* Stand-in for Fetch2's NetworkType (the library is not served). */
package com.tonyodev.fetch2;

public enum NetworkType {
    GLOBAL_OFF, ALL, WIFI_ONLY
}
