/*
 * Article values: screen-fit and browse-page flags, access state and product ids.
 */
package com.taldarix.physiotherapy.model.vo;

import java.util.List;

public class ArticleDescriptor extends EntityDescriptor
{
    public boolean isFitToScreen;
    public boolean hideFromBrowsePage;
    public String accessState;
    public List<String> productIds;
}
