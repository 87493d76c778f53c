/*
 * Abstract Hilt view-model component type exposing the entry point that supplies view-model
 * factory maps.
 */
package app.di;

public abstract class BaseViewModelComponent implements
        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        dagger.hilt.android.components.ViewModelComponent,
        dagger.hilt.internal.GeneratedComponent {
}
