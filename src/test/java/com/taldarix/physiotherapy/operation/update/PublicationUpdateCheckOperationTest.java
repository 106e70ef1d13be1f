/*
 * Tests the publication update check, focusing on the publication's top-level collection. When a
 * newer publication names a collection not seen before, that collection is loaded in full. On a
 * later check, the collection already known gets its own update check and records a newer latest
 * version.
 */
package com.taldarix.physiotherapy.operation.update;

import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.Entity;
import com.taldarix.physiotherapy.model.Publication;
import com.taldarix.physiotherapy.model.factory.EntityFactory;
import com.taldarix.physiotherapy.model.joins.UnversionedReference;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.taldarix.physiotherapy.TestApplication.sample;
import static com.taldarix.physiotherapy.TestApplication.serve;
import static com.taldarix.physiotherapy.TestApplication.get;
import static com.taldarix.physiotherapy.TestApplication.run;
import static com.taldarix.physiotherapy.operation.update.EntityUpdateCheckOperationTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PublicationUpdateCheckOperationTest
{
    private static final String PUBLICATION = "publication/knee-rehab/entity.json";

    @Test
    public void changedTopLevelCollectionIsRefreshedWhileAShellElseUpdateChecked() throws Exception
    {
        String v1 = sample(PUBLICATION);
        UnversionedReference<Publication> reference = reference((Publication) entity(v1));
        // Every "home" in the JSON becomes "exercises", so the served publication points at the
        // exercises collection as its top level.
        String exercises = v1.replace("home", "exercises");

        serve(PUBLICATION, exercises.replaceFirst("\"version\": \"1\"", "\"version\": \"2\""));
        assertEquals(OperationState.COMPLETED, run(get(OperationFactory.class).createPublicationUpdateCheckOperation(reference)).getState());
        // The new top-level collection is expected to be loaded in full rather than left as a
        // shell.
        Collection top = (Collection) get(EntityFactory.class).findEntity("collection/exercises;version=1");
        assertFalse(top.isShell());
        assertEquals("publication/knee-rehab;version=2", reference.getLatest().getId());

        // The collection now also has a version 2 on the server. The publication moves to version
        // 3 so that the second check sees a change and checks the known collection.
        serve("collection/exercises/entity.json", sample("collection/exercises/entity.json").replace("\"version\": \"1\"", "\"version\": \"2\""));
        serve(PUBLICATION, exercises.replaceFirst("\"version\": \"1\"", "\"version\": \"3\""));
        assertEquals(OperationState.COMPLETED, run(get(OperationFactory.class).createPublicationUpdateCheckOperation(reference)).getState());
        UnversionedReference<Entity> topReference = reference(top);
        assertEquals("collection/exercises;version=2", topReference.getLatest().getId());
        // Current must stay the very object loaded before; only latest moves to version 2.
        assertSame(top, topReference.getCurrent());
    }
}
