/*
 * Event payload: an EventType code plus an untyped object that the receiver must cast according to
 * that code.
 */
package com.teldevex.common.event;

public class EventMessage {
    private int type;
    private Object object;

    public EventMessage(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}
