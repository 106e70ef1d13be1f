/*
 * Feeds JSON text to the AmasParser held by the application graph and checks which master accounts
 * and publications survive. It also checks that only the first root field is read and that
 * non-string permission entries do no harm. Malformed input must surface as a plain IOException
 * whose message starts with "Json parsing error".
 */
package com.taldarix.physiotherapy.utils;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.model.preflight.MasterAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AmasParserTest
{
    /**
     * Single quotes become double quotes so the JSON fits in Java literals, and the bytes use the
     * platform charset.
     */
    private List<MasterAccount> parse(String json) throws IOException
    {
        return MainApplication.getApplication().getApplicationGraph().get(AmasParser.class)
                .parsePermissionResponse(new ByteArrayInputStream(json.replace('\'', '"').getBytes()));
    }

    @Test
    public void dropsAccountsAndProjectsWithoutIdOrTitle() throws Exception
    {
        // Of three masters only 'a' has both id and title, and of its three publications only 'p'
        // does, so one account with one publication remains. Its nested meta title X must not
        // replace A.
        List<MasterAccount> accounts = parse("{'masters':[{'meta':{'title':'X'},'id':'a','title':'A','publications':["
                + "{'id':'p','title':'P'},{'id':'q'},{'title':'R'}]},{'id':'b'},{'title':'C'}]}");

        assertEquals(1, accounts.size());
        assertEquals("A", accounts.get(0).getTitle());
        assertEquals(1, accounts.get(0).getPublications().size());
        assertEquals("P", accounts.get(0).getPublications().get(0).getTitle());
    }

    @Test
    public void readsTheFirstRootFieldOnlyKeepsStringPermissionsAndFailsAsIOException() throws Exception
    {
        // The first root field is 'other', so 'masters' after it is never reached and the result
        // is empty.
        assertTrue(parse("{'other':1,'masters':[{'id':'a','title':'A'}]}").isEmpty());

        // A number, a boolean and a null among the permissions must not stop the account from
        // being parsed.
        assertEquals("A", parse("{'masters':[{'id':'a','title':'A','permissions':['read',5,true,null,'write']}]}").get(0).getTitle());

        try
        {
            parse("{'masters':[{'id':}]}");
            fail();
        }
        catch (IOException e)
        {
            // The exact class is compared, so a subclass of IOException would fail here.
            assertEquals(IOException.class, e.getClass());
            assertTrue(e.getMessage().startsWith("Json parsing error"));
        }
    }
}
