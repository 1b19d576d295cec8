package anet.channel.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class PriorityTaskTest {

    @Test
    public void ordersByPriorityThenOlderFirst() {
        a negative = new a(null, -3);
        a low = new a(null, 1);
        a newer = new a(null, 8);
        a older = new a(null, 8);
        older.c_3 = newer.c_3 - 300;

        List<a> tasks = new ArrayList<>(Arrays.asList(older, newer, low, negative));
        Collections.sort(tasks);

        assertEquals(Arrays.asList(negative, low, newer, older), tasks);
        assertEquals(0, negative.b);
        assertEquals(300, older.compareTo(newer));
    }

    @Test
    public void aRejectedTaskRunsLaterWithRaisedPriority() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        ThreadPoolExecutor executor = d.a();
        try {
            // Busy threads and a full queue make the executor reject.
            try {
                while (true) {
                    executor.execute(() -> {
                        try {
                            release.await();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    });
                }
            } catch (RejectedExecutionException full) {
            }
            CountDownLatch ran = new CountDownLatch(1);
            a task = new a(ran::countDown, 0);

            task.run();

            assertEquals(1, task.b);
            assertNull(task.e);
            release.countDown();
            assertTrue(ran.await(10, TimeUnit.SECONDS));
        } finally {
            release.countDown();
        }
    }
}
