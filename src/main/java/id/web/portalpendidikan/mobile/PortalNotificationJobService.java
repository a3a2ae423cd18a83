package id.web.portalpendidikan.mobile;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/** Poller cadangan notifikasi untuk portal aktif; tidak menyimpan token. */
public class PortalNotificationJobService extends JobService {
    private static final int PERIODIC_JOB_ID = 26072026;
    private static final int IMMEDIATE_JOB_ID = 26072027;
    private static final int BACKGROUND_JOB_ID = 26072028;
    private static final long PERIOD_MILLIS = 15L * 60L * 1000L;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void schedule(Context context) {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        if (scheduler == null) {
            return;
        }
        if (!PortalSessionStore.isLoggedIn(context)) {
            cancel(context);
            return;
        }
        ComponentName component = new ComponentName(context, PortalNotificationJobService.class);
        if (scheduler.getPendingJob(PERIODIC_JOB_ID) == null) {
            JobInfo job = new JobInfo.Builder(PERIODIC_JOB_ID, component)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPersisted(true)
                    .setPeriodic(PERIOD_MILLIS)
                    .build();
            scheduler.schedule(job);
        }

        scheduleImmediate(context);
    }

    public static void scheduleImmediate(Context context) {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        if (scheduler == null || !PortalSessionStore.isLoggedIn(context)) {
            return;
        }
        if (scheduler.getPendingJob(IMMEDIATE_JOB_ID) != null) {
            return;
        }
        ComponentName component = new ComponentName(context, PortalNotificationJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(IMMEDIATE_JOB_ID, component)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setExpedited(true);
        } else {
            builder.setOverrideDeadline(0L);
        }
        int result = scheduler.schedule(builder.build());
        if (result == JobScheduler.RESULT_FAILURE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Jika job expedited ditolak, jadwalkan ulang sebagai job biasa.
            JobInfo fallback = new JobInfo.Builder(IMMEDIATE_JOB_ID, component)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .build();
            scheduler.schedule(fallback);
        }
    }

    public static void scheduleBackgroundCheck(Context context) {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        if (scheduler == null || !PortalSessionStore.isLoggedIn(context)) {
            return;
        }
        ComponentName component = new ComponentName(context, PortalNotificationJobService.class);
        JobInfo job = new JobInfo.Builder(BACKGROUND_JOB_ID, component)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setMinimumLatency(20L * 1000L)
                .setOverrideDeadline(90L * 1000L)
                .build();
        scheduler.schedule(job);
    }

    public static void cancel(Context context) {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        if (scheduler == null) return;
        scheduler.cancel(PERIODIC_JOB_ID);
        scheduler.cancel(IMMEDIATE_JOB_ID);
        scheduler.cancel(BACKGROUND_JOB_ID);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        PortalPushManager.sync(this);
        executor.execute(() -> {
            try {
                pollActivePortal();
            } finally {
                jobFinished(params, false);
            }
        });
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return PortalSessionStore.isLoggedIn(this);
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    private void pollActivePortal() {
        if (!PortalSessionStore.isLoggedIn(this)) return;
        String portal = PortalSessionStore.activePortal(this);
        String token = PortalSessionStore.token(this);
        String sessionType = PortalSessionStore.sessionType(this);
        List<PortalNotice> notices = new ArrayList<>();
        try {
            switch (portal) {
                case PortalConfig.STUDENT:
                    collect(notices, "studentTaskNotifications", new JSONObject().put("token", token), "notifications", "student");
                    break;
                case PortalConfig.TEACHER:
                    if ("firebase".equals(sessionType)) {
                        collect(notices, "teacherSubscriptionNotifications", new JSONObject().put("firebaseToken", token), "notifications", "teacher");
                    } else {
                        JSONObject staffPayload = new JSONObject().put("token", token);
                        collect(notices, "schoolEmployeeNotifications", staffPayload, "notifications", "staff");
                        collect(notices, "schoolEmployeeAnnouncements", staffPayload, "announcements", "announcement");
                        collect(notices, "schoolEmployeeSubscriptionNotifications", staffPayload, "notifications", "subscription");
                    }
                    break;
                case PortalConfig.SCHOOL:
                    JSONObject schoolPayload = new JSONObject()
                            .put("firebase".equals(sessionType) ? "firebaseToken" : "adminToken", token);
                    collect(notices, "schoolAdminSubscriptionNotifications", schoolPayload, "subscriptionMessages", "school");
                    break;
                case PortalConfig.FOUNDATION:
                    collect(notices, "foundationNotifications", new JSONObject().put("foundationToken", token), "notifications", "foundation");
                    break;
                default:
                    return;
            }
        } catch (Exception ignored) {
            return;
        }

        notices.sort((left, right) -> right.time.compareTo(left.time));
        List<String> currentIds = new ArrayList<>();
        Map<String, PortalNotice> byId = new HashMap<>();
        for (PortalNotice item : notices) {
            currentIds.add(item.id);
            byId.put(item.id, item);
        }
        List<String> freshIds = PortalSessionStore.takeFreshNotificationIds(this, currentIds);
        if (PortalPushManager.isCurrentSessionRegistered(this)) {
            // Push aktif sudah menerima event ini, cadangan lokal cukup menyimpan baseline.
            return;
        }
        if (freshIds.isEmpty() || !PortalSessionStore.accepts(this, portal)) return;

        PortalNotice latest = byId.get(freshIds.get(0));
        if (latest == null) return;
        String body = latest.body;
        if (freshIds.size() > 1) {
            body += " • " + (freshIds.size() - 1) + " notifikasi baru lainnya";
        }
        NotificationHelper.show(
                this,
                latest.title,
                body,
                "background-" + latest.id,
                NotificationHelper.CHANNEL_PORTAL,
                portal,
                PortalConfig.url(portal));
    }

    private void collect(List<PortalNotice> output, String action, JSONObject payload, String arrayKey, String prefix) throws Exception {
        JSONObject response = request(action, payload);
        if (!response.optBoolean("ok", false)) return;
        JSONArray array = response.optJSONArray(arrayKey);
        if (array == null) return;
        for (int index = 0; index < array.length(); index++) {
            JSONObject item = array.optJSONObject(index);
            if (item == null) continue;
            Object readValue = item.opt("isRead");
            if (Boolean.TRUE.equals(readValue)
                    || readValue instanceof Number && ((Number) readValue).intValue() == 1
                    || "1".equals(String.valueOf(readValue))
                    || "true".equalsIgnoreCase(String.valueOf(readValue))) {
                continue;
            }
            String rawId = item.optString("id", "");
            String title = item.optString("title", "Informasi Portal");
            String body = item.optString("message", item.optString("content", ""));
            String time = item.optString("createdAt", item.optString("publishedAt", ""));
            String id = prefix + ":" + (rawId.isEmpty() ? title + ":" + time : rawId);
            output.add(new PortalNotice(id, title, body, time));
        }
    }

    static JSONObject request(String action, JSONObject payload) throws Exception {
        HttpURLConnection connection = null;
        try {
            URL url = new URL("https://sekolahku.example/api/?action="
                    + URLEncoder.encode(action, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(12000);
            connection.setReadTimeout(18000);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("User-Agent", "PortalPendidikanAndroid/" + BuildConfig.VERSION_NAME);
            connection.setDoOutput(true);
            try (OutputStream output = connection.getOutputStream()) {
                output.write(payload.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream stream = status >= 200 && status < 300
                    ? connection.getInputStream()
                    : connection.getErrorStream();
            if (stream == null) return new JSONObject();
            StringBuilder raw = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) raw.append(line);
            }
            return new JSONObject(raw.toString());
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static final class PortalNotice {
        final String id;
        final String title;
        final String body;
        final String time;

        PortalNotice(String id, String title, String body, String time) {
            this.id = id;
            this.title = title;
            this.body = body;
            this.time = time == null ? "" : time;
        }
    }
}
