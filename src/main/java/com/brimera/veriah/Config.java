/*
 * Builds a NeoForge config spec once, in a static initializer, with a "currency" section and a
 * "listings" section. Each push opens a section and each pop closes it, so the keys nest as
 * currency.currencyItemId and listings.*. Every public field is a handle defined before build();
 * the loaded value is read through that handle elsewhere. SPEC is built last, after every define,
 * so it contains all seven values.
 */
package com.brimera.veriah;

import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {

    public static final ModConfigSpec SPEC;

    // === Currency ===
    public static final ModConfigSpec.ConfigValue<String> CURRENCY_ITEM_ID;

    // === Listings ===
    public static final ModConfigSpec.IntValue LISTING_DURATION_HOURS;
    public static final ModConfigSpec.IntValue MAX_LISTINGS_PER_PLAYER;
    public static final ModConfigSpec.IntValue MAX_STACK_PER_LISTING;
    public static final ModConfigSpec.IntValue SALE_TAX_PERCENT;
    public static final ModConfigSpec.LongValue MIN_PRICE;
    public static final ModConfigSpec.LongValue MAX_PRICE;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        builder.push("currency");
        // Defaults to numismatics:spur. The value is a free-form string, and nothing here checks
        // that it names a real item.
        CURRENCY_ITEM_ID = builder
                .comment(
                        "ID (namespace:path) del ítem moneda, ej: los 'spurs' de Create: Numismatics.",
                        "Buscá el ID real con el comando /data get entity @s SelectedItem, parado con el",
                        "ítem en mano, si no estás seguro del ID exacto en tu versión del mod."
                )
                .define("currencyItemId", "numismatics:spur");
        builder.pop();

        builder.push("listings");
        LISTING_DURATION_HOURS = builder
                .comment("Horas que una publicación permanece activa antes de expirar.")
                .defineInRange("listingDurationHours", 72, 1, 24 * 30);
        MAX_LISTINGS_PER_PLAYER = builder
                .comment("Máximo de publicaciones activas simultáneas por jugador.")
                .defineInRange("maxListingsPerPlayer", 10, 1, 200);
        MAX_STACK_PER_LISTING = builder
                .comment("Cantidad máxima de ítems por publicación (límite adicional al stack size).")
                .defineInRange("maxStackPerListing", 64, 1, 64);
        SALE_TAX_PERCENT = builder
                .comment("Porcentaje de impuesto que se descuenta de la ganancia del vendedor al concretarse una venta.")
                .defineInRange("saleTaxPercent", 0, 0, 90);
        MIN_PRICE = builder
                .comment("Precio mínimo permitido por publicación (en spurs).")
                .defineInRange("minPrice", 1L, 1L, Long.MAX_VALUE);
        // The upper bound Long.MAX_VALUE leaves the ceiling to the config file; the default is one
        // million.
        MAX_PRICE = builder
                .comment("Precio máximo permitido por publicación (en spurs).")
                .defineInRange("maxPrice", 1_000_000L, 1L, Long.MAX_VALUE);
        builder.pop();

        SPEC = builder.build();
    }
}
