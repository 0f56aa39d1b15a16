package zalvivex.com;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "zalvivex.com";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 42;
  public static final String VERSION_NAME = "1.1.0";
  public static final String AGREEMENT_HOST = "https://company.example/tk-app/agreement.html";
  public static final String EM_APP_KEY = "YOUR_EM_APP_KEY";
  public static final String PRIVACY_HOST = "https://company.example/tk-app/privacy.html";
  public static final String SERVICE_HOST = "https://app.company.example";
}
