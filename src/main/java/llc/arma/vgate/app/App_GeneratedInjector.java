/*
 * Exposes the single method a component uses to inject the application.
 */
package llc.arma.vgate.app;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
