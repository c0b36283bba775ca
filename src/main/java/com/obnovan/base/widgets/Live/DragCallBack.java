package com.obnovan.base.widgets.Live;

/**
 * Told by DragVerticalLayout when a drag is released past its anchor.
 */
public interface DragCallBack {
    void DragToTopEnd();

    void DragToBottonEnd();

    /**
     * How many videos the list holds that the drag pages through.
     */
    int getVideoNumbers();
}
