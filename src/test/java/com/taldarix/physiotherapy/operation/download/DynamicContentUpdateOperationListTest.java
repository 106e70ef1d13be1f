/*
 * Checks which steps the content update list takes for entities built from sample JSON with text
 * swaps. update() clears the log, runs the list against the exercises collection, and turns its
 * ARTICLE_UPDATE log lines into step names in the order they ran.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.enums.AccessState;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationFactory;
import com.taldarix.physiotherapy.operation.OperationState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import static com.taldarix.physiotherapy.operation.download.ManifestJsonDownloadOperationTest.entity;
import static com.taldarix.physiotherapy.TestApplication.get;
import static com.taldarix.physiotherapy.operation.download.ManifestJsonDownloadOperationTest.logs;
import static com.taldarix.physiotherapy.TestApplication.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DynamicContentUpdateOperationListTest
{
    private static final String PROTECTED = "\"accessState\": \"protected\"";

    /** Runs the update list; returns the steps it took (from the steps' log lines). */
    private static List<String> update(DynamicContent<?> content) throws Exception
    {
        ShadowLog.clear();
        Operation<?> list = run(get(OperationFactory.class).createDynamicContentUpdateOperationList(content, entity("collection/exercises")));
        assertEquals(OperationState.COMPLETED, list.getState());
        // Only lines beginning with Updating or Synchronously updating are kept. For a line such
        // as Updating article metadata for X, the replacement yields article metadata.
        return logs("ARTICLE_UPDATE").stream().filter(m -> m.matches("(Synchronously u|U)pdating .*"))
                .map(m -> m.replaceAll(".*pdating (.*) for .*", "$1")).collect(Collectors.toList());
    }

    @Test
    public void protectedArticleChecksEntitlementsWhileTheyAreStillNeeded() throws Exception
    {
        // The product-id refresh brings the server's metadata: the article is free, so its own entitlements are skipped.
        DynamicContent<?> article = entity("article/quad-sets", "\"accessState\": \"free\"", PROTECTED);
        // The swap makes the stored state protected, so collection entitlements and product ids
        // run; the step list stops there, and the state afterwards is FREE.
        assertEquals(List.of("collection entitlements", "article product ids"), update(article));
        assertEquals(AccessState.FREE, article.getAccessState());
    }

    @Test
    public void staleMetadataIsRefreshedFirstAndOnlyMetadataForNonArticles() throws Exception
    {
        // Swapping contentUrl leaves the stored content href stale, so only the metadata step runs
        // and restores it. A second update then finds no step to take.
        DynamicContent<?> article = entity("article/quad-sets", "contentUrl", "x");
        assertEquals(List.of("article metadata"), update(article));
        assertEquals("article/quad-sets/contents", article.getContentHref());
        assertEquals(List.of(), update(article));

        DynamicContent<?> banner = entity("dynamicBanner/welcome", "folio", "x");
        // A banner with its folio token swapped also gets only the metadata step, logged under the
        // same article metadata name.
        assertEquals(List.of("article metadata"), update(banner));
        assertEquals("dynamicBanner/welcome/contents", banner.getContentHref());
    }

    @Test
    public void failedProductIdRefreshDoesNotStopTheArticleEntitlements() throws Exception
    {
        // The extra swap points the article at article/gone, so the product-id refresh fails. The
        // list still completes and runs article entitlements, and the failure is logged under
        // PERFORMANCE.
        DynamicContent<?> article = entity("article/quad-sets", "\"accessState\": \"free\"", PROTECTED, "\"article/quad-sets\"", "\"article/gone\"");
        assertEquals(List.of("collection entitlements", "article product ids", "article entitlements"), update(article));
        assertTrue(logs("PERFORMANCE").toString(), logs("PERFORMANCE").stream().anyMatch(m -> m.startsWith("RefreshProductIdsOperation failed")));
    }
}
