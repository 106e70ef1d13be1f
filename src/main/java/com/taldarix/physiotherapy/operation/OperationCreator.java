/*
 * Defers building an operation until create is called, and gives a text for logs.
 */
package com.taldarix.physiotherapy.operation;

/**
 * Builds an operation only when it is needed.
 */
public interface OperationCreator
{
    Operation create();

    String getStringForLogging();
}
