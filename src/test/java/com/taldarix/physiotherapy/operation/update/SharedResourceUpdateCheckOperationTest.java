/*
 * Tests the shared-resource update check, which compares a resource's stored last-modified value
 * with the server's copy. A resource counts as changed when the server copy is newer. It counts as
 * unchanged when the times match, as a failure on an error status, and as changed without any
 * request when no date is known. The results appear in shouldTryAutoUpdate on the reference and on
 * its stored row.
 */
package com.taldarix.physiotherapy.operation.update;

import com.j256.ormlite.dao.Dao;
import com.taldarix.physiotherapy.TestApplication;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.SharedResource;
import com.taldarix.physiotherapy.model.factory.EntityFactory;
import com.taldarix.physiotherapy.model.joins.UnversionedReference;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationState;
import com.taldarix.physiotherapy.operation.exceptions.DistributionException;
import com.taldarix.physiotherapy.persistence.PersistenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import static com.taldarix.physiotherapy.TestApplication.sample;
import static com.taldarix.physiotherapy.TestApplication.get;
import static com.taldarix.physiotherapy.TestApplication.run;
import static com.taldarix.physiotherapy.operation.download.DynamicContentDownloadAndParseOperationTest.downloadBanner;
import static com.taldarix.physiotherapy.operation.update.EntityUpdateCheckOperationTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SharedResourceUpdateCheckOperationTest
{
    private static final String STYLES = "sharedResource/styles/entity.json";

    /**
     * Formats the time as an HTTP date in UTC, the form setLastModified takes in these tests. For
     * example, 0 gives "Thu, 1 Jan 1970 00:00:00 GMT".
     */
    private static String httpDate(long millis)
    {
        return DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC));
    }

    private static Operation<?> check(UnversionedReference<SharedResource> reference) throws Exception
    {
        return run(get(OperationFactory.class).createSharedResourceUpdateCheckOperation(reference, null));
    }

    @Test
    public void collectionCheckFlagsAResourceModifiedSinceItsDownload() throws Exception
    {
        Collection home = (Collection) entity(sample("collection/home/entity.json"));
        // Loading the collection creates its shared resources, so the styles resource can then be
        // found by its versioned id.
        home.loadAtSync(null);
        SharedResource styles = (SharedResource) get(EntityFactory.class).findEntity("sharedResource/styles;version=1");
        // A last-modified value at epoch 0 is older than any served file, so the collection-wide
        // check must flag the resource.
        styles.setLastModified(httpDate(0));

        assertEquals(OperationState.COMPLETED, run(get(OperationFactory.class).createCollectionSharedResourceUpdateCheckOperation(home)).getState());
        assertTrue(reference(styles).shouldTryAutoUpdate());
        assertTrue(stored(styles.getEntityId()).shouldTryAutoUpdate());
    }

    @Test
    public void notModifiedClearsOtherStatusFailsMissingDateFlagsWithoutRequest() throws Exception
    {
        UnversionedReference<SharedResource> styles = reference((SharedResource) entity(sample(STYLES)));
        // Using the sample file's own modification time makes the server report the resource
        // unchanged, which clears the flag.
        styles.getCurrent().setLastModified(httpDate(new File(TestApplication.sampleFolder(), STYLES).lastModified()));
        assertEquals(OperationState.COMPLETED, check(styles).getState());
        assertFalse(styles.shouldTryAutoUpdate());
        assertFalse(stored(styles.getEntityId()).shouldTryAutoUpdate());

        // Renaming the resource to "gone" makes the server answer 404. The check fails, leaves the
        // flag false and saves nothing.
        UnversionedReference<SharedResource> gone = reference((SharedResource) entity(sample(STYLES).replace("styles", "gone")));
        gone.getCurrent().setLastModified(httpDate(0));
        assertEquals(404, ((DistributionException) check(gone).getThrowable()).getResponseCode());
        assertFalse(gone.shouldTryAutoUpdate());
        assertNull(stored(gone.getEntityId()));

        // With no date set, the check completes without making a request and flags the resource
        // for update.
        gone.getCurrent().setLastModified(null);
        assertEquals(OperationState.COMPLETED, check(gone).getState());
        assertTrue(stored(gone.getEntityId()).shouldTryAutoUpdate());
    }

    @Test
    public void aResourceDownloadedWithItsBannerIsAnUpdateOnlyWhenTouched() throws Exception
    {
        String id = downloadBanner(null).getSharedResources().get(0).getSharedResource().getId();
        Dao<SharedResource, String> dao = get(PersistenceManager.class).createDao(SharedResource.class, "SharedResource");
        dao.clearObjectCache();
        UnversionedReference<SharedResource> styles = reference(dao.queryForId(id));
        File entity = new File(TestApplication.sampleFolder(), STYLES);
        // The entity file's time is set to its manifest's time, taken here as the published time.
        // This makes the resource downloaded with the banner count as current; moving the time one
        // second later turns it into an update.
        long published = new File(entity.getParentFile(), "contents/manifest.json").lastModified();
        entity.setLastModified(published);
        assertEquals(OperationState.COMPLETED, check(styles).getState());
        assertFalse(styles.shouldTryAutoUpdate());

        entity.setLastModified(published + 1000);
        check(styles);
        assertTrue(styles.shouldTryAutoUpdate());
    }
}
