/*
 * Requests the newest known version of a collection from the delivery service, using its self href
 * and versioned MIME type. A non-success status or a wrong content type counts as not visible. The
 * request goes through EntitlementHelper, and the response is closed once status and type are
 * read; no body is parsed, and success only logs.
 */
package com.taldarix.physiotherapy.operation.update;

import com.taldarix.physiotherapy.ViewerExceptionCode;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.entitlement.EntitlementHelper;
import com.taldarix.physiotherapy.model.FilteredCollection;
import com.taldarix.physiotherapy.model.joins.UnversionedReference;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.OperationProgress;
import com.taldarix.physiotherapy.operation.VersionedEntityMimeTypes;
import com.taldarix.physiotherapy.operation.exceptions.DistributionException;
import com.taldarix.physiotherapy.utils.HttpUtils;

import javax.inject.Inject;

import okhttp3.Response;

/**
 * Checks that the delivery service still serves the collection (its newest known version) to this
 * user. A collection it no longer serves fails the operation with DistributionException.
 */
public class CollectionVisibilityCheckOperation extends Operation<OperationProgress>
{
    @Inject
    SettingsService _settingsService;
    @Inject
    EntitlementHelper _entitlementHelper;
    @Inject
    VersionedEntityMimeTypes _versionedMimeTypes;
    @Inject
    HttpUtils _httpUtils;

    private final UnversionedReference<FilteredCollection> _reference;

    public CollectionVisibilityCheckOperation(UnversionedReference<FilteredCollection> reference)
    {
        super(true);

        _reference = reference;
    }

    @Override
    protected void doWork() throws Throwable
    {
        FilteredCollection collection = _reference.getLatest();
        String url = _settingsService.createDeliveryUrl(collection.getSelfHref());
        // A null URL fails here with IllegalStateException before any request is made.
        if (url == null)
        {
            throw new IllegalStateException("Collection has no self link: " + DpsLog.getName(collection));
        }
        // The same MIME type is passed to the request and then required of the reply, so a reply
        // in another format counts as not visible.
        String mimeType = _versionedMimeTypes.getMimeType(collection);

        EntitlementHelper.TokenResponse response = _entitlementHelper.performMetadataHttpRequest(url, collection, mimeType);
        // The try-with-resources block closes the OkHttp response whether the check passes or
        // throws.
        try (Response answer = response.response)
        {
            if (!answer.isSuccessful() || !_httpUtils.isContentTypeValid(answer, mimeType))
            {
                // Carries the request URL from the token response and the status code. Example: a
                // 404, or a 200 with another content type, both end here.
                throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Collection not visible", null, response.requestUrl, answer.code());
            }
        }
        DpsLog.d(DpsLogCategory.CONTENT_UPDATE, "Collection visible: %s", DpsLog.getName(collection));
    }

    @Override
    public String getThreadDescription()
    {
        // Uses the reference's toString, because no collection is resolved until doWork.
        return _reference.toString();
    }
}
