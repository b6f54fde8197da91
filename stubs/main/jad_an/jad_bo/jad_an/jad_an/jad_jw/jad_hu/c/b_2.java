// Stand-in for the JD ad SDK's internal image transition type (obfuscated jad_an.*, not on Maven Central).
package jad_an.jad_bo.jad_an.jad_an.jad_jw.jad_hu.c;

public interface b_2<R> {
}
