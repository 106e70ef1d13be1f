/*
 * Tests the pinning operations on the sample publication's top-level collection, which the helper
 * loadHome fetches and whose paged chunks it pins first. The tests then run pin, unpin,
 * browse-page, article and pin-flag operations from the OperationFactory. They check three kinds
 * of result: the pin state stored in the database, the files under the collection root, and the
 * index.html of each DynamicContent element. The article tests attach handlers to the progress
 * signal. These handlers record each progress value and can pause or cancel the operation from
 * inside the callback. This lets a test act at a fixed point while the downloads are running.
 */
package com.taldarix.physiotherapy.operation.pinning;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.signature.EmptySignature;
import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.Screens;
import com.taldarix.physiotherapy.TestApplication;
import com.taldarix.physiotherapy.ViewerExceptionCode;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.glide.DpsGlideUrl;
import com.taldarix.physiotherapy.glide.DpsOriginalKey;
import com.taldarix.physiotherapy.glide.DpsSafeKeyGenerator;
import com.taldarix.physiotherapy.model.ContentElement;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.operation.OperationState;
import com.taldarix.physiotherapy.operation.exceptions.DistributionException;
import com.taldarix.physiotherapy.persistence.PersistenceManager;
import com.taldarix.physiotherapy.signal.Signal;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;

import static com.taldarix.physiotherapy.TestApplication.get;
import static com.taldarix.physiotherapy.TestApplication.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PinCollectionOperationsTest
{
    /**
     * The factory is taken from the test application, so every operation below shares its services
     * and database.
     */
    private final OperationFactory _factory = get(OperationFactory.class);
    private CollectionElement _element;
    private FilteredCollection _home;

    /**
     * Every test must call this first, because _element and _home stay null until it runs and the
     * other helpers read them. Running the paged-chunks operation fills _home.getChunks(), which
     * contentsDownloaded walks.
     */
    private void loadHome() throws Exception
    {
        _element = TestApplication.samplePublication().getTopLevelContent();
        _home = (FilteredCollection) _element.getContentElement();
        run(_factory.createPinCollectionPagedChunksOperation(_home));
    }

    /** Whether each article or banner of home has its index.html. */
    private List<Boolean> contentsDownloaded()
    {
        List<Boolean> downloaded = new ArrayList<>();
        for (ISignalingPagedChunk chunk : _home.getChunks().getChunks())
        {
            for (CollectionElement e : chunk.getElementsClone())
            {
                ContentElement<?> ce = e.getContentElement();
                if (ce instanceof DynamicContent)
                {
                    downloaded.add(new File(ce.getRoot(), "index.html").exists());
                }
            }
        }
        return downloaded;
    }

    /**
     * Reads the column with a raw query instead of through the DAO, so the result is the value
     * actually saved in the database and not an object held in memory. It takes the first column
     * of the first row.
     */
    private String storedPinState() throws Exception
    {
        return get(PersistenceManager.class).createDao(FilteredCollection.class, "FilteredCollection")
                .queryRaw("SELECT _pinState FROM FilteredCollection WHERE _id = ?", _home.getId()).getFirstResult()[0];
    }

    @Test
    public void pinSavesTheCollectionAndUnpinPurgesIt() throws Exception
    {
        loadHome();
        assertNull(run(_factory.createPinCollectionOperationList(_element, _home, false)).getThrowable());

        assertEquals("PINNED", storedPinState());
        assertTrue(_home.isDownloaded(FilteredCollection.DownloadPart.BROWSE_PAGE));
        // Six entries in the collection root is the file count the tests expect once the browse
        // page is downloaded; the bucket and browse-page tests assert the same count.
        assertEquals(6, _home.getRoot().list().length);
        assertEquals("[true, true, true, true]", contentsDownloaded().toString());

        // Unpinning with true must empty the root and remove every element's index.html, leaving
        // the pin state NONE.
        assertNull(run(_factory.createUnpinCollectionOperationList(_home, true)).getThrowable());
        assertEquals("NONE", storedPinState());
        assertEquals(0, _home.getRoot().list().length);
        assertEquals("[false, false, false, false]", contentsDownloaded().toString());
    }

    /**
     * Emptying the root by hand, while the collection still counts as downloaded, shows that the
     * second bucket run does not fetch the browse page again. Had it done so, the root would hold
     * six files again instead of zero.
     */
    @Test
    public void bucketSkipsTheBrowsePageOnceDownloaded() throws Exception
    {
        loadHome();
        assertNull(run(_factory.createCollectionElementsDownloadOperationBucket(_element, _home)).getThrowable());
        assertEquals(6, _home.getRoot().list().length);
        for (File f : _home.getRoot().listFiles())
        {
            f.delete();
        }
        assertNull(run(_factory.createCollectionElementsDownloadOperationBucket(_element, _home)).getThrowable());
        assertEquals(0, _home.getRoot().list().length);
    }

    @Test
    public void browsePageTakesImagesFromGlideCacheElseDownloads() throws Exception
    {
        loadHome();
        String url = get(SettingsService.class).createDeliveryUrl(_home.getId(), _home.getBackgroundHref());
        // Builds the same key that the browse-page operation derives for the collection's
        // background image. This lets the test seed Glide's disk cache with an entry that the
        // operation will find.
        DpsOriginalKey key = new DpsOriginalKey(new DpsGlideUrl(_home, null, url, null).getCacheKey(), EmptySignature.obtain());
        final byte[] cached = "cached".getBytes();
        // The writer callback returns true only when the bytes were written; a false return would
        // leave the cache entry unset.
        DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(MainApplication.getApplication()), DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE)
                .put(key, file -> { try { Files.write(file.toPath(), cached); return true; } catch (IOException e) { return false; } });

        assertNull(run(_factory.createPinCollectionBrowsePageOperation(_home, null)).getThrowable());
        assertTrue(_home.isDownloaded(FilteredCollection.DownloadPart.DOWNLOAD_INITIATED));
        assertTrue(_home.isDownloaded(FilteredCollection.DownloadPart.BROWSE_PAGE));
        // The file in the root, named by the safe key, must hold the seeded bytes "cached". That
        // proves the image was copied from the cache and not downloaded.
        assertArrayEquals(cached, Files.readAllBytes(new File(_home.getRoot(), get(DpsSafeKeyGenerator.class).getSafeKey(key)).toPath()));
        assertEquals(6, _home.getRoot().list().length);
    }

    /**
     * Records every current-progress value that the operation reports. The optional callback runs
     * once, on the first report only, so a test can pause or cancel at that point from the
     * dispatching thread.
     */
    private PinCollectionArticlesOperation articles(final List<Long> progress, final Runnable onFirstProgress)
    {
        final PinCollectionArticlesOperation op = _factory.createPinCollectionArticlesOperation(_element, _home);
        op.getProgressSignal().add(new Signal.Handler<Operation<OperationProgress>>()
        {
            @Override
            public void onDispatch(Operation<OperationProgress> o)
            {
                progress.add(((PinOperationProgress) o.getProgress()).getCurrentProgress());
                if (progress.size() == 1 && onFirstProgress != null)
                {
                    onFirstProgress.run();
                }
            }
        });
        return op;
    }

    @Test
    public void articlesDownloadEachAndReportProgressAsTheyFinish() throws Exception
    {
        loadHome();
        // A CopyOnWriteArrayList is used because the progress handlers add to it from worker
        // threads while the test thread polls its size.
        List<Long> progress = new CopyOnWriteArrayList<>();
        assertNull(run(articles(progress, null)).getThrowable());
        Screens.waitFor(() -> progress.size() == 4);
        // Two downloads finishing together may both report the count after both.
        assertEquals(0L, (long) progress.get(0));
        assertEquals(3L, (long) Collections.max(progress));
        assertEquals("[false, true, true, true]", contentsDownloaded().toString());
    }

    @Test
    public void articleFailureFailsThePinAndARecoverableOneStopsTheRest() throws Exception
    {
        loadHome();
        // Hiding one article's manifest makes only that article fail. The expected "[false, true,
        // false, true]" shows the other articles still download, while the operation as a whole
        // ends FAILED and its message names the manifest path.
        File manifest = new File(TestApplication.sampleFolder(), "article/knee-anatomy/contents/manifest.json");
        File moved = new File(manifest.getPath() + ".off");
        assertTrue(manifest.renameTo(moved));
        Operation<?> op;
        try
        {
            op = run(articles(new ArrayList<Long>(), null));
        }
        finally
        {
            // Restoring the file in finally keeps the sample folder intact for later tests even
            // when run throws.
            assertTrue(moved.renameTo(manifest));
        }
        assertEquals(OperationState.FAILED, op.getState());
        assertTrue(op.getThrowable().getMessage().contains("knee-anatomy/contents/manifest.json"));
        assertEquals("[false, true, false, true]", contentsDownloaded().toString());

        int deadPort;
        // Binding to port 0 takes a free port, and closing the socket leaves nothing listening
        // there. Requests to the overlaid delivery URL are therefore refused, and the test expects
        // NETWORK_UNAVAILABLE.
        try (ServerSocket socket = new ServerSocket(0))
        {
            deadPort = socket.getLocalPort();
        }
        Properties dead = new Properties();
        dead.setProperty("DeliveryServiceUrl", "http://localhost:" + deadPort + "/");
        get(SettingsService.class).overlay(dead);
        op = run(articles(new ArrayList<Long>(), null));
        assertEquals(OperationState.FAILED, op.getState());
        assertEquals(ViewerExceptionCode.NETWORK_UNAVAILABLE, ((DistributionException) op.getThrowable()).getCode());
    }

    @Test
    public void cancelPurgesTheRequestedDownloads() throws Exception
    {
        loadHome();
        // A one-element array lets the lambda reach the operation that is still being built.
        // Cancelling on the first progress report, before any file is written, must leave every
        // element undownloaded.
        final PinCollectionArticlesOperation[] op = new PinCollectionArticlesOperation[1];
        op[0] = articles(new ArrayList<Long>(), () -> op[0].cancel());
        run(op[0]);
        assertEquals(OperationState.CANCELLED, op[0].getState());
        assertEquals("[false, false, false, false]", contentsDownloaded().toString());
    }

    @Test
    public void pauseHoldsTheDownloadsUntilResume() throws Exception
    {
        loadHome();
        final PinCollectionArticlesOperation[] op = new PinCollectionArticlesOperation[1];
        final Thread[] worker = new Thread[1];
        List<Long> progress = new CopyOnWriteArrayList<>();
        // Pausing inside the handler blocks the dispatching thread, so that thread is recorded
        // here. The test then waits until the thread is WAITING, which shows the pause has taken
        // hold.
        op[0] = articles(progress, () -> { op[0].pause(); worker[0] = Thread.currentThread(); });
        op[0].start();
        Screens.waitFor(() -> worker[0] != null && worker[0].getState() == Thread.State.WAITING);
        assertEquals(OperationState.PAUSED, op[0].getState());
        assertEquals("[false, false, false, false]", contentsDownloaded().toString());

        // resume must return true for a paused operation. After it, the downloads finish with the
        // same progress pattern as an uninterrupted run.
        assertTrue(op[0].resume());
        Screens.waitFor(() -> op[0].isDone() && progress.size() == 4);
        // Two downloads finishing together may both report the count after both.
        assertEquals(0L, (long) progress.get(0));
        assertEquals(3L, (long) Collections.max(progress));
        assertEquals("[false, true, true, true]", contentsDownloaded().toString());
    }

    @Test
    public void clearPinFlagsStoresNone() throws Exception
    {
        loadHome();
        run(_factory.createSetCollectionPinnedOperation(_home));
        assertEquals("PINNED", storedPinState());
        assertNull(run(_factory.createClearPinFlagsOperation(_home)).getThrowable());
        assertEquals("NONE", storedPinState());
    }

    @Test
    public void articlesEndOnlyAfterTheirLastProgress() throws Exception
    {
        loadHome();
        List<Boolean> doneAtProgress = new CopyOnWriteArrayList<>();
        PinCollectionArticlesOperation op = _factory.createPinCollectionArticlesOperation(_element, _home);
        // A slow progress handler still runs before the pin ends.
        op.getProgressSignal().add(o -> { LockSupport.parkNanos(200000000L); doneAtProgress.add(o.isDone()); });
        run(op);
        assertEquals("[false, false, false, false]", doneAtProgress.toString());
    }

    @Test
    public void failedPinEndsAfterItsPinStateIsSaved() throws Exception
    {
        loadHome();
        // A body of "{" makes that article's manifest unreadable, so the pin fails.
        TestApplication.serve("article/knee-anatomy/contents/manifest.json", "{");
        // Saving the new pin state takes a while.
        _home.getChangedSignal().add(changes -> { if (changes.get(0).newValue == FilteredCollection.PinState.PINNED_WITH_ERROR) LockSupport.parkNanos(200000000L); });
        assertEquals(OperationState.FAILED, run(_factory.createPinCollectionOperationList(_element, _home, false)).getState());
        assertEquals("PINNED_WITH_ERROR", storedPinState());
    }

    @Test
    public void articlesStartWithTheLastPinnedArticle() throws Exception
    {
        loadHome();
        // This is the third element of the first chunk, the knee-anatomy article. Passing it as
        // the starting element must make it the only file present at progress 1.
        CollectionElement knee = _home.getChunks().getChunks().get(0).getElementsClone().get(2);
        List<String> atFirstProgress = new CopyOnWriteArrayList<>();
        PinCollectionArticlesOperation op = _factory.createPinCollectionArticlesOperation(knee, _home);
        op.getProgressSignal().add(o -> { if (((PinOperationProgress) o.getProgress()).getCurrentProgress() == 1) atFirstProgress.add(contentsDownloaded().toString()); });
        run(op);
        assertEquals("[[false, false, true, false]]", atFirstProgress.toString());
    }
}
