package com.galdenia.latanssa;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
