/*
 * Builds and writes client event reports. createLogBuilder hands out a fresh LogBuilder whose
 * setters fill the entity id, event and message in any order and return the builder for chaining.
 * send then writes one line to the content update category through DpsLog.
 */
package com.taldarix.physiotherapy.logging;

import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Client event reports. Each report is built with createLogBuilder() and sent through DpsLog.
 */
@Singleton
public class LoggingService
{
    /**
     * Setting one of these events is what makes send() log the report as an error; a report
     * without an event is logged as information.
     */
    public enum ClientEvent
    {
        ArticleDownloadError,
        DynamicBannerDownloadError
    }

    @Inject
    public LoggingService() {}

    public LogBuilder createLogBuilder()
    {
        return new LogBuilder();
    }

    public static class LogBuilder
    {
        private String _entityId;
        private ClientEvent _clientEvent;
        private String _message;

        public LogBuilder setEntityId(String entityId)
        {
            _entityId = entityId;
            return this;
        }

        public LogBuilder setClientEvent(ClientEvent clientEvent)
        {
            _clientEvent = clientEvent;
            return this;
        }

        public LogBuilder setMessage(String message)
        {
            _message = message;
            return this;
        }

        /**
         * Reports with a client event are errors; the others are informational.
         */
        public void send()
        {
            // Example: event ArticleDownloadError, entity "a1" and message "timeout" are formatted
            // as [ArticleDownloadError] a1: timeout; fields never set are passed as null.
            if (_clientEvent != null)
            {
                DpsLog.e(DpsLogCategory.CONTENT_UPDATE, "[%s] %s: %s", _clientEvent, _entityId, _message);
            }
            else
            {
                DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "%s: %s", _entityId, _message);
            }
        }
    }
}
