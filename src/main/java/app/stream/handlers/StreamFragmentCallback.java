/*
 * Callback interface that receives a FragmentInjectable fragment through onStreamFragment.
 */
package app.stream.handlers;

public interface StreamFragmentCallback {
    void onStreamFragment(FragmentInjectable fragment);
}
