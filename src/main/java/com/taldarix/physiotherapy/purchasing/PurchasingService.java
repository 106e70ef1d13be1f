// Stand-in for the store's billing service (not served here): it answers every purchase as not
// paid, unless the caller has recorded the product as purchased with setPurchased (tests do).
package com.taldarix.physiotherapy.purchasing;

import android.app.Activity;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PurchasingService
{
    /**
     * A synchronized set, because purchase and setPurchased can be called from different threads.
     */
    private final Set<String> _purchased = Collections.synchronizedSet(new HashSet<String>());

    @Inject
    public PurchasingService() {}

    /**
     * Asks the store to sell the product; true only when it is paid.
     */
    public boolean purchase(String productId, Activity activity)
    {
        // A null id is always unpaid. Otherwise the answer depends only on what setPurchased
        // recorded; the activity plays no part.
        boolean paid = productId != null && _purchased.contains(productId);
        DpsLog.d(DpsLogCategory.MODEL, "Purchase of %s: %s", productId, paid ? "paid" : "unpaid");
        return paid;
    }

    /**
     * Recording an id twice changes nothing, and clearing an id that was never recorded does
     * nothing.
     */
    public void setPurchased(String productId, boolean purchased)
    {
        if (purchased)
        {
            _purchased.add(productId);
        }
        else
        {
            _purchased.remove(productId);
        }
    }
}
