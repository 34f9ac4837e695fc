// Stand-in for SlimeThrone Extras' HandleSkillLock: init() installs its handlers.
package org.crypticdev.stextras.handler;

import org.crypticdev.stextras.registary.STExtraRegistry;

public final class HandleSkillLock {
  private HandleSkillLock() {}

  public static void init() {
    STExtraRegistry.INSTALLED.add("skill-lock");
  }
}
