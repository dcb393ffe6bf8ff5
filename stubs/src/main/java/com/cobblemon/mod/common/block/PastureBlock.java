// Stand-in for Cobblemon's pasture block: a block that provides a PokemonPastureBlockEntity.
package com.cobblemon.mod.common.block;

import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;
import com.cobblemon.mod.common.util.MiscUtilsKt;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2378;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public class PastureBlock extends class_2248 implements class_2343 {
    /** Host: the cobblemon:pasture block and its block entity type, registered on class load. */
    public static final PastureBlock PASTURE = class_2378.method_10230(class_7923.field_41175,
            MiscUtilsKt.cobblemonResource("pasture"), new PastureBlock(class_4970.class_2251.method_9637()));
    public static final class_2591<PokemonPastureBlockEntity> PASTURE_BLOCK_ENTITY = class_2378.method_10230(
            class_7923.field_41181, MiscUtilsKt.cobblemonResource("pasture"),
            class_2591.class_2592.method_20528(PokemonPastureBlockEntity::new, PASTURE).method_11034(null));

    public PastureBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    /** Host: forces the registration above. */
    public static void register() {
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new PokemonPastureBlockEntity(pos, state);
    }
}
