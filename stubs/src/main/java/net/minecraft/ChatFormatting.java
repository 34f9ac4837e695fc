// Stand-in for Minecraft's ChatFormatting: the colours this project uses.
package net.minecraft;

public enum ChatFormatting {
  /**
   * Minecraft also has other colours and the formatting codes.
   */
  AQUA, GOLD
}
