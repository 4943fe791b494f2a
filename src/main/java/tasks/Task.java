package tasks;

/** The result of a piece of work; the tasks made here are already complete. */
public final class Task {
    private final Object result;

    Task(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
