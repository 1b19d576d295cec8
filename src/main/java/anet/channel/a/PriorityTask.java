/*
 * Wraps a Runnable with a priority and a creation time so tasks can be ordered, and hands it to
 * one of two executors when run. compareTo orders by priority and then by age. run submits the
 * wrapped task and keeps the returned Future; a rejected submission raises the priority and
 * schedules this same object to run again later. cancel sets a flag that stops any later
 * submission and cancels the stored Future if there is one.
 */
package anet.channel.a;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class PriorityTask implements Comparable, Runnable, Future {
    int priority = 0;
    long createTime = System.currentTimeMillis();

    Runnable task = null;
    /**
     * Volatile because cancel and run can be called from different threads; a cancel that run sees
     * stops the submission.
     */
    volatile boolean cancelled = false;
    volatile Future<?> future = null;

    @Override
    public int compareTo(Object o) {
        return comparePriority((PriorityTask) o);
    }

    public PriorityTask(Runnable r, int priority) {
        this.task = r;
        // Negative priorities are clamped, so -3 becomes 0.
        this.priority = priority < 0 ? 0 : priority;
        this.createTime = System.currentTimeMillis();
    }

    // 优先级不同时按优先级比较，相同时按创建时间比较
    public int comparePriority(PriorityTask another) {
        // Higher priority compares greater; on equal priority the older task compares greater, e.g.
        // creation times 1000 and 1300 give 300 for the task from 1000.
        return priority == another.priority ? (int) (another.createTime - this.createTime)
                : (priority - another.priority);
    }

    @Override
    public void run() {
        try {
            if (!cancelled) {
                // Priority 6 or lower goes to the normal executor, anything higher to the high one.
                if (priority <= 6) {
                    this.future = PriorityExecutors.normal().submit(task);
                }
                else {
                    this.future = PriorityExecutors.high().submit(task);
                }
            }
        }
        catch (RejectedExecutionException e) {
            // 被拒绝时调整优先级并延迟重试
            priority++;
            // The delay grows with the raised priority: a task at 3 that is rejected becomes 4 and
            // waits (4 + 1) * 500 = 2500 ms.
            RetryScheduler.schedule(this, (priority + 1) * 500,
                    TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        // Before submission there is no Future to cancel, so this returns true and relies on the
        // flag to stop the later submit.
        return future != null ? future.cancel(mayInterruptIfRunning) : true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        // Reports false in every state; completion can only be seen on the Future held in the
        // future field.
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
