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
    private static b_2 i;
    private static final int c = Runtime.getRuntime().availableProcessors();
    /**
     * Core and maximum pool size are the same, e.g. 4 cores give 9 threads. The 1-second
     * keep-alive therefore never ends a thread.
     */
    private static final int d_3 = b.c * 2 + 1;
    private static final int e = b.c * 2 + 1;
    private static final ThreadFactory f_3 = new ThreadFactory() {
        private final AtomicInteger a = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable runnable) {
            return new Thread(runnable, "MSageAsyncTask #" + a.getAndIncrement());
        }
    };
    /**
     * Once 128 tasks are waiting and all threads are busy, execute on a_4 rejects further tasks.
     */
    private static final BlockingQueue<Runnable> g = new LinkedBlockingQueue<>(128);
    public static final Executor a_4 = new ThreadPoolExecutor(b.d_3, b.e, 1L, TimeUnit.SECONDS, b.g, b.f_3);
    public static final Executor b_3 = new c((byte) 0);
    /**
     * By default c(params) runs tasks one at a time through the serial executor.
     */
    private static volatile Executor h = b.b_3;
    private volatile int l = d.a;
    // set when the task was cancelled
    private final AtomicBoolean m = new AtomicBoolean();
    // set when the background work has started
    private final AtomicBoolean n = new AtomicBoolean();
    private final e<Params, Result> j = new e<Params, Result>((byte) 0) {
        @Override
        public final Result call() throws Exception {
            // This is set before the work runs. done() then skips a second result, because c()
            // below already posts one.
            b.this.n.set(true);
            // 10 is Android's background thread priority.
            android.os.Process.setThreadPriority(10);
            return b.this.c(b.this.a(b_3));
        }
    };
    private final FutureTask<Result> k_2 = new FutureTask<Result>(j) {
        @Override
        protected final void done() {
            try {
                b.access$3200(b.this, get());
            } catch (InterruptedException interrupted) {
                Log.w("MSageAsyncTask", interrupted);
            } catch (ExecutionException failure) {
                // Rethrown on the pool thread; the cause is the exception thrown by a(Params...).
                throw new RuntimeException("An error occured while executing doInBackground()", failure.getCause());
            } catch (CancellationException cancelled) {
                // Cancellation makes get() throw. A null result is posted only if the work never
                // started.
                b.access$3200(b.this, null);
            }
        }
    };

    // Posts the result only if the background work never ran.
    static void access$3200(b task, Object result) {
        if (!task.n.get()) {
            task.c(result);
        }
    }

    static void access$3300(b task, Object result) {
        // Runs on the main thread. A cancelled task gets b(result) instead of a(result). The state
        // becomes finished only after the callback.
        if (task.m.get()) {
            task.b(result);
        } else {
            task.a(result);
        }
        task.l = d.c;
    }

    /**
     * Created lazily under the class lock and bound to the main looper, so callbacks run on the UI
     * thread whichever thread calls this first.
     */
    private static Handler b() {
        synchronized (b.class) {
            if (i == null) {
                i = new b_2();
            }
            return i;
        }
    }

    private Result c(Result result) {
        // The result is posted to the main thread and also returned, so it becomes the future's
        // value.
        b().obtainMessage(1, new a(this, result)).sendToTarget();
        return result;
    }

    protected void a(Result result) {}

    protected void b(Progress... values) {}

    protected void b(Result result) {}

    public final boolean a() {
        return m.get();
    }

    public final boolean a(boolean mayInterrupt) {
        m.set(true);
        return k_2.cancel(mayInterrupt);
    }

    public final b<Params, Progress, Result> c(Params... params) {
        return a(h, params);
    }

    public final b<Params, Progress, Result> a(Executor executor, Params... params) {
        // Tasks are single-use. Only a pending task may start, and it is marked running before it
        // is handed to the executor.
        if (l != d.a) {
            if (l == d.b) {
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            } else if (l == d.c) {
                throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }
        l = d.b;
        j.b_3 = params;
        executor.execute(k_2);
        return this;
    }

    protected final void d(Progress... values) {
        // Progress posted after cancellation is dropped.
        if (!m.get()) {
            b().obtainMessage(2, new a(this, values)).sendToTarget();
        }
    }

    protected abstract Result a(Params... params);

    private static final class a<Data> {
        final b a;
        final Data[] b;

        a(b task, Data... data) {
            a = task;
            b = data;
        }
    }

    private abstract static class e<Params, Result> implements Callable<Result> {
        Params[] b_3;

        private e() {}

        e(byte unused) {
            this();
        }
    }

    private static final class b_2 extends Handler {
        public b_2() {
            super(Looper.getMainLooper());
        }

        @Override
        public final void handleMessage(Message message) {
            a obj = (a) message.obj;
            switch (message.what) {
                case 1:
                    // Results are wrapped as a one-element array, so index 0 is the result.
                    b.access$3300(obj.a, obj.b[0]);
                    break;
                case 2:
                    obj.a.b(obj.b);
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
            d = new int[]{a, b, c};
        }

        public static int[] a() {
            // Returns a copy so callers cannot change the stored states.
            return d.clone();
        }

        protected d() {}
    }

    // Runs the submitted tasks one at a time on the thread pool.
    @TargetApi(9)
    private static final class c implements Executor {
        Runnable b_3;
        final ArrayDeque<Runnable> a = new ArrayDeque<>();

        private c() {}

        c(byte unused) {
            this();
        }

        @Override
        public final synchronized void execute(Runnable a) {
            this.a.offer(new Runnable() {
                @Override
                public final void run() {
                    try {
                        a.run();
                    } finally {
                        // The next task is submitted in finally, so a task that throws does not
                        // stall the queue.
                        c.this.a();
                    }
                }
            });
            // A null b_3 means nothing is running, so the new task is started at once.
            if (b_3 == null) {
                a();
            }
        }

        protected final synchronized void a() {
            if ((b_3 = a.poll()) != null) {
                b.a_4.execute(b_3);
            }
        }
    }
}
