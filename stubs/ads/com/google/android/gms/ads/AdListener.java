// Stand-in for the ad SDK's ad listener: every event is a no-op unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    // the ad was closed
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
