// Stand-in for FoxAblaze Ultimate's Velgrynd config.
package com.foxablazeultimate.config;

public final class VelgryndConfig {
  private static final VelgryndSettings SETTINGS = new VelgryndSettings();

  private VelgryndConfig() {}

  public static VelgryndSettings settings() {
    return SETTINGS;
  }

  public static final class VelgryndSettings {
    public boolean acquisitionEnabled = true;
    public boolean acquisitionConsumeRequiredSkills = true;
  }
}
