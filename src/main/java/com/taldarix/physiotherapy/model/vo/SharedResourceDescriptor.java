/*
 * A shared resource's values; no fields beyond the common ones.
 */
package com.taldarix.physiotherapy.model.vo;

public class SharedResourceDescriptor extends EntityDescriptor
{
}
