/*
 * Groups Robolectric checks of small shared helpers: the TaskExecutor's queue order, its
 * two-at-a-time limiter and its logging of failed jobs, the rolling file log and its cleaner, the
 * press ripple of RippleTextView, CompositeSubscription and MathUtil.lerp. Cases that use threads
 * poll with short sleeps up to a bound instead of blocking, so a hang shows up as a failed
 * assertion. Tests that change static state, such as DebugUtil.debuggable, set it back in a
 * finally block.
 */
package app.task.executor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.android.absbase.ui.widget.RippleTextView;

import app.ripple.RippleController;
import app.subscriptions.ActionSubscription;
import app.subscriptions.CompositeSubscription;
import app.trace.log.FileTracer;
import app.trace.log.OldFileCleaner;
import app.trace.log.RollingFileConfig;
import app.trace.log.Tracer;
import app.util.DebugUtil;
import app.util.MathUtil;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.exceptions.CompositeException;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    static String read(File f) throws Exception {
        // Reads the whole file and decodes it as UTF-8.
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** Job: a failing task of a release build is written to the tracer's file log. */
    @Test
    public void failingTaskReachesFileLog() throws Exception {
        Boolean was = DebugUtil.debuggable;
        DebugUtil.debuggable = false; // a release build logs instead of rethrowing
        try {
            Tracer.DefaultTracer tracer = (Tracer.DefaultTracer) Tracer.getInstance();
            // The tracer's file logger may appear only later, so the test waits up to 100 × 50 ms,
            // 5 s, for it.
            for (int i = 0; i < 100 && tracer.fileLogger == null; i++) Thread.sleep(50);
            assertNotNull(tracer.fileLogger);
            TaskExecutor.InstanceHolder.instance.submit(ctx -> { throw new IllegalStateException("boom"); });
            FileTracer files = tracer.fileLogger.tracer;
            // Logs go into a folder named for the current day, in yyyy-MM-dd form, under the
            // config directory.
            File day = new File(files.config.dir, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            String text = "";
            for (int i = 0; i < 100 && !text.contains("boom"); i++) {
                Thread.sleep(50);
                // Each round flushes before reading so buffered lines reach the file, and the loop
                // ends once "boom" appears or after about 5 s.
                files.flush();
                File[] logs = day.listFiles(files.config.logFileFilter);
                text = logs == null || logs.length == 0 ? "" : read(logs[0]);
            }
            // Passing text as the message prints the log contents if the check fails, and the
            // expected line is tagged W/ with BaseTask's class name.
            assertTrue(text, text.contains("W/" + TaskExecutor.BaseTask.class.getName()));
            assertTrue(text.contains("Exception in running a job") && text.contains("IllegalStateException: boom"));
        } finally {
            // Putting the flag back keeps release mode from leaking into other tests.
            DebugUtil.debuggable = was;
        }
    }

    @Test
    public void priorityOrderAndTies() {
        TaskExecutor ex = new TaskExecutor();
        TaskExecutor.Work<Object> w = ctx -> null;
        PriorityBlockingQueue<Runnable> q = new PriorityBlockingQueue<>();
        // The arguments are the work, null, a priority and a reverse flag, and the queue orders
        // the tasks by comparing them.
        TaskExecutor.PriorityTask<Object> low = ex.new PriorityTask<>(w, null, 2, false);
        TaskExecutor.PriorityTask<Object> high = ex.new PriorityTask<>(w, null, 5, false);
        TaskExecutor.PriorityTask<Object> low2 = ex.new PriorityTask<>(w, null, 2, false);
        q.addAll(Arrays.asList(low2, low, high));
        // Priority 5 comes out before 2. Between the two 2s, low was created before low2, yet low2
        // was added first, so ties follow creation order and not insertion.
        assertSame(high, q.poll());
        assertSame(low, q.poll()); // ties: first submitted first
        assertSame(low2, q.poll());
        TaskExecutor.PriorityTask<Object> r1 = ex.new PriorityTask<>(w, null, 2, true);
        TaskExecutor.PriorityTask<Object> r2 = ex.new PriorityTask<>(w, null, 2, true);
        q.addAll(Arrays.asList(r1, r2));
        assertSame(r2, q.poll()); // reversed: newest first
    }

    @Test
    public void primaryLimiterLetsTwoRunAtOnce() throws Exception {
        TaskExecutor ex = new TaskExecutor();
        AtomicInteger running = new AtomicInteger(), peak = new AtomicInteger(), done = new AtomicInteger();
        for (int i = 0; i < 4; i++) {
            // Each job records the most jobs seen running at once, sleeps 150 ms, then counts
            // itself done.
            ex.submit(ctx -> {
                peak.accumulateAndGet(running.incrementAndGet(), Math::max);
                try { Thread.sleep(150); } catch (InterruptedException ignored) { }
                running.decrementAndGet();
                return done.incrementAndGet();
            });
        }
        // Waits up to 100 × 30 ms, 3 s, for all four jobs, and sleeps 50 ms more before the permit
        // check.
        for (int i = 0; i < 100 && done.get() < 4; i++) Thread.sleep(30);
        Thread.sleep(50);
        assertEquals(4, done.get());
        // Four jobs ran, but never more than two at the same time.
        assertEquals(2, peak.get());
        assertEquals(2, ex.primaryLimiter.permits); // every permit came back
    }

    @Test
    public void logRollsAtSizeCapAndKeepsBlockCount() throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        FileTracer t = new FileTracer(new RollingFileConfig(dir, 2, 100, 4096, "t", 60000, 10, ".main.log", Long.MAX_VALUE));
        // 59 x's plus the loop index give entries of 60 characters, such as the x's followed by 0.
        char[] line = new char[59];
        Arrays.fill(line, 'x');
        for (int i = 0; i < 4; i++) {
            t.append(new String(line) + i + "");
            // Flushing after every append writes each entry before the next one arrives.
            t.flush();
        }
        File[] files = t.currentFile(0).getParentFile().listFiles();
        Arrays.sort(files, t.config.fileOrder);
        // After four entries only 2.main.log and 3.main.log remain, sorted by fileOrder, so files
        // 0 and 1 are gone.
        assertEquals("[2.main.log, 3.main.log]", Arrays.toString(Arrays.stream(files).map(File::getName).toArray()));
        // Each file holds exactly one 60-byte entry, ending with its own index.
        assertTrue(read(files[0]).endsWith("2") && files[0].length() == 60);
        assertTrue(read(files[1]).endsWith("3") && files[1].length() == 60);
    }

    @Test
    public void cleanerDeletesDayFoldersOlderThanKeepPeriod() throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        // Three folders: one named for a long-past day, one for today and one whose name is not a
        // date.
        File old = new File(dir, "2000-01-01"), today = new File(dir, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        File other = new File(dir, "notes");
        for (File d : new File[]{old, today, other}) assertTrue(new File(d, "0.main.log").getParentFile().mkdirs() && new File(d, "0.main.log").createNewFile());
        // 7 × 86,400,000 ms is one week.
        FileTracer t = new FileTracer(new RollingFileConfig(dir, 24, 1000, 4096, "t", 60000, 10, ".main.log", 7 * 86400000L));
        new OldFileCleaner(t).run();
        assertFalse(old.exists());
        // Today's folder falls within the week and "notes" is not read as a day, so both survive.
        assertTrue(new File(today, "0.main.log").exists() && new File(other, "0.main.log").exists());
    }

    @Test
    public void rippleStartsOnPressAndEndsOnRelease() {
        RippleTextView v = new RippleTextView(RuntimeEnvironment.getApplication(), null);
        // Laying the view out at 200 × 100 gives the ripple an area to work in.
        v.layout(0, 0, 200, 100);
        RippleController c = v.getEffect();
        v.setPressed(true);
        // Pressing starts a ripple at once.
        assertNotNull(c.ripple);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After 500 ms the ripple has reached progress 1 and the background is shown.
        assertEquals(1f, c.ripple.progress, 0.001f);
        assertTrue(c.background.isVisible() && c.background.shouldDraw());
        v.setPressed(false);
        // Release clears the current ripple, but one is still counted while it finishes.
        assertNull(c.ripple);
        assertEquals(1, c.rippleCount);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The view is drawn once before the final 500 ms, after which no ripple remains and the
        // background is hidden.
        v.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, c.rippleCount);
        assertFalse(c.background.isVisible());
    }

    @Test
    public void compositeUnsubscribeReachesEveryChildAndCollectsErrors() {
        CompositeSubscription all = new CompositeSubscription();
        AtomicInteger calls = new AtomicInteger();
        // The first and third children throw, and the middle one only counts.
        all.add(new ActionSubscription(() -> { calls.incrementAndGet(); throw new IllegalStateException("a"); }));
        all.add(new ActionSubscription(calls::incrementAndGet));
        all.add(new ActionSubscription(() -> { calls.incrementAndGet(); throw new IllegalArgumentException("b"); }));
        try {
            all.unsubscribe();
            // fail is reached only if unsubscribe returns normally.
            fail();
        } catch (CompositeException e) {
            // Two children threw, so two exceptions are collected, and all three actions still
            // ran.
            assertEquals(2, e.getExceptions().size());
        }
        assertEquals(3, calls.get());
        ActionSubscription late = new ActionSubscription(calls::incrementAndGet);
        all.add(late);
        // Adding to a composite that is already unsubscribed unsubscribes the new child at once,
        // which runs its action.
        assertTrue(late.isUnsubscribed());
        assertEquals(4, calls.get());
    }

    @Test
    public void lerp() {
        // 10 + (20 − 10) × 0.25 = 12.5, and with a above b, 4 + (2 − 4) × 0.5 = 3, so lerp also
        // works downward.
        assertEquals(12.5f, MathUtil.lerp(10f, 20f, 0.25f), 0f);
        assertEquals(3f, MathUtil.lerp(4f, 2f, 0.5f), 0f);
    }
}
