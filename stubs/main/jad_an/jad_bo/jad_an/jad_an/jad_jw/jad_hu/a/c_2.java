// Stand-in for the JD ad SDK's internal image target (obfuscated jad_an.*, not on Maven Central).
package jad_an.jad_bo.jad_an.jad_an.jad_jw.jad_hu.a;

import android.graphics.drawable.Drawable;

import jad_an.jad_bo.jad_an.jad_an.jad_jw.jad_hu.c.b_2;

public interface c_2<T> {

    // load failed
    void jad_bo(Drawable errorDrawable);

    // cleared
    void jad_an(Drawable placeholder);

    // resource ready
    void jad_an(T resource, b_2<? super T> transition);
}
