/*
 * Checks that downloading an entity's manifest writes the sample manifest into the entity's root
 * with Started and Finished reports, and that a missing href or a failed download fails the
 * operation with an error log named after the entity type. It also holds helpers that the other
 * download tests import: entity builds a model object from sample JSON after text swaps, sample
 * resolves a path in the sample folder, and logs reads the messages for a Dps-prefixed tag.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.TestApplication;
import com.taldarix.physiotherapy.model.Article;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.factory.EntityFactory;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationState;
import com.taldarix.physiotherapy.utils.EntityDeliveryServiceParser;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import static com.taldarix.physiotherapy.TestApplication.get;
import static com.taldarix.physiotherapy.TestApplication.run;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ManifestJsonDownloadOperationTest
{
    /** The sample entity at path (type/name), with the text swaps applied pairwise. */
    @SuppressWarnings("unchecked")
    static <T> T entity(String path, String... swaps) throws Exception
    {
        // The JSON is read and written back as UTF-8, so the swaps act on text and not on raw
        // bytes.
        String json = new String(Files.readAllBytes(sample(path + "/entity.json").toPath()), UTF_8);
        // Swaps are applied in order as find and replace pairs, each replacing every occurrence;
        // an odd count throws ArrayIndexOutOfBoundsException. For example,
        // entity("article/quad-sets", "contents", "none") changes every contents into none.
        for (int i = 0; i < swaps.length; i += 2)
        {
            json = json.replace(swaps[i], swaps[i + 1]);
        }
        // The parser's type hint is the text before the first slash, such as article for
        // article/quad-sets; a path with no slash makes substring(0, -1) throw.
        return (T) get(EntityFactory.class).getOrCreateEntity(get(EntityDeliveryServiceParser.class)
                .parse(new ByteArrayInputStream(json.getBytes(UTF_8)), path.substring(0, path.indexOf('/'))));
    }


    static File sample(String path)
    {
        return new File(TestApplication.sampleFolder(), path);
    }


    static List<String> logs(String category)
    {
        // Tags carry the Dps. prefix, so logs("CONTENT_UPDATE") reads tag Dps.CONTENT_UPDATE and
        // keeps only the messages.
        return ShadowLog.getLogsForTag("Dps." + category).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static Operation<?> download(DynamicContent<?> content) throws Exception
    {
        // Every download here is made against the exercises collection, built from its sample.
        return run(get(OperationFactory.class).createManifestJsonDownloadOperation(content,
                entity("collection/exercises")));
    }

    @Test
    public void downloadsTheManifestIntoTheArticleRootWithStartedAndSuccessReports() throws Exception
    {
        Article article = entity("article/quad-sets");

        assertEquals(OperationState.COMPLETED, download(article).getState());
        assertArrayEquals(Files.readAllBytes(sample("article/quad-sets/contents/manifest.json").toPath()),
                Files.readAllBytes(new File(article.getRoot(), "manifest.json").toPath()));
        // The %s slot takes Started or Finished, and only messages beginning with the article id
        // are compared, in order.
        String report = article.getId() + ": %s download of Article article/quad-sets/contents";
        assertEquals(List.of(String.format(report, "Started"), String.format(report, "Finished")),
                logs("CONTENT_UPDATE").stream().filter(m -> m.startsWith(article.getId())).collect(Collectors.toList()));
    }

    @Test
    public void missingHrefFailsAndFailedDownloadsReportTheContentsError() throws Exception
    {
        // Swapping both contentUrl and the quad-sets path leaves no manifest href, so the
        // operation fails with this message.
        Operation<?> noHref = download(entity("article/quad-sets", "contentUrl", "x", "quad-sets\"", "a1\""));
        assertEquals(OperationState.FAILED, noHref.getState());
        assertEquals("Missing manifest json url. Was a content refresh operation performed?", noHref.getThrowable().getMessage());

        Article article = entity("article/quad-sets", "contents", "none");
        // With contents replaced by none, the download fails and leaves no manifest.json in the
        // root.
        assertEquals(OperationState.FAILED, download(article).getState());
        assertFalse(new File(article.getRoot(), "manifest.json").exists());
        DynamicContent<?> banner = entity("dynamicBanner/welcome", "contents", "none");
        assertEquals(OperationState.FAILED, download(banner).getState());
        // %2$s reuses the id, so for an id A the article line reads [ArticleDownloadError] A:
        // Failed manifest json download for A.
        String error = "[%s] %s: Failed manifest json download for %2$s";
        // Only ERROR-level lines are compared, and they must come in order: article first, then
        // banner.
        assertEquals(List.of(String.format(error, "ArticleDownloadError", article.getId()),
                String.format(error, "DynamicBannerDownloadError", banner.getId())), ShadowLog.getLogsForTag("Dps.CONTENT_UPDATE").stream().filter(l -> l.type == Log.ERROR).map(l -> l.msg).collect(Collectors.toList()));
    }
}
