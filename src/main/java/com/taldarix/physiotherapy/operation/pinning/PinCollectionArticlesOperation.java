/*
 * Pins a collection's articles by requesting a download operation for every article element in its
 * chunks and waiting until all of those operations finish. doWork registers each article as a
 * purge blocker and keeps the returned operations in a map. It then sizes a latch and a progress
 * object to that map and attaches a removal handler that drops finished operations and counts the
 * latch down. A failed download fails this operation, and a recoverable distribution error also
 * purges the download manager once. cancel, pause and resume reach the download manager only when
 * the base transition succeeds.
 */
package com.taldarix.physiotherapy.operation.pinning;

import com.taldarix.physiotherapy.collectionview.controller.CollectionScrollPositionManager;
import com.taldarix.physiotherapy.collectionview.pinning.PinUtils;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.Article;
import com.taldarix.physiotherapy.model.ContentElement;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.operation.OperationState;
import com.taldarix.physiotherapy.operation.download.CollectionDownloadManager;
import com.taldarix.physiotherapy.operation.exceptions.DistributionException;
import com.taldarix.physiotherapy.operation.purge.PurgeManager;
import com.taldarix.physiotherapy.signal.Signal;
import com.taldarix.physiotherapy.signal.SignalFactory;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;
import com.taldarix.physiotherapy.utils.ExceptionUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class PinCollectionArticlesOperation extends Operation<OperationProgress> {
	@Inject ExceptionUtils _exceptionUtils;
	@Inject PinUtils _pinUtils;
	@Inject PurgeManager _purgeManager;

	private final FilteredCollection _collection;
	private final String _collectionId;
	private final CollectionDownloadManager _downloadManager;
	/**
	 * Maps each requested operation to its article. Entries leave only through the removal
	 * handler, so an operation still here has not yet counted the latch down.
	 */
	private final Map<Operation, Article> _pendingDownloadOperations = new ConcurrentHashMap<Operation, Article>();
	/**
	 * Null until doWork sizes it to the pending map, which happens before any handler is attached.
	 */
	private volatile CountDownLatch _latch = null;
	private PinOperationProgress _pinProgress = null;
	/**
	 * Set by the first recoverable failure, so purgeAndDestroy runs at most once even when several
	 * downloads fail.
	 */
	private AtomicBoolean _aborted = new AtomicBoolean(false);

	public PinCollectionArticlesOperation(CollectionElement elementOfLastPinnedArticle, FilteredCollection collection, SignalFactory signalFactory) {
		super(false);

		_isCancelable = true;
		_isPausable = true;

		_collection = collection;
		_collectionId = _collection.getId();

		// Track the scroll position in pinning mode when a starting element is given
		CollectionScrollPositionManager scrollPositionManager = null;
		// Without a starting element, no scroll position manager is created and the download
		// manager receives null.
		if (elementOfLastPinnedArticle != null) {
			scrollPositionManager = new CollectionScrollPositionManager(
					elementOfLastPinnedArticle,
					collection,
					CollectionScrollPositionManager.ScrollPositionManagerMode.PINNING,
					signalFactory,
					false);
		}

		_downloadManager = new CollectionDownloadManager(_collection, false, scrollPositionManager, signalFactory);
	}

	@Override
	protected void doWork() throws Throwable {
		List<ISignalingPagedChunk> preservedChunkList = _collection.getChunks().getChunks();
		// The chunk list itself is the blocker key. The same list is removed below, after every
		// request is made and the handler is attached.
		_downloadManager.addDownloadBlocker(preservedChunkList, false);

		// Add Operations for the Article downloads that we need
		for (ISignalingPagedChunk chunk : preservedChunkList) {
			List<CollectionElement> elements = chunk.getElementsClone();
			// Counts viewable elements within this chunk, starting at -1 so the first viewable
			// element gets 0. A non-viewable element takes the index of the last viewable one
			// before it: viewable, hidden, viewable gives 0, 0, 1, and a leading hidden element
			// gets -1. The count restarts with every chunk.
			int viewableIndex = -1;
			for (CollectionElement element : elements) {
				checkForInterruption();
				if (element.isViewable()) {
					viewableIndex++;
				}
				ContentElement ce = element.getContentElement();
				if (ce instanceof Article) {
					Article article = (Article)ce;
					_purgeManager.registerPurgeBlocker(article, _collection, true);

					// Add the Download Operation
					Operation downloadOperation = _downloadManager.requestArticleDownload(
							_collection,
							element,
							article,
							viewableIndex,
							true);
					// The map is keyed by operation, so if the manager returns the same operation
					// for two elements it is stored once and the latch counts it once.
					_pendingDownloadOperations.put(downloadOperation, article);
				}
			}
		}

		checkForInterruption();

		// await their completion
		_latch = new CountDownLatch(_pendingDownloadOperations.size());
		_pinProgress = new PinOperationProgress(_pendingDownloadOperations.size());

		updateProgress(_pinProgress);

		for (Operation operation : _pendingDownloadOperations.keySet()) {
			operation.getRemovedSignal().add(_downloadOperationRemovedHandler);
			// The direct call catches operations that finished before the handler was added. The
			// remove check in the handler stops such an operation from counting down twice.
			_downloadOperationRemovedHandler.onDispatch(operation);
		}

		_downloadManager.removeDownloadBlocker(preservedChunkList);

		// Wait for the Latch to count down to zero
		_latch.await();
	}

	private final Signal.Handler<Operation<OperationProgress>> _downloadOperationRemovedHandler = new Signal.Handler<Operation<OperationProgress>>() {
		@Override
		public void onDispatch(Operation<OperationProgress> operation) {
			OperationState state = operation.getState();

			switch(state) {
				case FAILED:
					Throwable throwable = operation.getThrowable();
					if (throwable instanceof IOException) {
						throwable = _exceptionUtils.convertIOException((IOException)throwable);
					}

					// Holding the flag's lock keeps the purge decision and the check-then-set of
					// this operation's FAILED state together when failures arrive concurrently.
					// Only the first failure's throwable is recorded.
					synchronized (_aborted) {
						if (throwable instanceof DistributionException && _pinUtils.isRecoverableException((DistributionException) throwable)) {
							if (!_aborted.getAndSet(true)) {
								_downloadManager.purgeAndDestroy();
							}
						}

						if (PinCollectionArticlesOperation.this.getState() != OperationState.FAILED) {
							PinCollectionArticlesOperation.this.setState(OperationState.FAILED, throwable);
						}
					}
					// Fall through

				case ACTIVE:
				case PAUSED:
				case COMPLETED:
				case CANCELLED:
					Article article = _pendingDownloadOperations.get(operation);

					// Null when the other run of this handler (signal or direct call) has already
					// removed the finished operation.
					if (article != null) {
						DpsLog.v(DpsLogCategory.PINNING, "Status of pin Operation changed to %s for Article %s",
								state,
								article.getId());
					}
					break;
				default:
					break;
			}

			// Only finished operations leave the map and count the latch down, once each even when
			// both the signal and the direct call run for them. ACTIVE and PAUSED updates are just
			// logged.
			if (operation.isDone() && _pendingDownloadOperations.remove(operation) != null) {
				if (operation.getState() == OperationState.COMPLETED) {
					// Progress is the number of completed removals: with a maximum of 5 and 2
					// still pending after this removal, it becomes 3. Failed or cancelled
					// operations count the latch down but leave progress unchanged.
					_pinProgress.setCurrentProgress(_pinProgress.getMaxProgress() - _pendingDownloadOperations.size());
					updateProgress(_pinProgress);
				}
				_latch.countDown();
			}
		}
	};

	@Override
	public boolean cancel() {
		boolean cancelled = super.cancel();
		if (cancelled) {
			// The download manager is purged only when the base cancel was accepted.
			_downloadManager.purgeAndDestroy();
		}
		return cancelled;
	}

	@Override
	public boolean pause() {
		boolean paused = super.pause();
		if (paused) {
			// The blocker is keyed by this operation, and resume removes the same key.
			_downloadManager.addDownloadBlocker(this, false);
		}
		return paused;
	}

	@Override
	public boolean resume() {
		boolean resumed = super.resume();
		if (resumed) {
			_downloadManager.removeDownloadBlocker(this);
		}
		return resumed;
	}

	@Override
	public String getThreadDescription() {
		return _collectionId;
	}
}
