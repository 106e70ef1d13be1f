/*
 * An overlay whose type is always "video", with the uri of the video to play.
 */
package com.taldarix.physiotherapy.articlemodel;

import android.net.Uri;

/**
 * A video played on the page.
 */
public class VideoOverlay extends Overlay
{
    public final Uri url;

    public VideoOverlay(String id, Uri url)
    {
        super(id, "video");
        this.url = url;
    }
}
