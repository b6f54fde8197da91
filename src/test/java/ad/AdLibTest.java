/*
 * Exercises the ad-adapter library under Robolectric, recording every listener callback as a short
 * string in log. setUp empties the static placement registry and the stored config before each
 * test, and tearDown resets Glide after it. One group of tests builds placements from a config or
 * from registered defaults. Another drives banner, feed and interstitial rendering through the
 * stub event Ev, and compares the joined log with expected sequences. The splash tests load a PNG
 * from a temporary file and use await to pump the main looper until Glide delivers.
 */
package ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.work.JadPlacementParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import ad.model.AdSlot;
import ad.model.data.AdImage;
import ad.model.data.AdInfo;
import ad.model.data.AdRequest;
import ad.render.AdPlacementRegistry;
import ad.render.banner.BannerAd;
import ad.render.feed.FeedAd;
import ad.render.fullscreen.AbstractAdEvent;
import ad.render.fullscreen.InterstitialAd;
import ad.sdk.core.internal.config.AdConfigStore;
import ad.sdk.core.internal.config.ConfigProvider;
import ad.sdk.core.internal.model.config.AdConfigResponse;
import ad.sdk.core.internal.model.config.AdGroupItem;
import ad.sdk.core.internal.model.config.AdPlacementGroup;
import ad.sdk.core.internal.model.config.AdSourceInfo;
import ad.sdk.core.internal.model.placement.AdInstanceInfo;
import ad.splash.SplashAdImpl;
import ad.splash.SplashAdView;
import union.sdk.shared.core.ad.base.BaseAd;

/** The ad-adapter library: placement registry, banner/feed/interstitial render, splash view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLibTest {

    /**
     * Both listeners append here, and render() clears it first. The splash tests read entries by
     * index, so their order matters.
     */
    final List<String> log = new ArrayList<>();
    /**
     * Set by onAdRenderSuccess to the view the ad reported; tests compare it with the stub's view
     * or with the feed's container.
     */
    View rendered;
    Activity act;

    /**
     * Codes are appended to the entry, so "renderFail20064" names both the callback and the code.
     */
    final JadListener jad = new JadListener() {
        public void onAdClicked() { log.add("click"); }
        public void onAdDismissed() { log.add("dismiss"); }
        public void onAdLoadSuccess() { log.add("loaded"); }
        public void onAdRenderSuccess(View v) { rendered = v; log.add("render"); }
        public void onAdRenderFailed(int c, String m) { log.add("renderFail" + c); }
        public void onAdLoadFailed(int c, String m) { log.add("loadFail" + c); }
        public void onAdExposure() { log.add("exposure"); }
    };

    final SplashAdView.SplashAdListener splash = new SplashAdView.SplashAdListener() {
        public void onAdClicked(View v, int t) { log.add("click"); }
        public void onAdShow(View v, int t) { log.add("show"); }
        public void onAdImageLoaded(View v) { log.add("image"); }
        public void onAdError(int c, String m) { log.add("error" + c); }
        public void onAdSkip(View v) { log.add("skip"); }
        public void onAdTimeOver() { log.add("timeOver"); }
    };

    /**
     * Stub event. getAdView returns the given view, or throws when broken, so a test can reach the
     * null-view, null-event and throwing-event branches of notifyAdRender.
     */
    static class Ev extends AbstractAdEvent {
        View view;
        boolean broken;
        @Override public View getAdView() { if (broken) throw new IllegalStateException("broken"); return view; }
        /**
         * Loading is never exercised; render() sets the ad's adEvent directly.
         */
        @Override public void loadAd(String token) { }
        @Override public void loadAd() { }
    }

    @Before
    public void setUp() {
        // The registry keeps its placements in static fields, so each test clears the loaded,
        // current and default placements and the stored config.
        AdPlacementRegistry.loadedPlacements = null;
        AdPlacementRegistry.currentPlacements = null;
        AdPlacementRegistry.defaultPlacements.clear();
        AdConfigStore.setConfig(null);
        // setup() takes the activity to the resumed state, so views can be attached to it and
        // activities started from it.
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /** Glide delivers an image from its own threads through the main looper. */
    private void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about five seconds. Each round sleeps so Glide's
        // threads can post, then runs what they posted on the paused main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void registryBuildsFromConfigAndLooksUpByIdAndType() {
        // Two groups under source 5, whose entry carries app id "app5". Group A has items B and C,
        // and C names source 9. Group D has no items.
        AdConfigStore.setConfig(new AdConfigResponse(asList(new AdSourceInfo(5, "jd", "app5")), asList(
                new AdPlacementGroup(5, 1, "A", 4, "r", asList(new AdGroupItem(5, "B"), new AdGroupItem(9, "C"))),
                new AdPlacementGroup(5, 2, "D", 1, null, null))));
        AdInstanceInfo a = AdPlacementRegistry.getPlacement("A");
        assertEquals("A", a.getPlacementId()); // each item keeps its own entry beside the group's
        assertEquals("A", AdPlacementRegistry.getPlacement("B").getMainPlacementId());
        // C's type key "9_1" joins the item's own source 9 with its group's second argument 1, not
        // with the group's source 5.
        assertEquals("9_1", AdPlacementRegistry.getPlacement("C").getTypeKey());
        assertEquals(2, AdPlacementRegistry.getLoadStatus("A"));
        assertEquals(1, AdPlacementRegistry.getLoadStatus("D"));
        AdInstanceInfo d = AdPlacementRegistry.getPlacement("D");
        // D has no items, yet it takes its app id from source 5's entry.
        assertEquals("app5", d.getAppId());
        // D's group has 2 where A's has 1, so the type keys differ and a lookup by D's key finds
        // only D.
        assertEquals(Collections.singleton("D"), AdPlacementRegistry.getPlacementsByType(d.getTypeKey()).keySet());
        assertNotEquals(a.getTypeKey(), d.getTypeKey());
        assertNull(AdPlacementRegistry.getPlacement("Z"));
        // An unknown id gives null, and an empty type key gives an empty map rather than an
        // exception.
        assertTrue(AdPlacementRegistry.getPlacementsByType("").isEmpty());
    }

    @Test
    public void registryFallsBackToDefaultsAndRetriesWhileEmpty() {
        // With no stored config and no registered defaults, the lookup reports status 1 and finds
        // nothing.
        assertEquals(1, AdPlacementRegistry.getLoadStatus("P")); // no config at all
        assertNull(AdPlacementRegistry.getPlacement("P"));
        assertTrue(AdPlacementRegistry.getPlacementsByType("1_3").isEmpty());
        // A config whose sources and groups are null counts as empty, so the registry turns to the
        // defaults.
        AdConfigStore.setConfig(new AdConfigResponse(null, null));
        // The default placement reads its app id from the ConfigProvider value "AppId", as the
        // next assertion shows.
        ConfigProvider.Holder.INSTANCE.setValue("AppId", "app7");
        AdPlacementRegistry.registerDefault(new JadPlacementParams("P", 3));
        AdInstanceInfo p = AdPlacementRegistry.getPlacement("P");
        assertEquals("app7", p.getAppId());
        assertEquals(7, p.getLoadMode());
        assertEquals(1, AdPlacementRegistry.getLoadStatus("P"));
        // While the config is empty, the active map is the defaults map itself, not a copy.
        assertSame(AdPlacementRegistry.defaultPlacements, AdPlacementRegistry.getActivePlacements());
        // a config arriving later is picked up and replaces the defaults
        AdConfigStore.setConfig(new AdConfigResponse(asList(new AdSourceInfo(1, "jd", "x")),
                asList(new AdPlacementGroup(1, 3, "Q", 4, null, null))));
        // P existed only among the defaults, so it disappears once Q's config is read.
        assertNull(AdPlacementRegistry.getPlacement("P"));
        assertEquals(2, AdPlacementRegistry.getLoadStatus("Q"));
    }

    /**
     * Clears the log, plugs the stub into the ad and triggers its render report. Returns the
     * callbacks joined by commas, or "" when none fired.
     */
    private String render(BaseAd ad, Ev ev) {
        log.clear();
        ad.adEvent = ev;
        ad.notifyAdRender();
        return String.join(",", log);
    }

    private Ev ev(View view, boolean broken) {
        Ev ev = new Ev();
        ev.view = view;
        ev.broken = broken;
        return ev;
    }

    @Test
    public void bannerFeedInterstitialRenderAndShow() {
        JadPlacementParams pp = new JadPlacementParams("b", 1);
        View v = new View(act);
        BannerAd banner = new BannerAd(act, pp, jad);
        // A banner passes the event's own view to onAdRenderSuccess.
        assertEquals("render", render(banner, ev(v, false)));
        assertSame(v, rendered);
        FrameLayout box = new FrameLayout(act);
        banner.showInContainer(box);
        assertSame(v, box.getChildAt(0));

        FeedAd feed = new FeedAd(act, pp, jad);
        assertEquals("render", render(feed, ev(v, false)));
        // A feed instead wraps the view in a FrameLayout of its own and reports that container;
        // adding the view there takes it out of the banner box.
        assertSame(feed.container, rendered);
        assertSame(feed.container, v.getParent()); // moved out of the banner box into a new frame
        act.setContentView(feed.container);
        // attached follows whether the container is in the window: true after setContentView,
        // false once another view replaces it.
        assertTrue(feed.attached);
        act.setContentView(new View(act));
        assertFalse(feed.attached);
        FrameLayout frame = feed.container;
        // destroy empties the container and drops the reference to it.
        feed.destroy();
        assertNull(feed.container);
        assertEquals(0, frame.getChildCount());

        InterstitialAd inter = new InterstitialAd(act, pp, jad);
        assertEquals("render", render(inter, ev(v, false)));
        // Reuses the banner's box, which is empty again after the feed took the view.
        inter.showFullscreen(box);
        assertSame(v, box.getChildAt(0));
    }

    @Test
    public void renderErrorCodesPerAdKind() {
        JadPlacementParams pp = new JadPlacementParams("b", 1);
        BaseAd[] ads = {new BannerAd(act, pp, jad), new FeedAd(act, pp, jad), new InterstitialAd(act, pp, jad)};
        // For each kind, the codes are listed in this order: a null view, a null event and a
        // throwing getAdView. For the interstitial, a null event arrives through onAdLoadFailed.
        String[] want = {
                "renderFail20064 renderFail20063 renderFail20008",
                "renderFail20066 renderFail20067 renderFail20022",
                "renderFail20070 loadFail20069 renderFail20030"};
        for (int i = 0; i < ads.length; i++) {
            String got = render(ads[i], ev(null, false)) + " " + render(ads[i], null) + " "
                    + render(ads[i], ev(null, true));
            assertEquals(want[i], got);
            // isValidAd holds exactly when the event supplies a view, which matches the first
            // failure case.
            assertFalse(ads[i].isValidAd(ev(null, false)));
            assertTrue(ads[i].isValidAd(ev(new View(act), false)));
        }
        log.clear();
        ads[2].notifyAdRenderFailed(1, "x"); // the interstitial reports render failures as load failures
        assertEquals(asList("loadFail1"), log);
        ads[0].destroy(); // no listener after destroy: nothing is reported
        ads[0].notifyAdRender();
        ads[0].notifyAdClicked();
        assertEquals(asList("loadFail1"), log);
    }

    /**
     * Writes a PNG from a fixed Base64 literal to a temporary file and returns its path, so Glide
     * has a local image to decode.
     */
    private String png() throws Exception {
        File f = File.createTempFile("adimg", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0));
        }
        return f.getPath();
    }

    private SplashAdImpl splash(String url, boolean deepLink) {
        AdInfo info = new AdInfo("1", "app://deep", "https://land.example", asList(new AdImage(url)));
        SplashAdImpl impl = new SplashAdImpl(new AdRequest(info), new AdSlot(300, 500, 3, deepLink));
        impl.setListener(splash);
        return impl;
    }

    @Test
    public void splashShowsCountsDownAndOpensDeepLink() throws Exception {
        SplashAdImpl impl = splash("file://" + png(), true);
        FrameLayout box = new FrameLayout(act);
        act.setContentView(box);
        impl.show(act, box);
        // onAdShow is logged at once. The image callback follows only after Glide delivers.
        await(() -> log.contains("image"));
        View view = box.getChildAt(0);
        assertSame(impl.getView(), view);
        assertEquals(asList("show", "image"), log);
        assertNotNull(((ImageView) view.findViewById(com.jd.ad.sdk.R.id.jad_splash_image)).getDrawable());
        float density = act.getResources().getDisplayMetrics().density;
        // 300 dp is converted with rounding. At density 1 the width is 300 pixels; at 1.5 it is
        // 300 × 1.5 + 0.5 = 450.5, truncated to 450.
        assertEquals((int) (300 * density + 0.5f), view.getLayoutParams().width);
        // After two seconds only show and image are logged. Two more seconds pass the end of the
        // countdown, so onAdTimeOver fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, log.size()); // 3 s countdown still running
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("timeOver", log.get(2));
        // With the deep-link flag set, a click starts an activity for the deep link.
        view.performClick();
        assertEquals("click", log.get(3));
        Intent open = shadowOf(act).getNextStartedActivity();
        assertEquals("app://deep", open.getDataString());
        // The skip button still answers after the countdown has ended.
        view.findViewById(com.jd.ad.sdk.R.id.jad_splash_skip_btn).performClick();
        assertEquals("skip", log.get(4));
    }

    @Test
    public void splashLandingPageWithoutDeepLinkAndCachedPreload() throws Exception {
        String path = png();
        SplashAdImpl impl = splash(path, false);
        // preloadImage fills cachedImage ahead of any render; await polls until it is set.
        impl.preloadImage(act);
        await(() -> impl.cachedImage != null);
        new File(path).delete(); // the render must use the cached image
        impl.renderAd(act);
        View view = impl.getView();
        view.performClick();
        // renderAd on its own reports image but not show; only show() reports onAdShow.
        assertEquals(asList("image", "click"), log);
        // With the flag false, the click opens the landing page instead.
        assertEquals("https://land.example", shadowOf(act).getNextStartedActivity().getDataString());
        impl.viewRef.clear(); // the unattached view was collected before show: show renders anew
        FrameLayout box = new FrameLayout(act);
        impl.show(act, box);
        assertNotNull(box.getChildAt(0));
        // The fresh render reports image a second time.
        assertEquals(asList("image", "click", "image"), log);
    }

    @Test
    public void splashErrorCodes() throws Exception {
        // Errors arrive in call order: a null activity gives 20073, no ad info 20075, no images
        // 20076, and the missing file 20077. The file's error comes only after Glide fails, hence
        // the await.
        SplashAdImpl noInfo = new SplashAdImpl(new AdRequest(null), new AdSlot(1, 1, 1, true));
        noInfo.setListener(splash);
        noInfo.renderAd(null);
        noInfo.renderAd(act);
        // An anonymous subclass, used only to call setListener from an initializer block.
        new SplashAdImpl(new AdRequest(new AdInfo("1", null, null, null)), new AdSlot(1, 1, 1, true)) {{
            setListener(splash);
        }}.renderAd(act);
        splash("file:///no/such/image.png", true).renderAd(act);
        splash("", true).renderAd(act); // an empty image URL returns silently
        await(() -> log.contains("error20077"));
        assertEquals(asList("error20073", "error20075", "error20076", "error20077"), log);
        act.finish();
        // Once the activity is finishing, createView returns null and renderAd reports 20073, the
        // same as for a null activity.
        assertNull(noInfo.createView(act));
        noInfo.renderAd(act);
        assertEquals("error20073", log.get(4));
    }
}
