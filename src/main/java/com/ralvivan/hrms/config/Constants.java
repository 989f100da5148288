package com.ralvivan.hrms.config;

/**
 * DB_PATH followed by DB_NAME gives the database path the access classes open.
 */
public interface Constants {

    String wcfUrl = "http://hrms-server.example:9094/Service1.svc/";
    String imageUrl = "http://hrms-server.example:9094/Profile/";

    String DB_NAME = "eastern_hrms.sqlite";
    String urlPass = "YOUR_URL_PASSWORD";
    String urlUser = "YOUR_URL_USER";
    String DB_PATH = "/data/data/com.ralvivan.hrms/databases/";
}
