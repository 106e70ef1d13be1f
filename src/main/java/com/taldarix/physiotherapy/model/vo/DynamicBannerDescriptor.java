/*
 * A dynamic banner's values; nothing beyond the common entity values.
 */
package com.taldarix.physiotherapy.model.vo;

public class DynamicBannerDescriptor extends EntityDescriptor
{
}
