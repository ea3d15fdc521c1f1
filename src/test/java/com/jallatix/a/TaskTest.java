/*
 * Drives a subclass of b whose overrides record each callback into seen, prefixed with "off main:
 * " when they are not on the main looper. Because the expected lists carry no prefix, they also
 * prove that every callback ran on the main thread. A latch holds the worker until the test
 * releases it.
 */
package com.jallatix.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.rallalix.storyvideo.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The SDK's background task class. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * JUnit creates a new TaskTest for each test method, so this list starts empty in each test.
     */
    private final List<String> seen = new ArrayList<>();

    private class Sum extends b<Integer, Integer, String> {
        final CountDownLatch release = new CountDownLatch(1);
        Thread worker;

        /**
         * Records its thread and blocks until release is counted down. It then passes each running
         * sum to d and returns the total: values 1, 2, 3 give 1, 3, 6 and "sum 6".
         */
        @Override
        protected String a(Integer... values) {
            worker = Thread.currentThread();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            int sum = 0;
            for (int value : values) {
                sum += value;
                d(sum);
            }
            return "sum " + sum;
        }

        @Override
        protected void b(Integer... progress) {
            seen.add(main() + "progress " + progress[0]);
        }

        @Override
        protected void a(String result) {
            seen.add(main() + result);
        }

        @Override
        protected void b(String result) {
            seen.add(main() + "cancelled " + result);
        }

        private String main() {
            return Looper.myLooper() == Looper.getMainLooper() ? "" : "off main: ";
        }
    }

    @Test
    public void runsOffTheMainThreadAndDeliversOnIt() {
        Sum task = new Sum();
        task.c(1, 2, 3);
        task.release.countDown();
        Host.idleUntil(() -> seen.size() == 4);
        // The body must have run on a thread other than the main looper's.
        assertNotEquals(Looper.getMainLooper().getThread(), task.worker);
        assertEquals("[progress 1, progress 3, progress 6, sum 6]", seen.toString());
        try {
            // Starting the same task a second time must throw IllegalStateException.
            task.c(1);
            fail("a task runs once only");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void cancelGivesTheCancelledCallback() {
        Sum running = new Sum();
        running.c(4);
        Sum waiting = new Sum();
        waiting.c(5);
        // running is still blocked on its latch while waiting is started and cancelled. So the
        // expected list puts waiting's cancelled entry, with a null result, first and holds
        // nothing for the value 5.
        assertTrue(waiting.a(true));
        assertTrue(waiting.a());
        running.release.countDown();
        Host.idleUntil(() -> seen.size() == 3);
        assertEquals("[cancelled null, progress 4, sum 4]", seen.toString());
    }
}
