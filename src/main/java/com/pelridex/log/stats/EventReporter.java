/*
 * Sends events to the report URL as gzipped JSON arrays, either at once or later in batches from a
 * local SQLite table. track builds a full event record from DeviceInfo and WNLogSdk. It uploads
 * the record on a two-thread executor when the device is online and the event is neither app_crash
 * nor app_page; otherwise it inserts the record into the log table with type 1. The constructor
 * starts a flush loop: a message carrying the reporter is posted to a main-looper handler after 5
 * seconds. Each flush uploads every stored row and reposts itself, and stored rows are deleted
 * only after their batch's callback gets 200.
 */
package com.pelridex.log.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelridex.log.WNLogSdk;
import com.pelridex.log.util.NetworkUtil;

/**
 * 事件上报: 有网络时直接上报，否则(以及崩溃、页面事件)先写入数据库，
 * 由主线程 Handler 定时把数据库中的事件批量上传。
 */
public final class EventReporter implements EventSink {

    /**
     * The ThreadLocal gives each calling thread its own ReporterHandler, but every one of them
     * posts to the main looper, so all flushes run on the main thread.
     */
    private static final ThreadLocal<Handler> handlerHolder = new HandlerHolder();

    /**
     * Package-visible so that the handler's flush can read and delete rows. It stays null, like
     * the executor, when the reporter is built without a context.
     */
    StatsDbHelper dbHelper;
    private ExecutorService executor;

    public EventReporter(Context context) {
        if (context != null) {
            this.dbHelper = new StatsDbHelper(context);
            this.executor = Executors.newFixedThreadPool(2);

            // Drops flush messages still pending on this thread's handler before scheduling the
            // first flush 5 seconds out.
            handlerHolder.get().removeMessages(1);
            scheduleFlush(5 * 1000);
        }
    }

    /**
     * Collects app, SDK, device, screen, network and identifier fields into one object. If any
     * getter throws, filling stops at that field and the fields added so far are still returned,
     * so a record can be partial.
     */
    private static JSONObject buildEventJson(String eventName) {
        JSONObject data = new JSONObject();
        try {
            data.put("event_name", eventName);
            data.put("timestamp", System.currentTimeMillis());
            data.put("session_id", DeviceInfo.getInstance().sessionId);
            data.put("media_name", DeviceInfo.getInstance().mediaName);
            data.put("app_name", DeviceInfo.getInstance().appName);
            data.put("app_ver", DeviceInfo.getInstance().appVersion);
            data.put("app_id", WNLogSdk.getAppId());
            data.put("app_channel", WNLogSdk.getChannel());
            data.put("sdk_ver", WNLogSdk.getVersionName());
            data.put("devicetype", 4);
            data.put("os", "ANDROID");
            data.put("osv", DeviceInfo.getInstance().getOsVersion());
            data.put("osv_int", Build.VERSION.SDK_INT);
            data.put("brand", DeviceInfo.getInstance().getBrand());
            data.put("make", DeviceInfo.getInstance().getManufacturer());
            data.put("model", DeviceInfo.getInstance().getModel());
            data.put("cpu_info", DeviceInfo.getInstance().cpuInfo);
            data.put("cpu_core_num", DeviceInfo.getInstance().cpuCoreNum);
            data.put("total_ram", DeviceInfo.getInstance().totalRam);
            data.put("total_capacity", DeviceInfo.getInstance().totalCapacity);
            data.put("remain_capacity", DeviceInfo.getInstance().remainCapacity);
            data.put("language", WNLogSdk.getContext().getResources().getConfiguration().locale.getLanguage());
            data.put("region", Locale.getDefault().getCountry());
            data.put("w", WNLogSdk.getContext().getResources().getDisplayMetrics().widthPixels);
            data.put("h", WNLogSdk.getContext().getResources().getDisplayMetrics().heightPixels);
            data.put("orientation", WNLogSdk.getContext().getResources().getConfiguration().orientation);
            data.put("density", WNLogSdk.getContext().getResources().getDisplayMetrics().density);
            data.put("dpi", WNLogSdk.getContext().getResources().getDisplayMetrics().densityDpi);
            // Colons are removed, so "aa:bb:cc" becomes "aabbcc". A null address gives an empty
            // string.
            data.put("mac", DeviceInfo.getInstance().macAddress != null ? DeviceInfo.getInstance().macAddress.replaceAll(":", "") : "");
            data.put("carrier", DeviceInfo.getInstance().getCarrier(WNLogSdk.getContext()));
            data.put("connectiontype", NetworkUtil.getConnectionType(WNLogSdk.getContext()));
            data.put("androidid", DeviceInfo.getInstance().androidId);
            data.put("device_id", DeviceInfo.getInstance().getDeviceId(WNLogSdk.getContext()));
            data.put("imei", DeviceInfo.getInstance().getImei(WNLogSdk.getContext()));
            data.put("oaid", DeviceInfo.getInstance().getOaid());
            data.put("sdk_oaid", DeviceInfo.getInstance().sdkOaid);
            data.put("pkg_list", new JSONArray(DeviceInfo.getInstance().packageList));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Posts message 1 with this reporter as its object. ReporterHandler reads the reporter back
     * from the message in order to flush it.
     */
    void scheduleFlush(long interval) {
        Message message = handlerHolder.get().obtainMessage(1, this);
        handlerHolder.get().sendMessageDelayed(message, interval);
    }

    /**
     * GZip 压缩，失败时返回原数据
     */
    private static byte[] gzip(byte[] data) {
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gzip = null;
        try {
            baos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(baos);
            gzip.write(data);

            gzip.flush();
            // Closing writes the gzip trailer, so toByteArray is called only after the close.
            gzip.close();
            // Cleared after a successful close so that the finally block does not close the stream
            // a second time.
            gzip = null;

            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (Exception ignored) {

                }
            }
        }
        return data;
    }

    @Override
    public final void track(final String eventName, final JSONObject extra) {
        // The caller's extra object is nested whole under extra_json, next to the generated
        // fields.
        JSONObject logJson = buildEventJson(eventName);
        try {
            logJson.put("extra_json", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final List<String> list = new ArrayList<>();
        list.add(logJson.toString());
        // 崩溃和页面事件先入库，其余事件在有网络时立即上报
        if (!"app_crash".equalsIgnoreCase(eventName) && !"app_page".equalsIgnoreCase(eventName) && NetworkUtil.isNetworkAvailable(WNLogSdk.getContext())) {
            // Event names are compared ignoring case, so "APP_PAGE" is stored as well. A failed
            // immediate upload is only logged; the event is not written to the database.
            upload(list, new UploadCallback() {
                @Override
                public void onResult(int code, Throwable e) {
                    if (code == HttpURLConnection.HTTP_OK) {
                        Logger.debug(eventName + " 埋点上报成功, 参数: " + extra);
                    } else {
                        Logger.error(eventName + " 埋点上报失败: ERROR_CODE = " + code, e);
                    }
                }
            });
        } else {
            String info = logJson.toString();
            if (!TextUtils.isEmpty(info)) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                // Type 1 is the only value the flush queries, so the rows stored here are the ones
                // it uploads.
                values.put("type", 1);
                values.put("info", info);
                values.put("timestamp", String.valueOf(System.currentTimeMillis()));
                // The helper's database is shared with the flush, so it stays open.
                db.insert("log", null, values);
            }
        }
    }

    /**
     * Runs on the executor. A null or empty list returns without calling the callback. The
     * callback gets the HTTP status, the server's own nonzero code, or -1 when the request fails
     * before a status is read, together with the matching Throwable.
     */
    void upload(final List<String> events, final UploadCallback callback) {
        this.executor.execute(new Runnable() {

            @Override
            public void run() {
                if (events == null || events.size() == 0) {
                    return;
                }

                int code = -1;
                Throwable throwable = null;
                try {
                    // Each call opens a new connection to the SDK's report URL, with 5-second
                    // connect and read timeouts.
                    HttpURLConnection connection = (HttpURLConnection) new URL(WNLogSdk.getReportUrl()).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Accept", "*/*");
                    connection.setRequestProperty("Accept-Charset", "UTF-8");
                    connection.setRequestProperty("Content-Type", "application/x-gzip");
                    connection.setRequestProperty("Content-Encoding", "gzip,deflate");
                    connection.setRequestProperty("User-Agent", DeviceInfo.getInstance().getUserAgent());
                    connection.setDoOutput(true);  // 指示应用程序要将数据写入URL连接,其值默认为false,如果使用Post方式传递参数，必须为true
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);

                    // Each stored string is parsed back into an object so that the body is one
                    // JSON array; two events send "[{...},{...}]". A string that cannot be parsed
                    // throws and fails the whole batch.
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < events.size(); i++) {
                        jsonArray.put(new JSONObject(events.get(i)));
                    }
                    String json = jsonArray.toString();
                    if (json != null) {
                        OutputStream os = connection.getOutputStream();
                        byte[] bytes = json.getBytes("UTF-8");
                        // The bytes are compressed before writing; if compression fails, the raw
                        // UTF-8 bytes are sent instead.
                        bytes = gzip(bytes);
                        os.write(bytes);
                        os.flush();
                        os.close();
                    }

                    connection.connect();
                    code = connection.getResponseCode();

                    if (code == HttpURLConnection.HTTP_OK) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"));// 字符流
                        try {
                            StringBuilder sb = new StringBuilder();
                            String line;
                            while ((line = in.readLine()) != null) {
                                sb.append(line);
                            }
                            JSONObject data = new JSONObject(sb.toString());
                            // A body code other than 0 replaces the HTTP status.
                            // {"code":1001,"message":"busy"} reports 1001 with "busy", so the
                            // flush keeps the batch. A body without code reads as 0, and the
                            // status stays 200.
                            if (data.optInt("code") != 0) {
                                code = data.optInt("code");
                                throwable = new Throwable(data.optString("message"));
                            }
                        } finally {
                            in.close();
                            connection.disconnect();
                        }
                    }
                } catch (Exception e) {
                    // An exception thrown after the status was read passes that status on, so a
                    // 200 whose body is not JSON still reaches the callback as 200.
                    if (callback != null) {
                        callback.onResult(code, e);
                    }
                    return;
                } catch (Throwable t) {
                    // Errors are reported together with any server Throwable and then rethrown on
                    // the executor thread.
                    if (callback != null) {
                        callback.onResult(code, throwable);
                    }
                    throw t;
                }
                if (callback != null) {
                    callback.onResult(code, throwable);
                }
            }
        });
    }

    /**
     * Lazily creates, for each thread, a handler bound to the main looper.
     */
    static final class HandlerHolder extends ThreadLocal<Handler> {

        @Override
        protected Handler initialValue() {
            return new ReporterHandler(this, Looper.getMainLooper());
        }

        static final class ReporterHandler extends Handler {

            ReporterHandler(HandlerHolder holder, Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                // Only what 1 is handled, which is the flush message built by scheduleFlush.
                if (msg.what == 1) {
                    EventReporter reporter = (EventReporter) msg.obj;
                    if (reporter != null) {
                        // When offline, nothing is read or deleted, but the next flush is still
                        // scheduled. A batch is deleted only after its upload succeeded.
                        if (NetworkUtil.isNetworkAvailable(WNLogSdk.getContext())) {
                            // Reads every type 1 row in one query on the main thread, keeping each
                            // info string and the largest id seen.
                            Cursor cursor = reporter.dbHelper.getReadableDatabase()
                                    .query("log", new String[]{"info", "id"}, "type=?", new String[]{"1"}, null, null, null, null);
                            List<String> events = null;
                            long lastId = 0;
                            if (cursor != null) {
                                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                                    events = new ArrayList<>();
                                    while (!cursor.isAfterLast()) {
                                        events.add(cursor.getString(0));
                                        // Rows with ids 3, 4 and 7 give lastId 7.
                                        lastId = Math.max(lastId, cursor.getLong(1));
                                        cursor.moveToNext();
                                    }
                                }
                                cursor.close();
                            }
                            // 上报成功后只删除已读出的事件；失败的批次留待下次
                            if (events != null && events.size() > 0) {
                                // Wrapped in an array so that the callback can use it.
                                // AUTOINCREMENT ids only grow, so rows inserted while this upload
                                // runs get ids above lastId and survive the delete of id<=lastId.
                                final String[] sent = {String.valueOf(lastId)};
                                reporter.upload(events, new UploadCallback() {
                                    @Override
                                    public void onResult(int code, Throwable e) {
                                        if (code == HttpURLConnection.HTTP_OK) {
                                            // Runs on the executor thread that finished the
                                            // upload.
                                            reporter.dbHelper.getWritableDatabase().delete("log", "id<=?", sent);
                                        }
                                    }
                                });
                            }
                        }
                        // Called on the main thread, so this flush and every later one go through
                        // the main thread's handler, one minute apart.
                        reporter.scheduleFlush(60 * 1000);
                    }
                }
            }
        }
    }

    /**
     * Called once for each upload that has events, on the executor thread.
     */
    public interface UploadCallback {

        void onResult(int code, Throwable e);
    }
}
