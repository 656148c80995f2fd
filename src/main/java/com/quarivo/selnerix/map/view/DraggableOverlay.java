/*
 * Holds four integer offsets, an image offset and a touch offset for each axis, all starting at
 * zero.
 */
package com.quarivo.selnerix.map.view;

public class DraggableOverlay {

    private int xDragImageOffset = 0;
    private int yDragImageOffset = 0;
    private int xDragTouchOffset = 0;
    private int yDragTouchOffset = 0;

}
