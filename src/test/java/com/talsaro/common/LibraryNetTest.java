/*
 * Robolectric tests that run the network library against a LoopbackServer whose canned answers are
 * set per path. A TestClient, installed as the HttpClient instance before each test, adds a header
 * and a sign parameter and records every result, while answers, downloads and image loads are
 * awaited through AppHostRule. The tests check that callbacks arrive on the main thread, how
 * requests are encoded, which code each failure gets, how FileDownloader resumes from a _tmp file
 * or keeps a not-modified file, and how NetImageView shows a placeholder and then the decoded,
 * cached bitmap.
 */
package com.talsaro.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.talsaro.common.bitmap.BitmapCache;
import com.talsaro.common.bitmap.CountedBitmap;
import com.talsaro.common.net.HttpClient;
import com.talsaro.common.net.HttpMethod;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.common.net.RequestParams;
import com.talsaro.common.net.download.DownloadListener;
import com.talsaro.common.net.download.DownloadProgressCallback;
import com.talsaro.common.net.download.FileDownloader;
import com.talsaro.common.net.download.ImageDownloadTask;
import com.talsaro.common.widget.NetImageView;
import com.talsaro.fitness.tv.AppHostRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryNetTest {
    /**
     * Image bytes served by the image test, which waits until the view shows a bitmap of width 1.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR42mNgAAIAAAUAAen63NgAAAAASUVORK5CYII=");

    @Rule
    public AppHostRule host = new AppHostRule();
    private LoopbackServer server;
    private TestClient client;

    /** An HttpClient as the app writes one: its own network check, signing hook and result hook. */
    static class TestClient extends HttpClient {
        /**
         * Set to false to make requests fail as offline without the server being contacted.
         */
        boolean online = true;
        final List<HttpResponse> results = new ArrayList<HttpResponse>();

        @Override
        public boolean isNetworkAvailable() {
            return online;
        }

        @Override
        protected void onResult(HttpResponse result) {
            // One entry per finished request, so tests can count how often the result hook fired.
            results.add(result);
        }

        @Override
        protected void onRequestReady(Request.Builder request) {
            // The first test reads this header back from server.lastHeader.
            request.header("X-Ready", "yes");
        }

        @Override
        protected void onSendRequest(String url, RequestParams params) {
            // In a signed POST with params n=7 this puts sign=signed:7, which the body carries
            // URL-encoded as sign=signed%3A7.
            params.put("sign", "signed:" + params.get("n"));
        }
    }

    /**
     * Records, in order, each finish and each progress percentage a FileDownloader reports.
     */
    static class Download implements DownloadListener, DownloadProgressCallback {
        final List<HttpResponse> finished = new ArrayList<HttpResponse>();
        final List<Integer> progress = new ArrayList<Integer>();

        @Override
        public void onFinished(FileDownloader task, HttpResponse ret) {
            finished.add(ret);
        }

        @Override
        public void onProgress(FileDownloader task, int percent) {
            progress.add(percent);
        }

        /**
         * A condition for AppHostRule.waitUntil that turns true at the first finish.
         */
        Callable<Boolean> done() {
            return new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !finished.isEmpty();
                }
            };
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        client = new TestClient();
        // A fresh client per test, so results and the online flag start clean.
        HttpClient.setInstance(client);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends params n=7 to the given path and blocks in await until the callback has run.
     */
    private AppHostRule.Answer send(HttpMethod method, String path, boolean sign) throws Exception {
        AppHostRule.Answer answer = new AppHostRule.Answer();
        client.request(method, server.url(path), new RequestParams("n", 7), sign, answer);
        answer.await();
        return answer;
    }

    @Test
    public void signedPostIsAnsweredOnTheMainThread() throws Exception {
        server.answer("/api", 200, "{\"code\":0,\"msg\":\"ok\",\"value\":3}");
        AppHostRule.Answer answer = send(HttpMethod.kHttpPost, "/api", true);

        assertTrue(answer.response.isSuccess());
        assertEquals(3, answer.response.getJson().optInt("value"));
        // The answer records the thread its callback ran on, which must be the main looper's
        // thread.
        assertSame(Looper.getMainLooper().getThread(), answer.thread);
        assertEquals("POST", server.lastMethod);
        assertTrue(server.lastBody, server.lastBody.contains("n=7") && server.lastBody.contains("sign=signed%3A7"));
        assertEquals("yes", server.lastHeader);
        // onResult fired exactly once for this single request.
        assertEquals(1, client.results.size());
    }

    @Test
    public void getSendsTheQueryAndReportsTheServersCode() throws Exception {
        server.answer("/api", 200, "{\"code\":7,\"msg\":\"参数错误\"}");
        AppHostRule.Answer answer = new AppHostRule.Answer();
        // One query value holding Chinese text, a space, & and =, all of which must be
        // percent-encoded.
        client.request(HttpMethod.kHttpGet, server.url("/api"), new RequestParams("q", "跑 步&n=7"), false, answer);
        answer.await();

        assertEquals("GET", server.lastMethod);
        // The UTF-8 bytes are percent-encoded, the space becomes %20 rather than +, and & and =
        // are escaped so they stay inside the value.
        assertEquals("q=%E8%B7%91%20%E6%AD%A5%26n%3D7", server.lastQuery);
        // An HTTP 200 whose JSON carries a nonzero code is reported with that code and message and
        // is not a success.
        assertEquals(7, answer.response.getCode());
        assertEquals("参数错误", answer.response.getMessage());
        assertFalse(answer.response.isSuccess());
    }

    @Test
    public void failuresHaveTheLibrarysCodes() throws Exception {
        client.online = false;
        // Offline requests fail with -102 and the library's no-network message, and the server
        // counts no request.
        AppHostRule.Answer offline = send(HttpMethod.kHttpPost, "/api", true);
        assertEquals(-102, offline.response.getCode());
        assertEquals("网络未连接", offline.response.getMessage());
        assertEquals(0, server.requests);

        client.online = true;
        server.answer("/bad", 200, "not json");
        // A 200 whose body is not JSON gives -53, while an HTTP error status below is passed
        // through as its own code.
        assertEquals(-53, send(HttpMethod.kHttpPost, "/bad", true).response.getCode());
        server.answer("/down", 500, "oops");
        assertEquals(500, send(HttpMethod.kHttpPost, "/down", true).response.getCode());
        server.answer("/cut", 200, "{\"code\":0}");
        server.cut.add("/cut");
        // With /cut listed in server.cut the expected code is -52, the same as the refused
        // connection below.
        assertEquals(-52, send(HttpMethod.kHttpPost, "/cut", true).response.getCode());

        AppHostRule.Answer refused = new AppHostRule.Answer();
        // Port 1 on the local host is expected to refuse the connection; the callback must still
        // run exactly once.
        client.post("http://127.0.0.1:1/api", null, refused);
        refused.await();
        assertEquals(-52, refused.response.getCode());
        assertEquals(1, refused.calls);
    }

    @Test
    public void downloadResumesFromTheTempFileWithProgress() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "course.bin");
        File partial = new File(file.getPath() + "_tmp");
        // A 6-byte partial file exists, so the request must ask for bytes=6- and the 5-byte 206
        // answer is appended to give hello world.
        Files.write(partial.toPath(), "hello ".getBytes(StandardCharsets.UTF_8));
        server.answer("/file", 206, "world");
        FileDownloader downloader = new FileDownloader(server.url("/file"), file);
        Download download = new Download();
        downloader.addListener(download);
        downloader.setProgressListener(download);

        downloader.start();
        // isDownloading is already true right after start, before any answer is handled.
        assertTrue(downloader.isDownloading());
        AppHostRule.waitUntil(download.done());

        assertEquals("bytes=6-", server.lastRange);
        assertEquals("hello world", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertTrue(download.finished.get(0).isSuccess());
        // The last progress report is 100 percent.
        assertEquals(Integer.valueOf(100), download.progress.get(download.progress.size() - 1));
        assertFalse(downloader.needsDownload() || downloader.isDownloading());
        // Advancing AppHostRule's clock by 100 must not bring a second onFinished.
        AppHostRule.advance(100);
        assertEquals(1, download.finished.size());

        // a server that ignores the range sends the whole file, which replaces the partial one
        file.delete();
        Files.write(partial.toPath(), "hello ".getBytes(StandardCharsets.UTF_8));
        // The whole body is written in place of the partial bytes; appending it would give hello
        // hello world.
        server.answer("/file", 200, "hello world");
        Download whole = new Download();
        downloader.addListener(whole);
        // The same downloader is started a second time; waiting is on the new listener only.
        downloader.start();
        AppHostRule.waitUntil(whole.done());
        assertTrue(whole.finished.get(0).isSuccess());
        assertEquals("hello world", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void notModifiedKeepsTheFileAndFailuresKeepTheirCodes() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kept.bin");
        Files.write(file.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // A 304 with an empty body must count as success and leave the old content untouched.
        server.answer("/file", 304, new byte[0]);
        FileDownloader kept = new FileDownloader(server.url("/file"), file);
        Download notModified = new Download();
        kept.addListener(notModified);
        kept.start();
        AppHostRule.waitUntil(notModified.done());
        assertTrue(notModified.finished.get(0).isSuccess());
        assertEquals("old", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.bin");
        server.answer("/gone", 503, "busy");
        FileDownloader failing = new FileDownloader(server.url("/gone"), missing);
        Download failed = new Download();
        failing.addListener(failed);
        failing.start();
        AppHostRule.waitUntil(failed.done());
        assertEquals(503, failed.finished.get(0).getCode());
        // The failure keeps the server's 503 as its code and leaves no file at the target path.
        assertFalse(missing.exists());
    }

    /**
     * Native graphics mode lets Robolectric really decode the served image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void netImageIsDownloadedDecodedShownAndCached() throws Exception {
        server.answer("/a.png", 200, PNG);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        BitmapCache cache = new BitmapCache(4);
        ImageDownloadTask task = new ImageDownloadTask(server.url("/a.png"), file, cache);
        final NetImageView view = new NetImageView(RuntimeEnvironment.getApplication());
        CountedBitmap placeholder = new CountedBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));

        view.loadNetImage(task, placeholder, null);
        // Until the download finishes the view shows the placeholder's bitmap.
        assertSame(placeholder.getBitmap(), ((BitmapDrawable) view.getDrawable()).getBitmap());
        // Polls until the shown bitmap is 1 pixel wide, meaning the downloaded image replaced the
        // 2x2 placeholder.
        AppHostRule.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 1;
            }
        });

        assertTrue(file.exists());
        assertNotNull(task.getBitmap());
        // Repeated getBitmap calls return the same cached object.
        assertSame(task.getBitmap(), task.getBitmap());
        assertSame(task.getBitmap().getBitmap(), ((BitmapDrawable) view.getDrawable()).getBitmap());
        // Showing the real image released the placeholder, whose bitmap is now null.
        assertEquals(null, placeholder.getBitmap());

        // a pending bitmap is released once when the image needs no download
        CountedBitmap pending = new CountedBitmap(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)).acquire();
        view.loadNetImage(task, null, pending);
        view.loadNetImage(task, null, null);
        assertNotNull(pending.getBitmap());
    }
}
