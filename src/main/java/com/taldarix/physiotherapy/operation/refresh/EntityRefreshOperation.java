/*
 * Refreshes one entity. fetch builds the delivery URL from the self href, reads the metadata
 * through EntitlementHelper with the entity's versioned MIME type, and parses it with
 * jsonToDescriptor. doWork applies the descriptor, runs the afterUpdate hook for subclasses, then
 * persists. A failure at any step skips the save.
 */
package com.taldarix.physiotherapy.operation.refresh;

import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.entitlement.EntitlementHelper;
import com.taldarix.physiotherapy.model.Entity;
import com.taldarix.physiotherapy.model.vo.EntityDescriptor;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.operation.VersionedEntityMimeTypes;

import javax.inject.Inject;

/**
 * Fetches an entity's JSON from its self href and updates the entity in place.
 */
public class EntityRefreshOperation extends Operation<OperationProgress>
{
    @Inject SettingsService _settingsService;
    @Inject EntitlementHelper _entitlementHelper;
    @Inject VersionedEntityMimeTypes _versionedMimeTypes;

    private final Entity<?> _entity;

    public EntityRefreshOperation(Entity<?> entity)
    {
        super(true);
        _entity = entity;
    }

    @Override
    protected void doWork() throws Throwable
    {
        EntityDescriptor desc = fetch();
        // Checked after the network read, so a cancelled refresh leaves the entity unchanged.
        checkForInterruption();
        _entity.updateWith(_key, this, desc, false);
        // Runs before persist, so whatever the hook changes is saved together with the new values;
        // an exception from the hook skips the save.
        afterUpdate();
        _entity.persist();
        DpsLog.d(DpsLogCategory.CONTENT_UPDATE, "Refreshed %s", _entity.getId());
    }

    /** Hook for the work after the entity took the new values and before it is saved. */
    protected void afterUpdate() throws Throwable
    {
    }

    protected EntityDescriptor fetch() throws Exception
    {
        // The entity's own jsonToDescriptor is passed as the parser, so each entity type turns the
        // JSON into its own descriptor.
        return _entitlementHelper.readMetadata(_settingsService.createDeliveryUrl(_entity.getSelfHref()), _entity,
            _versionedMimeTypes.getMimeType(_entity), _entity::jsonToDescriptor);
    }

    @Override
    public String getThreadDescription()
    {
        // The "Refresh " prefix sets these threads apart from other operations on the same entity
        // id.
        return "Refresh " + _entity.getId();
    }
}
