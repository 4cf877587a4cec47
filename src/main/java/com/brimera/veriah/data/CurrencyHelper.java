package com.brimera.veriah.data;

import com.brimera.veriah.AuctionHouseMod;
import com.brimera.veriah.Config;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Única capa que sabe cómo llamar a "la moneda" de Create: Numismatics desde dentro del mod.
 *
 * La moneda se consulta por su ID de ítem en runtime, leído de la config.
 */
public final class CurrencyHelper {

    private CurrencyHelper() {}

    /**
     * The cache is keyed by the configured id, so a config change is resolved again. A failed
     * lookup is not cached and is retried, with a new log line, on every call.
     */
    private static Item cachedItem = null;
    private static String cachedId = null;

    public static Item getCurrencyItem() {
        String id = Config.CURRENCY_ITEM_ID.get();
        if (cachedItem != null && id.equals(cachedId)) {
            return cachedItem;
        }
        // tryParse returns null for malformed ids instead of throwing.
        ResourceLocation rl = ResourceLocation.tryParse(id);
        if (rl == null) {
            AuctionHouseMod.LOGGER.error("ID de moneda inválido en config: '{}'", id);
            return null;
        }
        Item item = BuiltInRegistries.ITEM.getOptional(rl).orElse(null);
        if (item == null) {
            AuctionHouseMod.LOGGER.warn(
                    "No se encontró el ítem moneda '{}'. ¿Está instalado Create: Numismatics? "
                            + "Revisá config/veriah-common.toml -> currencyItemId.",id);
        }
        cachedItem = item;
        cachedId = id;
        return item;
    }

    /** Cuántos ítems de moneda tiene el jugador en su inventario principal. */
    public static long countMoney(Player player) {
        Item currency = getCurrencyItem();
        if (currency == null) return 0L;
        long total = 0L;
        // Counts only the main inventory list; armor and offhand slots are ignored.
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(currency)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    /**
     * Resta exactamente {@code amount} spurs del inventario del jugador.
     * @return true si el jugador tenía suficiente y se descontó, false si no se pudo hacer.
     */
    public static boolean takeMoney(Player player, long amount) {
        // Zero or negative amounts succeed without touching the inventory.
        if (amount <= 0) return true;
        Item currency = getCurrencyItem();
        if (currency == null) return false;
        // Checked before any shrink, so a short player's inventory is never partly drained.
        if (countMoney(player) < amount) return false;

        long remaining = amount;
        for (ItemStack stack : player.getInventory().items) {
            if (remaining <= 0) break;
            if (stack.is(currency)) {
                // The cast is safe because the result is bounded by an int stack count.
                int take = (int) Math.min(remaining, stack.getCount());
                stack.shrink(take);
                remaining -= take;
            }
        }
        return remaining <= 0;
    }

    /** Entrega {@code amount} spurs al jugador, dividiendo en stacks de max_stack_size. */
    public static void giveMoney(Player player, long amount) {
        Item currency = getCurrencyItem();
        if (currency == null || amount <= 0) return;
        // For example, 150 with a max stack of 64 gives stacks of 64, 64 and 22.
        int maxStack = new ItemStack(currency).getMaxStackSize();
        long remaining = amount;
        while (remaining > 0) {
            int chunk = (int) Math.min(maxStack, remaining);
            ItemStack stack = new ItemStack(currency, chunk);
            if (!player.getInventory().add(stack)) {
                // Si el inventario está lleno, se dropea a los pies. No perdemos moneda.
                player.drop(stack, false);
            }
            remaining -= chunk;
        }
    }
}
