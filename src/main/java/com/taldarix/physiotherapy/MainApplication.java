/*
 * Keeps app-wide static state: the application itself, the activity in front, and the chosen
 * publication. On start it builds the dependency graph from MainModule and fills the static
 * injection points. It then loads the backdoor file and subscribes to the lifecycle service's
 * resume and pause signals, so the current-activity field tracks whichever activity is in front.
 */
package com.taldarix.physiotherapy;

import android.app.Activity;
import android.app.Application;

import com.adobe.mobile.Config;

import com.taldarix.physiotherapy.model.Publication;
import com.taldarix.physiotherapy.signal.Signal;
import com.taldarix.physiotherapy.utils.ActivityLifecycleService;
import com.taldarix.physiotherapy.utils.BackdoorUtils;

import dagger.ObjectGraph;

public class MainApplication extends Application
{
    /**
     * Set first thing in onCreate, so it is null only before the Application object has been
     * created.
     */
    private static MainApplication _application;
    private static Activity _currentActivity;
    /**
     * Null until setPublication is called; the setter does no checks, so it can also be set back
     * to null.
     */
    private static Publication _publication;

    /**
     * Built once in onCreate; MainModule hands this same graph to injected code through
     * provideApplicationGraph.
     */
    private ObjectGraph _applicationGraph;

    public static MainApplication getApplication()
    {
        return _application;
    }

    /** The activity resumed last, or null when it has been paused and no other resumed since. */
    public static Activity getCurrentActivity()
    {
        return _currentActivity;
    }

    /** The publication chosen in the project picker. */
    public static Publication getPublication()
    {
        return _publication;
    }

    public static void setPublication(Publication publication)
    {
        _publication = publication;
    }

    public ObjectGraph getApplicationGraph()
    {
        return _applicationGraph;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Assigned before the graph is built, so code that runs while the graph is created can
        // already reach getApplication.
        _application = this;
        // The analytics SDK needs the application's context before any other call.
        Config.setContext(this);
        _currentActivity = null;
        _applicationGraph = ObjectGraph.create(new MainModule(this));
        // Must come after create: it fills the static fields of the classes listed as
        // staticInjections in MainModule.
        _applicationGraph.injectStatics();
        // BackdoorUtils is fetched from the graph, so its dependencies are injected before the
        // file is loaded.
        _applicationGraph.get(BackdoorUtils.class).loadBackdoorFile();

        ActivityLifecycleService lifecycleService = _applicationGraph.get(ActivityLifecycleService.class);
        lifecycleService.getActivityResumedSignal().add(new Signal.Handler<Activity>()
        {
            @Override
            public void onDispatch(Activity activity)
            {
                _currentActivity = activity;
            }
        });
        lifecycleService.getActivityPausedSignal().add(new Signal.Handler<Activity>()
        {
            @Override
            public void onDispatch(Activity activity)
            {
                // Cleared only when the paused activity is the one recorded, so a late pause of an
                // older activity can't erase a newer one that has already resumed.
                if (_currentActivity == activity)
                {
                    _currentActivity = null;
                }
            }
        });
    }
}
