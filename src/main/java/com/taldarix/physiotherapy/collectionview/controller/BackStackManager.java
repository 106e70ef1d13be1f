package com.taldarix.physiotherapy.collectionview.controller;

import com.taldarix.physiotherapy.collectionview.controller.CollectionScrollPositionManager.ScrollPosition;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Positions left by in-app navigation, so back can return to them.
 */
public class BackStackManager
{
    private final Deque<ScrollPosition> _stack = new ArrayDeque<ScrollPosition>();

    public BackStackManager()
    {
    }

    public synchronized void push(ScrollPosition position)
    {
        _stack.push(position);
    }

    /**
     * @return the latest position, or null when the stack is empty.
     */
    public synchronized ScrollPosition pop()
    {
        return _stack.poll();
    }
}
