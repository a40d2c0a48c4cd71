package com.dormerex.konggang;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
