/*
 * Turns the application's activity lifecycle callbacks into one signal per event that other
 * components can listen to. The constructor registers an inner listener with the application and
 * creates each signal from the SignalFactory. Each callback then dispatches on the matching
 * signal, passing either the activity or an ActivityBundle that pairs it with its Bundle. Being a
 * singleton, one registration serves the whole app, and the getters hand out the signals for
 * started, resumed, paused and stopped events.
 */
package com.taldarix.physiotherapy.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taldarix.physiotherapy.MainApplication;
import com.taldarix.physiotherapy.signal.Signal;
import com.taldarix.physiotherapy.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ActivityLifecycleService
{
    /**
     * Created and saved-state events carry a Bundle, so these two signals use ActivityBundle
     * instead of a bare Activity.
     */
    private final SignalFactory.SignalImpl<ActivityBundle> _activityCreatedSignal;
    private final SignalFactory.SignalImpl<Activity> _activityStartedSignal;
    private final SignalFactory.SignalImpl<Activity> _activityResumedSignal;
    private final SignalFactory.SignalImpl<Activity> _activityPostResumedSignal;
    private final SignalFactory.SignalImpl<Activity> _activityPausedSignal;
    private final SignalFactory.SignalImpl<Activity> _activityStoppedSignal;
    private final SignalFactory.SignalImpl<ActivityBundle> _activitySaveInstanceStateSignal;
    private final SignalFactory.SignalImpl<Activity> _activityDestroyedSignal;

    @Inject
    public ActivityLifecycleService(MainApplication app, SignalFactory signalFactory)
    {
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbackListener());
        _activityCreatedSignal = signalFactory.createSignal();
        _activityStartedSignal = signalFactory.createSignal();
        _activityResumedSignal = signalFactory.createSignal();
        _activityPostResumedSignal = signalFactory.createSignal();
        _activityPausedSignal = signalFactory.createSignal();
        _activityStoppedSignal = signalFactory.createSignal();
        _activitySaveInstanceStateSignal = signalFactory.createSignal();
        _activityDestroyedSignal = signalFactory.createSignal();
    }

    /**
     * Exposed as the Signal type rather than the SignalImpl type held in the field.
     */
    public Signal<Activity> getActivityStartedSignal()
    {
        return _activityStartedSignal;
    }

    public Signal<Activity> getActivityResumedSignal()
    {
        return _activityResumedSignal;
    }

    public Signal<Activity> getActivityPausedSignal()
    {
        return _activityPausedSignal;
    }

    public Signal<Activity> getActivityStoppedSignal()
    {
        return _activityStoppedSignal;
    }

    private class ActivityLifecycleCallbackListener implements Application.ActivityLifecycleCallbacks
    {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
            // savedInstanceState is null when the activity is created fresh rather than recreated,
            // so listeners must accept a null bundle.
            _activityCreatedSignal.dispatch(new ActivityBundle(activity, savedInstanceState));
        }

        @Override
        public void onActivityStarted(Activity activity)
        {
            _activityStartedSignal.dispatch(activity);
        }

        @Override
        public void onActivityResumed(Activity activity)
        {
            // The post-resumed signal is dispatched right after the resumed one for the same
            // activity, so its dispatch always comes second.
            _activityResumedSignal.dispatch(activity);
            _activityPostResumedSignal.dispatch(activity);
        }

        @Override
        public void onActivityPaused(Activity activity)
        {
            _activityPausedSignal.dispatch(activity);
        }

        @Override
        public void onActivityStopped(Activity activity)
        {
            _activityStoppedSignal.dispatch(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {
            _activitySaveInstanceStateSignal.dispatch(new ActivityBundle(activity, outState));
        }

        @Override
        public void onActivityDestroyed(Activity activity)
        {
            _activityDestroyedSignal.dispatch(activity);
        }
    }

    /**
     * Immutable pair of an activity and the Bundle given with its callback; both references are
     * stored exactly as passed.
     */
    public static class ActivityBundle
    {

        public final Activity activity;

        public final Bundle bundle;

        public ActivityBundle(Activity activity, Bundle bundle)
        {
            this.activity = activity;
            this.bundle = bundle;
        }

    }

}
