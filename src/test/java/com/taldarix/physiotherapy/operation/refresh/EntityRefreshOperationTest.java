package com.taldarix.physiotherapy.operation.refresh;

import com.taldarix.physiotherapy.TestApplication;
import com.taldarix.physiotherapy.model.DynamicBanner;
import com.taldarix.physiotherapy.model.DynamicBannerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EntityRefreshOperationTest
{
    @Test
    public void refreshTakesTheServersNewValuesAndStoresThem() throws Exception
    {
        DynamicBanner banner = DynamicBannerTest.banner();
        File file = new File(TestApplication.sampleFolder(), "dynamicBanner/welcome/entity.json");
        String json = DynamicBannerTest.json();
        try
        {
            Files.write(file.toPath(), json.replace("\"Welcome\"", "\"Hello\"").getBytes());
            banner.refresh().waitForCompletion();
        }
        finally
        {
            Files.write(file.toPath(), json.getBytes());
        }
        DynamicBanner.getDao().clearObjectCache();
        assertEquals("Hello", DynamicBanner.getDao().queryForId(banner.getId()).getTitle());
    }
}
