package in.dortarix.hyperapay;

public final class R {
  private R() {}

  /** Packages a list of references to Android string resources, usually revealed under {@code R.string}. */
  public static final class string {

    public static final int hyper_apay_build_version = 2131887020;

    public static final int hyper_apay_version = 2131887021;

    private string() { }
  }
}
