// Stand-in of the client's skills: those the plug-in and the stand-in API read.
package net.runelite.api;

public enum Skill
{
    HITPOINTS, RANGED, MAGIC
}
