package xyz.ixtelin.xxxbbb.fruittilesmatch.resources;

/**
 * Resource IDs of the application.
 */
public final class R {
  private R() {}
  public static final class xml {
    private xml() {}
    public static final int network_security_config = 0x7f150002;
  }
  public static final class string {
    private string() {}
    public static final int AdFlyProduct = 0x7f120000;
    public static final int AdFlySecret = 0x7f120001;
    public static final int AppsFlyKey = 0x7f120002;
    public static final int BaseHost = 0x7f120003;
    public static final int FacebookId = 0x7f120004;
  }
}
