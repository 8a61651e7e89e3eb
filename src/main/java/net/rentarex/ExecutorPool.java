/*
 * Spreads tasks across two single-thread executors chosen by a hash, so tasks sharing a hash run
 * one at a time in submission order. A shared counter starting at 0 is also exposed.
 */
package net.rentarex;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorPool {
    private static final int THREAD_COUNT = 2;
    public static final ExecutorService[] executors;
    public static AtomicInteger counter;

    static {
        executors = new ExecutorService[THREAD_COUNT];
        counter = new AtomicInteger(0);
        for (int i = 0; i < THREAD_COUNT; i++) {
            executors[i] = Executors.newSingleThreadExecutor(new RepeaterThreadFactory());
        }
    }

    public static void execute(int hash, Runnable event) {
        // Math.abs keeps the index at 0 or 1: hash -7 gives -7 % 2 = -1, which selects executor 1.
        int idx = Math.abs(hash % THREAD_COUNT);
        executors[idx].submit(event);
    }

    public static AtomicInteger getCounter() {
        return counter;
    }
}
