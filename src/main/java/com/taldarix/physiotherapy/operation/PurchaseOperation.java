/*
 * Wraps one purchase as an operation: doWork asks the purchasing service to buy the product for
 * the given activity and throws when it answers false, and the product id describes the work's
 * thread.
 */
package com.taldarix.physiotherapy.operation;

import com.taldarix.physiotherapy.purchasing.PurchasingService;
import com.taldarix.physiotherapy.utils.DpsActivity;

import javax.inject.Inject;

/**
 * Buys one product through the purchasing service. An unpaid answer fails the operation.
 */
public class PurchaseOperation extends Operation<Void>
{
    /**
     * Set by injection, not by the constructor, so it must be in place before doWork runs.
     */
    @Inject
    PurchasingService _purchasingService;

    private final String _productId;
    private final DpsActivity _activity;

    public PurchaseOperation(String productId, DpsActivity activity)
    {
        super(true);

        _productId = productId;
        _activity = activity;
    }

    @Override
    protected void doWork() throws Throwable
    {
        if (!_purchasingService.purchase(_productId, _activity))
        {
            throw new IllegalStateException("Product not purchased: " + _productId);
        }
    }

    @Override
    public String getThreadDescription()
    {
        return _productId;
    }
}
