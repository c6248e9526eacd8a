// Stand-in for a StartApp ad: carries nothing.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
