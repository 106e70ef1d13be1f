/*
 * Checks that loading the home collection turns it from a shell into a laid-out collection with a
 * paged leading chunk, that load-more and targeted loads add elements, and that the stored join
 * rows track what the collection holds. home(), run() and storedElements() are shared helpers that
 * other tests import statically. storedElements counts CollectionElement rows through a fresh DAO,
 * so the counts reflect the database rather than memory.
 */
package com.taldarix.physiotherapy.operation.collection;

import com.j256.ormlite.dao.Dao;
import com.taldarix.physiotherapy.TestApplication;
import com.taldarix.physiotherapy.collectionview.controller.LoadAtTarget;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.persistence.PersistenceManager;
import com.taldarix.physiotherapy.signal.collection.ISignalingPagedChunk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.taldarix.physiotherapy.TestApplication.get;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CollectionLoadElementsOperationTest
{

    // The top-level shell, as the picker reaches it.
    public static Collection home() throws Exception
    {
        return (Collection) TestApplication.samplePublication().getTopLevelContent().getContentElement();
    }

    public static void run(Operation<?> op) throws Exception
    {
        // Runs the operation to completion through TestApplication.run, then fails the calling
        // test if it ended with a throwable.
        assertNull(TestApplication.run(op).getThrowable());
    }

    static long storedElements() throws Exception
    {
        // Counts every CollectionElement row in the table, whichever collection it belongs to.
        return get(PersistenceManager.class).createDao(CollectionElement.class, "CollectionElement").countOf();
    }

    @Test
    public void loadsTheShellAtATargetAndThenMore() throws Exception
    {
        Collection home = home();
        OperationFactory factory = get(OperationFactory.class);
        // A load at the knee-anatomy target fills the first page: the element at index 3 is
        // exercises, and four join rows are stored.
        run(factory.createCollectionLoadElementsOperation(home, new LoadAtTarget("urn:taldarix:physio:article:knee-anatomy")));
        assertFalse(home.isShell());
        assertNotNull(home.getLayout());
        ISignalingPagedChunk chunk = home.getLeadingChunk();
        assertEquals("exercises", chunk.getElementsClone().get(3).getContentElement().getName());
        assertEquals(4, storedElements());

        // NEXT_PAGE adds a fifth element, at index 4.
        run(factory.createCollectionLoadMoreElementsOperation(chunk, ISignalingPagedChunk.LoadMoreOption.NEXT_PAGE));
        assertEquals("pain-diary", chunk.getViewableElement(4).getContentElement().getName());

        // After resetElements, a load aimed at pain-diary, the fifth element, must bring in all
        // five viewable elements in one load.
        home.resetElements();
        run(factory.createCollectionLoadElementsOperation(home, new LoadAtTarget("urn:taldarix:physio:article:pain-diary")));
        assertEquals(5, home.getLeadingChunk().currentViewableSize());
    }

    @Test
    public void aReloadKeepsOnlyTheRowsOfTheElementsItHas() throws Exception
    {
        Collection home = home();
        run(get(OperationFactory.class).createCollectionLoadElementsOperation(home, new LoadAtTarget("urn:taldarix:physio:article:pain-diary")));
        // The refresh is awaited directly. Afterwards only four rows remain, although the targeted
        // load brought five elements.
        home.refresh().waitForCompletion();
        assertEquals(4, storedElements());
    }

    @Test
    public void aCollectionReadBackFromTheDatabaseGoesOnLoading() throws Exception
    {
        Collection home = home();
        OperationFactory factory = get(OperationFactory.class);
        run(factory.createCollectionLoadElementsOperation(home, null));
        Dao<FilteredCollection, String> dao = get(PersistenceManager.class).createDao(FilteredCollection.class, "FilteredCollection");
        // Clearing the cache makes queryForId build a new FilteredCollection from stored data, and
        // its leading chunk must still be able to load the next page.
        dao.clearObjectCache();
        ISignalingPagedChunk chunk = dao.queryForId(home.getId()).getLeadingChunk();
        run(factory.createCollectionLoadMoreElementsOperation(chunk, ISignalingPagedChunk.LoadMoreOption.NEXT_PAGE));
        assertEquals("pain-diary", chunk.getViewableElement(4).getContentElement().getName());
        // The load-more on the chunk read back from the database stores a fifth row.
        assertEquals(5, storedElements());
    }
}
