/*
 * Checks which view controller classes the graph's ViewControllerFactory picks. The entity
 * controller follows the element's content type. The article content controller follows the
 * article's fit-to-screen flag and the files present in its root. Each test first opens the sample
 * project, then uses its collection context and the elements of its leading chunk.
 */
package com.taldarix.physiotherapy.collectionview.controller;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.collectionview.CollectionActivityTest;
import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.collectionview.DynamicContentContext;
import com.taldarix.physiotherapy.model.Article;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.factory.EntityFactory;
import com.taldarix.physiotherapy.model.joins.CollectionElement;
import com.taldarix.physiotherapy.model.vo.ArticleDescriptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ViewControllerFactoryTest
{
    private CollectionContext _context;
    private ViewControllerFactory _factory;

    @Before
    public void openProject() throws Exception
    {
        // Opens a fresh collection screen before each test, so every test gets its own context.
        _context = CollectionActivityTest.context(CollectionActivityTest.open().get());
        // The factory comes from the application's object graph.
        _factory = MainApplication.getApplication().getApplicationGraph().get(ViewControllerFactory.class);
    }

    private CollectionElement element(int index)
    {
        return _context.getCollection().getLeadingChunk().getViewableElement(index);
    }

    @Test
    public void entityControllerFollowsTheContentType()
    {
        // Element 1 gets an article controller and element 3 a browse controller; element 0 is
        // rejected with IllegalArgumentException.
        assertSame(ArticleViewController.class, _factory.createEntityViewController(_context, element(1), 0, 1, true, false).getClass());
        assertSame(BrowseViewController.class, _factory.createEntityViewController(_context, element(3), 0, 3, true, false).getClass());
        try
        {
            _factory.createEntityViewController(_context, element(0), 0, 0, true, false);
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
    }

    @Test
    public void articleContentControllerFollowsTheContent() throws Exception
    {
        ArticleDescriptor desc = new ArticleDescriptor();
        desc.entityType = "article";
        desc.entityName = "fit";
        desc.entityId = "urn:test:article:fit";
        desc.isFitToScreen = true;
        // Builds an article with isFitToScreen set from a descriptor, through the graph's entity
        // factory.
        Article fit = (Article) MainApplication.getApplication().getApplicationGraph().get(EntityFactory.class).getOrCreateEntity(desc);
        // Wraps the new article as an element of the open collection so the factory can be called
        // with it.
        CollectionElement fitElement = new CollectionElement(_context.getCollection(), fit, 0, 0, true);

        // With no index.html in the article's root, a fit-to-screen article gets the fixed-layout
        // controller.
        assertSame(FixedLayoutArticleContentViewController.class, contentController(fitElement));
        assertTrue(new File(fit.getRoot(), "index.html").createNewFile());
        // Creating index.html switches the choice to the HTML controller, so the factory checks
        // for the file on each call.
        assertSame(HtmlArticleContentViewController.class, contentController(fitElement));
        // Elements 1 and 0 of the sample both get the PDF fit-width controller.
        assertSame(PdfFitWidthArticleContentViewController.class, contentController(element(1)));
        assertSame(PdfFitWidthArticleContentViewController.class, contentController(element(0)));
    }

    private Class<?> contentController(CollectionElement element)
    {
        DynamicContent content = (DynamicContent) element.getContentElement();
        // Builds a content context with no extra entries and returns only the class of the
        // controller made.
        return _factory.createArticleContentViewController(_context, new DynamicContentContext(element, content, Collections.emptyList()), 0, true).getClass();
    }
}
