/*
 * Drives the statistics SDK end to end under Robolectric. Uploads go to a MockWebServer whose
 * reply code a test can switch. setUp starts the server, initialises the SDK against its /sdk_col
 * URL and uses reflection to swap in a fresh Analytics singleton; tearDown turns logging off and
 * stops the server. Tests read uploads back by gunzipping request bodies (batchWith) and read
 * stored events straight from the SDK's SQLite table (queued). They toggle connectivity through
 * the shadow ConnectivityManager to choose between immediate upload and storage.
 */
package com.pelridex.log.stats;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.pelridex.log.SdkConfig;
import com.pelridex.log.WNLogSdk;
import com.pelridex.log.WNLogSettings;
import com.pelridex.log.component.WNLoggerInitProvider;
import com.pelridex.log.component.WNLoggerService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The statistics SDK, the way the manifest provider and the app reach it; uploads go to loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogSdkTest {
    /**
     * JUnit creates a new test instance per method, so each test gets its own server, port and
     * request queue.
     */
    private final MockWebServer server = new MockWebServer();
    private Context ctx;
    /**
     * volatile because the dispatcher reads it on the server's thread while the test thread
     * changes it.
     */
    private volatile int status = 200;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Every request, whatever its path, gets the current status and the same JSON body.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(status).setBody("{\"code\":0}");
            }
        });
        server.start();
        // The app id, channel and server URL set here are what the later assertions read back from
        // uploaded events.
        WNLogSdk.initialize(new SdkConfig.SdkConfigBuilder().setAppId("stormvolume").setChannel("official")
                .setContext(ctx).setReportUrl(server.url("/sdk_col").toString()).build());
        // Analytics binds its reporter to the context of its first use: give each test a fresh one.
        Field instance = Analytics.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Constructor<Analytics> c = Analytics.class.getDeclaredConstructor();
        c.setAccessible(true);
        // The private constructor builds a new Analytics, which replaces the static instance
        // field.
        instance.set(null, c.newInstance());
    }

    @After
    public void tearDown() throws Exception {
        WNLogSettings.enableLog(false);
        server.shutdown();
    }

    /** Takes uploads until one holds an event called name; returns that batch. */
    private JSONArray batchWith(String name) throws Exception {
        // Batches without the event are skipped, so earlier uploads such as the launch event don't
        // break a search for a later one. Each wait is limited to five seconds, and a timeout
        // fails the test.
        while (true) {
            RecordedRequest r = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull("no upload with " + name, r);
            // Every upload is expected to be gzip-compressed and to carry exactly this header
            // value.
            assertEquals("gzip,deflate", r.getHeader("Content-Encoding"));
            JSONArray batch = new JSONArray(Okio.buffer(Okio.source(
                    new GZIPInputStream(r.getBody().inputStream()))).readUtf8());
            for (int i = 0; i < batch.length(); i++) {
                if (name.equals(batch.getJSONObject(i).getString("event_name"))) {
                    return batch;
                }
            }
        }
    }

    /**
     * Reads the event names of rows whose type is 1, in id order, through the SDK's own database
     * helper. The tests treat these rows as the events still waiting for upload.
     */
    private List<String> queued() throws Exception {
        List<String> names = new ArrayList<>();
        StatsDbHelper db = new StatsDbHelper(ctx);
        try (Cursor c = db.getReadableDatabase().query("log", new String[]{"info"}, "type=1", null, null, null, "id")) {
            while (c.moveToNext()) {
                names.add(new JSONObject(c.getString(0)).getString("event_name"));
            }
        } finally {
            db.close();
        }
        return names;
    }

    /**
     * Online means an active, connected Wi-Fi network; offline means no active network at all.
     */
    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (online) {
            shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    android.net.NetworkInfo.State.CONNECTED));
        } else {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    @Test
    public void providerInitialisesFromMetaDataUnlessSwitchedOff() {
        setOnline(false); // the provider's config posts to the default host
        // The provider reads its settings from the application's meta-data bundle, which is edited
        // in place before each provider start.
        android.os.Bundle meta = shadowOf(ctx.getPackageManager())
                .getInternalMutablePackageInfo(ctx.getPackageName()).applicationInfo.metaData;
        meta.putString("PELRIDEX_LOG_APPID", "from-manifest");
        // With auto init set to "FALSE", the provider leaves the setUp configuration untouched.
        meta.putString("PELRIDEX_LOG_AUTO_INIT", "FALSE");
        Robolectric.setupContentProvider(WNLoggerInitProvider.class);
        assertEquals("stormvolume", WNLogSdk.getAppId());

        meta.remove("PELRIDEX_LOG_AUTO_INIT");
        // Without the switch, the provider re-initialises from meta-data. The app id changes, the
        // channel still reads "official", and the report URL becomes the provider's own host.
        Robolectric.setupContentProvider(WNLoggerInitProvider.class);
        assertEquals("from-manifest", WNLogSdk.getAppId());
        assertEquals("official", WNLogSdk.getChannel());
        assertEquals("https://stats.example/sdk_col", WNLogSdk.getReportUrl());

        meta.putString("PELRIDEX_LOG_CHANNEL", ""); // missing channel: init fails, host goes on
        meta.putString("PELRIDEX_LOG_APPID", "third");
        Robolectric.setupContentProvider(WNLoggerInitProvider.class);
        // The app id keeps its previous value, so the failed init left the SDK as it was.
        assertEquals("from-manifest", WNLogSdk.getAppId());
    }

    @Test
    public void serviceBinderAnswersDeviceId() throws Exception {
        // Binding with a null intent still returns a binder.
        IBinder binder = Robolectric.setupService(WNLoggerService.class).onBind(null);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Follows the usual AIDL call layout: write the interface token, then check the reply with
        // readException before reading the result.
        data.writeInterfaceToken("com.pelridex.log.ILogger");
        assertTrue(binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0));
        reply.readException();
        String id = reply.readString();
        assertFalse(id.isEmpty());
        // The answer is the same id that DeviceInfo reports directly.
        assertEquals(id, DeviceInfo.getInstance().getDeviceId(ctx));
    }

    @Test
    public void launchAndAchievementUploadedOnlineWithEnvelopeOaidAndLog() throws Exception {
        setOnline(true);
        // The launch event from initialize is expected in one of the uploads, with success "1" and
        // a non-empty package name.
        JSONObject launch = batchWith("app_launch").getJSONObject(0);
        assertEquals("1", launch.getJSONObject("extra_json").getString("success"));
        assertFalse(launch.getJSONObject("extra_json").getString("p_name").isEmpty());

        // Logging must be on for the success lines checked at the end; tearDown turns it off
        // again.
        WNLogSettings.enableLog(true);
        WNLogSettings.setOaid("oaid-42");
        WNLogSdk.onEventAchievement("level", 7); // as HarvestObserver does
        JSONArray batch = batchWith("app_achievement");
        // Sent online at once, the achievement travels alone in its batch.
        assertEquals(1, batch.length());
        JSONObject e = batch.getJSONObject(0);
        assertEquals("stormvolume", e.getString("app_id"));
        assertEquals("official", e.getString("app_channel"));
        assertEquals("oaid-42", e.getString("sdk_oaid"));
        assertEquals(ctx.getPackageName(), e.getString("media_name"));
        assertEquals(DeviceInfo.getInstance().getDeviceId(ctx), e.getString("device_id"));
        // The test expects connection type 2 with the Wi-Fi network from setOnline.
        assertEquals(2, e.getInt("connectiontype"));
        assertEquals("level", e.getJSONObject("extra_json").getString("achievement_name"));
        // The int value arrives as the string "7" inside extra_json.
        assertEquals("7", e.getJSONObject("extra_json").getString("achievement_value"));
        // Nothing stays stored after an online send.
        assertTrue(queued().isEmpty());
        Analytics.report("Home.GatherCow.UM", null); // as the harvest reports, without extra
        batchWith("Home.GatherCow.UM");
        // Each successful upload logs a line under tag WNLogger that starts with the event name.
        // The loop waits up to 50 × 50 ms = 2.5 s for both lines.
        java.util.function.BooleanSupplier logged = () -> ShadowLog.getLogsForTag("WNLogger").stream()
                .filter(l -> l.msg.startsWith("app_achievement 埋点上报成功")
                        || l.msg.startsWith("Home.GatherCow.UM 埋点上报成功")).count() == 2;
        for (int i = 0; i < 50 && !logged.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(logged.getAsBoolean());
    }

    @Test
    public void offlineAndPageEventsQueuedThenFlushedInOneBatch() throws Exception {
        setOnline(false);
        // While offline, the achievement is stored instead of sent.
        WNLogSdk.onEventAchievement("level", 3);
        setOnline(true);
        PerformanceTracker.reportPage("main", 1, 30); // pages are queued even online
        // Both events are stored in the order they were recorded.
        assertEquals(List.of("app_achievement", "app_page"), queued());

        status = 500; // the first flush fails: its batch stays stored for the next one
        // Advancing the main looper by five seconds triggers the scheduled flush, and the server
        // answers it with 500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        batchWith("app_page");
        assertEquals(List.of("app_achievement", "app_page"), queued());

        status = 200;
        // Sixty more seconds bring another flush. It succeeds and carries both stored events in
        // one batch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        JSONArray batch = batchWith("app_page");
        assertEquals(2, batch.length());
        // Index 1 is the page event, so the batch keeps the stored order.
        assertEquals("main", batch.getJSONObject(1).getJSONObject("extra_json").getString("page_name"));
        // Rows disappear only after the upload answer arrives on another thread, so the test polls
        // for up to two seconds.
        for (int i = 0; i < 100 && !queued().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(queued().isEmpty());
    }

    @Test
    public void crashHandlerReportsOnlySdkCrashesAndAlwaysChains() throws Exception {
        // The test replaces the default handler process-wide, so the old one is saved here and
        // restored in finally.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> chained = new ArrayList<>();
        // Installed as the current default before install, so exceptions passed on by CrashHandler
        // land in this list.
        Thread.setDefaultUncaughtExceptionHandler((t, ex) -> chained.add(ex));
        try {
            CrashHandler.install();
            RuntimeException other = new RuntimeException("host");
            // Its stack has only host frames, so the crash is passed on but not stored.
            other.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.host.A", "m", "A.java", 1)});
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), other);
            assertTrue(queued().isEmpty());

            RuntimeException sdk = new RuntimeException("sdk"); // thrown here, inside com.pelridex.log
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), sdk);
            // Both exceptions reach the previous handler, in order.
            assertEquals(List.of(other, sdk), chained);
            assertEquals(List.of("app_crash"), queued());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
