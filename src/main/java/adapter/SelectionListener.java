package adapter;

/**
 * Called with an adapter position; RatioAdapter also calls it on every full bind of its checked row.
 */
public interface SelectionListener {
    void onSelected(int position);
}
