/*
 * Shows preflight accounts, publications and error messages from one mixed list of objects, and
 * picks a row layout from each item's runtime class. getItemViewType maps the class to a view
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it in; the two
 * error types share one layout and differ only in their text. Publication rows subscribe to their
 * publication's logo-changed signal and reload the logo with Glide on the UI thread. Tapping a row
 * stores the chosen project and orientation in preferences and then opens its collection. The
 * constructor fills the service fields from the application graph.
 */
package com.taldarix.physiotherapy.preflightview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.R;
import com.taldarix.physiotherapy.debug.log.DpsLog;
import com.taldarix.physiotherapy.debug.log.DpsLogCategory;
import com.taldarix.physiotherapy.entitlement.EntitlementService;
import com.taldarix.physiotherapy.model.preflight.MasterAccount;
import com.taldarix.physiotherapy.model.preflight.PreflightPublication;
import com.taldarix.physiotherapy.signal.Signal;
import com.taldarix.physiotherapy.utils.DeviceUtils;
import com.taldarix.physiotherapy.utils.PreferencesService;
import com.taldarix.physiotherapy.utils.concurrent.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.List;

import javax.inject.Inject;

public class PreflightProjectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Activity _context;
  /**
   * Mixed list of MasterAccount, PreflightPublication, NoAccountsError and NoProjectsError
   * objects, read by position; the adapter keeps the caller's list itself, so any change to it
   * must be reported to the adapter.
   */
  private List<Object> _items;

  @Inject PreferencesService _preferencesService;
  @Inject ThreadUtils _threadUtils;
  @Inject DeviceUtils _deviceUtils;
  @Inject EntitlementService _entitlementService;

  private static class AccountViewHolder extends RecyclerView.ViewHolder {
    public TextView accountView;

    public AccountViewHolder(View v) {
      super(v);
      this.accountView = v.findViewById(R.id.account_name);
    }
  }

  private static class ErrorViewHolder extends RecyclerView.ViewHolder {
    public TextView descriptionView;

    public ErrorViewHolder(View v) {
      super(v);
      this.descriptionView = v.findViewById(R.id.error_description);
      descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
    }
  }

  /**
   * Not static, so its logo loader and handler can reach the adapter's _context and _threadUtils.
   */
  private class PublicationViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public ImageView logoView;

    /**
     * Publication currently bound to this holder; the logo handler compares against it to drop
     * updates for a publication that a recycled holder no longer shows.
     */
    private PreflightPublication _publication;

    public PublicationViewHolder(View v) {
      super(v);
      this.nameView = v.findViewById(R.id.project_name);
      this.logoView = v.findViewById(R.id.project_logo);
    }

    private void setPublication(final PreflightPublication publication) {
      // Unsubscribing from the previous publication stops a recycled holder from reacting to logo
      // changes of an item it no longer shows; publication itself must not be null, since it is
      // dereferenced next.
      if (_publication != null) {
        _publication.getLogoChangedSignal().remove(_logoChangedHandler);
      }
      _publication = publication;
      _publication.getLogoChangedSignal().add(_logoChangedHandler);

      // The placeholder is set first so a recycled view never shows the previous item's logo; when
      // there is no URL, Glide.clear cancels any load still pending into this view.
      logoView.setImageResource(R.drawable.preflight_placeholder);
      if (_publication.getLogoUrl() != null) {
        loadLogo();
      } else {
        Glide.clear(logoView);
      }
    }

    private void loadLogo() {
      // Glide refuses to start a load for a destroyed activity, so a late logo callback that
      // arrives after the screen closes is ignored here.
      if (_context.isDestroyed()) {
        return;
      }

      // The request carries the publication's edge-auth token as a header; SOURCE disk caching
      // keeps the original download rather than the resized result.
      LazyHeaders headers = new LazyHeaders.Builder()
          .addHeader("x-dps-edgeauth-token", _publication.getLogoEdgeAuthToken())
          .build();
      Glide
          .with(_context)
          .load(new GlideUrl(_publication.getLogoUrl(), headers))
          .fitCenter()
          .animate(R.anim.abc_fade_in)
          .placeholder(R.drawable.preflight_placeholder)
          .diskCacheStrategy(DiskCacheStrategy.SOURCE)
          .into(logoView);
    }

    /**
     * Runs on whichever thread dispatches the signal; a null payload is ignored, and the actual
     * load is moved to the UI thread.
     */
    private Signal.Handler<String> _logoChangedHandler = new Signal.Handler<String>() {
      @Override
      public void onDispatch(final String data) {
        if (data != null) {
          // Captured so the posted runnable can tell whether the holder was rebound in the
          // meantime; e.g. if the view is recycled to publication B before the runnable runs, the
          // update meant for A is skipped.
          final PreflightPublication publicationAtRequestTime = _publication;
          _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (_publication == publicationAtRequestTime &&
                  _publication.getLogoUrl() != null) {
                loadLogo();
              }
            }
          });
        }
      }
    };
  }

  /* package */ static class NoAccountsError {}

  /* package */ static class NoProjectsError {}

  public PreflightProjectsAdapter(Activity context, List<Object> items) {
    _context = context;
    _items = items;

    // Fills the four @Inject fields, which the click handler and the logo handler use later.
    MainApplication.getApplication().getApplicationGraph().inject(this);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;

    // TITLE and PROJECT each get their own layout and both error types share the error layout; an
    // unknown type is only logged and leaves the holder null.
    switch (viewType) {
      case ViewTypes.TITLE:
        viewHolder = new AccountViewHolder(LayoutInflater.
            from(parent.getContext()).inflate(R.layout.view_project_header, parent, false));
        break;
      case ViewTypes.PROJECT:
        viewHolder = new PublicationViewHolder(LayoutInflater.
            from(parent.getContext()).inflate(R.layout.view_project_card, parent, false));
        break;
      case ViewTypes.NO_ACCOUNTS_ERROR:
      case ViewTypes.NO_PROJECTS_ERROR:
        viewHolder = new ErrorViewHolder(LayoutInflater.
            from(parent.getContext()).inflate(R.layout.view_project_error, parent, false));
        break;
      default:
        DpsLog.e(DpsLogCategory.PREFLIGHT, "Unknown view type for recycler view");
    }

    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final Object o = _items.get(position);

    // The view type is recomputed from the item so the casts below match the holder that was
    // created for that type.
    switch (this.getItemViewType(position)) {
      case ViewTypes.TITLE:
        AccountViewHolder accountHolder = (AccountViewHolder) holder;
        MasterAccount account = (MasterAccount) o;
        accountHolder.accountView.setText(account.getTitle());
        break;
      case ViewTypes.PROJECT:
        PublicationViewHolder publicationHolder = (PublicationViewHolder) holder;
        final PreflightPublication publication = (PreflightPublication) o;
        publicationHolder.nameView.setText(publication.getTitle());
        // The listener is replaced on every bind so a recycled row opens the publication it shows
        // now, not an earlier one.
        publicationHolder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Sets the active publication, saves orientation and publication id to preferences,
            // gives the project id to the entitlement service, and then navigates with the same id
            // and orientation.
            MainApplication.setPublication(publication.getEdsPublication());

            _preferencesService.setString("PreflightOrientation",
                _deviceUtils.getCurrentOrientation().toString());
            _preferencesService.setString("PreflightPublication",
                publication.getId());
            _entitlementService.setProjectId(publication.getId());
            PreflightNavigator.goToCollectionActivity(
                _context,
                publication.getId(),
                _deviceUtils.getCurrentOrientation().toString());
          }
        });
        publicationHolder.setPublication(publication);

        // A publication that is not recent asks for a new logo; the result comes back through the
        // logo signal that setPublication just subscribed to, which is why this step comes after
        // it.
        if (!publication.isRecent()) {
          publication.refreshLogo();
        }
        break;
      case ViewTypes.NO_ACCOUNTS_ERROR:
        ErrorViewHolder accountErrorHolder = (ErrorViewHolder) holder;
        accountErrorHolder.descriptionView.setText(R.string.preflight_error_no_accounts);
        break;
      case ViewTypes.NO_PROJECTS_ERROR:
        ErrorViewHolder projectErrorHolder = (ErrorViewHolder) holder;
        projectErrorHolder.descriptionView.setText(R.string.preflight_error_no_projects);
        break;
    }
  }

  @Override
  public int getItemCount() {
    return _items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Defaults to TITLE; the checks run in order, and the first class that matches the item
    // chooses its type.
    int viewType = ViewTypes.TITLE;
    final Object o = _items.get(position);

    if (o instanceof MasterAccount) {
      viewType = ViewTypes.TITLE;
    }
    else if (o instanceof PreflightPublication) {
      viewType = ViewTypes.PROJECT;
    }
    else if (o instanceof NoAccountsError) {
      viewType = ViewTypes.NO_ACCOUNTS_ERROR;
    }
    else if (o instanceof NoProjectsError) {
      viewType = ViewTypes.NO_PROJECTS_ERROR;
    }
    else {
      DpsLog.e(DpsLogCategory.PREFLIGHT, "Unknown object in recycler view");
    }

    return viewType;
  }

  /* package */ static class ViewTypes {
    /**
     * PreflightProjectsSpanSizeLookup also reads these values, and there only PROJECT gets a
     * single grid column.
     */
    public static final int TITLE = 0;
    public static final int PROJECT = 1;
    public static final int NO_ACCOUNTS_ERROR = 2;
    public static final int NO_PROJECTS_ERROR = 3;
  }
}
