/*
 * Single-method callback interface, taking no arguments and returning nothing.
 */
package com.quarivo.selnerix.widget;

public interface OnTextClearedListener {
    void onTextCleared();
}
