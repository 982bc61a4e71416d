/*
 * Runs Runnables on RxJava schedulers, once, after a delay, or periodically. Each overload without
 * a scheduler uses Schedulers.computation(), and each one without an error handler logs the
 * Throwable under "pool error". Every path ends in one of three core methods. These wrap the task
 * so that an Exception goes to the handler and a failure inside the handler is dropped. The
 * returned Disposable cancels a pending or repeating task.
 */
package com.renmelio.ksgb.fastread.common.util;

import android.support.annotation.NonNull;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import sjj.alog.Log;

/**
 * 线程池
 */
public final class ThreadPool {

    /**
     * The private constructor keeps the class to its static methods.
     */
    private ThreadPool() {
    }

    /**
     * Only Exception is caught, so an Error such as OutOfMemoryError still reaches the scheduler.
     */
    public static Disposable submit(@NonNull Scheduler scheduler,
                               @NonNull Runnable runnable,
                               @NonNull Consumer<Throwable> errorHandler) {
        return scheduler.scheduleDirect(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                try {
                    errorHandler.accept(e);
                } catch (Exception ignored) {
                }
            }
        });
    }

    public static Disposable submit(@NonNull Runnable runnable,
                            @NonNull Consumer<Throwable> errorHandler) {
        return submit(Schedulers.computation(), runnable, errorHandler);
    }

    public static Disposable submit(@NonNull Scheduler scheduler,
                               @NonNull Runnable runnable) {
        return submit(scheduler, runnable,
                throwable -> Log.e("pool error", throwable));
    }

    public static Disposable submit(@NonNull Runnable runnable) {
        return submit(Schedulers.computation(), runnable);
    }

    public static Disposable submit(@NonNull Scheduler scheduler,
                               @NonNull Runnable runnable,
                               long delay,
                               @NonNull Consumer<Throwable> errorHandler) {
        // The delay is in milliseconds, so a delay of 1500 runs the task once, 1.5 seconds after
        // scheduling.
        return scheduler.scheduleDirect(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                try {
                    errorHandler.accept(e);
                } catch (Exception ignored) {
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    public static Disposable submit(@NonNull Runnable runnable,
                            long delay,
                            @NonNull Consumer<Throwable> errorHandler) {
        return submit(Schedulers.computation(), runnable, delay, errorHandler);
    }

    public static Disposable submit(@NonNull Scheduler scheduler,
                               @NonNull Runnable runnable,
                               long delay) {
        return submit(scheduler, runnable, delay,
                throwable -> Log.e("pool error", throwable));
    }

    public static Disposable submit(@NonNull Runnable runnable,
                            long delay) {
        return submit(Schedulers.computation(), runnable, delay);
    }


    public static Disposable submit(@NonNull Scheduler scheduler,
                               @NonNull Runnable runnable,
                               long initialDelay,
                               long period,
                               @NonNull Consumer<Throwable> errorHandler) {
        // Because each run's Exception is caught inside the task, one failing run does not cancel
        // the schedule. For example, initialDelay 1000 and period 500 run the task at 1 s, 1.5 s,
        // 2 s and so on, until disposed.
        return scheduler.schedulePeriodicallyDirect(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                try {
                    errorHandler.accept(e);
                } catch (Exception ignored) {
                }
            }
        }, initialDelay, period, TimeUnit.MILLISECONDS);
    }

    public static Disposable submit(@NonNull Runnable runnable,
                            long initialDelay,
                            long period,
                            @NonNull Consumer<Throwable> errorHandler) {
        return submit(Schedulers.computation(), runnable, initialDelay,
                period, errorHandler);
    }

    public static Disposable submit(@NonNull Scheduler scheduler,
                               @NonNull Runnable runnable,
                               long initialDelay,
                               long period) {
        return submit(scheduler, runnable, initialDelay, period,
                throwable -> Log.e("pool error", throwable));
    }

    public static Disposable submit(@NonNull Runnable runnable,
                                    long initialDelay,
                                    long period) {
        return submit(Schedulers.computation(), runnable, initialDelay, period);
    }
}
