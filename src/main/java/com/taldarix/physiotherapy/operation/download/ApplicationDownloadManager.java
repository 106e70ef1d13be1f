/*
 * A single injected registry of collection download managers: add and remove change one
 * copy-on-write list, so they need no lock and any iteration sees a fixed copy.
 */
package com.taldarix.physiotherapy.operation.download;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the download managers of the collection screens that are alive.
 */
@Singleton
public class ApplicationDownloadManager
{
    private final List<CollectionDownloadManager> _fragmentDownloadManagers = new CopyOnWriteArrayList<>();

    @Inject
    public ApplicationDownloadManager() {}

    public void addFragmentDownloadManager(CollectionDownloadManager downloadManager)
    {
        // Adding the same manager twice keeps two entries; one remove drops one of them.
        _fragmentDownloadManagers.add(downloadManager);
    }

    public void removeFragmentDownloadManager(CollectionDownloadManager downloadManager)
    {
        _fragmentDownloadManagers.remove(downloadManager);
    }
}
