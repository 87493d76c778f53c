package app.onboarding.ui;

/**
 * Component entry point that HiltFragmentBase calls, once, to inject PhoneLinkFragment.
 */
public interface PhoneLinkFragmentInjector {
    void injectPhoneLinkFragment(PhoneLinkFragment phoneLinkFragment);
}
