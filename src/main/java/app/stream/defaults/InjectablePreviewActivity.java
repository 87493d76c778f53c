/*
 * Abstract preview activity that wires component injection. The constructor registers a
 * PreviewActivityInjector, which injects once when a context is first available.
 * generatedComponent lazily creates one ActivityComponentManager per instance and returns its
 * component. The default ViewModel factory is the superclass factory wrapped by AppUtils.
 */
package app.stream.defaults;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseActivity;
import app.chat.support.AppUtils;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectablePreviewActivity extends BaseActivity implements GeneratedComponentManager {

        /**
         * Volatile so that the first null check in generatedComponent, which runs outside the
         * lock, sees a fully published manager.
         */
        public volatile ActivityComponentManager componentManager;

        public final Object componentManagerLock;

        /**
         * Set once by the injector, so a repeated context callback does not inject twice.
         */
        public boolean injected;

        public InjectablePreviewActivity() {
            this.componentManagerLock = new Object();
            this.injected = false;
            // Registered in the constructor so the listener is in place before the activity's
            // context becomes available.
            addOnContextAvailableListener(new PreviewActivityInjector(this));
        }

        @Override
        public final Object generatedComponent() {
            // Double-checked lazy creation of the component manager
            if (this.componentManager == null) {
                synchronized (this.componentManagerLock) {
                    if (this.componentManager == null) {
                        this.componentManager = new ActivityComponentManager(this);
                    }
                }
            }
            return this.componentManager.generatedComponent();
        }

        @Override
        public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
            return AppUtils.wrapViewModelFactory(this, super.getDefaultViewModelProviderFactory());
        }
    }
