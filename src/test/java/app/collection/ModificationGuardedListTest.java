/*
 * Checks that the guarded list consults its checkModifiable hook before every mutating method, and
 * that the scheduler factory hands out a working scheduled executor. The Frozen subclass turns the
 * hook into a switch, so the same list can first be filled and then refused.
 */
package app.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.scheduling.SchedulerProvider;

import org.junit.Test;

public class ModificationGuardedListTest {

    static class Frozen<E> extends ModificationGuardedList<E> {
        boolean frozen;
        Frozen() { super(4); }
        /**
         * The exception thrown here is what each guarded mutator must pass on to its caller.
         */
        @Override public void checkModifiable() {
            if (frozen) throw new UnsupportedOperationException();
        }
    }

    @Test
    public void refusesChangesWhenItsSubclassSaysSo() {
        Frozen<String> list = new Frozen<>();
        list.add("a");
        list.addAll(List.of("b", "c"));
        list.frozen = true;
        assertThrows(UnsupportedOperationException.class, () -> list.add("d"));
        assertThrows(UnsupportedOperationException.class, () -> list.remove("a"));
        assertThrows(UnsupportedOperationException.class, () -> list.set(0, "x"));
        assertThrows(UnsupportedOperationException.class, () -> list.removeRange(0, 1));
        assertThrows(UnsupportedOperationException.class, list::clear);
        // The contents are unchanged after five refused calls, so the hook runs before any element
        // is touched.
        assertEquals(List.of("a", "b", "c"), list);
    }

    @Test
    public void schedulerProviderCreatesAScheduler() throws Exception {
        ScheduledExecutorService scheduler = SchedulerProvider.getFactory().createScheduler();
        // get blocks until the callable has run after its 1 ms delay, proving the scheduler
        // actually executes work.
        assertEquals(Integer.valueOf(5), scheduler.schedule(() -> 5, 1, TimeUnit.MILLISECONDS).get());
        // ScheduledThreadPoolExecutor extends ThreadPoolExecutor, so this rules out the factory
        // returning the plain JDK pool directly.
        assertEquals(false, scheduler instanceof ThreadPoolExecutor);
        scheduler.shutdown();
    }
}
