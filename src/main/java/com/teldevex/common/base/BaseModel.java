/*
 * Marker interface with no methods, used as the presenter's model type bound.
 */
package com.teldevex.common.base;

public interface BaseModel {
    //主Model
}
