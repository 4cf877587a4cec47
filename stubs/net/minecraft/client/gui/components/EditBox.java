// Stand-in for Minecraft's EditBox: a text field; typed text passes its filter, then goes to its responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {

    private final Font font;
    private String value = "";
    private Component hint;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public Component getHint() {
        return hint;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public String getValue() {
        return value;
    }

    /** A value the filter refuses is ignored; an accepted one goes to the responder. */
    public void setValue(String value) {
        if (!filter.test(value)) return;
        this.value = value;
        if (responder != null) responder.accept(value);
    }

    /** Types the text one character at a time at the end of the value. */
    public void insertText(String text) {
        for (char c : text.toCharArray()) {
            setValue(value + c);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.renderOutline(x, y, width, height, 0xFFA0A0A0);
        if (value.isEmpty() && hint != null) graphics.drawString(font, "(" + hint.getString() + ")", x + 4, y + 4, 0x808080);
        else graphics.drawString(font, "|" + value + "|", x + 4, y + 4, 0xE0E0E0);
    }
}
