/*
 * One shared, stateless long-press listener for links; since it keeps nothing per view, the single
 * INSTANCE can serve every text view.
 */
package app.chat.click;

public final class DefaultInjectorModule
  implements me.saket.bettermovementmethod.BetterLinkMovementMethod.OnLinkLongClickListener {
  public static final DefaultInjectorModule INSTANCE = new DefaultInjectorModule();

  /** A long press on a link does nothing of its own. */
  @Override
  public boolean onLongClick(final android.widget.TextView textView, final String url) {
    return false;
  }
}
