/*
 * Checks that the dynamic banner made by loading the home collection is stored with its access
 * state, content href and a single shared resource, and that updateWith reports, signals and locks
 * correctly. banner() runs the home collection load, then rebuilds the banner from its stored row,
 * and other tests reuse it as a persisted starting point. descriptor() parses sample JSON through
 * the banner's own jsonToDescriptor, so each updateWith call compares the banner against the
 * sample text with selected swaps.
 */
package com.taldarix.physiotherapy.model;

import com.taldarix.physiotherapy.TestApplication;
import com.taldarix.physiotherapy.model.enums.AccessState;
import com.taldarix.physiotherapy.model.vo.CollectionDescriptor;
import com.taldarix.physiotherapy.model.vo.EntityDescriptor;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.signal.PropertyChange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import static com.taldarix.physiotherapy.TestApplication.get;
import static com.taldarix.physiotherapy.operation.collection.CollectionLoadElementsOperationTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DynamicBannerTest
{
    // The banner that loading the home collection makes, read back from the database.
    public static DynamicBanner banner() throws Exception
    {
        Collection home = home();
        run(get(OperationFactory.class).createCollectionLoadElementsOperation(home, null));
        // The first viewable element of the leading chunk is taken as the banner; the cast throws
        // ClassCastException if the sample puts another type first.
        DynamicBanner made = (DynamicBanner) home.getLeadingChunk().getViewableElement(0).getContentElement();
        // Clearing the object cache makes queryForId build a new object from stored columns, so
        // callers check what was persisted rather than the in-memory instance; assertNotSame
        // confirms this.
        DynamicBanner.getDao().clearObjectCache();
        DynamicBanner stored = DynamicBanner.getDao().queryForId(made.getId());
        assertNotSame(made, stored);
        return stored;
    }

    public static String json() throws Exception
    {
        // The unchanged sample, from which tests make variants with String.replace.
        return TestApplication.sample("dynamicBanner/welcome/entity.json");
    }

    @Test
    public void storedAndFoundWithItsSharedResourceOnce() throws Exception
    {
        DynamicBanner banner = banner();
        assertEquals(AccessState.FREE, banner.getAccessState());
        assertEquals("dynamicBanner/welcome/contents", banner.getContentHref());
        assertEquals("styles", banner.getSharedResources().get(0).getSharedResource().getName());
        assertEquals(1, banner.getSharedResources().size());
    }

    @Test
    public void updateWithChangesSignalsUnlessSuppressed() throws Exception
    {
        DynamicBanner banner = banner();
        List<Object> signalled = new ArrayList<>();
        banner.getChangedSignal().add(c -> signalled.add(c));

        // Applying the same JSON the banner was stored from returns no changes, fires no signal
        // and leaves _persisted true.
        assertTrue(banner.updateWith(null, this, descriptor(banner, json()), false).isEmpty());
        assertTrue(signalled.isEmpty() && banner._persisted.get());

        // Swapping the content path yields a change list whose first entry is manifestHref and
        // whose second carries the new content href, dynamicBanner/welcome/v2.
        List<PropertyChange<DynamicBanner>> changes = banner.updateWith(null, this, descriptor(banner, json().replace("welcome/contents", "welcome/v2")), false);
        assertEquals("manifestHref", changes.get(0).propertyName);
        assertEquals("dynamicBanner/welcome/v2", changes.get(1).newValue);
        // The signal fires once with the whole change list as its single argument, and the banner
        // is marked as not persisted.
        assertEquals(List.of(changes), signalled);
        assertFalse(banner._persisted.get());

        // With the last argument true, reverting to the original JSON still returns two changes,
        // but the signal count stays at one.
        assertEquals(2, banner.updateWith(null, this, descriptor(banner, json()), true).size());
        assertEquals(1, signalled.size());

        // Swapping the quoted folio token does not alter getContentHref.
        banner.updateWith(null, this, descriptor(banner, json().replace("\"folio\"", "\"other\"")), true);
        assertEquals("dynamicBanner/welcome/contents", banner.getContentHref());

        // Descriptors of the wrong kind and null are both rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> banner.updateWith(null, this, new CollectionDescriptor(), false));
        assertThrows(IllegalArgumentException.class, () -> banner.updateWith(null, this, null, false));
        // A failing base update leaves the banner unlocked.
        EntityDescriptor noLinks = descriptor(banner, json());
        noLinks.links = null;
        assertThrows(NullPointerException.class, () -> banner.updateWith(null, this, noLinks, false));
        // The cast assumes _writeLock is a ReentrantReadWriteLock write lock, because
        // isHeldByCurrentThread exists only on that class.
        assertFalse(((ReentrantReadWriteLock.WriteLock) banner._writeLock).isHeldByCurrentThread());
    }

    static EntityDescriptor descriptor(DynamicBanner banner, String json) throws Exception
    {
        // getBytes uses the platform default charset.
        return banner.jsonToDescriptor(new ByteArrayInputStream(json.getBytes()));
    }
}
