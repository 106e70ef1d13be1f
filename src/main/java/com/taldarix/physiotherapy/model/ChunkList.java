/*
 * Carries the list of paged chunks a collection exposes; the list is kept as given, not copied,
 * and Collection.getChunks fills it with at most one chunk.
 */
package com.taldarix.physiotherapy.model;

import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;

import java.util.List;

/**
 * The paged chunks of a collection's elements.
 */
public class ChunkList
{
    private final List<ISignalingPagedChunk> _chunks;

    public ChunkList(List<ISignalingPagedChunk> chunks)
    {
        _chunks = chunks;
    }

    public List<ISignalingPagedChunk> getChunks()
    {
        return _chunks;
    }
}
