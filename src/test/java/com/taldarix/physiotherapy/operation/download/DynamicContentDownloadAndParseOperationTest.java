/*
 * Checks that the download-and-parse path puts an article's listed files and manifest into its
 * root, and that a banner's download list reports its shared resource files to a listener.
 * downloadBanner is a helper for other tests: it takes the stored banner from DynamicBannerTest
 * and runs its download list to completion.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.model.Article;
import com.taldarix.physiotherapy.model.DynamicBanner;
import com.taldarix.physiotherapy.model.DynamicBannerTest;
import com.taldarix.physiotherapy.operation.FileListDownloadOperation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.taldarix.physiotherapy.operation.download.ManifestJsonDownloadOperationTest.entity;
import static com.taldarix.physiotherapy.TestApplication.get;
import static com.taldarix.physiotherapy.TestApplication.run;
import static com.taldarix.physiotherapy.operation.download.ManifestJsonDownloadOperationTest.sample;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DynamicContentDownloadAndParseOperationTest
{
    /** The home collection's banner, downloaded with its shared resources through its download list. */
    public static DynamicBanner downloadBanner(FileListDownloadOperation.DownloadTaskProgressListener listener) throws Exception
    {
        DynamicBanner banner = DynamicBannerTest.banner();
        // The second argument is passed as null and the last as false.
        assertEquals(OperationState.COMPLETED, run(get(OperationFactory.class).createDynamicContentDownloadAndParseOperationList(banner, null, listener, false)).getState());
        return banner;
    }

    @Test
    public void downloadAndParseLeaveTheListedFilesAndTheManifestInTheRoot() throws Exception
    {
        Article article = entity("article/quad-sets");
        OperationFactory factory = get(OperationFactory.class);

        // Every listed file, the manifest among them, must match its sample byte for byte once the
        // operation completes.
        assertEquals(OperationState.COMPLETED, run(factory.createDynamicContentDownloadAndParse(article, entity("collection/exercises"), null)).getState());
        for (String file : new String[] { "manifest.json", "index.html" })
        {
            assertArrayEquals(file, Files.readAllBytes(sample("article/quad-sets/contents/" + file).toPath()), Files.readAllBytes(new File(article.getRoot(), file).toPath()));
        }
        // The manifest left in the root parses, so this operation also completes.
        assertEquals(OperationState.COMPLETED, run(factory.createManifestJsonParseOperation(null, article)).getState());
    }

    @Test
    public void theListsListenerHearsTheSharedResourcesFiles() throws Exception
    {
        List<String> heard = new CopyOnWriteArrayList<>();
        // The listener gets each file and a success flag, and only the names are kept. The list is
        // copy-on-write because callbacks may come from executor threads.
        downloadBanner((file, succeeded) -> heard.add(file.getName()));
        // The message prints everything heard if styles.css is missing.
        assertTrue(heard.toString(), heard.contains("styles.css"));
    }
}
