/*
 * Callbacks a list reports for plain, edit and long interactions on an item of type T.
 */
package com.quarivo.selnerix.common.interfaces;

public interface OnListInteractionListener<T> {
    void onListInteraction(T item);

    void onEditListInteraction(T item);

    void onLongListInteraction(T item);
}
