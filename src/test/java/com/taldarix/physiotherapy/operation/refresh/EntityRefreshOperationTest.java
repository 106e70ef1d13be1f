/*
 * Checks that refreshing a stored DynamicBanner applies a changed title served for its entity.json
 * and writes the change to the database.
 */
package com.taldarix.physiotherapy.operation.refresh;

import com.taldarix.physiotherapy.model.DynamicBanner;
import com.taldarix.physiotherapy.model.DynamicBannerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.taldarix.physiotherapy.TestApplication.serve;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EntityRefreshOperationTest
{
    @Test
    public void refreshTakesTheServersNewValuesAndStoresThem() throws Exception
    {
        DynamicBanner banner = DynamicBannerTest.banner();
        serve("dynamicBanner/welcome/entity.json", DynamicBannerTest.json().replace("\"Welcome\"", "\"Hello\""));
        banner.refresh().waitForCompletion();
        // Clearing the object cache makes queryForId read the row from the database rather than
        // return the banner object already in memory.
        DynamicBanner.getDao().clearObjectCache();
        assertEquals("Hello", DynamicBanner.getDao().queryForId(banner.getId()).getTitle());
    }
}
