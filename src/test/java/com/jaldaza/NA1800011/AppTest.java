/*
 * Base class for the Robolectric tests. It starts a local CouponServer before each test, points
 * JSONTask.baseUrl at it, and stops it afterwards. Its helpers start MainActivity and wait for the
 * first list, find rows by coupon title, and read TextViews. Its helpers also let real time pass
 * and run the paused main looper, so replies from worker threads reach the listener.
 */
package com.jaldaza.NA1800011;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenneno.task.JSONTask;
import com.jaldaza.NA1800011.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.CouponServer;

/** Starts the server stand-in and MainActivity against it, as the app starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public abstract class AppTest {
    /**
     * A new server for each test, so use counts and used-up coupons never carry over between
     * tests.
     */
    protected CouponServer server;

    @Before
    public void startServer() throws Exception {
        server = new CouponServer();
        // This is set before any activity starts, and MainActivity keeps a non-null address, so
        // every task goes to this server.
        JSONTask.baseUrl = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static SharedPreferences prefs() {
        // The file name must match the package name that BaseActivity passes to
        // getSharedPreferences; 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.jaldaza.NA1800011", 0);
    }

    protected static MainActivity start() {
        // setupActivity runs create, start and resume, and onCreate starts the list request, whose
        // rows appear only once await pumps the looper.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        await(() -> list(activity).getChildCount() > 0);
        return activity;
    }

    protected static RecyclerView list(MainActivity activity) {
        // The container's only child is CouponFragment's view, which is the RecyclerView itself.
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    }

    /** The row of the coupon with this title, or null. */
    protected static View row(MainActivity activity, String title) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows the RecyclerView has attached are searched, which is why the class asks
            // for a screen 2000dp tall.
            if (title.equals(text(list.getChildAt(i), R.id.coupon_title))) return list.getChildAt(i);
        }
        return null;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lets the server answer and the main looper run until done holds, for 10 s at most. */
    protected static void await(BooleanSupplier done) {
        // 500 rounds of 20 ms give the 10 s limit; the final assert fails the test if done never
        // held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    protected static void idle() {
        try {
            // The real sleep gives the server and task threads time to run; idleFor then runs
            // whatever they posted to the paused main looper, such as listener callbacks.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
