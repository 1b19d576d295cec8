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
        PriorityTask negative = new PriorityTask(null, -3);
        PriorityTask low = new PriorityTask(null, 1);
        PriorityTask newer = new PriorityTask(null, 8);
        PriorityTask older = new PriorityTask(null, 8);
        older.createTime = newer.createTime - 300;

        List<PriorityTask> tasks = new ArrayList<>(Arrays.asList(older, newer, low, negative));
        Collections.sort(tasks);

        assertEquals(Arrays.asList(negative, low, newer, older), tasks);
        assertEquals(0, negative.priority);
        assertEquals(300, older.compareTo(newer));
    }

    @Test
    public void aRejectedTaskRunsLaterWithRaisedPriority() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        ThreadPoolExecutor executor = PriorityExecutors.normal();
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
            PriorityTask task = new PriorityTask(ran::countDown, 0);

            task.run();

            assertEquals(1, task.priority);
            assertNull(task.future);
            release.countDown();
            assertTrue(ran.await(10, TimeUnit.SECONDS));
        } finally {
            release.countDown();
        }
    }
}
