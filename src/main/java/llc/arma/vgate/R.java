package llc.arma.vgate;

public final class R {
  private R() {
  }

  public static final class color {
    public static int black = 2131034145;

    public static int ic_launcher_background = 2131034208;

    public static int purple_200 = 2131035044;

    public static int purple_500 = 2131035045;

    public static int purple_700 = 2131035046;

    public static int teal_200 = 2131035059;

    public static int teal_700 = 2131035060;

    public static int white = 2131035065;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_launcher_background = 2131165331;

    public static int ic_launcher_foreground = 2131165332;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131558400;

    public static int ic_launcher_foreground = 2131558401;

    public static int ic_launcher_round = 2131558402;

    private mipmap() {
    }
  }

  public static final class raw {
    public static int report = 2131689472;

    private raw() {
    }
  }

  public static final class string {
    public static int app_name = 2131755038;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_Ble = 2131821161;

    private style() {
    }
  }
}
