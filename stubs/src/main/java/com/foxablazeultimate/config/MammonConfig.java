// Stand-in for FoxAblaze Ultimate's Mammon config.
package com.foxablazeultimate.config;

public final class MammonConfig {
  private static final AcquisitionSettings SETTINGS = new AcquisitionSettings();

  private MammonConfig() {}

  public static AcquisitionSettings settings() {
    return SETTINGS;
  }
}
