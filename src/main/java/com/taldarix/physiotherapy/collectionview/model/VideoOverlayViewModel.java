/*
 * View model built from a video overlay, a DynamicContent and the parent collection element; only
 * the overlay reaches the AbstractContentViewModel constructor.
 */
package com.taldarix.physiotherapy.collectionview.model;

import com.taldarix.physiotherapy.articlemodel.VideoOverlay;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.joins.CollectionElement;

public class VideoOverlayViewModel extends AbstractContentViewModel<VideoOverlay>
{

    public VideoOverlayViewModel(VideoOverlay overlay, DynamicContent dynamicContent, CollectionElement parentElement)
    {
        super(overlay);
    }
}
