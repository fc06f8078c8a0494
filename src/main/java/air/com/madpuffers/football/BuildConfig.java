package air.com.madpuffers.football;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "air.com.madpuffers.football";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2001000;
  public static final String VERSION_NAME = "2.1.0";
}
