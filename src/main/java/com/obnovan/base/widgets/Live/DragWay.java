package com.obnovan.base.widgets.Live;

/**
 * Direction a gesture was judged to take.
 */
public enum DragWay {
    Horizontal, Vertical, Nothing
}
