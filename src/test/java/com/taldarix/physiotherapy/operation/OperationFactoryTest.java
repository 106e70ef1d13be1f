/*
 * Drives factory-built operations end to end: sign-in and sign-out against the authentication
 * model, an offer refresh through the entitlement service, and a purchase through the purchasing
 * service. Each test takes shared instances from the test application graph with get and runs the
 * operation to completion with run. It then checks the operation's state and throwable, and the
 * state the service or model is left in.
 */
package com.taldarix.physiotherapy.operation;

import com.taldarix.physiotherapy.TestApplication;
import com.taldarix.physiotherapy.auth.AuthenticationModel;
import com.taldarix.physiotherapy.entitlement.EntitlementService;
import com.taldarix.physiotherapy.model.ContentElement;
import com.taldarix.physiotherapy.operation.exceptions.DistributionException;
import com.taldarix.physiotherapy.purchasing.PurchasingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static com.taldarix.physiotherapy.TestApplication.get;
import static com.taldarix.physiotherapy.TestApplication.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OperationFactoryTest
{

    @Test
    public void signInReachesTheSignInServiceAndSignOutClearsIt() throws Exception
    {
        OperationFactory factory = get(OperationFactory.class);
        AuthenticationModel model = get(AuthenticationModel.class);

        // A successful sign-in fills the model's user name and auth token, and the sign-out that
        // follows clears the signed-in flag.
        assertEquals(OperationState.COMPLETED, run(factory.createSignIn(model, "ana", "secret")).getState());
        assertTrue(model.isSignedIn());
        assertEquals("ana", model.getUserName());
        assertNotNull(model.getAuthToken());

        assertEquals(OperationState.COMPLETED, run(factory.createSignOut(model)).getState());
        assertFalse(model.isSignedIn());

        // An empty password makes the operation FAILED with a DistributionException carrying
        // response code 401, and the model stays signed out.
        Operation<?> refused = run(factory.createSignIn(model, "ana", ""));
        assertEquals(OperationState.FAILED, refused.getState());
        assertEquals(401, ((DistributionException) refused.getThrowable()).getResponseCode());
        assertFalse(model.isSignedIn());
    }

    @Test
    public void refreshOffersAsksTheEntitlementServiceWhichAnswersUnpaid() throws Exception
    {
        // The publication's top-level content element is the one whose offers are refreshed.
        ContentElement<?> element = TestApplication.samplePublication().getTopLevelContent().getContentElement();

        Operation<?> op = run(get(OperationFactory.class).createRefreshOffersOperation(element));

        assertNull(op.getThrowable());
        assertEquals(OperationState.COMPLETED, op.getState());
        // Completing the refresh does not grant entitlement, because the service answers false for
        // this element.
        assertFalse(get(EntitlementService.class).isEntitled(element));
        // The service logs the answer it read from the stand-in.
        assertTrue(ShadowLog.getLogsForTag("Dps.MODEL").stream().anyMatch(l -> l.msg.equals("Entitlement of " + element.getId() + ": false")));
    }

    @Test
    public void purchaseIsAnsweredUnpaidUnlessTheStoreSoldIt() throws Exception
    {
        OperationFactory factory = get(OperationFactory.class);
        PurchasingService store = get(PurchasingService.class);

        // Before anything is marked purchased, the purchase fails with IllegalStateException; the
        // third argument is passed as null.
        Operation<?> unpaid = run(factory.createPurchaseOperation(store, "issue-1", null));
        assertEquals(OperationState.FAILED, unpaid.getState());
        assertTrue(unpaid.getThrowable() instanceof IllegalStateException);

        // Marking issue-1 as purchased in the store turns the same request into COMPLETED.
        store.setPurchased("issue-1", true);
        assertEquals(OperationState.COMPLETED, run(factory.createPurchaseOperation(store, "issue-1", null)).getState());
    }
}
