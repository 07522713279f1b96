/* Part of the ad-service stand-in (see ADShow): why an ad failed. The stand-in's ads do not fail. */
package com.finder.ij.h;

public class ADError {
}
