// Stand-in for a Play services internal future that already holds its value.
package com.google.android.gms.internal;

public class sd<T> implements sf<T> {
    private final T value;

    public sd(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }
}
