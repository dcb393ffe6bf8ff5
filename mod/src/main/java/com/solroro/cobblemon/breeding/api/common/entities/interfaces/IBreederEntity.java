package com.solroro.cobblemon.breeding.api.common.entities.interfaces;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.solroro.cobblemon.breeding.api.common.BreedingFactory;
import com.solroro.cobblemon.breeding.api.common.BreedingGlobalVariables;
import com.solroro.cobblemon.breeding.api.common.CommonMain;
import com.solroro.cobblemon.breeding.api.common.events.breeder.BreederResetTicksModifierEvent;
import com.solroro.cobblemon.breeding.api.common.events.breeder.BreederTicksEvent;
import com.solroro.cobblemon.breeding.api.common.items.PokemonEgg;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2586;

/**
 * Breeder contract. getTicks is a countdown in breeding ticks, and NaN marks a stopped timer that
 * only resetTicks can restart.
 */
public interface IBreederEntity {
	/**
	 * Returns the owner of this breeder (can be null)
	 * @return the breeder's owner
	 */
    public class_1657 getOwner();
	
    /**
     * Sets the owner of this breeder
     * @param owner
     */
	public void setOwner(class_1657 owner);
    
	/**
	 * Returns the breeder position
	 * @return breeder position
	 */
	public class_2338 getPosition();
	
	/**
	 * Sets the breeder position
	 * @param pos
	 */
	public void setPosition(class_2338 pos);
    
    /**
     * Returns the level the egg basket is located in
     * @return level
     */
    public class_1937 getLevel();
    
    /**
     * Sets the level of the egg basket
     * @param level
     */
    public void method_31662(class_1937 level);
    
    /**
     * Gets the range in which the breeder can search for Pokémon
     * @return range
     */
    public float getRange();
    
    /**
     * If the range is spherical
     * @return true if the range is checked as a sphere instead of a box
     */
    public boolean isRangeSpherical();
    
    /**
     * Gets the amount of ticks stored in the breeder
     * @return ticks left until timeout
     */
    public float getTicks();
    
    /**
     * Sets the amount of ticks stored in the breeder
     * @param newTicks
     */
    public void setTicks(float newTicks);

	/**
	 * How many internal ticks equals to each breeding "tick"
	 * @return top amount of internal ticks
	 */
	public int internalTicksPerTick();
    
	/**
	 * Returns the minimum amount of ticks before a resetTicks()
	 * @return minimum amount of ticks
	 */
	public float getMinimumTicks();
	
	/**
	 * Returns the maximum amount of ticks before a resetTicks()
	 * @return maximum amount of ticks
	 */
	public float getMaximumTicks();
	
	/**
	 * Returns the amount of internal ticks this breeder is currently
	 * @return amount of ticks
	 */
	public int getInternalTicks();
	
	/**
	 * Sets the amount of internal ticks this breeder currently has
	 * @param ticks
	 */
	public void setInternalTicks(int ticks);
	
	/**
	 * If the breeder can generate additional eggs
	 * @return true if there are spaces left to store eggs
	 */
	public boolean canGenerateEggs();
	
	/**
	 * Makes this breeder stop ticking
	 */
	public default void stopTickingUntilReset() {
		// NaN works as the stop marker. processTicks skips NaN, and any comparison with NaN is
		// false, so the <= 0 breeding check can never fire.
		this.setTicks(Float.NaN);
	}
	
	/**
	 * Makes this breeder tick again by resetting its ticks
	 */
	public default void resumeTicking() {
		// Resetting can leave the timer stopped again if the reset event yields NaN or a value <=
		// 0.
		this.resetTicks();
	}
	
	/**
	 * Decreases the internal timer
	 * @param tickAmount amount of time to substract
	 */
	public default void decreaseTicks(float tickAmount) {
		this.setTicks(this.getTicks() - tickAmount);
	}
	
	/**
	 * Used to call tick related functions - better leave it to the ticker
	 */
	public default void processTicks() {
		//Handles ticking if the breeding is needed or not
		int tick = this.getInternalTicks();
		tick = tick + 1;
		// The counter wraps, so a breeding tick happens once per internalTicksPerTick calls. With
		// 20 and a start of 1, the first comes after 19 calls and the next every 20.
		tick = tick % this.internalTicksPerTick();
		this.setInternalTicks(tick);
		// The internal counter keeps advancing even while the timer is stopped.
		if(tick == 0 && !Float.isNaN(this.getTicks())) {
			//Tick breeding
			//Array so the event callbacks can change the amount
			float[] holder = new float[] {1.0f};
			// The first callback stops the timer. The second takes the amount as changed by
			// listeners, which is 1.0 unless one changed it.
			BreedingFactory.BREEDER_TICK_EVENT.postThen(new BreederTicksEvent(this, holder),
			given -> {
				this.stopTickingUntilReset();
				return Unit.INSTANCE;
			},
			given -> {
				holder[0] = given.getTicks();
				return Unit.INSTANCE;
			});
			// A listener can return NaN to stop the timer without running a breeding attempt.
			if(Float.isNaN(holder[0])) {
				this.stopTickingUntilReset();
				return;
			}
			// A negative amount increases the time left.
			this.decreaseTicks(holder[0]);
			//Attempt to breed
			if(this.getTicks() <= 0) {
				// The packet goes out only when an egg was stored. The timer resets either way.
				if(this.attemptBreeding())
					this.sendUpdatePacket();
				//Reset ticking
				this.resetTicks();
			}
		}
	}
	
	public void sendUpdatePacket();
	
	/**
	 * Resets the ticks back to a random amount within its minimum (inclusive) and maximum (exclusive) range, even if it stopped ticking before.
	 * @return the amount of ticks the breeder as now
	 */
	public default float resetTicks() {
		//Generate amount: random value between min and max
		float[] holder = new float[] {this.getMinimumTicks() + (float)(
			(this.getMaximumTicks() - this.getMinimumTicks()) * Math.random()
			)};
		
		// Example: min 60, max 120 and a random value of 0.5 give 90. The first callback forces
		// NaN, which stops the timer.
		BreedingFactory.BREEDER_RESET_EVENT.postThen(new BreederResetTicksModifierEvent(this, holder),
				given -> {
					holder[0] = Float.NaN;
					return Unit.INSTANCE;
				},
				given -> {
					holder[0] = given.getTicks();
				return Unit.INSTANCE;
				});
		
		//Handle 0 or nan
		if(Float.isNaN(holder[0]) || holder[0] <= 0)
			this.stopTickingUntilReset();
		else
			this.setTicks(holder[0]);
		// This returns NaN when the breeder is stopped.
		return this.getTicks();
	}
	
    /**
     * If this breeder accepts the pokemon in the parameter
     * @param pokemon
     * @return true if breeding with wild Pokemon is enabled or the Pokemon is tamed
     */
    public default boolean acceptsThisPokemon(PokemonEntity pokemon) {
        return BreedingGlobalVariables.breedWithWildPokemon || pokemon.method_6181();
    }
    
    /**
     * Attempts to breed with Pokemon that are in its vicinity (does not require to be within line of sight)
     * @return true if any egg was stored
     */
    public default boolean attemptBreeding() {
    	//Find pokemon around itself
    	class_238 collision = class_238.method_54784(getPosition().method_10069(
				-BreedingGlobalVariables.basketRangeInBlocks,
				-BreedingGlobalVariables.basketRangeInBlocks,
				-BreedingGlobalVariables.basketRangeInBlocks),
				getPosition().method_10069(
				BreedingGlobalVariables.basketRangeInBlocks,
				BreedingGlobalVariables.basketRangeInBlocks,
				BreedingGlobalVariables.basketRangeInBlocks));

		// Pasture Pokémon are added without the acceptsThisPokemon check. Entities are added only
		// if their UUID is not already listed, so a tethered Pokémon is counted once.
		List<Pokemon> availablePokemon = new ArrayList<>();
		List<PokemonEntity> availableEntities = new ArrayList<>();
		
    	//Add pokemon if they are tethered
		for(int x = -BreedingGlobalVariables.basketRangeInBlocks; x <= BreedingGlobalVariables.basketRangeInBlocks; x++)
			for(int y = -BreedingGlobalVariables.basketRangeInBlocks; y <= BreedingGlobalVariables.basketRangeInBlocks; y++)
				for(int z = -BreedingGlobalVariables.basketRangeInBlocks; z <= BreedingGlobalVariables.basketRangeInBlocks; z++) {
					// The scan visits (2r+1)^3 positions; r = 5 gives 1331 block lookups per
					// attempt. The spherical test uses getRange, not basketRangeInBlocks.
					if(!this.isRangeSpherical() || this.getPosition().method_10262(this.getPosition().method_10069(x, y, z)) < this.getRange() * this.getRange()) {
						class_2586 atLoc = this.getLevel().method_8321(this.getPosition().method_10069(x, y, z));
						if(atLoc instanceof PokemonPastureBlockEntity pasture) {
							//Tethered Pokémon will be considered
							for(PokemonPastureBlockEntity.Tethering t : pasture.getTetheredPokemon())
								availablePokemon.add(t.getPokemon());
						}
					}
				}
		
		//Also consider Pokémon entities within range
		availableEntities.addAll(this.getLevel().method_18467(PokemonEntity.class, collision));
		//Filter entities by range, acceptance and duplicates
		if (!availableEntities.isEmpty())
			for(PokemonEntity pokeEntity : availableEntities)
				if (this.isRangeSpherical() && !(pokeEntity.method_23312().method_10262(this.getPosition()) < this.getRange() * this.getRange()))
					continue;

				else if(this.acceptsThisPokemon(pokeEntity) && availablePokemon.stream().noneMatch(p->p.getUuid().equals(pokeEntity.getPokemon().getUuid())))
					availablePokemon.add(pokeEntity.getPokemon());
		// With no candidates, breed is never called and no egg is laid.
		if (!availablePokemon.isEmpty()) {
			//Get eggs
	    	List<PokemonProperties> eggs = BreedingFactory.breed(this, availablePokemon);
			
			//Filter to specified max amount of eggs
			switch(BreedingGlobalVariables.eggChoosingRule) {
				// Dropping from the end keeps the first eggsPerCycleMax eggs; 7 eggs with a max of
				// 5 keep eggs 0-4. breed must return a modifiable list, since eggs are removed in
				// place.
				case BreedingGlobalVariables.CHOOSE_FIRST_EGGS://This also works if there are the same number of eggs, fortunately
					while(eggs.size() > BreedingGlobalVariables.eggsPerCycleMax)
						eggs.removeLast();
				break;
				case BreedingGlobalVariables.CHOOSE_LAST_EGGS:
					while(eggs.size() > BreedingGlobalVariables.eggsPerCycleMax)
						eggs.removeFirst();
				break;
				case BreedingGlobalVariables.CHOOSE_RANDOM_EGGS:
				default:
					while(eggs.size() > BreedingGlobalVariables.eggsPerCycleMax)
						eggs.remove((int)(Math.random() * eggs.size()));
				break;
			}
			
			//Store eggs
			boolean anyEgg = false;
			for(PokemonProperties egg : eggs) {
				// Once the basket is full, the remaining eggs are skipped rather than queued.
				if(this.canGenerateEggs()) {
					class_1799 eggItem = new class_1799(CommonMain.POKEMON_EGG, 1);
					// Properties are joined with commas; whatever reads them must split the same
					// way.
					eggItem.method_57379(PokemonEgg.POKEMON_PROPERTIES, egg.asString(","));
					//Hatch steps and time scale with the species' egg cycles
					eggItem.method_57379(PokemonEgg.TOTAL_STEPS_TO_HATCH, PokemonSpecies.getByName(egg.getSpecies()).getEggCycles() * BreedingGlobalVariables.stepsPerEggCycle);
					// Remaining equals total when the egg is laid. For example, 20 egg cycles give
					// 5120 steps and 4000 ticks with the defaults.
					eggItem.method_57379(PokemonEgg.STEPS_TO_HATCH, PokemonSpecies.getByName(egg.getSpecies()).getEggCycles() * BreedingGlobalVariables.stepsPerEggCycle);
					eggItem.method_57379(PokemonEgg.TOTAL_TIME_TO_HATCH, PokemonSpecies.getByName(egg.getSpecies()).getEggCycles() * BreedingGlobalVariables.timePerEggCycle);
					eggItem.method_57379(PokemonEgg.TIME_TO_HATCH, PokemonSpecies.getByName(egg.getSpecies()).getEggCycles() * BreedingGlobalVariables.timePerEggCycle);
					
					if(!this.storeEgg(eggItem))
						break;
					else anyEgg = true;
				}
			}
			// True if at least one egg was stored, which triggers the update packet.
			return anyEgg;
		}
		
		return false;
    }
    
	/**
	 * Attempts to store the provided egg in the breeder egg storage. Returns false if there is no space left
	 * @param egg
	 * @return true if the egg was stored, false otherwise
	 */
	public boolean storeEgg(class_1799 egg);
}
