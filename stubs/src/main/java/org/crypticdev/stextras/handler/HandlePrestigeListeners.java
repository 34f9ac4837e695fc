// Stand-in for SlimeThrone Extras' HandlePrestigeListeners: init() installs its listeners.
package org.crypticdev.stextras.handler;

import org.crypticdev.stextras.registary.STExtraRegistry;

public final class HandlePrestigeListeners {
  private HandlePrestigeListeners() {}

  public static void init() {
    STExtraRegistry.INSTALLED.add("prestige-listeners");
  }
}
