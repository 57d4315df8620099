// Host stand-in for the hidden platform interface com.android.internal.util.Predicate, which
// Fresco.initialize needs and android-all 35 (Robolectric's platform jar) no longer holds. It is
// part of the platform, not of the app.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
