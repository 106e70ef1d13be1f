/*
 * Runs one entitlement refresh for a content element as an operation, logs the answer, and uses
 * the element's id to describe its thread.
 */
package com.taldarix.physiotherapy.operation;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.entitlement.EntitlementService;
import com.taldarix.physiotherapy.model.ContentElement;

import javax.inject.Inject;

/**
 * Fetches anew whether the user is entitled to one content element.
 */
public class RefreshEntitlementsOperation extends Operation<OperationProgress>
{
    @Inject
    EntitlementService _entitlementService;

    private final ContentElement<?> _element;

    public RefreshEntitlementsOperation(ContentElement<?> element)
    {
        super(true);

        _element = element;
    }

    @Override
    protected void doWork() throws Throwable
    {
        // The answer is only logged: doWork ends normally whether it is true or false, and only an
        // exception from the service ends it otherwise.
        boolean entitled = _entitlementService.refreshEntitlement(_element);
        DpsLog.d(DpsLogCategory.MODEL, "Entitlements refreshed for %s: %s", DpsLog.getName(_element), entitled);
    }

    @Override
    public String getThreadDescription()
    {
        return _element.getId();
    }
}
