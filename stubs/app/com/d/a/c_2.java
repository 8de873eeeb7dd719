// Stand-in for the analytics SDK's scenario type (not served by any registry): the one value the app passes.
package com.d.a;

public enum c_2 {
    E_UM_ANALYTICS_OEM
}
