/*
 * Decides whether a shared resource needs an automatic update and stores that decision as a flag
 * on its reference. Nothing is done once the flag is already set. A missing last-modified date
 * sets the flag without any network call, and a missing latest link leaves it unset. Otherwise a
 * conditional GET decides the value.
 */
package com.taldarix.physiotherapy.operation.update;

import com.taldarix.physiotherapy.ViewerExceptionCode;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.entitlement.EntitlementHelper;
import com.taldarix.physiotherapy.model.Collection;
import com.taldarix.physiotherapy.model.SharedResource;
import com.taldarix.physiotherapy.model.joins.UnversionedReference;
import com.taldarix.physiotherapy.operation.Operation;
import com.taldarix.physiotherapy.operation.exceptions.DistributionException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class SharedResourceUpdateCheckOperation extends Operation
{
	@Inject SettingsService _settingsService;
	@Inject EntitlementHelper _entitlementHelper;
	
	private final UnversionedReference<SharedResource> _reference;
	private final Collection _parentCollection;
	
	public SharedResourceUpdateCheckOperation(
			UnversionedReference<SharedResource> reference,
			Collection parentCollection)
	{
		super(true);
		
		_reference = reference;
		_parentCollection = parentCollection;
	}
	
	@Override
	public void doWork() throws IOException, DistributionException, SQLException
	{
		// Once the flag is set, further runs are no-ops until something clears it.
		if(!_reference.shouldTryAutoUpdate())
		{
			SharedResource latest = _reference.getLatest();
			
			String lastModified = latest.getLastModified();
			if(lastModified == null)
			{
				DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "Shared resource is missing a last modified date. Needs update. %s", _reference.getEntityId());
				_reference.setTryAutoUpdate(true);
                // The flag is saved right away because this branch skips the persist call below.
                _reference.persist();
			}
			else
			{
				String latestVersionHref = latest.getLatestVersionHref();
				if(latestVersionHref == null)
				{
					DpsLog.v(DpsLogCategory.SHARED_RESOURCE, "Shared resource is a legacy type that is missing a latest link. No update necessary. %s", _reference.getEntityId());
				}
				else
				{
					String url = _settingsService.createDeliveryUrl(latestVersionHref);
					
					Map<String, String> additionalHeaders = new HashMap<String, String>();
					// The stored last-modified value is sent verbatim, so the server answers 304
					// when nothing newer exists.
					additionalHeaders.put("If-Modified-Since", lastModified);
					
					EntitlementHelper.TokenResponse response = _entitlementHelper.performBasicHttpRequest(url, latest, _parentCollection, additionalHeaders);
					try
					{
						int responseCode = response.response.code();
						// 200 means a newer version exists, so the flag is set; 304 clears it.
						if(responseCode == HttpURLConnection.HTTP_OK)
						{
							DpsLog.v(DpsLogCategory.SHARED_RESOURCE, "Old version's modified date is %s. Update is available for %s", lastModified, latest.getSelfHref());
							_reference.setTryAutoUpdate(true);
						}
						else if(responseCode == HttpURLConnection.HTTP_NOT_MODIFIED)
						{
							DpsLog.v(DpsLogCategory.SHARED_RESOURCE, "Most recent version's modified date is %s. Update is not available for %s", lastModified, latest.getSelfHref());
							_reference.setTryAutoUpdate(false);
						}
						else
						{
							// Any other status throws before persist, so the stored flag is left
							// as it was.
							throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Invalid response", null, response.requestUrl, responseCode);
						}
						
						_reference.persist();
					}
					finally
					{
						// The finally block closes the body on every outcome, including the throw
						// above.
						ResponseBody body = response.response.body();
						if(body != null)
							body.close();
					}
				}
			}
		}
	}
}
