/*
 * Each instance gets a distinct, increasing number from a process-wide counter, shown by toString.
 * equals is not overridden, so keys compare by identity.
 */
package com.taldarix.physiotherapy.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Identifies one modification (an operation's run) to the model objects it changes.
 */
public class ModificationKey
{
    private static final AtomicLong NEXT_ID = new AtomicLong();

    /**
     * Numbers start at 1 and stay unique across threads because the atomic counter is incremented
     * once per instance.
     */
    private final long _id = NEXT_ID.incrementAndGet();

    @Override
    public String toString()
    {
        return "ModificationKey#" + _id;
    }
}
