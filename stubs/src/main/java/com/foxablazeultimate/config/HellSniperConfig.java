// Stand-in for FoxAblaze Ultimate's config holding the Hell Sniper settings.
package com.foxablazeultimate.config;

public final class HellSniperConfig {
  private static final HellSniperConfig INSTANCE = new HellSniperConfig();
  public final AcquisitionSettings HellSniper = new AcquisitionSettings();

  public static HellSniperConfig get() {
    return INSTANCE;
  }
}
