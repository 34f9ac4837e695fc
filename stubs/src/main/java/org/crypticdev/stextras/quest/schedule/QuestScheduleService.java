// Stand-in for SlimeThrone Extras' QuestScheduleService: initServerHooks() installs its schedule.
package org.crypticdev.stextras.quest.schedule;

import org.crypticdev.stextras.registary.STExtraRegistry;

public final class QuestScheduleService {
  private QuestScheduleService() {}

  public static void initServerHooks() {
    STExtraRegistry.INSTALLED.add("quest-schedule");
  }
}
