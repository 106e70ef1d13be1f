package com.taldarix.physiotherapy.utils;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's activities.
 */
public class DpsActivity extends AppCompatActivity
{
}
