// Stand-in for ManasCore's Changeable: a value an event listener may change.
package io.github.manasmods.manascore.network.api.util;

public record Changeable<T>(T value) {
}
