/*
 * Job entry point: reads the backend name and attempt number from the job extras and runs
 * UploadWorker.installed on a new thread, keeping the upload off the main thread.
 */
package upload;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.PersistableBundle;

import event.SimpleDestination;
import scheduler.JobWorkScheduler;

/**
 * Runs the scheduled upload of one destination off the main thread.
 */
public final class UploadJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        UploadWorker worker = UploadWorker.installed;
        if (worker == null) {
            // With no installed worker the job ends at once and is not rescheduled.
            return false;
        }
        PersistableBundle extras = params.getExtras();
        new Thread(() -> {
            worker.upload(new SimpleDestination(extras.getString(JobWorkScheduler.EXTRA_BACKEND_NAME)),
                    extras.getInt(JobWorkScheduler.EXTRA_ATTEMPT));
            // Marks the job done without a reschedule; retries come from the worker's own
            // scheduling instead.
            jobFinished(params, false);
        }, "event-upload").start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule a job that was stopped before it finished.
        return true;
    }
}
