/*
 * Builds alert dialogs that pick up a chrome style: create() adds a show listener that paints the
 * window background and restyles the positive, negative and neutral buttons through
 * ChromeCustomization.styleTextView. A null descriptor leaves the dialog untouched.
 */
package com.taldarix.physiotherapy.chrome;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;

import com.taldarix.physiotherapy.utils.FontUtils;

/**
 * An alert dialog builder whose dialogs take the given chrome style (null: platform look).
 */
public class ChromeAlertDialog extends AlertDialog.Builder
{
    private final ChromeStyleDescriptor _descriptor;
    private final FontUtils _fontUtils;

    public ChromeAlertDialog(Activity activity, ChromeStyleDescriptor descriptor, FontUtils fontUtils)
    {
        super(activity);
        _descriptor = descriptor;
        _fontUtils = fontUtils;
    }

    @Override
    public AlertDialog create()
    {
        final AlertDialog dialog = super.create();
        if (_descriptor != null)
        {
            // The buttons exist only once the dialog is shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener()
            {
                @Override
                public void onShow(DialogInterface di)
                {
                    // The window background is replaced only when the style has a background
                    // colour; the buttons are styled either way, taking whichever of colour and
                    // font the style sets.
                    if (_descriptor.backgroundColor != null)
                    {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(_descriptor.backgroundColor));
                    }
                    for (int which : new int[] { DialogInterface.BUTTON_POSITIVE,
                            DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL })
                    {
                        // Each of the three standard buttons is looked up by its id; a null one is
                        // skipped.
                        final Button button = dialog.getButton(which);
                        if (button != null)
                        {
                            ChromeCustomization.styleTextView(button, _descriptor, _fontUtils);
                        }
                    }
                }
            });
        }
        return dialog;
    }
}
