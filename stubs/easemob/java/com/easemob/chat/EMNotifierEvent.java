// Stand-in for the IM SDK's message event (the SDK is not available).
package com.easemob.chat;

public class EMNotifierEvent {

    public enum Event {EventNewMessage}

    private final Event event;
    private final Object data;

    EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    public Event getEvent() {
        return event;
    }

    /** For EventNewMessage, the EMMessage received. */
    public Object getData() {
        return data;
    }
}
