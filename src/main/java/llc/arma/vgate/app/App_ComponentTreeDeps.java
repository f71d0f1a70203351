/*
 * Empty marker class with no members, fields or behavior.
 */
package llc.arma.vgate.app;

public final class App_ComponentTreeDeps {
}
