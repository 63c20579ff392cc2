package app.rx.schedulers;

import app.rx.Scheduler;
import app.rx.exceptions.BackpressureFailure;
import app.rx.exceptions.IOFailure;
import app.rx.exceptions.ProtocolFailure;
import app.rx.exceptions.WrappedThrowable;

import app.rx.util.ExceptionUtils;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Manages scheduler plugin initialization, creation.
 * */
public final class SchedulerPlugins {

    /**
     * @param callable the callable to invoke
     * @throws RuntimeException the propagated failure if the callable throws or returns null
     * {@return the non-null result of the provided {@code callable}}
     * */
    static Scheduler callSafely(final Callable<Scheduler> callable) {
        try {
            // A null result becomes a NullPointerException here and is caught and propagated like
            // any other failure.
            return Objects.requireNonNull(callable.call(), "Scheduler Callable result can't be null");
        } catch (final Throwable error) {
            // Every Throwable, including the null check above, leaves through
            // ExceptionUtils.propagate.
            throw ExceptionUtils.propagate(error);
        }
    }

    /**
     * {@return the initialized computation {@link Scheduler}}
     * @param sch the scheduler to initialize
     * */
    public static Scheduler createComputation(final Callable<Scheduler> sch) {
        return callSafely(sch);
    }

    /**
     * {@return the initialized io {@link Scheduler}}
     * @param sch the scheduler to initialize
     * */
    public static Scheduler createIo(final Callable<Scheduler> sch) {
        return callSafely(sch);
    }

    /**
     * {@return the initialized single {@link Scheduler}}
     * @param sch the scheduler to initialize
     * */
    public static Scheduler createSingle(final Callable<Scheduler> sch) {
        return callSafely(sch);
    }

    /**
     * {@return the initialized new thread {@link Scheduler}}
     * @param sch the scheduler to initialize
     * */
    public static Scheduler createNewThread(final Callable<Scheduler> sch) {
        return callSafely(sch);
    }

    /**
     * Prints the error and hands it to the current thread's uncaught exception handler,
     * wrapping types that are not expected here.
     * @param e the exception to dispatch
     * */
    public static void reportError(Throwable e) {
        if (e == null) {
            // A null error is replaced so that a real Throwable is always printed and handed to
            // the handler.
            e = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else {
            // The six listed types pass through unchanged; any other Throwable is wrapped in
            // WrappedThrowable first.
            if (!(e instanceof ProtocolFailure) && !(e instanceof BackpressureFailure) && !(e instanceof IllegalStateException) && !(e instanceof NullPointerException) && !(e instanceof IllegalArgumentException) && !(e instanceof IOFailure)) {
                e = new WrappedThrowable((Throwable)e);
            }
        }

        e.printStackTrace();
        final Thread currentThread = Thread.currentThread();
        // The error is delivered directly to the current thread's handler rather than thrown back
        // to the caller.
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, e);
    }
}
