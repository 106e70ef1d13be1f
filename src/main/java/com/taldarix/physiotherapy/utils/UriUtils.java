/*
 * Writes a log entry through the given LoggingService when a content download starts and when it
 * finishes. Both reports share one private sender and differ only in the leading word.
 */
package com.taldarix.physiotherapy.utils;

import com.taldarix.physiotherapy.logging.LoggingService;
import com.taldarix.physiotherapy.model.DynamicContent;

/**
 * Sends the started / success reports of a content download.
 */
public class UriUtils
{
    public void finishStartedReport(Class<?> contentClass, String id, LoggingService loggingService, DynamicContent dynamicContent)
    {
        send("Started", contentClass, id, loggingService, dynamicContent);
    }

    public void finishSuccessReport(Class<?> contentClass, String id, LoggingService loggingService, DynamicContent dynamicContent)
    {
        send("Finished", contentClass, id, loggingService, dynamicContent);
    }

    private void send(String what, Class<?> contentClass, String id, LoggingService loggingService, DynamicContent dynamicContent)
    {
        // The message reads "Started download of " or "Finished download of ", then the class's
        // simple name and the content href; the id is attached as the entity id.
        loggingService.createLogBuilder()
                .setEntityId(id)
                .setMessage(what + " download of " + contentClass.getSimpleName() + " " + dynamicContent.getContentHref())
                .send();
    }
}
