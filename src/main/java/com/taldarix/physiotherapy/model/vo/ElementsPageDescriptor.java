/*
 * Holds one page of a collection's elements, each with its content descriptor, card template index
 * and viewable flag.
 */
package com.taldarix.physiotherapy.model.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a collection's elements.
 */
public class ElementsPageDescriptor
{
    public static class Element
    {
        public EntityDescriptor content;
        public int cardTemplateIndex;
        /**
         * Starts true, so an element counts as viewable unless set otherwise.
         */
        public boolean isViewable = true;
    }

    public List<Element> elements = new ArrayList<>();
    /** Href of the next page; null on the last page. */
    public String nextHref;
}
