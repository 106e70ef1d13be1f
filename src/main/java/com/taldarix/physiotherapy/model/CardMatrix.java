/*
 * Holds the column count of the browse grid, which CardTemplate divides the screen width by.
 */
package com.taldarix.physiotherapy.model;

/**
 * The grid the cards of a browse page are placed in.
 */
public class CardMatrix
{
    private final int _columns;

    public CardMatrix(int columns)
    {
        _columns = columns;
    }

    public int getColumns()
    {
        return _columns;
    }
}
