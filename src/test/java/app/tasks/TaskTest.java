/*
 * Plain JUnit tests of TaskCompletionSource and its task. The first result or exception wins,
 * later try calls return false and later set calls throw. Listeners added before or after
 * completion each hear the outcome once.
 */
package app.tasks;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The task API (app.tasks): only the first completion counts, and each listener hears it once. */
public class TaskTest {

    @Test
    public void firstResultReachesEveryListenerOnce() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        List<String> heard = new ArrayList<>();
        // Added before completion, this listener is held until setResult and then runs once.
        source.taskImpl.addOnCompleteListener(task -> heard.add("early " + task.getResult()));
        assertFalse(source.taskImpl.isComplete());

        source.setResult("done");
        assertFalse(source.trySetResult("again"));
        assertFalse(source.trySetException(new Exception("late")));
        // Added after completion, this listener runs at once with the stored result, so both
        // entries are in place by the assertion.
        source.taskImpl.addOnCompleteListener(task -> heard.add("late " + task.getResult()));
        assertEquals(List.of("early done", "late done"), heard);
        assertNull(source.taskImpl.getException());
        try {
            source.setException(new Exception("late"));
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Task is already complete", expected.getMessage());
        }
    }

    @Test
    public void failureIsKeptAndNullIsRefused() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        try {
            // A null exception is refused up front and does not complete the task, so the real
            // failure below still wins.
            source.trySetException(null);
            fail();
        } catch (NullPointerException expected) {
            assertEquals("Exception must not be null", expected.getMessage());
        }
        Exception failure = new Exception("failed");
        assertTrue(source.trySetException(failure));
        assertSame(failure, source.taskImpl.getException());
        // A failed task has no result.
        assertNull(source.taskImpl.getResult());
        try {
            source.setResult("late");
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(source.taskImpl.isComplete());
        }
    }
}
