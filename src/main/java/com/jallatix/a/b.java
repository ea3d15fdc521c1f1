/*
 * Runs one piece of work off the main thread and delivers its progress and result on the main
 * looper. Calling c or a(Executor, ...) stores the params in the worker, wraps the worker in a
 * FutureTask and hands it to an executor. The worker runs the abstract a(Params...) at background
 * priority and posts the result to a handler shared by all tasks, which calls finish on the main
 * thread. finish picks a(Result) or b(Result) from the cancel flag and marks the task finished, so
 * each instance runs only once: pending, then running, then finished. Tasks go through
 * SERIAL_EXECUTOR by default, one at a time, on the shared pool.
 */
package com.jallatix.a;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class b<Params, Progress, Result> {
    private static InternalHandler handler;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core and maximum sizes are equal, so the pool has a fixed size, e.g. 9 threads on 4
     * processors, and the 1-second keep-alive never shrinks it.
     */
    private static final int CORE_POOL_SIZE = b.CPU_COUNT * 2 + 1;
    private static final int MAXIMUM_POOL_SIZE = b.CPU_COUNT * 2 + 1;
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable runnable) {
            // Threads are numbered from 1 in creation order: "MSageAsyncTask #1", "MSageAsyncTask
            // #2", and so on.
            return new Thread(runnable, "MSageAsyncTask #" + count.getAndIncrement());
        }
    };
    /**
     * Once 128 tasks are waiting and all threads are busy, execute on THREAD_POOL_EXECUTOR rejects
     * further tasks.
     */
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<>(128);
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(b.CORE_POOL_SIZE, b.MAXIMUM_POOL_SIZE, 1L, TimeUnit.SECONDS, b.POOL_WORK_QUEUE, b.THREAD_FACTORY);
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
    /**
     * Executor used by c(...) when the caller does not pass one.
     */
    private static volatile Executor defaultExecutor = b.SERIAL_EXECUTOR;
    /**
     * Starts pending (d.a); a(Executor, ...) moves it to running (d.b) and finish moves it to
     * finished (d.c).
     */
    private volatile int status = d.a;
    // set when the task was cancelled
    private final AtomicBoolean cancelled = new AtomicBoolean();
    // set when the background work has started
    private final AtomicBoolean taskInvoked = new AtomicBoolean();
    private final WorkerRunnable<Params, Result> worker = new WorkerRunnable<Params, Result>() {
        @Override
        public final Result call() throws Exception {
            // This is set before the work runs. done() then skips a second result, because
            // postResult below already posts one.
            b.this.taskInvoked.set(true);
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // postResult queues message 1 to the main thread and returns the result unchanged, so
            // the FutureTask holds it too.
            return b.this.postResult(b.this.a(params));
        }
    };
    private final FutureTask<Result> future = new FutureTask<Result>(worker) {
        @Override
        protected final void done() {
            try {
                // Runs on the thread that completes the future, whether it ended normally or was
                // cancelled; get() yields the worker's result.
                b.postResultIfNotInvoked(b.this, get());
            } catch (InterruptedException interrupted) {
                Log.w("MSageAsyncTask", interrupted);
            } catch (ExecutionException failure) {
                // An exception from a(Params...) arrives wrapped and is rethrown with its original
                // cause; no result message is posted for it.
                throw new RuntimeException("An error occured while executing doInBackground()", failure.getCause());
            } catch (CancellationException cancelled) {
                // If cancellation came before the worker started, taskInvoked is still false, so a
                // null result is posted and finish still runs b(Result).
                b.postResultIfNotInvoked(b.this, null);
            }
        }
    };

    // Posts the result only if the background work never ran.
    static void postResultIfNotInvoked(b task, Object result) {
        if (!task.taskInvoked.get()) {
            task.postResult(result);
        }
    }

    /**
     * Called on the main thread for message 1; a task flagged as cancelled gets b(result) instead
     * of a(result), even if its work completed.
     */
    static void finish(b task, Object result) {
        if (task.cancelled.get()) {
            task.b(result);
        } else {
            task.a(result);
        }
        task.status = d.c;
    }

    private static Handler getHandler() {
        synchronized (b.class) {
            if (handler == null) {
                handler = new InternalHandler();
            }
            return handler;
        }
    }

    private Result postResult(Result result) {
        // Message 1 carries the result, which the handler reads back as data[0].
        getHandler().obtainMessage(1, new TaskResult(this, result)).sendToTarget();
        return result;
    }

    protected void a(Result result) {}

    protected void b(Progress... values) {}

    protected void b(Result result) {}

    public final boolean a() {
        return cancelled.get();
    }

    public final boolean a(boolean mayInterrupt) {
        // The flag is set before cancelling the future, so a result not yet delivered goes to
        // b(Result) and d(...) stops posting progress.
        cancelled.set(true);
        return future.cancel(mayInterrupt);
    }

    public final b<Params, Progress, Result> c(Params... params) {
        return a(defaultExecutor, params);
    }

    public final b<Params, Progress, Result> a(Executor executor, Params... params) {
        // A second call throws: d.b while running, d.c once finish has run.
        if (status != d.a) {
            if (status == d.b) {
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            } else if (status == d.c) {
                throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        status = d.b;
        // The params are stored before execute, so worker.call reads them on the pool thread.
        worker.params = params;
        executor.execute(future);
        return this;
    }

    protected final void d(Progress... values) {
        if (!cancelled.get()) {
            // Progress goes out as message 2 and reaches b(Progress...) on the main thread;
            // nothing is sent once the task is cancelled.
            getHandler().obtainMessage(2, new TaskResult(this, values)).sendToTarget();
        }
    }

    protected abstract Result a(Params... params);

    private static final class TaskResult<Data> {
        final b task;
        final Data[] data;

        TaskResult(b task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    private abstract static class WorkerRunnable<Params, Result> implements Callable<Result> {
        Params[] params;

        private WorkerRunnable() {}
    }

    private static final class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message message) {
            // Both message kinds carry a TaskResult: what 1 is a result, what 2 is progress.
            TaskResult obj = (TaskResult) message.obj;
            switch (message.what) {
                case 1:
                    b.finish(obj.task, obj.data[0]);
                    break;
                case 2:
                    obj.task.b(obj.data);
                    break;
                default:
                    break;
            }
        }
    }

    // Task states: pending, running, finished
    public static final class d {
        public static final int a;
        public static final int b;
        public static final int c;
        private static final int[] d;

        static {
            a = 1;
            b = 2;
            c = 3;
            // The three states in order; a() returns a copy, so callers cannot alter this array.
            d = new int[]{a, b, c};
        }

        public static int[] a() {
            return d.clone();
        }

        protected d() {}
    }

    // Runs the submitted tasks one at a time on the thread pool.
    @TargetApi(9)
    private static final class SerialExecutor implements Executor {
        /**
         * The wrapped task now running on the pool, or null when the queue is drained.
         */
        Runnable active;
        final ArrayDeque<Runnable> tasks = new ArrayDeque<>();

        private SerialExecutor() {}

        @Override
        public final synchronized void execute(Runnable runnable) {
            // Each task is wrapped so that, when it ends, even by throwing, the next queued task
            // starts; this chaining is what keeps the tasks to one at a time.
            tasks.offer(new Runnable() {
                @Override
                public final void run() {
                    try {
                        runnable.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // A null active means nothing is running, so the new task is started at once.
            if (active == null) {
                scheduleNext();
            }
        }

        protected final synchronized void scheduleNext() {
            // When the deque is empty, active becomes null, so the next execute starts its task at
            // once.
            if ((active = tasks.poll()) != null) {
                b.THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }
}
