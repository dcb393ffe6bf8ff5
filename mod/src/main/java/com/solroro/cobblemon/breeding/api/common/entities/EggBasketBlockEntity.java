/*
 * Keeps a fixed-size list of egg stacks sized from the configured basket size, and runs the
 * breeding timer shared through IBreederEntity. On each tick that passes the world's method_8608
 * check, TICKER stores the position and world on the entity before calling processTicks, because
 * attemptBreeding and sendUpdatePacket read both through getPosition and getLevel. When a cycle
 * stores at least one egg, sendUpdatePacket reaches players inside the cubic range through the
 * static packetSender, which must be assigned before any basket ticks. Slots can be pulled out
 * only through the field_11033 face, and insertion is refused from every face.
 */
package com.solroro.cobblemon.breeding.api.common.entities;

import com.solroro.cobblemon.breeding.api.common.BreedingGlobalVariables;
import com.solroro.cobblemon.breeding.api.common.CommonMain;
import com.solroro.cobblemon.breeding.api.common.entities.interfaces.IBreederEntity;
import com.solroro.cobblemon.breeding.api.common.records.EggLaidUpdatePacket;

import java.util.function.BiFunction;
import java.util.stream.IntStream;

import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1278;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_238;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_5558;
import net.minecraft.class_7225;
import net.minecraft.class_8710;

import org.jetbrains.annotations.Nullable;

public class EggBasketBlockEntity extends class_2586 implements IBreederEntity, class_1263, class_1278 {
	/**
	 * Time left until the basket attempts to breed again, in seconds
	 */
	public float timeUntilNextBreedCycle = this.resetTicks();
	
	/**
	 * Used to process the time left ticking
	 */
	public int internalTick = 1;
	
	/**
	 * Eggs inside the basket
	 */
	public class_2371<class_1799> inventory = class_2371.method_10213(BreedingGlobalVariables.basketSize, class_1799.field_8037);
	
	/**
	 * NBT saving/loading
	 */
	@Override
	protected void method_11007(class_2487 nbt, class_7225.class_7874 holder) {
		super.method_11007(nbt, holder);
		class_1262.method_5427(nbt, inventory, true, holder);
		// Only the breeding timer is written; internalTick is not, so a reloaded basket restarts
		// its per-step counter from 1.
		nbt.method_10548("timeToBreed", this.timeUntilNextBreedCycle);
	}
	@Override
	protected void method_11014(class_2487 nbt, class_7225.class_7874 holder) {
		super.method_11014(nbt, holder);
		class_1262.method_5429(nbt, inventory, holder);
		this.timeUntilNextBreedCycle = nbt.method_10583("timeToBreed");
	}
	
	/**
	 * The pos field stays null here and is first filled by TICKER, so getPosition returns null
	 * before the first tick.
	 */
	public EggBasketBlockEntity(class_2338 pos, class_2680 state) {
		super(CommonMain.BASKET_BLOCK_TYPE, pos, state);
	}
	
	public static class_5558<EggBasketBlockEntity> TICKER = new class_5558<EggBasketBlockEntity>() {
		@Override
		public void tick(class_1937 world, class_2338 pos, class_2680 state, EggBasketBlockEntity blockEntity) {
			// Returning first means timers and eggs only advance in worlds where method_8608 is
			// false.
			if(world.method_8608()) return;
			blockEntity.setPosition(pos);
			blockEntity.method_31662(world);
			blockEntity.processTicks();
		}
	};
	
	private class_2338 pos;
	private class_1657 owner;
	
	public static BiFunction<class_3222, class_8710, Boolean> packetSender;
	
	@Override
	public void sendUpdatePacket() {
    	// The box reaches basketRangeInBlocks on every axis and ignores getRange; with a range of
    	// 5 around (0,64,0) the corners are (-5,59,-5) and (5,69,5).
    	class_238 collision = class_238.method_54784(getPosition().method_10069(
				-BreedingGlobalVariables.basketRangeInBlocks,
				-BreedingGlobalVariables.basketRangeInBlocks,
				-BreedingGlobalVariables.basketRangeInBlocks),
				getPosition().method_10069(
				BreedingGlobalVariables.basketRangeInBlocks,
				BreedingGlobalVariables.basketRangeInBlocks,
				BreedingGlobalVariables.basketRangeInBlocks));
		// packetSender must be non-null here; each matched player gets a packet built from this
		// entity's method_11016 value.
		for(class_3222 sp: method_10997().method_18467(class_3222.class, collision))
		    packetSender.apply(sp, new EggLaidUpdatePacket(method_11016()));
	}
	
	@Override
	public class_1657 getOwner() {
		return owner;
	}
	@Override
	public void setOwner(class_1657 owner) {
		this.owner = owner;
	}
	
	@Override
    public class_2338 getPosition() {
        return pos;
    }
	@Override
    public void setPosition(class_2338 pos) {
        this.pos = pos;
    }
	@Override
	public void method_31662(class_1937 l) {
	    this.field_11863 = l;
	}
	@Override
	public class_1937 getLevel() {
		return method_10997();
	}

	@Override
	public float getRange() {
		// Read by attemptBreeding only when isRangeSpherical is true, which never holds here, so
		// the search area follows basketRangeInBlocks.
		return 5.0f;
	}
	
	@Override
	public boolean isRangeSpherical() {
		return false;
	}
	
	@Override
	public float getTicks() {
		return this.timeUntilNextBreedCycle;
	}
	@Override
	public void setTicks(float newTicks) {
		this.timeUntilNextBreedCycle = newTicks;
	}
	
	@Override
	public int internalTicksPerTick() {
		// processTicks wraps internalTick modulo 20, so the breeding timer drops by one step every
		// 20 calls; a reset value of 90 takes 1800 ticks.
		return 20;
	}
	@Override
	public float getMinimumTicks() {
		// Read from the global values at each reset, so a reloaded configuration applies from the
		// next reset on.
		return BreedingGlobalVariables.minBreedCycleTimeInSeconds;
	}
	@Override
	public float getMaximumTicks() {
		return BreedingGlobalVariables.maxBreedCycleTimeInSeconds;
	}
	@Override
	public int getInternalTicks() {
		return internalTick;
	}
	@Override
	public void setInternalTicks(int ticks) {
		internalTick = ticks;
	}
	@Override
	public boolean canGenerateEggs() {
		// One empty slot is enough, so storeEgg finds space whenever this is true.
		return inventory.stream().anyMatch(i -> i.method_7960());
	}

	@Override
	public boolean storeEgg(class_1799 egg) {
		// Fills the lowest-index empty slot; when none is left it returns false and
		// attemptBreeding stops storing further eggs.
		for(int i = 0; i < this.inventory.size(); i++)
			if (this.inventory.get(i).method_7960()) {
				this.method_5447(i, egg);
				return true;
			}
		return false;
	}
	
	// --- Container implementation
	@Override
	public int method_5439() {
		return inventory.size();
	}

	@Override
	public boolean method_5442() {
		for(int i = 0; i < inventory.size(); i++)
			if(!inventory.get(i).method_7960())
				return false;
		return true;
	}

	@Override
	public class_1799 method_5438(int i) {
		return inventory.get(i);
	}

	@Override
	public class_1799 method_5434(int i, int j) {
		// The whole stack is taken whatever the count j; unlike method_5441, this path also calls
		// method_5431.
		class_1799 itm = this.inventory.get(i);
		this.inventory.set(i, class_1799.field_8037);
		this.method_5431();
		return itm;
	}

	@Override
	public class_1799 method_5441(int i) {
		class_1799 itm = this.inventory.get(i);
		this.inventory.set(i, class_1799.field_8037);
		return itm;
	}

	@Override
	public void method_5447(int i, class_1799 itemStack) {
		this.inventory.set(i, itemStack);
	}

	@Override
	public boolean method_5443(class_1657 player) {
		// Any player passes this check.
		return true;
	}

	@Override
	public void method_5448() {
		for(int i = 0; i < this.inventory.size(); i++)
			this.inventory.set(i, class_1799.field_8037);
	}

	@Override
	public int[] method_5494(class_2350 direction) {
		// All slot indices are listed for field_11033 only; any other face sees no slots.
		if(direction.equals(class_2350.field_11033)) return IntStream.range(0, this.inventory.size()).toArray();
		return new int[0];
	}

	@Override
	public boolean method_5492(int i, class_1799 itemStack, @Nullable class_2350 direction) {
		// Insertion is refused for every slot, item and face.
		return false;
	}

	@Override
	public boolean method_5493(int i, class_1799 itemStack, class_2350 direction) {
		// Extraction is allowed for any slot and item, but only through field_11033.
		if(direction.equals(class_2350.field_11033)) return true;
		return false;
	}
}
