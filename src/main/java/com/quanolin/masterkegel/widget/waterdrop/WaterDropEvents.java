package com.quanolin.masterkegel.widget.waterdrop;

/**
 * Callbacks of the draggable water-drop badge.
 */
public class WaterDropEvents {

    /**
     * Called when the user has dragged the drop away and released it, so the badge is dismissed.
     */
    public interface OnDragCompleteListener {
        void onDragComplete();
    }
}
