package anet.channel.a;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class a implements Comparable, Runnable, Future {
    int b = 0;
    long c_3 = System.currentTimeMillis();

    Runnable a = null;
    volatile boolean d_31 = false;
    volatile Future<?> e = null;

    @Override
    public int compareTo(Object o) {
        return a((a) o);
    }

    public a(Runnable r, int priority) {
        this.a = r;
        // Negative priorities are clamped to 0.
        this.b = priority < 0 ? 0 : priority;
        this.c_3 = System.currentTimeMillis();
    }

    // 优先级不同时按优先级比较，相同时按创建时间比较
    public int a(a another) {
        // Higher b compares greater; on equal b the older task compares greater, e.g. creation
        // times 1000 and 1300 give 300 for the task from 1000.
        return b == another.b ? (int) (another.c_3 - this.c_3)
                : (b - another.b);
    }

    @Override
    public void run() {
        try {
            if (!d_31) {
                // Priority 6 or lower goes to d.a(), anything higher to d.b().
                if (b <= 6) {
                    this.e = d.a().submit(a);
                }
                else {
                    this.e = d.b().submit(a);
                }
            }
        }
        catch (RejectedExecutionException e) {
            // 被拒绝时调整优先级并延迟重试
            b++;
            c.a(this, (b + 1) * 500,
                    TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set first so a pending retry will not submit; before any submit, cancel
        // reports true.
        d_31 = true;
        return e != null ? e.cancel(mayInterruptIfRunning) : true;
    }

    @Override
    public boolean isCancelled() {
        return d_31;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        throw new RuntimeException("NOT SUPPORT!");
    }

}
