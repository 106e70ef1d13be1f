/*
 * Creates signals whose handler lists are copy-on-write arrays, so dispatch walks a snapshot while
 * handlers are added or removed, even from inside a handler.
 */
package com.taldarix.physiotherapy.signal;

import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory
{
    @Inject
    public SignalFactory() {}

    public <T> SignalImpl<T> createSignal()
    {
        return new SignalImpl<T>();
    }

    /**
     * Dispatches on the calling thread to the handlers added at that moment, in the order they
     * were added. A handler may add or remove handlers while a dispatch runs.
     */
    public static class SignalImpl<T> implements Signal<T>
    {
        private final CopyOnWriteArrayList<Handler<T>> _handlers = new CopyOnWriteArrayList<Handler<T>>();

        @Override
        public void add(Handler<T> handler)
        {
            // addIfAbsent compares with equals, so adding the same handler twice still gives one
            // call per dispatch.
            _handlers.addIfAbsent(handler);
        }

        @Override
        public void remove(Handler<T> handler)
        {
            _handlers.remove(handler);
        }

        public void dispatch(T data)
        {
            // An exception from a handler leaves this loop, so later handlers miss that value and
            // the exception reaches the caller of dispatch.
            for (Handler<T> handler : _handlers)
            {
                handler.onDispatch(data);
            }
        }
    }
}
