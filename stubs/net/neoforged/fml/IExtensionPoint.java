// Stand-in for NeoForge's IExtensionPoint: the marker of what a mod hands to the game by type.
package net.neoforged.fml;

public interface IExtensionPoint {}
