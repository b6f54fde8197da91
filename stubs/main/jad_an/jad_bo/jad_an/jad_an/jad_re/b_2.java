// Stand-in for an internal base class of the JD ad SDK (obfuscated jad_an.*, not on Maven Central):
// holds the ad request and reads the ad and its images from it.
package jad_an.jad_bo.jad_an.jad_an.jad_re;

import java.util.List;

import ad.model.data.AdImage;
import ad.model.data.AdInfo;
import ad.model.data.AdRequest;

public class b_2 {

    protected AdRequest a;

    public b_2(AdRequest adRequest) {
        this.a = adRequest;
    }

    public static AdInfo jad_er(AdRequest adRequest) {
        return adRequest != null ? adRequest.getAdInfo() : null;
    }

    public static List<AdImage> jad_bo(AdInfo adInfo) {
        return adInfo != null ? adInfo.getImages() : null;
    }

    // Prepares a click URL; the stand-in passes it through (null included).
    public String a(String url) {
        return url;
    }
}
