/*
 * Turns schedule calls into platform jobs keyed by a stable id per destination, so scheduling a
 * destination again replaces its job rather than adding one. Before scheduling, it checks the
 * store for work and the pending jobs for an equal or later attempt. The job's extras carry the
 * backend name and the attempt number.
 */
package scheduler;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import event.Destination;
import store.EventStore;
import upload.UploadJobService;

/**
 * A WorkScheduler backed by android.app.job.JobScheduler: one job per destination, run by
 * UploadJobService once a network is there and the retry delay has passed.
 */
public final class JobWorkScheduler implements WorkScheduler {
    public static final String EXTRA_BACKEND_NAME = "backendName";
    public static final String EXTRA_ATTEMPT = "attemptNumber";

    public final Context context;
    public final EventStore store;
    public final SchedulerConfig config;

    public JobWorkScheduler(Context context, EventStore store, SchedulerConfig config) {
        this.context = context;
        this.store = store;
        this.config = config;
    }

    /**
     * Nothing is scheduled when the destination has no stored events, or when its job is already
     * pending for this attempt or a later one.
     */
    @Override
    public void schedule(Destination destination, int attemptNumber) {
        if (!store.hasPendingEventsFor(destination)) {
            return;
        }
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        int jobId = jobIdFor(destination);
        for (JobInfo pending : jobScheduler.getAllPendingJobs()) {
            // A missing attempt extra reads as 0, so it never blocks. For example, a pending
            // attempt 2 skips schedule(d, 2), but schedule(d, 3) replaces it with the delay of
            // getScheduleDelay(3).
            if (pending.getId() == jobId && pending.getExtras().getInt(EXTRA_ATTEMPT) >= attemptNumber) {
                return;
            }
        }
        PersistableBundle extras = new PersistableBundle();
        extras.putString(EXTRA_BACKEND_NAME, destination.getBackendName());
        extras.putInt(EXTRA_ATTEMPT, attemptNumber);
        jobScheduler.schedule(new JobInfo.Builder(jobId, new ComponentName(context, UploadJobService.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setMinimumLatency(config.getScheduleDelay(attemptNumber))
                .setExtras(extras)
                .build());
    }

    public int jobIdFor(Destination destination) {
        // The same package and backend name always give the same id, across restarts too, since
        // String.hashCode is fixed by its definition.
        return (context.getPackageName() + "/" + destination.getBackendName()).hashCode();
    }
}
