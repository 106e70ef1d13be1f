/*
 * States an operation reports; lists and buckets check FAILED and CANCELLED after waiting.
 */
package com.taldarix.physiotherapy.operation;

public enum OperationState
{
    ACTIVE,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED
}
