/*
 * Holds an account's title and its projects as sent by the account service.
 */
package com.taldarix.physiotherapy.model.preflight;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An account of the account service with the projects (publications) it holds.
 */
public class MasterAccount
{
    private final String _title;
    private final ArrayList<PreflightPublication> _publications;

    /**
     * publications may be null when the account service sent none; permissions is not kept.
     */
    public MasterAccount(String id, String title, ArrayList<String> permissions,
            ArrayList<PreflightPublication> publications)
    {
        _title = title;
        _publications = publications;
    }

    public String getTitle()
    {
        return _title;
    }

    /**
     * Empty when the account has no projects.
     */
    public List<PreflightPublication> getPublications()
    {
        // Returns the stored list itself, so changes made through it reach this account; a null
        // list becomes an immutable empty list.
        return _publications != null ? _publications : Collections.<PreflightPublication>emptyList();
    }
}
