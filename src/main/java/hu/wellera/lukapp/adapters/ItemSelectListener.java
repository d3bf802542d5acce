/*
 * Callback receiving a selected item plus the view it came from.
 */
package hu.wellera.lukapp.adapters;

public interface ItemSelectListener<T, V> {
    void onItemSelected(T item, V view);
}
