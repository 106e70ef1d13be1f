/*
 * Tests the entity update check. It builds entities from JSON through the delivery-service parser
 * and the EntityFactory, wraps them in UnversionedReferences, and runs the check operation. It
 * then compares the reference's current and latest entities, the edge auth token and what was
 * stored. The package-level static helpers are reused by the publication and shared-resource
 * update tests.
 */
package com.taldarix.physiotherapy.operation.update;

import com.taldarix.physiotherapy.model.Entity;
import com.taldarix.physiotherapy.model.factory.EntityFactory;
import com.taldarix.physiotherapy.model.joins.UnversionedReference;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.exceptions.DistributionException;
import com.taldarix.physiotherapy.persistence.PersistenceManager;
import com.taldarix.physiotherapy.utils.EntityDeliveryServiceParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

import static com.taldarix.physiotherapy.TestApplication.sample;
import static com.taldarix.physiotherapy.TestApplication.serve;
import static com.taldarix.physiotherapy.TestApplication.get;
import static com.taldarix.physiotherapy.TestApplication.run;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EntityUpdateCheckOperationTest
{
    static final String ARTICLE = "article/quad-sets/entity.json";

    /**
     * Parses the JSON from memory without a source location, then asks the factory for the
     * matching entity, so the same id yields the entity the factory already knows.
     */
    static Entity entity(String json) throws Exception
    {
        return get(EntityFactory.class).getOrCreateEntity(
                get(EntityDeliveryServiceParser.class).parse(new ByteArrayInputStream(json.getBytes(UTF_8)), null));
    }

    /**
     * Goes through the factory so that repeated calls for one entity return its existing
     * reference.
     */
    static <T extends Entity> UnversionedReference<T> reference(T entity)
    {
        return get(EntityFactory.class).getOrCreateUnversionedReference(entity.getEntityId(), entity);
    }

    /**
     * Returns null when no reference row with that entity id has been saved, which several tests
     * assert.
     */
    @SuppressWarnings("unchecked")
    static UnversionedReference<?> stored(String entityId) throws Exception
    {
        return get(PersistenceManager.class).createDao(UnversionedReference.class, "UnversionedReference").queryForId(entityId);
    }

    static Operation<?> check(UnversionedReference<Entity> reference) throws Exception
    {
        return run(get(OperationFactory.class).createEntityUpdateCheckOperation(reference));
    }

    @Test
    public void newerVersionIsMadeStoredAndSetAsLatest() throws Exception
    {
        String v1 = sample(ARTICLE);
        // The server now offers version 2 while the local entity is version 1. The check must keep
        // version 1 as current and make version 2 the latest, both in the reference and in the
        // stored row, and save the new Article.
        serve(ARTICLE, v1.replace("\"version\": \"1\"", "\"version\": \"2\""));

        UnversionedReference<Entity> reference = reference(entity(v1));
        check(reference);

        assertEquals("article/quad-sets;version=1", reference.getCurrent().getId());
        assertEquals("article/quad-sets;version=2", reference.getLatest().getId());
        assertEquals("article/quad-sets;version=2", stored(reference.getEntityId()).getLatestId());
        assertNotNull(get(PersistenceManager.class).createDao(reference.getLatest().getClass(), "Article")
                .queryForId("article/quad-sets;version=2"));
    }

    @Test
    public void sameVersionKeepsOnlyTheNewTokenAndOlderVersionIsIgnored() throws Exception
    {
        UnversionedReference<Entity> same = reference(entity(sample(ARTICLE)));
        check(same);
        assertSame(same.getCurrent(), same.getLatest());
        assertTrue(same.getCurrent().getEdgeAuthToken().isValid());
        assertEquals("/article/quad-sets/", same.getCurrent().getEdgeAuthToken().getScope());
        assertNotNull(stored(same.getEntityId()));

        // This reference is built directly, not through the factory. Its entity claims version 3
        // while the server still offers version 1, so the older server copy is ignored and no
        // token is attached.
        UnversionedReference<Entity> ahead = new UnversionedReference<>(
                entity(sample(ARTICLE).replace("\"version\": \"1\"", "\"version\": \"3\"")));
        check(ahead);
        assertSame(ahead.getCurrent(), ahead.getLatest());
        assertNull(ahead.getCurrent().getEdgeAuthToken());
    }

    @Test
    public void failingStatusOrWrongContentTypeIsADistributionException() throws Exception
    {
        // The id "gone" is expected to answer 404. The id "quad-sets/thumb.png" answers 200 with
        // an image instead of JSON, and must still be refused. In both cases latest stays equal to
        // current and nothing is stored.
        for (String name : new String[] { "gone", "quad-sets/thumb.png" })
        {
            UnversionedReference<Entity> reference = reference(entity(sample(ARTICLE).replace("quad-sets", name)));
            Operation<?> op = check(reference);
            assertEquals(name.equals("gone") ? 404 : 200, ((DistributionException) op.getThrowable()).getResponseCode());
            assertSame(reference.getCurrent(), reference.getLatest());
            assertNull(stored(reference.getEntityId()));
        }
    }

    @Test
    public void entityOfAnotherTypeIsRefused() throws Exception
    {
        String article = sample(ARTICLE);
        // The served copy keeps the id but changes the type from article to layout, which the
        // check must reject with a DistributionException.
        serve(ARTICLE, article.replace("\"article\"", "\"layout\""));
        assertTrue(check(reference(entity(article))).getThrowable() instanceof DistributionException);
    }
}
