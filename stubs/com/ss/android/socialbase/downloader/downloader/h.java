// Stand-in for the socialbase downloader SDK (not served): the download manager (short names as
// the app calls them). Each task really fetches its URL (over HTTP, or any URL Java opens) into its folder on a thread of
// its own, telling its listeners of start, progress, pause, success and failure; a paused task
// starts again from the beginning when resumed. As a real downloader hands its work to threads of
// its own, it reports on a task only after handing back its id: the task's thread is started by a
// message on the main looper, after the task builder's p() has returned the id.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.android.socialbase.downloader.c.aa;
import com.ss.android.socialbase.downloader.c.ab;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class h {
    private static final h INSTANCE = new h();
    private static volatile i config;

    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();

    private static final class Task {
        final DownloadInfo info;
        final Set<aa> listeners = new CopyOnWriteArraySet<>();
        final ab monitor;
        volatile boolean paused;
        volatile boolean done;

        Task(DownloadInfo info, ab monitor) {
            this.info = info;
            this.monitor = monitor;
        }
    }

    /** Configures the downloader. */
    public static void a(i configuration) {
        config = configuration;
    }

    /** A builder for a new task. */
    public static com.ss.android.socialbase.downloader.model.b a(Context context) {
        return new com.ss.android.socialbase.downloader.model.b(context);
    }

    /** The manager. */
    public static h b(Context context) {
        return INSTANCE;
    }

    /** Starts (or restarts) a task. */
    public void start(DownloadInfo info, aa listener, ab monitor) {
        Task task = new Task(info, monitor);
        Task old = tasks.put(info.g(), task);
        if (old != null) {
            old.paused = true;
            task.listeners.addAll(old.listeners);
        }
        if (listener != null) task.listeners.add(listener);
        runLater(task);
    }

    /** Pauses a task. */
    public void a(int id) {
        Task task = tasks.get(id);
        if (task != null && !task.done) task.paused = true;
    }

    /** Removes a listener of a task. */
    public void a(int id, aa listener) {
        Task task = tasks.get(id);
        if (task != null) task.listeners.remove(listener);
    }

    /** Adds a listener to a task. */
    public void b(int id, aa listener) {
        Task task = tasks.get(id);
        if (task != null) task.listeners.add(listener);
    }

    /** Resumes a paused task. */
    public void c(int id) {
        Task task = tasks.get(id);
        if (task != null && task.paused && !task.done) {
            Task again = new Task(task.info, task.monitor);
            again.listeners.addAll(task.listeners);
            tasks.put(id, again);
            runLater(again);
        }
    }

    /** Whether the task is known and not yet finished. */
    public boolean d(int id) {
        Task task = tasks.get(id);
        return task != null && !task.done;
    }

    /** Runs the task on a thread of its own, started from the main looper once the caller has its id. */
    private void runLater(Task task) {
        new Handler(Looper.getMainLooper()).post(() -> new Thread(() -> run(task), "downloader-" + task.info.g()).start());
    }

    private void run(Task task) {
        DownloadInfo info = task.info;
        for (aa l : task.listeners) l.h(info);
        URLConnection connection = null;
        File target = new File(info.k(), info.h());
        try {
            connection = new URL(info.j()).openConnection();
            for (HttpHeader header : info.J()) connection.setRequestProperty(header.getName(), header.getValue());
            int code = connection instanceof HttpURLConnection ? ((HttpURLConnection) connection).getResponseCode() : HttpURLConnection.HTTP_OK;
            if (code != HttpURLConnection.HTTP_OK) throw new BaseException(code, "HTTP " + code);
            setSizes(info, 0, connection.getContentLengthLong());
            target.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[16 * 1024];
                long read = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (task.paused) {
                        for (aa l : task.listeners) l.b(info);
                        return;
                    }
                    out.write(buffer, 0, n);
                    read += n;
                    setSizes(info, read, Math.max(read, info.aw()));
                    for (aa l : task.listeners) l.c(info);
                }
            }
            task.done = true;
            report(task, "download_success");
            for (aa l : task.listeners) l.a(info);
        } catch (Exception e) {
            task.done = true;
            target.delete();
            BaseException error = e instanceof BaseException ? (BaseException) e : new BaseException(1000, e);
            report(task, "download_failed");
            for (aa l : task.listeners) l.a(info, error);
        } finally {
            if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
        }
    }

    private static void setSizes(DownloadInfo info, long downloaded, long total) {
        info.setBytes(downloaded, total);
    }

    private void report(Task task, String event) {
        try {
            JSONObject json = new JSONObject().put("event", event).put("id", task.info.g()).put("url", task.info.j())
                    .put("bytes", task.info.au());
            if (task.monitor != null) task.monitor.a(json);
            i current = config;
            if (current != null && current.eventMonitor != null) current.eventMonitor.a(event, json, null, null);
        } catch (Exception ignored) {
        }
    }
}
