/*
 * Checks the delivery service for a newer version of the entity held by an unversioned reference
 * and records the outcome on that reference. doWork calls getLatestVersion, then either refreshes
 * the current entity's edge-auth token or creates, persists and links a new entity.
 * processDependencies is a hook that runs only before an entity for a descriptor is first created.
 * The injected fields are set after the constructor returns, so they must be filled before the
 * operation runs.
 */
package com.taldarix.physiotherapy.operation.update;

import com.taldarix.physiotherapy.ViewerExceptionCode;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.entitlement.EdgeAuthToken;
import com.taldarix.physiotherapy.entitlement.EntitlementHelper;
import com.taldarix.physiotherapy.model.Entity;
import com.taldarix.physiotherapy.model.enums.EntityType;
import com.taldarix.physiotherapy.model.factory.EntityFactory;
import com.taldarix.physiotherapy.model.joins.UnversionedReference;
import com.taldarix.physiotherapy.model.vo.EntityDescriptor;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.operation.VersionedEntityMimeTypes;
import com.taldarix.physiotherapy.operation.exceptions.DistributionException;
import com.taldarix.physiotherapy.utils.EntityDeliveryServiceParser;
import com.taldarix.physiotherapy.utils.EntityDeliveryServiceParserException;
import com.taldarix.physiotherapy.utils.HttpUtils;
import com.google.common.base.Strings;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class EntityUpdateCheckOperation<T extends Entity> extends Operation<OperationProgress>
{

    @Inject HttpUtils _httpUtils;
    @Inject SettingsService _settingsService;
    @Inject EntityFactory _entityFactory;
    @Inject VersionedEntityMimeTypes _versionedMimeTypes;
    @Inject EntitlementHelper _entitlementHelper;
    @Inject EntityDeliveryServiceParser _entityParser;

    /**
     * Shared state of the operation: every step reads it, and doWork updates its latest entity and
     * completion flag.
     */
    private UnversionedReference<T> _reference;

    public EntityUpdateCheckOperation(UnversionedReference<T> reference)
    {
        super(true);

        _reference = reference;
        // reference must be non-null with a current entity, because getCurrent() is called on it
        // here.
        DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Update Initialized: %s", DpsLog.getName(_reference.getCurrent()));
    }

    @Override
    protected void doWork() throws Throwable
    {
        // Captured once, so the later log lines still name this entity even after setLatest
        // replaces the latest one.
        T current = _reference.getCurrent();

        DpsLog.i(DpsLogCategory.PERFORMANCE, "Update Requested: %s", DpsLog.getName(current));
        DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Update Requested: %s", DpsLog.getName(current));

        // If this throws, the update-completed flag is neither set nor persisted.
        EntityDescriptor desc = getLatestVersion();

        DpsLog.i(DpsLogCategory.PERFORMANCE, "Update Response: %s", DpsLog.getName(current));
        DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Update Response: %s", DpsLog.getName(current));

        // The version of getLatestVersion shown here returns a descriptor or throws; the null
        // check covers overrides.
        if(desc != null)
        {
            if(current.isSame(desc))
            {
                // The token timestamp and duration come from the conversion done in
                // getLatestVersion.
                current.setEdgeAuthToken(new EdgeAuthToken(
                        desc.edgeAuthToken,
                        desc.edgeAuthTokenTimestamp,
                        desc.edgeAuthTokenDuration,
                        desc.edgeAuthTokenScope));

                current.backgroundPersist();
            }
            else
            {
                // A descriptor that is similar but not the same changes nothing beyond the
                // completion flag set below.
                if(!current.isSimilar(desc))
                {
                    // Because of this check, the dependency hook is skipped when the factory
                    // already holds an entity for the descriptor.
                    if(!_entityFactory.hasEntity(desc)) // If it doesn't exist yet
                    {
                        processDependencies(desc);
                    }

                    // The entity is persisted before it is linked, so the reference never points
                    // to an unsaved entity.
                    T entity = (T) _entityFactory.getOrCreateEntity(desc);
                    entity.persist();
                    
                    _reference.setLatest(entity);
                }
            }
        }

		// Runs after every branch that completes without an exception, including when no
		// descriptor is returned.
		_reference.setUpdateCompleted();
        _reference.persist();

        DpsLog.i(DpsLogCategory.PERFORMANCE, "Update Done: %s", DpsLog.getName(current));
        DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Update Done: %s", DpsLog.getName(current));
    }

    protected EntityDescriptor getLatestVersion() throws IOException, EntityDeliveryServiceParserException, DistributionException
    {
        String latestVersionHref = _reference.getCurrent().getLatestVersionHref();

        // Without a latest link, build the href from the entity's type and name.
        if(Strings.isNullOrEmpty(latestVersionHref))
        {
            latestVersionHref = _httpUtils.createGetEntityHref(
                    EntityType.parse(_reference.getCurrent()),
                    _reference.getCurrent().getName(),
                    _settingsService.getSegmentName());
        }

        EntityDescriptor desc;

        // Taken before the request is sent; the parser pairs it with the response's Date header to
        // derive the token timestamp and duration.
        long requestTimestampMillis = System.currentTimeMillis();

        String url = _settingsService.createDeliveryUrl(latestVersionHref);
        String mimeType = _versionedMimeTypes.getMimeType(_reference.getCurrent());

        EntitlementHelper.TokenResponse response = _entitlementHelper.performMetadataHttpRequest(url, _reference.getCurrent(), mimeType);
        // The body is read before the try block so the finally block can close it on every path,
        // including the throw below.
        ResponseBody body = response.response.body();

        try
        {
            if (!response.response.isSuccessful() || !_httpUtils.isContentTypeValid(response.response, mimeType))
                throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Invalid EDS response", null , response.requestUrl, response.response.code());

            desc = _reference.getCurrent().jsonToDescriptor(body.byteStream());
            desc.edgeAuthToken = response.response.header("x-dps-edgeauth-token");
            // The expires-at header must be present and numeric, or Long.valueOf throws
            // NumberFormatException.
            desc.edgeAuthTokenExpiration = Long.valueOf(response.response.header("x-dps-edgeauth-expires-at"));
            desc.edgeAuthTokenScope = response.response.header("x-dps-edgeauth-scope");

            _entityParser.convertEdgeAuthTokenExpirationToTimestampAndDuration(desc, requestTimestampMillis,
                    _httpUtils.getMillisecondsFromDateHeader(response.response));
        }
        finally
        {
            if(body != null)
                body.close();
        }

        return desc;
    }

    /**
     * Receives the new descriptor before getOrCreateEntity runs for it, so overrides can prepare
     * what the new entity depends on.
     */
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable
    {
        // Do nothing. Override as necessary
    }

    @Override
    public String getThreadDescription()
    {
        return _reference.toString();
    }
}
