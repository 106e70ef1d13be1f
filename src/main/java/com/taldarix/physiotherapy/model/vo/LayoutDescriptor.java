/*
 * Layout values: background flag, column count (1 unless set) and its card templates.
 */
package com.taldarix.physiotherapy.model.vo;

import java.util.ArrayList;
import java.util.List;

public class LayoutDescriptor extends EntityDescriptor
{
    public boolean useBackgroundImage;
    public int columns = 1;
    public List<CardTemplateDescriptor> cardTemplates = new ArrayList<>();
}
