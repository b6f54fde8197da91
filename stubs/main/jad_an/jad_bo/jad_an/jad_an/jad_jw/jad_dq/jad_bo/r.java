// Stand-in for the JD ad SDK's internal image cache strategy (obfuscated jad_an.*, not on Maven Central).
package jad_an.jad_bo.jad_an.jad_an.jad_jw.jad_dq.jad_bo;

public final class r {

    public static final r a = new r();
    public static final r d = new r();
}
