/*
 * Sets up the mod on Fabric. On the common side it loads the config and registers the egg basket
 * block, its block item, its block entity type, the egg item, the egg's data components, the
 * egg-laid payload type and the sender the basket uses. On the client it plays a sound at the
 * position carried by each egg-laid packet. Order matters, because later registrations use the
 * block stored by earlier ones.
 */
package com.solroro.cobblemon.breeding.api.fabric;

import com.cobblemon.mod.common.item.group.CobblemonItemGroups;
import com.solroro.cobblemon.breeding.api.common.CommonMain;
import com.solroro.cobblemon.breeding.api.common.blocks.EggBasketBlock;
import com.solroro.cobblemon.breeding.api.common.config.BreedingConfig;
import com.solroro.cobblemon.breeding.api.common.entities.EggBasketBlockEntity;
import com.solroro.cobblemon.breeding.api.common.items.PokemonEgg;
import com.solroro.cobblemon.breeding.api.common.records.EggLaidUpdatePacket;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2766;
import net.minecraft.class_2960;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_638;
import net.minecraft.class_7923;

public class FabricMain implements ModInitializer, ClientModInitializer {

    @Override
    public void onInitialize() {
        // Load the Config File
        BreedingConfig.loadConfig();

        // The registered block is kept in CommonMain so that the block item, the block entity type
        // and the item group entry below can refer to it.
        CommonMain.BASKET_BLOCK = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(CommonMain.MOD_ID, "egg_basket"), new EggBasketBlock(class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16010)
                .method_51368(class_2766.field_18288)
                .method_9632(0.5F)
                .method_9626(class_2498.field_11535)
                .method_22488()));

        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(CommonMain.MOD_ID, "egg_basket"), new class_1747(CommonMain.BASKET_BLOCK, new class_1792.class_1793()));
        // The block entity type binds the basket block to new EggBasketBlockEntity instances.
        CommonMain.BASKET_BLOCK_TYPE = class_2378.method_10230(class_7923.field_41181, class_2960.method_60655(CommonMain.MOD_ID, "egg_basket"), class_2591.class_2592.method_20528(EggBasketBlockEntity::new, CommonMain.BASKET_BLOCK).method_11034(null));

        // The payload type is registered before any send, so the codec exists when the basket
        // first sends a packet.
        PayloadTypeRegistry.playS2C().register(EggLaidUpdatePacket.ID, EggLaidUpdatePacket.CODEC);
        // The basket entity sends through this callback, which forwards to Fabric's server
        // networking and returns true on every call.
        EggBasketBlockEntity.packetSender = (sp, packet) -> {
            ServerPlayNetworking.send(sp, packet);

            return true;
        };

        CommonMain.POKEMON_EGG = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(CommonMain.MOD_ID, "pokemon_egg"), new PokemonEgg());
        // Each component is registered under the mod id, and the returned value is written back
        // into the static field so later reads use the registered instance; eggs store their data
        // under these ids, e.g. remaining time under time.
        PokemonEgg.TIME_TO_HATCH = class_2378.method_10230(class_7923.field_49658, class_2960.method_60655(CommonMain.MOD_ID, "time"), PokemonEgg.TIME_TO_HATCH);
        PokemonEgg.STEPS_TO_HATCH = class_2378.method_10230(class_7923.field_49658, class_2960.method_60655(CommonMain.MOD_ID, "steps"), PokemonEgg.STEPS_TO_HATCH);
        PokemonEgg.TOTAL_TIME_TO_HATCH = class_2378.method_10230(class_7923.field_49658, class_2960.method_60655(CommonMain.MOD_ID, "t_time"), PokemonEgg.TOTAL_TIME_TO_HATCH);
        PokemonEgg.TOTAL_STEPS_TO_HATCH = class_2378.method_10230(class_7923.field_49658, class_2960.method_60655(CommonMain.MOD_ID, "t_steps"), PokemonEgg.TOTAL_STEPS_TO_HATCH);
        PokemonEgg.POKEMON_PROPERTIES = class_2378.method_10230(class_7923.field_49658, class_2960.method_60655(CommonMain.MOD_ID, "data"), PokemonEgg.POKEMON_PROPERTIES);

        ItemGroupEvents.modifyEntriesEvent(CobblemonItemGroups.getBLOCKS_KEY())
                .register(itemGroup -> itemGroup.method_45421(CommonMain.BASKET_BLOCK));
    }

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(EggLaidUpdatePacket.ID, (payload, context) -> {
            class_638 level = context.client().field_1687;
            // With no client world loaded there is nowhere to play the sound, so the packet is
            // dropped.
            if (level == null) return;
            class_2338 pos = payload.pos();
            // The sound plays locally at the block at volume and pitch 1.0, and the final true
            // asks for a delay based on distance.
            level.method_45446(pos, class_3417.field_15219, class_3419.field_15245, 1.0f, 1.0f, true);
        });
    }
}
