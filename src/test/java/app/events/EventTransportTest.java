/*
 * Robolectric tests of the event pipeline. An EventDispatcher built by WebViewFactory passes an
 * event through the backend registered under its destination's name, persists it in a SqliteStore,
 * and has a WorkScheduler queue an upload job on the platform JobScheduler. setUp builds one graph
 * per test: a single backend named cct whose send result comes from a mutable field, the store,
 * and the scheduler from WorkSchedulerProvider. The other tests drive the store's retry counting,
 * WorkInitializer's rescheduling of stored destinations, and UploadWorker's handling of transient
 * and invalid-payload results.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import backend.Backend;
import backend.BackendRegistry;
import event.Destination;
import event.Event;
import event.EventRecord;
import event.SimpleDestination;
import metrics.DroppedEvent;
import provider.Provider;
import scheduler.JobWorkScheduler;
import scheduler.SchedulerConfig;
import scheduler.WorkInitializer;
import scheduler.WorkScheduler;
import store.SqliteStore;
import upload.UploadWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class EventTransportTest {
    /**
     * Destination under which the tests persist and load events directly; its name matches the
     * backend registered in setUp.
     */
    private final Destination cct = new SimpleDestination("cct");
    private Context context;
    private SqliteStore store;
    private BackendRegistry registry;
    private WorkScheduler scheduler;
    /**
     * The registered backend reads this on every send, so a test sets the result of the next
     * upload by assigning it; it starts at OK.
     */
    private Backend.Status answer = Backend.Status.OK;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        store = new SqliteStore(context, null);
        registry = new BackendRegistry();
        registry.register("cct", new Backend() {
            @Override
            public EventRecord prepare(Event event) {
                // Every scheduled event gets an sdk entry in its metadata here, and the first test
                // reads it back from the store to show that preparation happened before
                // persisting.
                return ((EventRecord) event).withMetadata("sdk", "35");
            }

            @Override
            public Status send(List<EventRecord> events) {
                return answer;
            }
        });
        // With this config the first attempt's job carries a minimum latency of 1000 ms, as the
        // first test asserts.
        WorkSchedulerProvider factory = new WorkSchedulerProvider(() -> context, () -> store,
                new ConfigProvider(new SchedulerConfig(1000, 60_000)));
        scheduler = (WorkScheduler) factory.get();
    }

    /**
     * The same record is used throughout; its log source app_log is the key that droppedCount is
     * read by.
     */
    private static EventRecord event() {
        return new EventRecord("app_log", new byte[]{1}, 5, 6, Collections.emptyMap());
    }

    /**
     * Pending jobs as Robolectric's JobScheduler holds them, which is how the tests see what the
     * scheduler queued.
     */
    private List<JobInfo> jobs() {
        return context.getSystemService(JobScheduler.class).getAllPendingJobs();
    }

    private EventDispatcher dispatcher() {
        // The executor runs each task at once on the calling thread, so storing, scheduling and
        // the callback have all finished when schedule returns. The store fills two provider
        // slots.
        return (EventDispatcher) new WebViewFactory((Provider<Executor>) () -> Runnable::run, (Provider<?>) () -> registry,
                (Provider<?>) () -> scheduler, (Provider<?>) () -> store, (Provider<?>) () -> store).get();
    }

    @Test
    public void scheduleStoresThePreparedEventAndSchedulesItsUpload() {
        // Pre-filled with a sentinel, so null afterwards proves the callback ran and reported
        // success rather than never running.
        Exception[] outcome = {new Exception("not called")};
        dispatcher().schedule(event(), new SimpleDestination("cct"), e -> outcome[0] = e);
        assertNull(outcome[0]);
        EventRecord stored = store.loadBatch(cct).values().iterator().next();
        assertEquals("35", stored.getMetadata().get("sdk"));
        JobInfo job = jobs().get(0);
        assertEquals("cct", job.getExtras().getString(JobWorkScheduler.EXTRA_BACKEND_NAME));
        assertEquals(1, job.getExtras().getInt(JobWorkScheduler.EXTRA_ATTEMPT));
        assertEquals(1000, job.getMinLatencyMillis());
    }

    @Test
    public void unknownBackendIsReportedToTheCallback() {
        // Starts null, so the instanceof check below also proves the callback ran.
        Exception[] outcome = {null};
        dispatcher().schedule(event(), new SimpleDestination("nope"), e -> outcome[0] = e);
        assertTrue(outcome[0] instanceof IllegalArgumentException);
        assertEquals("Transport backend 'nope' is not registered", outcome[0].getMessage());
        // The rejection happens before any upload job is queued.
        assertTrue(jobs().isEmpty());
    }

    @Test
    public void sixteenFailedAttemptsDropAndDeleteTheEvent() {
        long id = store.persist(cct, event());
        // Fifteen failures, attempts 1 to 15, still leave the event in place; the sixteenth call
        // removes it and counts one drop under app_log.
        for (int attempt = 1; attempt < 16; attempt++) {
            store.recordFailure(Collections.singleton(id));
        }
        assertEquals(1, store.loadBatch(cct).size());
        store.recordFailure(Collections.singleton(id));
        assertTrue(store.loadBatch(cct).isEmpty());
        assertEquals(1, store.droppedCount("app_log", DroppedEvent.Reason.MAX_RETRIES_REACHED));
    }

    @Test
    public void workInitializerSchedulesEveryStoredDestination() {
        store.persist(cct, event());
        store.persist(new SimpleDestination("other"), event());
        // The direct executor makes the initializer's work finish before the jobs are read.
        new WorkInitializer(Runnable::run, store, scheduler, store).ensureContextsScheduled();
        // A TreeSet sorts the backend names, so the check holds whatever order the jobs come back
        // in.
        TreeSet<String> names = new TreeSet<>();
        for (JobInfo job : jobs()) {
            names.add(job.getExtras().getString(JobWorkScheduler.EXTRA_BACKEND_NAME));
        }
        assertEquals("[cct, other]", names.toString());
    }

    @Test
    public void uploadRetriesTransientErrorsAndCountsInvalidPayloads() {
        store.persist(cct, event());
        UploadWorker worker = new UploadWorker(registry, store, scheduler);
        answer = Backend.Status.TRANSIENT_ERROR;
        // A transient error on attempt 1 reschedules the destination, with attempt 2 in the job
        // extras.
        worker.upload(cct, 1);
        assertEquals(2, jobs().get(0).getExtras().getInt(JobWorkScheduler.EXTRA_ATTEMPT));
        answer = Backend.Status.INVALID_PAYLOAD;
        // An invalid payload on attempt 2 deletes the batch instead of retrying it and counts it
        // as dropped.
        worker.upload(cct, 2);
        assertTrue(store.loadBatch(cct).isEmpty());
        assertEquals(1, store.droppedCount("app_log", DroppedEvent.Reason.INVALID_PAYLOD));
    }
}
