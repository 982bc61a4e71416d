package com.renmelio.ksgb.fastread;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renmelio.ksgb.fastread";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zhijian_new_2017999";
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "3.1.0.2";
  public static final boolean LOG_DEBUG = false;
  public static final String MAIN_HOST = "";
  public static final String PARTNER_LOGO = "channel_logo_url.png";
}
