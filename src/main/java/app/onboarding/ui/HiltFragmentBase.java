/*
 * Base fragment that gives Hilt a FragmentComponentManager and a ContextWrapper bound to the
 * component. On attach it builds the wrapper once and then injects the fragment once through
 * PhoneLinkFragmentInjector. getContext and onGetLayoutInflater both hand out that wrapper. The
 * wrapper, hasComponentContext and injected are state shared across these methods and set at
 * attach time.
 */
package app.onboarding.ui;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.base.BaseCoroutineFragment;
import app.chat.support.AppUtils;

public abstract class HiltFragmentBase extends BaseCoroutineFragment implements GeneratedComponentManager<Object> {

    public ContextWrapper contextWrapper;
    public boolean hasComponentContext;

    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null only when there is no host context and the flag was never set; otherwise
        // the wrapper is built on demand and returned.
        if (super.getContext() == null && !hasComponentContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory result = AppUtils.getFragmentViewModelFactory(this, super.getDefaultViewModelProviderFactory());
        return result;
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            // The first call must happen while super.getContext() is non-null, which both onAttach
            // overloads ensure by calling super.onAttach first.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasComponentContext = AppUtils.isContextFixEnabled(super.getContext());
        }
    }

    public void injectOnce() {
        if (!injected) {
            // The flag is set before injecting, so a second onAttach call from either overload
            // skips injection. The casts mean only a PhoneLinkFragment can be injected here.
            injected = true;
            ((PhoneLinkFragmentInjector) generatedComponent()).injectPhoneLinkFragment((PhoneLinkFragment) this);
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater onto the wrapper gives views inflated by this fragment the
        // component context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // An existing wrapper must belong to the activity this fragment is attached to
        boolean condition = contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity;
        AppUtils.checkState(
            condition,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        ensureContextWrapper();
        injectOnce();
    }
}
