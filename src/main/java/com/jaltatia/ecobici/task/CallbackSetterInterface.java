package com.jaltatia.ecobici.task;

/**
 * A task whose callback is replaced when its host is recreated.
 */
public interface CallbackSetterInterface<T> {
    void setCallback(T callback);
}
