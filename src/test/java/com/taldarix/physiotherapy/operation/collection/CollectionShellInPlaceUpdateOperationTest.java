/*
 * Checks that an in-place shell update renames the home collection only when both the incoming
 * descriptor and the current collection are shells. shell() writes descriptor JSON with single
 * quotes and swaps them for double quotes before parsing.
 */
package com.taldarix.physiotherapy.operation.collection;

import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.vo.CollectionDescriptor;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.utils.EntityDeliveryServiceParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

import static com.taldarix.physiotherapy.TestApplication.get;
import static com.taldarix.physiotherapy.operation.collection.CollectionLoadElementsOperationTest.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CollectionShellInPlaceUpdateOperationTest
{
    static CollectionDescriptor shell(boolean isShell, String title) throws Exception
    {
        String json = "{'entityType':'collection','entityName':'home','entityId':'urn:taldarix:physio:collection:home','version':'1',"
            + "'_links':{'self':{'href':'collection/home'}},'isShell':" + isShell + ",'title':'" + title + "'}";
        return (CollectionDescriptor) get(EntityDeliveryServiceParser.class).parse(new ByteArrayInputStream(json.replace('\'', '"').getBytes()), null);
    }

    @Test
    public void updatesAShellOnlyFromAShell() throws Exception
    {
        Collection home = home();
        OperationFactory factory = get(OperationFactory.class);
        run(factory.createCollectionShellInPlaceUpdateOperation(home, shell(true, "Renamed")));
        assertEquals("Renamed", home.getTitle());

        // A non-shell descriptor is ignored, so the title stays Renamed.
        run(factory.createCollectionShellInPlaceUpdateOperation(home, shell(false, "Full")));
        assertEquals("Renamed", home.getTitle());

        run(factory.createCollectionLoadElementsOperation(home, null));
        // Once loaded, home is no longer a shell, so this shell update is ignored and the title
        // comes from the loaded data.
        run(factory.createCollectionShellInPlaceUpdateOperation(home, shell(true, "Again")));
        assertEquals("Knee Rehabilitation", home.getTitle());
    }
}
