package adapter;

/**
 * Called with an adapter position; RatioAdapter also calls it on every full bind.
 */
public interface SelectionListener {
    void onSelected(int position);
}
