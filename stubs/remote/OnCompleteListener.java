/* Stand-in for com.google.android.gms.tasks.OnCompleteListener (see Task). */
package remote;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
