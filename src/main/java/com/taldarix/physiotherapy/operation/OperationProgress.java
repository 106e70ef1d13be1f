package com.taldarix.physiotherapy.operation;

/**
 * Base of the progress values an operation reports through updateProgress.
 */
public class OperationProgress
{
}
