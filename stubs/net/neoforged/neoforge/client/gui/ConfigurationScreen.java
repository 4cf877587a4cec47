// Stand-in for NeoForge's ConfigurationScreen: a plain screen listing a mod's config entries and their values.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {

    private final ModContainer mod;
    private final Screen parent;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId() + " configuration"));
        this.mod = mod;
        this.parent = parent;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> minecraft.setScreen(parent))
                .bounds(width / 2 - 50, height - 26, 100, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 8, 0xFFFFFF);
        int y = 24;
        // Lists the entries as read-only text with just a Done button, where NeoForge's screen
        // lets the player edit values and saves them.
        for (ModConfigSpec spec : mod.getConfigs()) {
            for (ModConfigSpec.ConfigValue<?> value : spec.getValues()) {
                graphics.drawString(font, String.join(".", value.getPath()) + " = " + value.get(), 10, y, 0xFFFFFF);
                y += font.lineHeight + 2;
            }
        }
    }
}
