/*
 * Subscribe side of a signal: callers add or remove handlers, and each emitted value reaches every
 * handler's onDispatch.
 */
package com.taldarix.physiotherapy.signal;

/**
 * A source of values that handlers can subscribe to.
 */
public interface Signal<T>
{
    /** Receives each dispatched value. */
    interface Handler<T>
    {
        void onDispatch(T data);
    }

    /** Adds the handler unless it is already added. */
    void add(Handler<T> handler);

    void remove(Handler<T> handler);
}
