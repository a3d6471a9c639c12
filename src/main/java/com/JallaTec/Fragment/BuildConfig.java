package com.JallaTec.Fragment;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
