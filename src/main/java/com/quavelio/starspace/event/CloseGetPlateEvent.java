/*
 * Event carrying one success flag; it does not extend BaseEvent.
 */
package com.quavelio.starspace.event;

public class CloseGetPlateEvent {
    public boolean isSuccess;

    public CloseGetPlateEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
