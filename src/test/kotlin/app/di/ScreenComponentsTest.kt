/*
 * Launches SignUpActivity under Robolectric and checks that its generated ActivityComponent links
 * to StudioApp's application component. It then recreates the activity to show that a new activity
 * component shares the same retained component and so hands back the same loginViewModel.
 */
package app.di

import com.belsanix.locostudio.StudioApp
import com.belsanix.locostudio.ui.login.SignUpActivity
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A compiled screen gets its component from StudioApp's and its view model through the components. */
@RunWith(RobolectricTestRunner::class)
class ScreenComponentsTest {
    @Test
    fun viewModelComesThroughTheComponentsAndOutlivesARecreation() {
        // The cast holds because the application under test is StudioApp.
        val app = RuntimeEnvironment.getApplication() as StudioApp
        val controller = Robolectric.buildActivity(SignUpActivity::class.java).setup()
        val component = controller.get().generatedComponent() as ActivityComponent
        assertSame(app.generatedComponent(), component.applicationComponent)
        val viewModel = controller.get().loginViewModel

        // A configuration change: a new activity component over the same retained one and view model.
        controller.recreate()
        val again = controller.get().generatedComponent() as ActivityComponent
        assertNotSame(component, again)
        assertSame(component.activityRetainedComponent, again.activityRetainedComponent)
        // The same view model instance survives the recreation because both activity components
        // draw it from the shared retained component.
        assertSame(viewModel, controller.get().loginViewModel)
    }
}
