/*
 * OperationBucket that downloads a filtered collection in three steps: its browse page, its
 * dynamic banners and its articles. getItems returns the three steps in that array order. Each
 * step reports whether it needs to run, and when submitted it builds its operation through the
 * injected factory, starts it and returns it. Only the articles step reports progress, through
 * _progressHandler, which forwards each update to updateProgress. The bucket has no initial
 * download progress, does nothing in its success and failure hooks, and uses the collection id as
 * its thread description.
 */
package com.taldarix.physiotherapy.operation.collection;

import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.operation.FileListDownloadOperation;
import com.taldarix.physiotherapy.operation.FileListDownloadProgress;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationBucket;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.signal.Signal;

import javax.inject.Inject;

public class CollectionElementsDownloadOperationBucket extends OperationBucket {

    /**
     * Read only when an item is submitted, so the bucket must be injected before any item runs;
     * otherwise submitOperation throws a NullPointerException.
     */
    @Inject
    OperationFactory _operationFactory;

    private final CollectionElement _collectionElement;
    private final FilteredCollection _collection;

    public CollectionElementsDownloadOperationBucket(CollectionElement collectionElement, FilteredCollection collection) {
        _collectionElement = collectionElement;
        _collection = collection;
    }

    @Override
    protected OperationBucketItem[] getItems() {

        OperationBucketItem downloadBrowsePage = new OperationBucketItem() {
            @Override
            public boolean needsToPerformOperation() {
                // Skipped once the collection marks its browse page as downloaded; the other two
                // steps always report that they must run.
                return !_collection.isDownloaded(FilteredCollection.DownloadPart.BROWSE_PAGE);
            }

            @Override
            public Operation submitOperation(FileListDownloadOperation.DownloadTaskProgressListener listener) throws Exception {
                // Passes null as the second argument, and the listener given to this method is not
                // forwarded.
                Operation op = _operationFactory.createPinCollectionBrowsePageOperation(_collection, null);
                op.start();
                return op;
            }
        };
        OperationBucketItem downloadDynamicBanners = new OperationBucketItem() {
            @Override
            public boolean needsToPerformOperation() {
                return true;
            }

            @Override
            public Operation submitOperation(FileListDownloadOperation.DownloadTaskProgressListener listener) throws Exception {
                Operation op = _operationFactory.createPinCollectionDynamicBannersOperationList(_collection);
                op.start();
                return op;
            }
        };
        OperationBucketItem downloadArticles = new OperationBucketItem() {
            @Override
            public boolean needsToPerformOperation() {
                return true;
            }

            @Override
            public Operation submitOperation(FileListDownloadOperation.DownloadTaskProgressListener listener) throws Exception {
                Operation op = _operationFactory.createPinCollectionArticlesOperation(_collectionElement, _collection);
                // Attaches the handler before start, so progress the operation reports from the
                // moment it runs reaches the bucket.
                op.getProgressSignal().add(_progressHandler);
                op.start();
                return op;
            }
        };

        OperationBucketItem[] items = new OperationBucketItem[] {
                downloadBrowsePage,
                downloadDynamicBanners,
                downloadArticles
        };

        return items;
    }

    /**
     * Created during construction, before getItems can be called, so the articles step always
     * finds it set. The cast assumes the operation's progress is an OperationProgress; any other
     * type throws a ClassCastException here.
     */
    private final Signal.Handler<Operation> _progressHandler = new Signal.Handler<Operation>() {
        @Override
        public void onDispatch(Operation operation) {
            updateProgress((OperationProgress) operation.getProgress());
        }
    };

    @Override
    protected FileListDownloadProgress getInitialDownloadProgress() {
        return null;
    }

    @Override
    protected void onOperationSuccess() {

    }

    @Override
    protected void onOperationFailure() {

    }

    @Override
    public String getThreadDescription() {
        return _collection.getId();
    }
}
