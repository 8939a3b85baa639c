package com.torvevia.miurasdk;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.torvevia.miurasdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String TARGET_TEST_CONFIG_INSTALLER = "M000-TESTMPI-Vx-x-INST-V3.tar.gz";
  public static final String TARGET_CONFIG_INSTALLER = "M000-MPI-Vx-x-INST-V3.tar.gz"; 
}
