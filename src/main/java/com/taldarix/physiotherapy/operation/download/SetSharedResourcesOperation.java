/*
 * Its doWork only asks the content for its shared resources and logs how many there are, for
 * example "abc has 3 shared resources". It runs as the first step of
 * SharedResourcesDownloadOperationList, ahead of the download step.
 */
package com.taldarix.physiotherapy.operation.download;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;

/**
 * Loads a dynamic content's shared resources from the database into the content.
 */
public class SetSharedResourcesOperation extends Operation<OperationProgress>
{
    private final DynamicContent _dynamicContent;

    public SetSharedResourcesOperation(DynamicContent dynamicContent)
    {
        super(true);
        _dynamicContent = dynamicContent;
    }

    @Override
    protected void doWork() throws Throwable
    {
        // The next step of SharedResourcesDownloadOperationList checks this same getter for
        // emptiness.
        int count = _dynamicContent.getSharedResources().size();
        DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "%s has %d shared resources", _dynamicContent.getId(), count);
    }

    @Override
    public String getThreadDescription()
    {
        return _dynamicContent.getId();
    }
}
