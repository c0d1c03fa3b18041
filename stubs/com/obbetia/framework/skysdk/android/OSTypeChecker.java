// Stand-in for the TV platform SDK's OS type check.
package com.obbetia.framework.skysdk.android;

public class OSTypeChecker {
    /** False: this is a plain Android build. */
    public static boolean isMixedOSType() {
        return false;
    }
}
