package com.solroro.cobblemon.breeding.api.common.blocks;

import com.solroro.cobblemon.breeding.api.common.CommonMain;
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
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_9062;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EggBasketBlock extends class_2237 {
    /**
     * Measured in sixteenths of a block: from 2 to 14 on both horizontal axes and 13 tall.
     */
    public static final class_265 SHAPE = class_2248.method_9541(2,0,2,14, 13, 14);
    public static final MapCodec<EggBasketBlock> CODEC = method_54094(EggBasketBlock::new);

    public EggBasketBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @NotNull
    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 colisionContext) {
        return SHAPE;
    }

    @NotNull
    @Override
    protected com.mojang.serialization.MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }


    @NotNull
    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 blockPos, class_2680 blockState) {
        return new EggBasketBlockEntity(blockPos,blockState);
    }

    @Override
    public void method_9568(class_1799 itemStack, class_1792.class_9635 tooltipContext, List<class_2561> list, class_1836 tooltipFlag) {
        list.add(class_2561.method_43471("block."+CommonMain.MOD_ID+".egg_basket.tooltip").method_27692(class_124.field_1080));
        super.method_9568(itemStack, tooltipContext, list, tooltipFlag);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 blockState, class_2591<T> blockEntityType) {
        // The ticker is handed out for every level and entity type, so the instanceof check keeps
        // TICKER from running on other block entities.
        return (tickLevel, tickPos, tickState, tickEntity) -> {
            if (tickEntity instanceof EggBasketBlockEntity basketBlockEntity) {
                EggBasketBlockEntity.TICKER.tick(tickLevel, tickPos, tickState, basketBlockEntity);
            }
        };
    }

    @Override
    public void method_9567(class_1937 level, class_2338 blockPos, class_2680 blockState, @Nullable class_1309 livingEntity, class_1799 itemStack) {
        // Only placement by a player sets the owner, level and position; other placements leave
        // them unset.
        if(livingEntity instanceof class_1657 player) {
            if(level.method_8321(blockPos) instanceof IBreederEntity breeder)
            {
                breeder.setOwner(player);
                breeder.method_31662(level); //this sets the world
                breeder.setPosition(blockPos);
            }
        }
        super.method_9567(level, blockPos, blockState, livingEntity, itemStack);
    }

    @Override
    protected void method_9536(class_2680 blockState, class_1937 level, class_2338 blockPos, class_2680 newState, boolean moved) {
        // Runs only when the block is replaced by a different block, so a state change within the
        // basket keeps its contents. Empty slots are skipped.
        if (blockState.method_26204() != newState.method_26204()) {
            if(level.method_8321(blockPos) instanceof EggBasketBlockEntity basket) {
                for(int i = 0; i < basket.inventory.size(); i++)
                {
                    if(!(basket.inventory.get(i).method_7960()))
                    {
                        class_1542 item = new class_1542(level, blockPos.method_10263(), blockPos.method_10264(), blockPos.method_10260(),basket.inventory.get(i));
                        item.method_5775(item.method_6983());
                    }
                }
                level.method_8455(blockPos,this);
            }
        }

        super.method_9536(blockState, level, blockPos, newState, moved);
    }

    @Override
    protected class_9062 method_55765(class_1799 itemStack, class_2680 blockState, class_1937 level, class_2338 blockPos, class_1657 player, class_1268 interactionHand, class_3965 blockHitResult) {
        return super.method_55765(itemStack, blockState, level, blockPos, player,interactionHand,blockHitResult);
    }

    @Override
    protected class_1269 method_55766(class_2680 blockState, class_1937 level, class_2338 blockPos, class_1657 player, class_3965 blockHitResult) {
        // The client returns at once, and only the server moves items.
        if (level.method_8608()) {
            return class_1269.field_5811;
        } else {
            // A negative slot index means the inventory is full, which leads to the no_space
            // message.
            int free = player.method_31548().method_7376();
            if( free >= 0) {
                if(level.method_8321(blockPos) instanceof EggBasketBlockEntity basket) {
                    // Each click moves only the first non-empty stack, whole, into one free slot
                    // and empties that basket slot. An empty basket sends no_egg.
                    for(int i = 0; i < basket.inventory.size(); i++)
                    {
                        if(!(basket.inventory.get(i).method_7960()))
                        {
                            player.method_31548().method_5447(free,basket.inventory.get(i));
                            basket.inventory.set(i,class_1799.field_8037);
                            return class_1269.field_5812;
                        }
                    }
                    player.method_7353(class_2561.method_43471("block."+CommonMain.MOD_ID+".egg_basket.no_egg"), false);
                    return class_1269.field_5812;

                }
                // Reached only when the block entity at this position is not an
                // EggBasketBlockEntity.
                return super.method_55766(blockState, level, blockPos, player, blockHitResult);
            } else {
                player.method_7353(class_2561.method_43471("block."+CommonMain.MOD_ID+".egg_basket.no_space"), false);
            }
            return class_1269.field_5814;
        }
    }
}
