package com.taldarix.physiotherapy.collectionview.model;

import com.taldarix.physiotherapy.articlemodel.VideoOverlay;
import com.taldarix.physiotherapy.model.DynamicContent;
import com.taldarix.physiotherapy.model.joins.CollectionElement;

public class VideoOverlayViewModel extends AbstractContentViewModel<VideoOverlay>
{
    private final DynamicContent _dynamicContent;
    private final CollectionElement _parentElement;

    public VideoOverlayViewModel(VideoOverlay overlay, DynamicContent dynamicContent, CollectionElement parentElement)
    {
        super(overlay);
        _dynamicContent = dynamicContent;
        _parentElement = parentElement;
    }
}
