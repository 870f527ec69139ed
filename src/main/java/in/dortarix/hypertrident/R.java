package in.dortarix.hypertrident;

public final class R {
  private R() {}

  /** Packages a list of references to Android string resources, usually revealed under {@code R.string}. */
  public static final class string {

    public static final int hyper_trident_build_version = 2131887032;

    public static final int hyper_trident_version = 2131887033;

    private string() { }
  }
}
