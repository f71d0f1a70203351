/*
 * Hook that ActivityC implements so it can inject MainActivity.
 */
package llc.arma.vgate.app;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
