package com.ralvivan.hrms;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ralvivan.hrms";
  public static final String BUILD_TYPE = "release";
  public static final String DB_Name = "eastern_hrms.sqlite";
  public static final String DB_Path = "/data/data/com.ralvivan.hrms/databases/";
  public static final String Url_Pass = "YOUR_URL_PASS";
  public static final String Url_User = "YOUR_URL_USER";
  public static final String Base_URL = "http://hrms-server.example:9094/Service1.svc/";
  public static final String Image_URL = "http://hrms-server.example:9094/Profile/";
  public static final int VERSION_CODE = 34;
  public static final String VERSION_NAME = "1.3.4";
}
