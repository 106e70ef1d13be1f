/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.taldarix.physiotherapy.collectionview.controller;

public class BackStackManager
{
}
