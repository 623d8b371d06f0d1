package com.talleren.android.myvirtualelephant;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
