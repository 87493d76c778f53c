/*
 * The member-injection entry point that the avatar activity's generated component is cast to.
 */
package app.profile.avatar;

import com.belsanix.locostudio.ui.profile.ChooseAvatarActivity;

/** Injects dependencies into ChooseAvatarActivity. */
public interface ChooseAvatarInjector {
    void inject(ChooseAvatarActivity activity);
}
