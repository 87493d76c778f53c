package app.chat.click;

public final class DefaultInjectorModule
  implements l.a.a.a.e_2 {
  public static final DefaultInjectorModule INSTANCE = new DefaultInjectorModule();
}
