/*
 * Operation that asks the entitlement service to refresh offers for one content element, logging
 * the element's name before and after. The service field is injected, so the operation must pass
 * through injection before doWork runs.
 */
package com.taldarix.physiotherapy.operation;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.entitlement.EntitlementService;
import com.taldarix.physiotherapy.model.ContentElement;

import javax.inject.Inject;

public class RefreshOffersOperation extends Operation<OperationProgress> {

    private final ContentElement<?> _element;

    @Inject
    EntitlementService _entitlementService;

    public RefreshOffersOperation(ContentElement<?> element) {
        super(false);

        _element = element;
    }

    @Override
    protected void doWork() throws Throwable {
        DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Offers: %s", DpsLog.getName(_element));

        _entitlementService.refreshOffers(_element);

        // Logged only when refreshOffers returns; if it throws, the exception leaves doWork and
        // this line is skipped.
        DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Offers Done: %s", DpsLog.getName(_element));
    }
}
