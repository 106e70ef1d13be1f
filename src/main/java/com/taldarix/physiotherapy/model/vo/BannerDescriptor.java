/*
 * A banner's values; it adds nothing to the common entity values.
 */
package com.taldarix.physiotherapy.model.vo;

public class BannerDescriptor extends EntityDescriptor
{
}
