// Stand-in for SlimeThrone Extras' FTBQuestsIntegration: init() installs its integration.
package org.crypticdev.stextras.integration.FTB.Quests;

import org.crypticdev.stextras.registary.STExtraRegistry;

public final class FTBQuestsIntegration {
  private FTBQuestsIntegration() {}

  public static void init() {
    STExtraRegistry.INSTALLED.add("ftb-quests");
  }
}
