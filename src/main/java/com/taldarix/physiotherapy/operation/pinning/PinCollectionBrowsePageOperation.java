/*
 * Fetches a collection's browse page images, namely its background image and one thumbnail per
 * shown element, into the collection's root folder. doWork marks the download as initiated and
 * persists that. For each image it builds a cache key and a file name, then first tries to copy
 * the file from Glide's disk cache. Only images that could not be copied become DownloadRequests,
 * and startDownloads passes each one to prepareAndStartDownload. The inherited doWork runs once
 * the list is complete. On success the collection is marked as having its browse page and
 * persisted again.
 */
package com.taldarix.physiotherapy.operation.pinning;

import android.util.SparseArray;

import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.downloadmanager.DpsDownloadManager;
import com.taldarix.physiotherapy.downloadmanager.DpsDownloadTask;
import com.taldarix.physiotherapy.glide.DpsDiskLruCacheWrapper;
import com.taldarix.physiotherapy.glide.DpsGlideUrl;
import com.taldarix.physiotherapy.glide.DpsOriginalKey;
import com.taldarix.physiotherapy.glide.DpsSafeKeyGenerator;
import com.taldarix.physiotherapy.model.Article;
import com.taldarix.physiotherapy.model.CardMatrix;
import com.taldarix.physiotherapy.model.CardTemplate;
import com.taldarix.physiotherapy.model.ContentElement;
import com.taldarix.physiotherapy.model.DistilledCardTemplate;
import com.taldarix.physiotherapy.model.Entity;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.model.Layout;
import com.taldarix.physiotherapy.model.Purgeable;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.model.joins.LayoutCardTemplate;
import com.taldarix.physiotherapy.operation.FileListDownloadOperation;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.operation.purge.PurgeManager;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;
import com.taldarix.physiotherapy.utils.DeviceUtils;
import com.taldarix.physiotherapy.utils.concurrent.BackgroundExecutor;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;
import com.bumptech.glide.signature.EmptySignature;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class PinCollectionBrowsePageOperation extends FileListDownloadOperation {
	@Inject DpsSafeKeyGenerator _safeKeyGenerator;
	@Inject PurgeManager _purgeManager;

	private final FilteredCollection _collection;
	private final String _collectionId;
	private final DeviceUtils _deviceUtils;
	/**
	 * Filled by doWork before the inherited doWork runs, then read by startDownloads. Each entry
	 * is one image that could not be copied from the disk cache.
	 */
	private final ArrayList<DownloadRequest> _downloadRequests = new ArrayList<DownloadRequest>();

	public PinCollectionBrowsePageOperation(FilteredCollection collection, DownloadTaskProgressListener progressListener, DpsDownloadManager downloadManager, BackgroundExecutor backgroundExecutor, ThreadUtils threadUtils, SettingsService settingsService, DeviceUtils deviceUtils) throws IOException {
		super(true, collection.getTempRoot(), collection.getRoot(), progressListener, downloadManager, threadUtils, backgroundExecutor, settingsService);
		_collection = collection;
		_collectionId = collection.getId();
		_deviceUtils = deviceUtils;
	}

	@Override
	protected Purgeable getPurgeable() {
		return _collection;
	}

	@Override
	protected boolean shouldDownload(String filePath) {
		// Every file path is accepted for download.
		return true;
	}

	@Override
	protected void startDownloads() throws Exception {
		DpsLog.d(DpsLogCategory.BROWSE_PAGE_DOWNLOAD, "Initializing download for browse page: %s", _collectionId);

		for (DownloadRequest downloadRequest : _downloadRequests) {
			DpsLog.v(DpsLogCategory.PINNING, "PinCollectionBrowsePageOperation: initiate download %s", downloadRequest.url);

			prepareAndStartDownload(downloadRequest.url, downloadRequest.tempRoot, downloadRequest.destRoot, downloadRequest.fileName, null, true, downloadRequest.entity, _collection, true);
		}
	}

	@Override
	public void doWork() throws Throwable {
		DpsLog.d(DpsLogCategory.BROWSE_PAGE_DOWNLOAD, "Beginning download for browse page: %s", _collectionId);

		// The collection is registered as its own purge blocker. The initiated marker is persisted
		// before any image is fetched, so the stored collection shows the download began even if
		// this operation stops partway.
		_purgeManager.registerPurgeBlocker(_collection, _collection, true);
		_collection.setDownloaded(_key, FilteredCollection.DownloadPart.DOWNLOAD_INITIATED);
		_collection.persist();

		Layout layout = _collection.getLayout();
		// The background image is fetched only when the layout uses one and the collection has an
		// href; otherwise no request is made for it.
		if (layout.useBackgroundImage() && _collection.getBackgroundHref() != null) {
			String backgroundImageUrl = _settingsService.createDeliveryUrl(_collection.getId(), _collection.getBackgroundHref());
			DpsGlideUrl dpsGlideUrl = new DpsGlideUrl(_collection, null, backgroundImageUrl, null);
			// The key combines the Glide URL cache key with the empty signature. The safe key
			// derived from it is the file name used both for the cache copy and for a network
			// download, so either way the file lands under the same name in the collection root.
			DpsOriginalKey key = new DpsOriginalKey(dpsGlideUrl.getCacheKey(), EmptySignature.obtain());
			String fileName = _safeKeyGenerator.getSafeKey(key);
			boolean copiedFromGlide = getImageFromGlide(key, fileName);

			if (!copiedFromGlide) {
				DownloadRequest downloadRequest = new DownloadRequest();
				downloadRequest.entity = _collection;
				downloadRequest.url = backgroundImageUrl;
				downloadRequest.tempRoot = _collection.getTempRoot();
				downloadRequest.destRoot = _collection.getRoot();
				downloadRequest.fileName = fileName;

				_downloadRequests.add(downloadRequest);
			}
		}

		// Maps each card template index to its distilled form for the current usable screen size,
		// or to null when the template has none. SparseArray.get also returns null for an index
		// the layout lacks, so those elements fall back to the default thumbnail.
		SparseArray<DistilledCardTemplate> distilledCardTemplates = new SparseArray<DistilledCardTemplate>();
		CardMatrix cardMatrix = _collection.getMatrix();
		for (LayoutCardTemplate layoutCardTemplate : _collection.getLayout().getCardTemplates()) {
			CardTemplate cardTemplate = layoutCardTemplate.getCardTemplate();
			if (cardTemplate.hasDistilled(cardMatrix, _deviceUtils.getUsableScreenDimensions())) {
				distilledCardTemplates.put(cardTemplate.getIndex(), cardTemplate.getDistilled(cardMatrix, _deviceUtils.getUsableScreenDimensions()));
			}
			else {
				distilledCardTemplates.put(cardTemplate.getIndex(), null);
			}
		}

		List<ISignalingPagedChunk> preservedChunks = _collection.getChunks().getChunks();
		for (ISignalingPagedChunk chunk : preservedChunks) {
			List<CollectionElement> elements = chunk.getElementsClone();
			for (CollectionElement element : elements) {
				checkForInterruption();

				ContentElement ce = element.getContentElement();

				if (ce instanceof Article) {
					Article article = (Article)ce;
					// Only articles can be hidden here; every other content element always gets a
					// thumbnail.
					if (article.hideFromBrowsePage()) {
						continue;
					}
				}

				DistilledCardTemplate distilledCardTemplate = distilledCardTemplates.get(element.getCardTemplate().getIndex());

				if (distilledCardTemplate != null) {
					// The distilled image's width and height, together with the device's image
					// size percent, choose the sized thumbnail href.
					String hrefUrl = _settingsService.createDeliveryUrl(ce.getId(), ce.getDynamicThumbnailHref().getHrefForSize(distilledCardTemplate.image.width, distilledCardTemplate.image.height, _deviceUtils.getImageSizePercent()));
					DpsGlideUrl dpsGlideUrl = new DpsGlideUrl(ce, _collection, hrefUrl, null);
					DpsOriginalKey key = new DpsOriginalKey(dpsGlideUrl.getCacheKey(), EmptySignature.obtain());
					String fileName = _safeKeyGenerator.getSafeKey(key);
					boolean copiedFromGlide = getImageFromGlide(key, fileName);

					if (!copiedFromGlide) {
						DownloadRequest downloadRequest = new DownloadRequest();
						downloadRequest.entity = ce;
						downloadRequest.url = hrefUrl;
						downloadRequest.tempRoot = _collection.getTempRoot();
						downloadRequest.destRoot = _collection.getRoot();
						downloadRequest.fileName = fileName;
						_downloadRequests.add(downloadRequest);
					}
				}
				else {
					// Without a distilled template the default thumbnail href is used, with the
					// same cache-then-download steps.
					String hrefUrl = _settingsService.createDeliveryUrl(ce.getId(), ce.getDynamicThumbnailHref().getDefaultHref());
					DpsGlideUrl dpsGlideUrl = new DpsGlideUrl(ce, _collection, hrefUrl, null);
					DpsOriginalKey key = new DpsOriginalKey(dpsGlideUrl.getCacheKey(), EmptySignature.obtain());
					String fileName = _safeKeyGenerator.getSafeKey(key);
					boolean copiedFromGlide = getImageFromGlide(key, fileName);

					if (!copiedFromGlide) {
						DownloadRequest downloadRequest = new DownloadRequest();
						downloadRequest.entity = ce;
						downloadRequest.url = hrefUrl;
						downloadRequest.tempRoot = _collection.getTempRoot();
						downloadRequest.destRoot = _collection.getRoot();
						downloadRequest.fileName = fileName;

						_downloadRequests.add(downloadRequest);
					}
				}
			}
		}

		// Runs only after every request has been queued.
		super.doWork();
	}

	@Override
	public boolean cancel() {
		DpsLog.d(DpsLogCategory.BROWSE_PAGE_DOWNLOAD, "Cancelling download for browse page: %s", _collectionId);
		return super.cancel();
	}

	@Override
	public boolean pause() {
		DpsLog.d(DpsLogCategory.BROWSE_PAGE_DOWNLOAD, "Pausing download for browse page: %s", _collectionId);
		return super.pause();
	}

	@Override
	public boolean resume() {
		DpsLog.d(DpsLogCategory.BROWSE_PAGE_DOWNLOAD, "Resuming download for browse page: %s", _collectionId);
		return super.resume();
	}

	@Override
	protected void onOperationSuccess() {
		DpsLog.d(DpsLogCategory.BROWSE_PAGE_DOWNLOAD, "Successful download for browse page: %s", _collectionId);
		// BROWSE_PAGE is recorded only here. A persist failure is logged and not rethrown, so
		// success handling finishes even when the database write fails.
		_collection.setDownloaded(_key, FilteredCollection.DownloadPart.BROWSE_PAGE);
		try {
			_collection.persist();
		}
		catch (SQLException e) {
			DpsLog.e(DpsLogCategory.PINNING, e, "Failed to persist Collection changes");
		}
	}

	@Override
	protected void onOperationFailure() {
		DpsLog.w(DpsLogCategory.BROWSE_PAGE_DOWNLOAD, "Failed download for browse page: %s", _collectionId);
	}

	@Override
	protected OperationProgress getOperationProgress(HashMap<File, DpsDownloadTask> pendingDownloads) {
		return null;
	}

	@Override
	public String getThreadDescription() {
		return _collectionId;
	}

	/**
	 * Returns true only when the disk cache wrapper exists, holds a file for the key and the copy
	 * into the collection root succeeds. Any exception, including a failed copy, yields false, and
	 * the caller then queues a network download.
	 */
	private boolean getImageFromGlide(DpsOriginalKey key, String fileName) {
		boolean retVal  = false;
		try {
			File cacheFile = DpsDiskLruCacheWrapper.get() != null ? DpsDiskLruCacheWrapper.get().get(key) : null;

			if (cacheFile != null) {
				File destFile = new File(_collection.getRoot(), fileName);

				// The lock is static, so directory creation is serialised across every instance of
				// this operation.
				synchronized (DIRECTORY_LOCK) {
					destFile.getParentFile().mkdirs();
				}

				Files.copy(cacheFile, destFile);
				retVal = true;

				DpsLog.v(DpsLogCategory.BROWSE_PAGE_DOWNLOAD, "PinCollectionBrowsePageOperation: retrieved from Glide %s", key);
			}
		}
		catch (Exception e){
			// Let it fail.
		}

		return retVal;
	}

	private static final Object DIRECTORY_LOCK = new Object();
	/**
	 * One queued image: the entity it belongs to, its delivery URL, the temp and destination
	 * roots, and the safe-key file name.
	 */
	private class DownloadRequest {
		public Entity entity;
		public String url;
		public File tempRoot;
		public File destRoot;
		public String fileName;
	}
}
