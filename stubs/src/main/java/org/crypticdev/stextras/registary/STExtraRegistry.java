// Stand-in for SlimeThrone Extras' registry: init() runs each of its inits, and each records in
// INSTALLED what it installed.
package org.crypticdev.stextras.registary;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.crypticdev.stextras.handler.HandlePrestigeListeners;
import org.crypticdev.stextras.handler.ServerHooks;
import org.crypticdev.stextras.integration.FTB.Quests.FTBQuestsIntegration;
import org.crypticdev.stextras.quest.schedule.QuestScheduleService;

public final class STExtraRegistry {
  public static final Set<String> INSTALLED = ConcurrentHashMap.newKeySet();

  private STExtraRegistry() {}

  public static void init() {
    HandlePrestigeListeners.init();
    QuestScheduleService.initServerHooks();
    FTBQuestsIntegration.init();
    ServerHooks.register();
  }
}
