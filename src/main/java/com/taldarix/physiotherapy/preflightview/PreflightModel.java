/*
 * Fetches the account list on OkHttp's background thread from the URL in the AccountServiceUrl
 * setting and parses it with AmasParser. It then loads each project's publication and publishes
 * the result: the volatile field is set first and the signal fired second, so a handler that calls
 * getAccounts sees the new list. A network, HTTP or read failure publishes an empty list in place
 * of the old one.
 */
package com.taldarix.physiotherapy.preflightview;

import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.model.preflight.MasterAccount;
import com.taldarix.physiotherapy.model.preflight.PreflightPublication;
import com.taldarix.physiotherapy.signal.Signal;
import com.taldarix.physiotherapy.signal.SignalFactory;
import com.taldarix.physiotherapy.utils.AmasParser;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The accounts of the account service (setting "AccountServiceUrl") and their projects.
 */
@Singleton
public class PreflightModel
{
    private final SettingsService _settingsService;
    private final AmasParser _amasParser;
    private final SignalFactory.SignalImpl<List<MasterAccount>> _accountsChangedSignal;
    /**
     * Field-injected, so refreshAccounts may only be called once injection has finished.
     */
    @Inject OkHttpClient _client;

    /**
     * Starts as an empty list, so the picker can read it before the first refresh completes.
     */
    private volatile List<MasterAccount> _accounts = Collections.emptyList();

    @Inject
    public PreflightModel(SettingsService settingsService, AmasParser amasParser, SignalFactory signalFactory)
    {
        _settingsService = settingsService;
        _amasParser = amasParser;
        _accountsChangedSignal = signalFactory.createSignal();
    }

    public List<MasterAccount> getAccounts()
    {
        return _accounts;
    }

    /**
     * Dispatches the new account list, from an HTTP thread, after every refresh.
     */
    public Signal<List<MasterAccount>> getAccountsChangedSignal()
    {
        return _accountsChangedSignal;
    }

    /**
     * Fetches and parses the account list in the background. A failure leaves the list empty
     * and is logged; the signal fires either way.
     */
    public void refreshAccounts()
    {
        // The URL is read on every call. An invalid or missing URL makes the builder throw here,
        // on the caller's thread, before any request is queued and without any dispatch.
        final Request request = new Request.Builder().url(_settingsService.getString("AccountServiceUrl")).build();
        _client.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                DpsLog.e(DpsLogCategory.PREFLIGHT, e, "Failed to fetch the account list");
                _setAccounts(Collections.<MasterAccount>emptyList());
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                List<MasterAccount> accounts = Collections.emptyList();
                try
                {
                    // A non-2xx status is turned into an IOException, so it takes the same logged,
                    // empty-list path as a parse failure; a 503 logs "HTTP 503 for" plus the URL.
                    if (!response.isSuccessful())
                    {
                        throw new IOException("HTTP " + response.code() + " for " + call.request().url());
                    }
                    accounts = _amasParser.parsePermissionResponse(response.body().byteStream());
                    // Runs on the callback thread before the list is published, so no handler ever
                    // sees a project whose publication is still loading.
                    _loadPublications(accounts);
                }
                catch (IOException e)
                {
                    DpsLog.e(DpsLogCategory.PREFLIGHT, e, "Failed to read the account list");
                }
                finally
                {
                    // Closing in finally releases the connection even when the status check or
                    // parsing threw.
                    response.close();
                }
                _setAccounts(accounts);
            }
        });
    }

    /**
     * Fetches each named project's publication entity so a tap on its card can open it; a
     * project whose publication fails to load is left out and logged, since its card could open nothing.
     */
    private void _loadPublications(List<MasterAccount> accounts)
    {
        for (MasterAccount account : accounts)
        {
            // An explicit iterator lets failed projects be removed from the account's own list
            // while it is being walked, which a for-each loop would reject with
            // ConcurrentModificationException.
            for (Iterator<PreflightPublication> iterator = account.getPublications().iterator(); iterator.hasNext();)
            {
                PreflightPublication publication = iterator.next();
                try
                {
                    publication.loadEdsPublication();
                }
                catch (Exception e)
                {
                    DpsLog.e(DpsLogCategory.PREFLIGHT, e, "Failed to load the publication of project %s; it is left out", publication.getId());
                    iterator.remove();
                }
            }
        }
    }

    private void _setAccounts(List<MasterAccount> accounts)
    {
        _accounts = accounts;
        _accountsChangedSignal.dispatch(accounts);
    }
}
