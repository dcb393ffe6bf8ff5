/*
 * Defines a rotatable basket block backed by EggBasketBlockEntity, which holds an inventory of
 * stacks and is ticked through the block's ticker. On placement the block stores one of eight
 * rotation steps taken from the player's yaw. When a player places it, the block entity also
 * receives its owner, level and position. A server-side right click moves the first non-empty
 * stored stack into an empty player slot. Replacing the block with a different one spills every
 * stored stack into the world before the block entity goes away.
 */
package com.solroro.cobblemon.breeding.api.common.blocks;

import com.solroro.cobblemon.breeding.api.common.entities.EggBasketBlockEntity;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2758;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_9062;

public class EggBasketBlock extends class_2237 {
    // Eight facing steps, derived from the placing player's yaw
    public static final class_2758 ROTATION = class_2758.method_11867("rotation", 0, 7);

    public static final MapCodec<EggBasketBlock> CODEC = method_54094(EggBasketBlock::new);

    /**
     * Box in sixteenth-of-a-block units, inset 2 on each horizontal side and 13 high, so 12 by 13
     * by 12.
     */
    public static final class_265 SHAPE = class_2248.method_9541(2.0D, 0.0D, 2.0D, 14.0D, 13.0D, 14.0D);

    public EggBasketBlock(class_4970.class_2251 properties) {
        super(properties);
        // The default state faces step 0, which is used whenever no rotation has been set yet.
        method_9590(method_9564().method_11657(ROTATION, 0));
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        class_2680 state = super.method_9605(context);
        // Falls back to the default state when the parent placement yields null, so the rotation
        // is always applied to a real state.
        if (state == null) {
            state = method_9564();
        }
        return state.method_11657(ROTATION, rotationFromYaw(context.method_8044()));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        super.method_9515(builder);
        // ROTATION must be registered here; otherwise setting it in the constructor or on
        // placement would throw, because the state would have no such property.
        builder.method_11667(ROTATION);
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        int rotation = state.method_11654(ROTATION);
        // Both transforms treat the property as an 8-step full turn, matching the 0..7 range of
        // ROTATION, so a mirrored or rotated structure keeps baskets pointing the same relative
        // way.
        return state.method_11657(ROTATION, mirror.method_10344(rotation, 8));
    }
    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        int currentRotation = state.method_11654(ROTATION);
        return state.method_11657(ROTATION, rotation.method_10502(currentRotation, 8));
    }

    @Override
    protected class_265 method_9530(class_2680 blockState, class_1922 blockGetter, class_2338 blockPos, class_3726 collisionContext) {
        return SHAPE;
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        // Rendered as a normal model; the block-with-entity parent would otherwise render nothing.
        return class_2464.field_11458;
    }

    @Override
    public class_2586 method_10123(class_2338 blockPos, class_2680 blockState) {
        return new EggBasketBlockEntity(blockPos, blockState);
    }

    @Override
    public void method_9568(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 flag) {
        // The gray translated description goes above whatever lines the parent adds.
        tooltip.add(class_2561.method_43471("block.cobblemon_breeding_api.egg_basket.tooltip").method_27692(class_124.field_1080));
        super.method_9568(stack, context, tooltip, flag);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // The same ticker is returned for either level side and any block entity type; the
        // instanceof check makes it do nothing for anything but an egg basket.
        return (lvl, p, st, be) -> {
            if (be instanceof EggBasketBlockEntity basket) {
                EggBasketBlockEntity.TICKER.tick(lvl, p, st, basket);
            }
        };
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        // The breeder is set up only for a player placer and only when the block entity at pos
        // implements IBreederEntity; other placers leave owner and position unset.
        if (placer instanceof class_1657 player && level.method_8321(pos) instanceof IBreederEntity breeder) {
            breeder.setOwner(player);
            breeder.method_31662(level);
            breeder.setPosition(pos);
        }
        super.method_9567(level, pos, state, placer, stack);
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        // Runs only when the block itself changes, not on a mere state change such as a new
        // rotation. It runs before super so the block entity and its inventory can still be read.
        if (state.method_26204() != newState.method_26204() && level.method_8321(pos) instanceof EggBasketBlockEntity basket) {
            for (int i = 0; i < basket.inventory.size(); i++) {
                class_1799 stack = basket.inventory.get(i);
                if (!stack.method_7960()) {
                    // The helper entity is never spawned itself; it only drops its stack into the world
                    class_1542 item = new class_1542(level, pos.method_10263(), pos.method_10264(), pos.method_10260(), stack);
                    // The drop uses the helper's own position, which is the block's minimum corner
                    // in integer coordinates rather than its centre.
                    item.method_5775(item.method_6983());
                }
            }
            // Neighbouring comparators are updated after the contents have been spilled.
            level.method_8455(pos, this);
        }
        super.method_9536(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected class_9062 method_55765(class_1799 stack, class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hitResult) {
        return super.method_55765(stack, state, level, pos, player, hand, hitResult);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
        // The client returns early, so stacks are only moved on the server.
        if (level.method_8608()) {
            return class_1269.field_5811;
        }
        // The empty slot is looked up before the basket is checked, so a full inventory is refused
        // even when the basket holds nothing.
        int slot = player.method_31548().method_7376();
        if (slot < 0) {
            player.method_7353(class_2561.method_43471("block.cobblemon_breeding_api.egg_basket.no_space"), false);
            return class_1269.field_5814;
        }
        if (!(level.method_8321(pos) instanceof EggBasketBlockEntity basket)) {
            return super.method_55766(state, level, pos, player, hitResult);
        }
        for (int i = 0; i < basket.inventory.size(); i++) {
            class_1799 stack = basket.inventory.get(i);
            if (!stack.method_7960()) {
                // The whole stack goes into the free slot and its basket slot is cleared, so each
                // click takes exactly one slot's content, scanning from index 0.
                player.method_31548().method_5447(slot, stack);
                basket.inventory.set(i, class_1799.field_8037);
                return class_1269.field_5812;
            }
        }
        // An empty basket still reports success after telling the player.
        player.method_7353(class_2561.method_43471("block.cobblemon_breeding_api.egg_basket.no_egg"), false);
        return class_1269.field_5812;
    }

    /**
     * Maps yaw to the nearest of eight 45-degree steps. For example, yaw 170 gives 170*8/360 =
     * 3.78, and adding 0.5 floors to 4. Yaw -45 gives -1 + 0.5 = -0.5, which floors to -1, and & 7
     * wraps it to 7.
     */
    private static int rotationFromYaw(float yaw) {
        return (int) Math.floor((double) ((yaw * 8.0F) / 360.0F) + 0.5D) & 7;
    }
}
