// Stand-in for FoxAblaze Ultimate's per-skill acquisition settings.
package com.foxablazeultimate.config;

public class AcquisitionSettings {
  public double acquisitionMaximumMagiculeCost = 300;
}
