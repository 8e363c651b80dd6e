// Stand-in for a Play services internal future: a value that comes later.
package com.google.android.gms.internal;

public interface sf<T> {
    T get();
}
