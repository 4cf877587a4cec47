// Stand-in for Minecraft's GuiGraphics: records what is drawn, with its on-screen position, so it can be read as text.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {

    /** One thing drawn: its kind (text, item, count, fill, outline), what it shows and where. */
    public record Drawn(String kind, String text, int x, int y) {
        @Override
        public String toString() {
            return kind + " @" + x + "," + y + " " + text;
        }
    }

    public final List<Drawn> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    private void record(String kind, String text, int x, int y) {
        PoseStack.Pose p = pose.last();
        drawn.add(new Drawn(kind, text, Math.round(p.tx() + p.sx() * x), Math.round(p.ty() + p.sy() * y)));
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        record("text", text, x, y);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawCenteredString(font, text.text(), x, y, color);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        // Reversed corners are recorded as a negative size; Minecraft's fill swaps them before
        // drawing.
        record("fill", (x2 - x1) + "x" + (y2 - y1), x1, y1);
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        record("outline", width + "x" + height, x, y);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        record("item", stack.getHoverName().getString(), x, y);
    }

    /** The count over an item's icon, drawn when it is not 1. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the count is recorded; Minecraft also draws the durability bar and cooldown overlay
        // here.
        if (stack.getCount() != 1) record("count", String.valueOf(stack.getCount()), x, y);
    }
}
