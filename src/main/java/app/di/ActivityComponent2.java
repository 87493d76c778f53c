/*
 * Abstract Hilt activity-retained component type, also exposing entry points for building activity
 * components and for the retained lifecycle.
 */
package app.di;

public abstract class ActivityComponent2 implements
        dagger.hilt.android.components.ActivityRetainedComponent,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
}
