/*
 * Settings screen built from a preference XML resource, trimmed at creation according to
 * configuration, and styled through chrome customization. The constructor injects services from
 * the application graph, so onCreate can read configuration to decide which preferences stay:
 * privacy policy, analytics and push entries are either removed or wired to their services,
 * several others are always removed, and an emptied general category is dropped. onStart applies
 * list divider styling once per instance. refreshUi keeps the storage location summary and enabled
 * state in line with the selected volume, running after the activity is created and whenever the
 * storage change handler fires, and a click on the storage preference opens one storage selector
 * dialog.
 */
package com.taldarix.physiotherapy.library.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.R;
import com.taldarix.physiotherapy.analytics.AnalyticsTracker;
import com.taldarix.physiotherapy.chrome.ChromeCustomization;
import com.taldarix.physiotherapy.chrome.ChromeStyleDescriptor;
import com.taldarix.physiotherapy.chrome.ChromeViewType;
import com.taldarix.physiotherapy.chrome.prefs.ChromeCheckBoxPreference;
import com.taldarix.physiotherapy.chrome.prefs.ChromeListPreference;
import com.taldarix.physiotherapy.chrome.prefs.ChromePreference;
import com.taldarix.physiotherapy.chrome.prefs.ChromePreferenceCategory;
import com.taldarix.physiotherapy.configuration.SettingsService;
import com.taldarix.physiotherapy.push.PushService;
import com.taldarix.physiotherapy.signal.Signal;
import com.taldarix.physiotherapy.utils.AlertUtils;
import com.taldarix.physiotherapy.utils.BackdoorUtils;
import com.taldarix.physiotherapy.utils.DeviceUtils;
import com.taldarix.physiotherapy.utils.FileUtils;
import com.taldarix.physiotherapy.utils.FontUtils;
import com.taldarix.physiotherapy.utils.StorageLocation;
import com.taldarix.physiotherapy.utils.StorageUtils;
import com.google.common.base.Strings;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class SettingsFragment extends PreferenceFragment {

    @Inject PushService _pushService;
    @Inject AnalyticsTracker _analyticsTracker;
    @Inject SettingsService _settingsService;
    @Inject StorageUtils _storageUtils;
    @Inject FileUtils _fileUtils;
    @Inject BackdoorUtils _backdoorUtils;
    @Inject DeviceUtils _deviceUtils;
    @Inject AlertUtils _alertUtils;
    @Inject ChromeCustomization _chromeCustomization;
    @Inject FontUtils _fontUtils;

    /**
     * Preference references are found by key in onCreate; the casts there require the XML to
     * declare these exact preference types.
     */
    private PreferenceScreen _mainPreferenceScreen = null;
    private ChromePreferenceCategory _generalPreferenceGroup = null;
    private ChromeCheckBoxPreference _analyticsEnabledPreference = null;
    private ChromeCheckBoxPreference _pushEnabledPreference = null;
    private ChromeCheckBoxPreference _meteredDownloadPreference = null;
    private Preference _storageLocationPreference = null;
    private ChromePreference _privacyPolicyPreference = null;
    private ChromePreferenceCategory _aboutPreferenceGroup = null;
    private ChromePreference _versionPreference = null;
    private ChromePreference _buildPreference = null;
    /**
     * Divider height in pixels, the unit ListView.setDividerHeight takes.
     */
    private int DIVIDER_HEIGHT = 2;
    private ChromePreference _acknowledgementPreference = null;
    private ChromeListPreference _configServiceListPreference = null;
    private ChromeListPreference _publicationIdListPreference = null;
    private AlertDialog _clearDataDialog = null;

    /**
     * Re-runs refreshUi on dispatch; refreshUi checks isAdded, so a dispatch while the fragment is
     * detached changes nothing.
     */
    private final Signal.Handler<Void> _storageChangedHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void data) {
            refreshUi();
        }
    };
    /**
     * Set in onStart after styling, so later starts neither register the view nor reset the
     * dividers again.
     */
    private boolean _alreadyCustomized = false;

    public SettingsFragment() {
        // Injection runs in the constructor so every @Inject field is set before any lifecycle
        // callback uses it.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the findPreference calls, which cannot find keys that have not been
        // added yet.
        addPreferencesFromResource(R.xml.preferences);

        _backdoorUtils.loadBackdoorFile();

        _mainPreferenceScreen = (PreferenceScreen)this.findPreference(this.getResources().getString(R.string.pref_screen_main));

        _generalPreferenceGroup  = (ChromePreferenceCategory)findPreference(this.getResources().getString(R.string.pref_category_general));
        _meteredDownloadPreference  = (ChromeCheckBoxPreference)findPreference(this.getResources().getString(R.string.pref_metered_download));
        _analyticsEnabledPreference  = (ChromeCheckBoxPreference) findPreference(this.getResources().getString(R.string.pref_track_usage));
        _pushEnabledPreference  = (ChromeCheckBoxPreference)findPreference(this.getResources().getString(R.string.pref_push_notification));
        _storageLocationPreference = findPreference(this.getResources().getString(R.string.pref_storage_location));
        _privacyPolicyPreference = (ChromePreference)findPreference(this.getResources().getString(R.string.pref_privacy_policy));
        _acknowledgementPreference = (ChromePreference)findPreference(this.getResources().getString(R.string.pref_acknowledgement));
        _aboutPreferenceGroup = (ChromePreferenceCategory)findPreference(this.getResources().getString(R.string.pref_category_about));
        _versionPreference = (ChromePreference)findPreference(this.getResources().getString(R.string.pref_version));
        _buildPreference = (ChromePreference)findPreference(this.getResources().getString(R.string.pref_build));


        // A null or empty PrivacyPolicyUrl removes the entry; otherwise the click handler reads
        // the URL again on each click instead of keeping the first value.
        if (Strings.isNullOrEmpty(_settingsService.getString("PrivacyPolicyUrl"))) {
            _generalPreferenceGroup.removePreference(_privacyPolicyPreference);
        } else {
            _privacyPolicyPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(final Preference preference) {
                    Uri uri = Uri.parse(_settingsService.getString("PrivacyPolicyUrl"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The click is tracked before the browser activity starts; returning true
                    // marks the click as handled.
                    _analyticsTracker.trackURLClick(uri.toString(), AnalyticsTracker.UrlDestination.IN_DEVICE_BROWSER, null);
                    startActivity(intent);
                    return true;
                }
            });
        }

        _acknowledgementPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(final Preference preference) {
                Intent intent = new Intent(getActivity(), AcknowledgementActivity.class);
                startActivity(intent);
                return true;
            }
        });

        // In preview mode analytics is hidden; otherwise the checkbox starts from the tracker's
        // current opt-in state.
        if (_settingsService.isPreview()) {
            _generalPreferenceGroup.removePreference(_analyticsEnabledPreference);
        } else {
            _analyticsEnabledPreference.setChecked(_analyticsTracker.isOptedIn());
            _analyticsEnabledPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                    // Only Boolean values reach the tracker, but returning true lets the
                    // preference store any new value.
                    if (newValue instanceof Boolean) {
                        _analyticsTracker.setPrivacyStatus((Boolean) newValue);
                    }
                    return true;
                }
            });
        }

        // Push stays only when not in preview and push is enabled; for example, isPreview false
        // with isPushEnabled false still removes it.
        if (_settingsService.isPreview() || !_settingsService.isPushEnabled()) {
            _generalPreferenceGroup.removePreference(_pushEnabledPreference);
        } else {
            _pushEnabledPreference.setChecked(_pushService.isUserOptedIn());
            _pushEnabledPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                    if (newValue instanceof Boolean) {
                        _pushService.setUserPushOptIn((Boolean) newValue);
                    }
                    return true;
                }
            });
        }

        // These two are removed in every case; the storage preference reference is kept, and
        // refreshUi still sets its summary and enabled state.
        _generalPreferenceGroup.removePreference(_storageLocationPreference);
        _generalPreferenceGroup.removePreference(_meteredDownloadPreference);

        // Version and build strings from the device utilities become the summaries of the about
        // entries.
        String version = _deviceUtils.getMarketingVersion();
        String build = _deviceUtils.getClientVersion();
        _versionPreference.setSummary(version);
        _buildPreference.setSummary(build);

        _configServiceListPreference = (ChromeListPreference)findPreference(this.getResources().getString(R.string.pref_service_endpoint));
        _publicationIdListPreference = (ChromeListPreference)findPreference(this.getResources().getString(R.string.pref_publication_id));

        _generalPreferenceGroup.removePreference(_configServiceListPreference);
        _generalPreferenceGroup.removePreference(_publicationIdListPreference);
        // Counted after all removals above, so the category is dropped only when the XML gave it
        // no entry besides the ones removed.
        if (_generalPreferenceGroup.getPreferenceCount() == 0) {
            _mainPreferenceScreen.removePreference(_generalPreferenceGroup);
        }


        // The list includes preferences removed above, so they are registered for styling whether
        // or not they are shown.
        _chromeCustomization.registerViews(ChromeViewType.SETTINGS,
                _privacyPolicyPreference,
                _acknowledgementPreference,
                _versionPreference,
                _buildPreference,
                _meteredDownloadPreference,
                _analyticsEnabledPreference,
                _pushEnabledPreference,
                _configServiceListPreference,
                _publicationIdListPreference,
                _generalPreferenceGroup,
                _aboutPreferenceGroup);
    }

    @Override
    public void onStart(){
        super.onStart();
        // onStart runs each time the fragment starts again; the flag limits registration and
        // styling to the first run. getView is non-null here because the view exists before
        // onStart.
        if (!_alreadyCustomized) {
            _chromeCustomization.registerGenericView(ChromeViewType.SETTINGS, getView());
            ChromeStyleDescriptor settingsStyleDescriptor = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.SETTINGS);
            // Dividers change only when a style with a primary color exists; otherwise the list
            // keeps its default dividers.
            if (settingsStyleDescriptor != null && settingsStyleDescriptor.primaryColor != null) {
                ListView preferenceList = getView().findViewById(android.R.id.list);
                preferenceList.setDivider(new ColorDrawable(settingsStyleDescriptor.primaryColor));
                preferenceList.setDividerHeight(DIVIDER_HEIGHT);
                preferenceList.setFooterDividersEnabled(true);
            }
            _alreadyCustomized = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, giving the storage summary its first value.
        refreshUi();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference == _storageLocationPreference) {
            // The tag lookup prevents a second dialog; executePendingTransactions commits the show
            // at once, so a quick repeat click already finds the tag.
            if(getFragmentManager().findFragmentByTag("storageSelectorFragmentTag") == null) {
                StorageSelectorFragment fragment = new StorageSelectorFragment();
                fragment.show(getFragmentManager(), "storageSelectorFragmentTag");
                getFragmentManager().executePendingTransactions();
            }
        }
        // Returning false leaves every click, including the storage one, to the default handling.
        return false;
    }

    private void refreshUi() {
        // getResources needs an attached fragment, so calls while detached are ignored.
        if (isAdded()) {
            // An unknown selected volume id gives null and leaves the summary and enabled state as
            // they were.
            StorageLocation selectedLocation = _storageUtils.getLocation(_storageUtils.getSelectedLocationVolumeId());
            if (selectedLocation != null) {
                if (selectedLocation.isInternal()) {
                    _storageLocationPreference.setSummary(R.string.storage_location_description_internal);
                } else if (selectedLocation.canWrite()) {
                    // Writable external storage shows its total size, formatted into the resource
                    // string from the two parts of the readable-size pair.
                    _storageLocationPreference.setSummary(String.format(getResources().getString(R.string.storage_location_external),
                            _fileUtils.getReadableFileSize(selectedLocation.getTotalBytes()).first,
                            _fileUtils.getReadableFileSize(selectedLocation.getTotalBytes()).second));
                } else {
                    _storageLocationPreference.setSummary(R.string.storage_location_description_removed);
                }
                // Null entries are stripped so they don't count as usable directories; for
                // example, a list of [null] becomes empty, and with internal storage selected the
                // preference is then disabled.
                List<File> viableDirs = _storageUtils.getExternalStorageDirs(null);
                viableDirs.removeAll(Collections.singleton(null));
                _storageLocationPreference.setEnabled(viableDirs.size() > 0 || !selectedLocation.isInternal());
            }
        }
    }
}
