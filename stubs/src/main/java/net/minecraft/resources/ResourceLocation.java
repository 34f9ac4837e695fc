// Stand-in for Minecraft's ResourceLocation: namespace:path, "minecraft" when no namespace is given.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
  public ResourceLocation {
    if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
      throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
    }
  }

  public static ResourceLocation parse(String id) {
    int colon = id.indexOf(':');
    // An empty namespace, as in ":stone", throws here, while Minecraft reads it as minecraft.
    return colon < 0 ? new ResourceLocation("minecraft", id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
  }

  public static ResourceLocation tryParse(String id) {
    try {
      return parse(id);
    } catch (IllegalArgumentException invalid) {
      return null;
    }
  }

  @Override
  public String toString() {
    return namespace + ":" + path;
  }
}
