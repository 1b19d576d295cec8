package anet.channel.a;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The executors of the priority tasks: normal() for priority 6 and below, high() for the higher
 * ones. Each has a bounded queue, so a full one rejects the task and PriorityTask.run() retries it
 * later.
 */
class PriorityExecutors {
    private static final ThreadPoolExecutor normal = create(4);
    private static final ThreadPoolExecutor high = create(2);

    private static ThreadPoolExecutor create(int threads) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(64));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    static ThreadPoolExecutor normal() {
        return normal;
    }

    static ThreadPoolExecutor high() {
        return high;
    }
}
