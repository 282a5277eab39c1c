// Stand-in for the ad SDK's native ad: the assets a native ad row shows. Nothing here loads one.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.VideoController;

public abstract class UnifiedNativeAd {
    public abstract String d();  // advertiser

    public abstract String e();  // body

    public abstract String f();  // call to action

    public abstract String h();  // headline

    public abstract Image i();   // icon

    public abstract String m();  // price

    public abstract Double n();  // star rating

    public abstract String o();  // store

    public abstract VideoController p();

    public abstract static class Image {
        public abstract Drawable a();
    }
}
