/*
 * Ignores the application info it is given and always returns a new sd built from null.
 */
package com.google.android.gms.internal;

import android.content.pm.ApplicationInfo;
import android.location.Location;

@oe
public final class ll implements lk
{
  @Override
  public sf<Location> a(ApplicationInfo applicationInfo)
  {
    return new sd<>(null);
  }
}
