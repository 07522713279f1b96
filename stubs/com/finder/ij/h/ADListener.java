/* Part of the ad-service stand-in (see ADShow): what a banner or splash ad tells its caller. */
package com.finder.ij.h;

public interface ADListener {
    void onError(ADError error);

    void onSuccess();

    void onClose();
}
