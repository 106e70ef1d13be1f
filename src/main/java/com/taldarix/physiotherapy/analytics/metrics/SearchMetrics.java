/*
 * Holds the state of one search; the reset methods remove keys so a new search doesn't report the
 * old position or count, while the term stays until replaced.
 */
package com.taldarix.physiotherapy.analytics.metrics;

/**
 * A search: "searchTerm", "searchResultCount", "searchPosition", and free keys (setData).
 */
public class SearchMetrics extends AbstractMetrics
{
    public SearchMetrics()
    {
    }

    public void resetSearchPosition()
    {
        // This class never sets searchPosition itself; it can only arrive through setData.
        put("searchPosition", null);
    }

    public void resetSearchResultCount()
    {
        put("searchResultCount", null);
    }

    public String getSearchTerm()
    {
        return (String) _data.get("searchTerm");
    }

    public void setSearchTerm(String searchTerm)
    {
        put("searchTerm", searchTerm);
    }

    public void setSearchResultCount(int count)
    {
        put("searchResultCount", count);
    }

    /**
     * Fixed for every search, unlike CollectionMetrics, whose page name depends on its data.
     */
    public String getPageName()
    {
        return "Search Results";
    }
}
