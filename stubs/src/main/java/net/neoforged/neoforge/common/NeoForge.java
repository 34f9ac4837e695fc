// Stand-in for NeoForge's game event bus. It cannot read a listener's event type, so each posted
// event goes to every listener: the only event the stand-in posts is RegisterCommandsEvent, and it is
// the only one this project listens for.
package net.neoforged.neoforge.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
  public static final IEventBus EVENT_BUS = new IEventBus() {
    private final List<Consumer<Event>> listeners = new CopyOnWriteArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
      listeners.add((Consumer<Event>) listener);
    }

    @Override
    public <T extends Event> T post(T event) {
      for (Consumer<Event> listener : listeners) listener.accept(event);
      return event;
    }
  };

  private NeoForge() {}
}
