// Stand-in for a Play services internal interface: gives a location for an app.
package com.google.android.gms.internal;

import android.content.pm.ApplicationInfo;
import android.location.Location;

public interface lk {
    sf<Location> a(ApplicationInfo info);
}
