/*
 * Builds a single-choice dialog from the storage locations that StorageUtils reports. Internal
 * storage gets a fixed label, and other locations get a label with their readable total size. The
 * currently selected volume is checked in advance. Picking an item stores its volume id at once
 * and closes the dialog, and cancel leaves the choice unchanged.
 */
package com.taldarix.physiotherapy.library.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.R;
import com.taldarix.physiotherapy.utils.FileUtils;
import com.taldarix.physiotherapy.utils.StorageLocation;
import com.taldarix.physiotherapy.utils.StorageUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Lets the user pick where content is stored among the device's storage locations.
 */
public class StorageSelectorFragment extends DialogFragment
{
    @Inject StorageUtils _storageUtils;
    @Inject FileUtils _fileUtils;

    public StorageSelectorFragment()
    {
        // Injection runs in the constructor, so both fields are set before onCreateDialog runs.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The listener captures this list, so "which" indexes the same list the labels were built
        // from.
        final List<StorageLocation> locations = _storageUtils.getLocations();
        final String selectedId = _storageUtils.getSelectedLocationVolumeId();
        final String[] labels = new String[locations.size()];
        // Stays -1, meaning no item is checked, when no location matches the selected id, for
        // example when the selected id is null.
        int checked = -1;
        for (int i = 0; i < labels.length; i++)
        {
            final StorageLocation location = locations.get(i);
            if (location.isInternal())
            {
                labels[i] = getString(R.string.storage_location_description_internal);
            }
            else
            {
                // The pair's first and second values fill the label's two placeholders, in that
                // order.
                final Pair<?, ?> size = _fileUtils.getReadableFileSize(location.getTotalBytes());
                labels[i] = String.format(getString(R.string.storage_location_external), size.first, size.second);
            }
            if (location.getVolumeId().equals(selectedId))
            {
                checked = i;
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.storage_location_title)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // There is no confirm button: tapping an item applies the choice at once.
                        _storageUtils.setSelectedLocationVolumeId(locations.get(which).getVolumeId());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
