package com.nordanex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.northwind.release";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "northwindProduction";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.3";
  public static final String API_URL = "https://backend.example/api/mobile/v1";
  public static final String ENV = "production";
  public static final String FLAVOR_environment = "production";
  public static final String FLAVOR_tenant = "northwind";
  public static final String ENABLE_VIN = "false";
  public static final String ENABLE_SMS = "true";
  public static final String TENANT = "northwind";
  public static final String ZONE = "Europe/Paris";
}
