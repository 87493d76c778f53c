/*
 * Abstract image-select activity that wires component injection. The constructor registers a
 * DefaultsActivityInjector, which injects once when a context is first available.
 * generatedComponent lazily creates one ActivityComponentManager per instance and returns that
 * manager's component. The default ViewModel factory is the superclass factory wrapped by
 * AppUtils.
 */
package app.stream.defaults;

import androidx.lifecycle.ViewModelProvider;

import com.belsanix.locostudio.ui.base.ImageSelectActivity;

import app.chat.support.AppUtils;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableImageSelectActivity extends ImageSelectActivity implements GeneratedComponentManager {

        /**
         * Volatile so that the unsynchronized first null check in generatedComponent sees a
         * manager fully published by another thread.
         */
        public volatile ActivityComponentManager componentManager;

        public final Object componentManagerLock;

        /**
         * Set once by the injector, so a second context callback does not inject again.
         */
        public boolean injected;

        public InjectableImageSelectActivity() {
            this.componentManagerLock = new Object();
            this.injected = false;
            // Registered in the constructor so the listener is in place before the activity's
            // context becomes available.
            addOnContextAvailableListener(new DefaultsActivityInjector(this));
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
