/*
 * Abstract Hilt fragment component type combining the fragment-level injector and callback
 * interfaces with the entry point for default view-model factories in fragments.
 */
package app.di;

import app.onboarding.ui.PhoneLinkFragmentInjector;
import app.stream.handlers.FragmentInjector;
import app.stream.handlers.StreamFragmentCallback;

public abstract class ScreenComponent implements
        PhoneLinkFragmentInjector,
        StreamFragmentCallback,
        FragmentInjector,
        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.FragmentEntryPoint,
        dagger.hilt.android.components.FragmentComponent,
        dagger.hilt.internal.GeneratedComponent {
}
