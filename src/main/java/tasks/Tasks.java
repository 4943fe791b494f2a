package tasks;

/** Factory of completed tasks. */
public final class Tasks {
    private Tasks() {
    }

    public static Task forResult(Object result) {
        return new Task(result);
    }
}
