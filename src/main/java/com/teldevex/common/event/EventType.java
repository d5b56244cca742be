/*
 * Integer codes for EventMessage.type; each value is distinct.
 */
package com.teldevex.common.event;

public interface EventType {
    int LOGIN_SUCCESS = 1;
    int TYPE_RECIEVE_ORDER = 2;
    int TYPE_NAVIGATION_CHANGE = 3;
    int TYPE_APPLY_CHANGE = 4;
    int TYPE_FINISH_NAVIGATION = 5;
}
