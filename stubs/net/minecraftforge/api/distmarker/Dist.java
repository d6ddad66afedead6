// Stand-in for Forge's Dist: the physical side. The stand-in process always has a client.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
