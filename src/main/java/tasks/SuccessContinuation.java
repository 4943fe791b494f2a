package tasks;

/** Runs after a task succeeded, with its result, and gives the next task. */
public interface SuccessContinuation {
    Task then(Object result);
}
