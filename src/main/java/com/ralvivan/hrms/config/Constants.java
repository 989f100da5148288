/*
 * Values read from the build configuration, plus the database file name and folder; joined, those
 * two give the path the access classes open.
 */
package com.ralvivan.hrms.config;

import com.ralvivan.hrms.BuildConfig;

public interface Constants {

    String wcfUrl = BuildConfig.Base_URL;
    String imageUrl = BuildConfig.Image_URL;

    String DB_NAME = "eastern_hrms.sqlite";
    String urlPass = BuildConfig.Url_Pass;
    String urlUser = BuildConfig.Url_User;
    String DB_PATH = "/data/data/com.ralvivan.hrms/databases/";
}
