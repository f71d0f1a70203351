package llc.arma.common;

public final class R {
  private R() {
  }
}
