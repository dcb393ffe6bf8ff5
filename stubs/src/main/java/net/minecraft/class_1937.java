// Stand-in for Minecraft's World (intermediary class_1937): block states, block entities, entities and the host's game actions.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_1937 implements class_1922 {
    private final boolean isClient;
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    private final List<class_1297> entities = new ArrayList<>();

    /** Host: a server world. */
    public class_1937() {
        this(false);
    }

    /** Host. */
    public class_1937(boolean isClient) {
        this.isClient = isClient;
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, class_7923.AIR_BLOCK.method_9564());
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public boolean method_8608() {
        return isClient;
    }

    public void method_8455(class_2338 pos, class_2248 block) {
    }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && box.contains(e.getX(), e.getY(), e.getZ())) out.add(type.cast(e));
        }
        return out;
    }

    /** Host. */
    public void addEntity(class_1297 entity) {
        entities.add(entity);
    }

    /** Host. */
    public List<class_1297> getEntities() {
        return Collections.unmodifiableList(entities);
    }

    /** Host. */
    public Map<class_2338, class_2586> getBlockEntities() {
        return Collections.unmodifiableMap(blockEntities);
    }

    /** Host. */
    public void removeBlockEntity(class_2338 pos) {
        blockEntities.remove(pos);
    }

    /**
     * Host: sets a state. The old block's onStateReplaced runs after the change; a block entity
     * provider gets its block entity, kept only if the entity's type supports the block.
     */
    public void setBlockState(class_2338 pos, class_2680 state) {
        class_2680 old = method_8320(pos);
        if (old == state) return;
        if (state.method_26204() == class_7923.AIR_BLOCK) states.remove(pos);
        else states.put(pos, state);
        old.method_26204().method_9536(old, this, pos, state, false);
        if (state.method_26204() instanceof class_2343 provider) {
            class_2586 be = blockEntities.get(pos);
            if (be != null) {
                be.setCachedState(state);
            } else {
                be = provider.method_10123(pos, state);
                if (be != null && be.getType() != null && be.getType().supports(state.method_26204())) {
                    be.method_31662(this);
                    blockEntities.put(pos, be);
                }
            }
        }
    }

    /** Host: one game tick - block entity tickers, then every player's inventory. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        for (class_2586 be : new ArrayList<>(blockEntities.values())) {
            class_2338 pos = be.method_11016();
            if (blockEntities.get(pos) != be) continue;
            class_2680 state = method_8320(pos);
            if (state.method_26204() instanceof class_2343 provider && be.getType().supports(state.method_26204())) {
                class_5558 ticker = provider.method_31645(this, state, (class_2591) be.getType());
                if (ticker != null) ticker.tick(this, pos, state, be);
            }
        }
        for (class_1297 e : new ArrayList<>(entities)) {
            if (e instanceof class_1657 player) player.method_31548().tick(this);
        }
    }

    /** Host: places the block of a BlockItem stack as the player would, facing yaw. */
    public class_1269 placeBlock(class_1657 player, class_2338 pos, class_1799 stack, float yaw) {
        if (!(stack.method_7909() instanceof class_1747 item)) return class_1269.field_5814;
        class_2248 block = item.getBlock();
        class_2680 state = block.method_9605(new class_1750(yaw));
        if (state == null) return class_1269.field_5814;
        setBlockState(pos, state);
        block.method_9567(this, pos, state, player, stack);
        stack.method_7934(1);
        return class_1269.field_5812;
    }

    /** Host: the player uses the block with the held stack; onUse runs if the item use passes. */
    public class_1269 useBlock(class_1657 player, class_2338 pos) {
        class_2680 state = method_8320(pos);
        class_3965 hit = new class_3965(pos);
        class_9062 r = state.method_26204().method_55765(player.method_31548().getHeldStack(), state, this, pos, player, class_1268.MAIN_HAND, hit);
        if (r != class_9062.PASS_TO_DEFAULT_BLOCK_INTERACTION) return r.toActionResult();
        return state.method_26204().method_55766(state, this, pos, player, hit);
    }

    /** Host: replaces the block with air. */
    public void breakBlock(class_2338 pos) {
        setBlockState(pos, class_7923.AIR_BLOCK.method_9564());
    }
}
