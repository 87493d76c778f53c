package app.di;

import app.onboarding.ui.LinkScreenCallback;
import app.stream.handlers.FragmentInjector;
import app.stream.handlers.StreamFragmentCallback;

/**
 * Fragment-level component contract covering the link and stream screens.
 */
public abstract class ScreenComponent implements
        LinkScreenCallback,
        StreamFragmentCallback,
        FragmentInjector,
        g.a.a.e.b.b,
        g.a.b.a {
}
