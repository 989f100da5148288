package com.ralvivan.hrms;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("${buildconfig.debug}");
  public static final String APPLICATION_ID = "com.ralvivan.hrms";
  public static final String BUILD_TYPE = "${buildconfig.buildType}";
  public static final String DB_Name = "eastern_hrms.sqlite";
  public static final String DB_Path = "/data/data/com.ralvivan.hrms/databases/";
  public static final String Url_Pass = "${buildconfig.urlPass}";
  public static final String Url_User = "${buildconfig.urlUser}";
  public static final String Base_URL = "${buildconfig.baseUrl}";
  public static final String Image_URL = "${buildconfig.imageUrl}";
  public static final int VERSION_CODE = ${buildconfig.versionCode};
  public static final String VERSION_NAME = "${buildconfig.versionName}";
}
