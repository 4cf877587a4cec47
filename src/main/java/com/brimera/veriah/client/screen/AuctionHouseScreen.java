/*
 * Client auction GUI with two tabs: browsing everyone's listings, and the player's own listings.
 * Its data arrives through updateData and is never edited locally. Every action sends a
 * serverbound packet: search, sell, buy, cancel and collect. The screen then waits for the next
 * listings payload to show the result. The per-row Buy/Cancel buttons are rebuilt whenever the
 * tab, the data or scrollOffset changes. render walks the same scrollOffset and VISIBLE_ROWS
 * window, so each button lines up with the row it acts on.
 */
package com.brimera.veriah.client.screen;

import com.mojang.blaze3d.vertex.PoseStack;
import com.brimera.veriah.network.ClientboundListingsPayload;
import com.brimera.veriah.network.ListingData;
import com.brimera.veriah.network.ServerboundBuyPayload;
import com.brimera.veriah.network.ServerboundCancelPayload;
import com.brimera.veriah.network.ServerboundCollectPayload;
import com.brimera.veriah.network.ServerboundRequestListingsPayload;
import com.brimera.veriah.network.ServerboundSellPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class AuctionHouseScreen extends Screen {

    private enum Tab { BROWSE, MINE }

    private Tab tab = Tab.BROWSE;
    /**
     * Both lists start empty so the screen can render before the first payload arrives; it then
     * shows the "no listings" message.
     */
    private List<ListingData> browseListings = new ArrayList<>();
    private List<ListingData> mineListings = new ArrayList<>();
    /**
     * These three values are copied from the payload and are only shown on screen: the pending
     * notice and the balance line.
     */
    private long pendingSpurs = 0L;
    private int pendingReturns = 0;
    private long balance = 0L;

    private EditBox searchBox;
    /**
     * Index of the first visible row. mouseScrolled keeps it between 0 and max(0, size - 8);
     * updateData does not clamp it.
     */
    private int scrollOffset = 0;

    private static final int ROW_HEIGHT = 22;
    private static final int VISIBLE_ROWS = 8;
    /**
     * Row i is drawn at y = 70 + i * 22, so the eight rows cover y 70 to 246.
     */
    private static final int LIST_TOP = 70;

    public AuctionHouseScreen() {
        super(Component.translatable("veriah.gui.title"));
    }

    @Override
    protected void init() {
        // Every widget x position is an offset from the horizontal centre, so the layout stays
        // centred at any window width.
        int cx = this.width / 2;

        // Tabs
        this.addRenderableWidget(Button.builder(Component.translatable("veriah.gui.browse_tab"), b -> switchTab(Tab.BROWSE))
                .bounds(cx - 150, 30, 100, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("veriah.gui.my_listings_tab"), b -> switchTab(Tab.MINE))
                .bounds(cx - 45, 30, 100, 20).build());

        // Sends an empty collect request and changes nothing locally. The pending totals shown
        // only change when a later payload reaches updateData.
        this.addRenderableWidget(Button.builder(Component.translatable("veriah.gui.collect_all"), b -> {
            PacketDistributor.sendToServer(new ServerboundCollectPayload());
        }).bounds(cx + 60, 30, 100, 20).build());

        // Buscador
        searchBox = new EditBox(this.font, cx - 150, 50, 210, 16, Component.translatable("veriah.gui.search"));
        searchBox.setHint(Component.translatable("veriah.gui.search"));
        // Runs on every edit, so each keystroke sends a new query. Scrolling is reset so the new
        // results start at the top, but the row buttons stay as they are until the reply arrives.
        searchBox.setResponder(text -> {
            scrollOffset = 0;
            PacketDistributor.sendToServer(new ServerboundRequestListingsPayload(text));
        });
        this.addRenderableWidget(searchBox);

        // Campo de venta: publicá lo que tengas en mano
        EditBox priceBox = new EditBox(this.font, cx + 65, 50, 60, 16, Component.literal("Precio"));
        priceBox.setHint(Component.translatable("veriah.gui.price"));
        // Digits only, so parseLong never sees a sign or letters. The empty string also passes,
        // hence the isBlank check below; a number too big for a long is not sent.
        priceBox.setFilter(s -> s.chars().allMatch(Character::isDigit));
        this.addRenderableWidget(priceBox);

        this.addRenderableWidget(Button.builder(Component.translatable("veriah.gui.list_item"), b -> {
            String s = priceBox.getValue();
            if (!s.isBlank()) {
                long price;
                // The isBlank check already ruled out empty input, so the only way parseLong fails
                // here is overflow. In that case the method returns before setValue, and the typed
                // digits stay in the box.
                try {
                    price = Long.parseLong(s);
                } catch (NumberFormatException e) {
                    return;
                }
                // Only the price is sent. What is listed, and whether the price is allowed, is
                // decided by the server.
                PacketDistributor.sendToServer(new ServerboundSellPayload(price));
                priceBox.setValue("");
            }
        }).bounds(cx + 130, 50, 20, 16).build());

        // Pedir datos iniciales al server.
        PacketDistributor.sendToServer(new ServerboundRequestListingsPayload(""));
    }

    private void switchTab(Tab newTab) {
        tab = newTab;
        // Reset so the new tab starts at its first row even if the other tab was scrolled past its
        // own end.
        scrollOffset = 0;
        // Los botones de fila dependen de la pestaña activa
        rebuildListButtons();
    }

    /**
     * The lists from the payload replace the old ones outright. scrollOffset is kept, and rows
     * beyond the new size are skipped by the size check in the loops.
     */
    public void updateData(ClientboundListingsPayload payload) {
        this.browseListings = payload.browse();
        this.mineListings = payload.mine();
        this.pendingSpurs = payload.pendingSpurs();
        this.pendingReturns = payload.pendingReturns();
        this.balance = payload.balance();
        rebuildListButtons();
    }

    /**
     * Holds only the widgets added by rebuildListButtons. That way exactly those can be removed
     * while the tab buttons, search box and price field stay.
     */
    private final List<Button> rowButtons = new ArrayList<>();

    private void rebuildListButtons() {
        // Old buttons are removed from the screen before the list is cleared; otherwise stale
        // buttons would keep drawing and reacting to clicks.
        for (Button b : rowButtons) {
            this.removeWidget(b);
        }
        rowButtons.clear();

        List<ListingData> active = tab == Tab.BROWSE ? browseListings : mineListings;
        int cx = this.width / 2;
        // Creates at most VISIBLE_ROWS buttons. For example, with scrollOffset 3 and 5 listings,
        // rows 0 and 1 get listings 3 and 4, and the loop stops at index 5.
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int idx = scrollOffset + i;
            if (idx >= active.size()) break;
            ListingData listing = active.get(idx);
            int rowY = LIST_TOP + i * ROW_HEIGHT;

            Button b;
            if (tab == Tab.BROWSE) {
                // The lambda captures this row's listing, so the button sends that listing's id
                // until the next rebuild replaces it.
                b = Button.builder(Component.translatable("veriah.gui.buy"), btn -> {
                            PacketDistributor.sendToServer(new ServerboundBuyPayload(listing.listingId()));
                        })
                        .bounds(cx + 120, rowY, 60, 18).build();
            } else {
                b = Button.builder(Component.translatable("veriah.gui.cancel"), btn -> {
                            PacketDistributor.sendToServer(new ServerboundCancelPayload(listing.listingId()));
                        })
                        .bounds(cx + 120, rowY, 60, 18).build();
            }
            rowButtons.add(b);
            this.addRenderableWidget(b);
        }
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        List<ListingData> active = tab == Tab.BROWSE ? browseListings : mineListings;
        int maxOffset = Math.max(0, active.size() - VISIBLE_ROWS);
        // signum turns any wheel delta into one row; a positive scrollY (wheel up) lowers the
        // offset. With 12 listings, maxOffset is 4, so scrolling down at offset 4 stays at 4.
        scrollOffset = Math.max(0, Math.min(maxOffset, scrollOffset - (int) Math.signum(scrollY)));
        rebuildListButtons();
        // Always returns true, so the scroll event is treated as handled here even over other
        // widgets.
        return true;
    }

    // Hover preview state
    private ListingData hoveredListing = null;
    private static final int PREVIEW_SCALE = 6;
    /**
     * The 16-pixel item icon scaled by 6 gives a 96-pixel preview square.
     */
    private static final int PREVIEW_SIZE = 16 * PREVIEW_SCALE;

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The parent draws the widgets first, so the text and highlights drawn below appear over
        // them.
        super.render(graphics, mouseX, mouseY, partialTick);

        int cx = this.width / 2;

        // Título
        graphics.drawCenteredString(this.font, this.title, cx, 12, 0xFFFFFF);
        graphics.drawString(this.font,
                Component.translatable("veriah.gui.balance", balance),
                cx - 150, 8, 0xAAAAAA);

        // Listado de publicaciones
        List<ListingData> active = tab == Tab.BROWSE ? browseListings : mineListings;
        if (active.isEmpty()) {
            graphics.drawCenteredString(this.font, Component.translatable("veriah.gui.no_listings"), cx, LIST_TOP + 10, 0x999999);
        }

        // Cleared each frame; it is set again only if the mouse is over a row, so the preview
        // vanishes as soon as the mouse leaves the list.
        hoveredListing = null;
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int idx = scrollOffset + i;
            if (idx >= active.size()) break;
            ListingData listing = active.get(idx);
            int rowY = LIST_TOP + i * ROW_HEIGHT;

            // Deteccion de hover manual (los botones tambien se procesan aparte)
            boolean rowHovered = mouseX >= cx - 150 && mouseX < cx + 180
                    && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT;
            if (rowHovered) {
                hoveredListing = listing;
                // Highlight del fila
                graphics.fill(cx - 152, rowY - 2, cx + 180, rowY + ROW_HEIGHT - 2, 0x40FFFFFF);
            }

            // The 16-pixel icon sits at cx - 150, and the text starts 20 pixels to its right at cx
            // - 130.
            graphics.renderItem(listing.stack(), cx - 150, rowY);
            graphics.renderItemDecorations(this.font, listing.stack(), cx - 150, rowY);

            // Nombre + cantidad + precio
            String txt = listing.stack().getCount() + "x " + listing.stack().getHoverName().getString();
            graphics.drawString(this.font, txt, cx - 130, rowY, 0xFFFFFF);
            graphics.drawString(this.font, listing.price() + " spurs", cx - 130, rowY + 10, 0xFFD700);

            if (tab == Tab.BROWSE) {
                // Vendedor (abajo a la derecha del precio para no chocar con el boton Buy/Cancel)
                graphics.drawString(this.font, Component.translatable("veriah.gui.seller", listing.sellerName()),
                        cx, rowY + 10, 0x999999);
            }
            // En la pestana MINE el vendedor es uno mismo, no hace falta mostrarlo.
        }

        // Aviso de pendientes
        if (pendingSpurs > 0 || pendingReturns > 0) {
            // Shown only while the server reports spurs or returned items waiting to be collected.
            graphics.drawCenteredString(this.font,
                    Component.literal("Pendiente: " + pendingSpurs + " spurs, " + pendingReturns + " objetos"),
                    cx, this.height - 20, 0x55FF55);
        }

        // Hover preview (renderizado encima de todo)
        if (hoveredListing != null) {
            // Drawn after everything else in render, so the panel covers the rows and text beneath
            // it.
            renderHoverPreview(graphics, hoveredListing, cx);
        }
    }

    /**
     * The panel is 96 + 2 * 10 = 116 wide and 96 + 40 = 136 tall, and its top lines up with the
     * list. Its x is cx - 274, clamped to 4. At cx 240 that gives -34, so the panel is placed at x
     * 4.
     */
    private void renderHoverPreview(GuiGraphics graphics, ListingData listing, int cx) {
        int padding = 10;
        int panelW = PREVIEW_SIZE + padding * 2;
        int panelH = PREVIEW_SIZE + 40; // espacio para el nombre debajo
        // Lo dibujamos a la izquierda del listing, para que no tape los botones
        int panelX = Math.max(4, cx - 150 - panelW - 8);
        int panelY = LIST_TOP;

        graphics.fill(panelX, panelY, panelX + panelW, panelY + panelH, 0xC0101010);
        graphics.renderOutline(panelX, panelY, panelW, panelH, 0xFFFFFFFF);

        int centerX = panelX + panelW / 2;
        int itemX = centerX - PREVIEW_SIZE / 2;
        int itemY = panelY + padding;

        // Escalamos el item con la pose
        PoseStack pose = graphics.pose();
        // The scale must sit between push and pop. renderItem at 0,0 then fills the 96-pixel
        // square at itemX, itemY, and popPose restores the unscaled pose for the text that
        // follows.
        pose.pushPose();
        pose.translate(itemX, itemY, 0);
        pose.scale(PREVIEW_SCALE, PREVIEW_SCALE, 1f);
        graphics.renderItem(listing.stack(), 0, 0);
        pose.popPose();

        // Nombre centrado debajo del item
        var lines = this.font.split(listing.stack().getHoverName(), panelW - padding);
        int textY = itemY + PREVIEW_SIZE + 6;
        for (var line : lines) {
            graphics.drawCenteredString(this.font, line, centerX, textY, 0xFFFFFF);
            textY += this.font.lineHeight;
        }

        // Cantidad
        graphics.drawCenteredString(this.font,
                Component.literal(listing.stack().getCount() + "x"),
                centerX, textY, 0xAAAAAA);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player world running while this screen is open.
        return false;
    }
}
