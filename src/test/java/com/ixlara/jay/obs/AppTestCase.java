package com.ixlara.jay.obs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.ObsBackend;
import com.bumptech.glide.Glide;
import com.ixlara.jay.obs.BaseClasses.Api.BaseApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the app under Robolectric against the backend stand-in of stubs/, started on a free port for
 * each test class; the host is set up to send PATCH as Android does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestCase {

    /**
     * Shared by every test of the class; it is started once in startBackend and stopped in
     * stopBackend.
     */
    protected static ObsBackend backend;
    /**
     * Collects everything printed to System.out while the class runs, so printedCode can search
     * what the backend printed.
     */
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private static PrintStream realOut;

    @BeforeClass
    public static void startBackend() throws Exception {
        // This edits the method list of HttpURLConnection for the whole JVM, so it runs before any
        // connection is opened.
        allowPatch();
        realOut = System.out;
        // Each byte goes to the real console and to the buffer. The buffer is locked so that
        // printedCode never reads it in the middle of a write.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                realOut.write(b);
                synchronized (console) {
                    console.write(b);
                }
            }
        }, true));
        // Port 0 asks for a free port, and getPort reads back the one that was taken.
        backend = new ObsBackend(0, new File("stubs/backend"));
        backend.start();
        // This is set after start so the URL carries the real port. The app's calls and post both
        // build their URLs from it.
        BaseApi.BASE_URL = "http://localhost:" + backend.getPort() + "/api/";
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        // The first stream is put back, so the next class wraps the real console rather than this
        // tee.
        System.setOut(realOut);
    }

    /** Each test has a new application and cache folder, so Glide's process-wide instance is made anew, as in a new process. */
    @Before
    public void newGlide() throws Exception {
        // Clears Glide's static instance, so the next Glide call builds a new one on the current
        // test's application.
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
    }

    /** The JVM's HttpURLConnection refuses PATCH, which Android's accepts: this host takes it in place of TRACE. */
    private static void allowPatch() throws Exception {
        Field methods = HttpURLConnection.class.getDeclaredField("methods");
        methods.setAccessible(true);
        // This is the class's own array, so writing into it changes what setRequestMethod accepts
        // for the whole run. TRACE is no longer accepted.
        String[] names = (String[]) methods.get(null);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals("TRACE")) {
                names[i] = "PATCH";
            }
        }
    }

    /** Runs the main looper, with short real waits for Volley's, AsyncTask's and the loaders' threads, until the condition holds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The limit is 8 s in all. Each round moves the main looper's clock on by 10 ms and sleeps
        // 10 ms of real time for the background threads.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            // The deadline is checked only after the condition fails, so a condition that already
            // holds never times out.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Lets pending answers arrive when there is nothing to wait for but time. */
    protected static void settle() throws Exception {
        // This waits at least 600 ms of real time, because the condition cannot hold any sooner.
        final long end = System.currentTimeMillis() + 600;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The last confirmation code that the stand-in printed for this email. */
    protected static String printedCode(String email) {
        synchronized (console) {
            // The email is quoted so that characters such as '.' and '+' match literally. The code
            // must be exactly five digits.
            Matcher m = Pattern.compile("Confirmation code for " + Pattern.quote(email) + ": (\\d{5})")
                    .matcher(new String(console.toByteArray(), StandardCharsets.UTF_8));
            String code = null;
            // Only the last match is kept, so a code printed later for the same email replaces an
            // earlier one. The result is null if none was printed.
            while (m.find()) {
                code = m.group(1);
            }
            return code;
        }
    }

    /** Sends a form to the stand-in the way a client does, and gives back the answer's body. */
    protected static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BaseApi.postObsAPI(path)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Answers of 400 and above carry their body on the error stream, and getInputStream throws
        // for them.
        return new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Registers and logs in an account on the stand-in, and gives back its token. */
    protected static String signUp(String email) throws Exception {
        // Values are sent as given, without URL encoding, so the email must not contain '&' or
        // '='.
        post("register", "name=Asha&email=" + email + "&mobile_number=9000000000&password=secret&c_password=secret&is_vendor=0");
        String answer = post("login", "email=" + email + "&password=secret");
        // Pulls the lowercase hex token out of the login JSON. If nothing matches, the whole
        // answer is returned unchanged.
        return answer.replaceAll(".*\"token\":\"([0-9a-f]+)\".*", "$1");
    }

    /** The texts that a view tree shows, in order. */
    protected static void visibleTexts(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty field is listed by its hint.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    protected static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The window must already be laid out, because createBitmap refuses a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
