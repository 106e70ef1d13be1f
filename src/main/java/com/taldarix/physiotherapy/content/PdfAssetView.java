/*
 * Shows one PDF asset, or a sub-region of a page, as an AssetView and makes its hyperlinks
 * tappable. When the first bitmap arrives, the page's links are clipped to the renderer's sub-page
 * region, shifted to that region's origin and copied into _hyperLinksInSubPageRegion, and every
 * scaling change rebuilds each copy's scaledRect. A single tap is converted from screen to view
 * coordinates and matched against those scaled rectangles to drive the navigation controller. When
 * the EnablePdfHyperlinkOutliner preference is on, the scaled rectangles are also stroked in blue
 * onto each posted bitmap before it goes to the superclass.
 */
package com.taldarix.physiotherapy.content;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.adobe.mupdf.LinkInfo;
import com.adobe.mupdf.LinkInfoExternal;
import com.adobe.mupdf.LinkInfoInternal;
import com.adobe.mupdf.LinkInfoRemote;
import com.taldarix.physiotherapy.articlemodel.PdfAsset;
import com.taldarix.physiotherapy.collectionview.CollectionContext;
import com.taldarix.physiotherapy.collectionview.gesture.HasOnDoubleTapListener;
import com.taldarix.physiotherapy.collectionview.gesture.HasOnGestureListener;
import com.taldarix.physiotherapy.collectionview.gesture.OnGestureListener;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.image.RefCountedBitmap;
import com.taldarix.physiotherapy.image.RefCountedPdfBitmap;
import com.taldarix.physiotherapy.signal.SignalFactory;
import com.taldarix.physiotherapy.utils.PreferencesService;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * PdfAssetView displays PdfAsset object.
 */
public class PdfAssetView extends AssetView  implements HasOnDoubleTapListener, HasOnGestureListener {

	private final PdfAsset _pdfAsset;
	/**
	 * Page-space region this view shows; link rectangles are clipped to it and shifted by its left
	 * and top.
	 */
	private final RectF _subPageRegion;
	@Inject
	PreferencesService _preferencesService;
	/**
	 * Read once at construction, so changing the preference affects only views built afterwards.
	 */
	private final boolean _hyperlinkOutlinerEnabled;
	/**
	 * Cleared by the first postBitmap call so the links are fetched only once per view.
	 */
	private boolean _firstPostBitmap = true;
	// _hyperLinksInSubPageRegion contains the list of hyper links in the current sub-page(RendererRegion).
	private ArrayList<LinkInfo> _hyperLinksInSubPageRegion = null;

    public PdfAssetView(CollectionContext context, PdfAsset asset, PdfAssetRenderer renderer,
                        LoadPriority.ContentType contentType, float anchorScale,
                        float scalingFactorAdjuster, SignalFactory signalFactory)
    {
        super(context, asset, renderer, contentType, anchorScale, scalingFactorAdjuster,
              signalFactory);
		_pdfAsset = asset;
		_subPageRegion = new RectF(renderer.getSubPageRegion());
	    _hyperlinkOutlinerEnabled = _preferencesService.getBoolean("EnablePdfHyperlinkOutliner", false);
    }

	@Override
	public OnGestureListener getOnGestureListener()
	{
		return _gestureListener;
	}

	@Override
	public GestureDetector.OnDoubleTapListener getOnDoubleTapListener()
	{
		return _gestureListener;
	}

	/**
	 * Both getters return this one object, so gesture and double-tap callbacks share it; only
	 * onDown and onSingleTapConfirmed are overridden.
	 */
	private final OnGestureListener.SimpleOnGestureListener _gestureListener = new OnGestureListener.SimpleOnGestureListener()
	{
		@Override
		public boolean onDown(MotionEvent e)
		{
			// Consume this event
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			// Stays false unless an external or internal link is hit, so a tap on an empty area or
			// on a remote link is reported as not handled.
			boolean res = false;
			if (_hyperLinksInSubPageRegion != null && !_hyperLinksInSubPageRegion.isEmpty())
			{
				// Find the hyper link that we taped.
				// Recall that the points of hyper links are in the coordinate of the sub-page but not the CollectionView.
				// Therefore we need to offset the points of the tap.
				int[] offset = new int[2];
				// Link rectangles are relative to this view, so the raw screen point is shifted by
				// the view's screen position; e.g. a view at (50, 80) and a raw tap at (250, 180)
				// give focus (200, 100).
				getLocationOnScreen(offset);
				PointF focus = new PointF();
				focus.x = e.getRawX() - offset[0];
				focus.y = e.getRawY() - offset[1];
				// The loop does not stop at the first hit, so every link whose rectangle contains
				// the point is acted on.
				for (int i = 0; i < _hyperLinksInSubPageRegion.size(); ++i)
				{
					LinkInfo info = _hyperLinksInSubPageRegion.get(i);
					RectF scaledRect = info.scaledRect;
					// scaledRect is null until updateHyperLinks has run for this link.
					if (scaledRect != null && scaledRect.contains(focus.x, focus.y))
					{
						if (info instanceof LinkInfoExternal)
						{
							DpsLog.v(DpsLogCategory.PDF_HYPER_LINK, "ExternalHyperlink: %s is tapped.", ((LinkInfoExternal) info).url);
							Uri uri = Uri.parse(((LinkInfoExternal) info).url);
							// navto URIs go to in-app navigation; any other URI goes to the
							// general URI handler.
							if (uri.toString().startsWith("navto"))
							{
								_context.getNavigationController().handleNavToUri(uri);
							}
							else
							{
								_context.getNavigationController().handleUri(null, uri, true);
							}
							res = true;
						}
						else if (info instanceof LinkInfoInternal)
						{
							DpsLog.v(DpsLogCategory.PDF_HYPER_LINK, "InternalHyperlink: %d is tapped.", ((LinkInfoInternal) info).pageNumber);
							String uri = "navto://relative/current#" + Integer.toString(((LinkInfoInternal) info).pageNumber);
							_context.getNavigationController().handleNavToUri(Uri.parse(uri));
							res = true;
						}
						else if (info instanceof LinkInfoRemote)
						{
							// Remote links are only logged and leave res unchanged.
							DpsLog.v(DpsLogCategory.PDF_HYPER_LINK, "RemoteHyperlink: %s %d is tapped.", ((LinkInfoRemote) info).fileSpec, ((LinkInfoRemote) info).pageNumber);
						}
						else
						{
							DpsLog.e(DpsLogCategory.PDF_HYPER_LINK, "Unknown Hyperlink is tapped: %s" + info.toString());
						}
					}
				}
			}
			return res;
		}
	};

	@Override
	public void setScalingFactor(float anchorScalingFactor, float currentScalingFactor, Rect pinchFocusBounds, boolean shouldNotify)
	{
		super.setScalingFactor(anchorScalingFactor, currentScalingFactor, pinchFocusBounds, shouldNotify);
		// Runs after the super call so scaledRect is rebuilt from _scalingFactor as the superclass
		// leaves it.
		updateHyperLinks();
	}

	@Override
	protected synchronized void postBitmap(RefCountedBitmap bitmap)
	{
		// Links are fetched on the first posted bitmap rather than in the constructor; the method
		// is synchronized, so two concurrent first posts cannot both fetch.
		if (_firstPostBitmap)
		{
			_firstPostBitmap = false;
			fetchAndUpdateHyperLinks();
		}
		// The cast requires this view's renderer to post RefCountedPdfBitmap instances; any other
		// bitmap type throws ClassCastException.
		RefCountedPdfBitmap pdfBitmap = (RefCountedPdfBitmap)bitmap;
		// Outlines are drawn before super.postBitmap so they are part of the bitmap that is shown.
		if (_hyperlinkOutlinerEnabled) outlinePdfHyperlink(pdfBitmap);
		super.postBitmap(pdfBitmap);
	}

	/**
	 * Fetch hyper links of the pdf asset that lie in the sub-page region,
	 * and fine-tune the rectangle of links to fit the adjusted region.
	 */
	private void fetchAndUpdateHyperLinks()
	{
		// With no asset or no links the list stays null, and the tap, scale and outline paths all
		// skip their work.
		if (_pdfAsset != null && _pdfAsset.hyperLinks != null)
		{
			_hyperLinksInSubPageRegion = new ArrayList<LinkInfo>();

			LinkInfo[] hyperLinksInPage = _pdfAsset.hyperLinks;
			for (int i = 0; i < hyperLinksInPage.length; ++i)
			{
				LinkInfo info = hyperLinksInPage[i];
				RectF linkRectInPage = new RectF(info.rect);
				// intersect clips the rectangle in place, so a link partly outside the region
				// keeps only its visible part; e.g. link (100, 200, 300, 250) in region (0, 150,
				// 400, 450) stays (100, 200, 300, 250) and after the offset becomes (100, 50, 300,
				// 100).
				if (linkRectInPage.intersect(_subPageRegion))
				{
					linkRectInPage.offset(-_subPageRegion.left, -_subPageRegion.top);
					// Copies are stored, so the asset's own LinkInfo objects keep page coordinates
					// and never get a scaledRect here.
					_hyperLinksInSubPageRegion.add(copyLinkInfoWithNewRect(info, linkRectInPage));
				}
			}
			updateHyperLinks();
		}
	}

	/**
	 * Recomputes the scaledRect of each link in _hyperLinksInSubPageRegion
	 * from the current _scalingFactor.
	 */
	private void updateHyperLinks()
	{
		if (_hyperLinksInSubPageRegion != null && !_hyperLinksInSubPageRegion.isEmpty())
		{
			for (int i = 0; i < _hyperLinksInSubPageRegion.size(); ++i)
			{
				LinkInfo link = _hyperLinksInSubPageRegion.get(i);
				RectF rect = link.rect;
				// Each edge is multiplied by the same factor; e.g. (100, 50, 300, 100) at factor 2
				// gives (200, 100, 600, 200).
				RectF scaledRect = new RectF(
						rect.left * _scalingFactor,
						rect.top * _scalingFactor,
						rect.right * _scalingFactor,
						rect.bottom * _scalingFactor);
				link.scaledRect = scaledRect;
			}
		}
	}

	private void outlinePdfHyperlink(RefCountedPdfBitmap pdfBitmap)
	{
		if (_hyperLinksInSubPageRegion != null && !_hyperLinksInSubPageRegion.isEmpty() && pdfBitmap != null)
		{
			Bitmap bitmap = pdfBitmap.getBitmap();
			// The canvas writes straight into the posted bitmap's pixels, so the outlines stay in
			// that bitmap.
			Canvas canvas = new Canvas(bitmap);
			for (int i = 0; i < _hyperLinksInSubPageRegion.size(); ++i)
			{
				LinkInfo info = _hyperLinksInSubPageRegion.get(i);
				if (info.scaledRect != null)
				{
					Paint paint = new Paint();
					paint.setColor(Color.BLUE);
					paint.setStrokeWidth(2.0f);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawRect(info.scaledRect.left, info.scaledRect.top, info.scaledRect.right, info.scaledRect.bottom, paint);
				}
			}
		}
	}

	private LinkInfo copyLinkInfoWithNewRect(LinkInfo src, RectF newRect)
	{
		// Stays null for any LinkInfo subclass other than the three handled ones.
		LinkInfo res = null;
		if (src instanceof LinkInfoExternal)
		{
			res = new LinkInfoExternal(newRect.left, newRect.top, newRect.right, newRect.bottom, ((LinkInfoExternal) src).url);
		}
		else if (src instanceof LinkInfoInternal)
		{
			res = new LinkInfoInternal(newRect.left, newRect.top, newRect.right, newRect.bottom, ((LinkInfoInternal) src).pageNumber);
		}
		else if (src instanceof LinkInfoRemote)
		{
			res = new LinkInfoRemote(newRect.left, newRect.top, newRect.right, newRect.bottom, ((LinkInfoRemote) src).fileSpec, ((LinkInfoRemote) src).pageNumber, ((LinkInfoRemote) src).newWindow);
		}
		else
		{
			DpsLog.e(DpsLogCategory.PDF_HYPER_LINK, "Invalid LinkInfo");
		}
		return res;
	}
}
