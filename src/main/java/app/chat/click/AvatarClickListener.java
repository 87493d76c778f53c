/*
 * Click listener bound to one avatar row: it keeps the row's view holder and avatar data and, on a
 * tap, passes that avatar to the holder's click listener.
 */
package app.chat.click;

import android.view.View;

import com.belsanix.locostudio.data.user.AvatarInfo;

public final class AvatarClickListener
  implements View.OnClickListener {
  public AvatarClickListener(final AvatarViewHolder avatarViewHolder, final AvatarInfo avatarInfo) {
    owner = avatarViewHolder;
    model = avatarInfo;
  }

  public final AvatarViewHolder owner;

  public final AvatarInfo model;

  @Override
  public final void onClick(final View view) {
    final AvatarViewHolder holder = owner;
    final AvatarInfo model = this.model;
    holder.getClickListener().onAvatarClick(model);
  }
}
