/*
 * Holds the mod's four server settings. A Forge config spec defines the entries, onLoad copies
 * their values into plain mutable properties that the rest of the mod reads, and save writes those
 * properties back into the spec and persists it. Callers change the properties first and then call
 * save. The properties start at the same defaults as the spec entries, so they can be read before
 * the first load event.
 */
package dev.zalratro.screwyouritems

import net.minecraftforge.common.ForgeConfigSpec
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.event.config.ModConfigEvent

@Mod.EventBusSubscriber(modid = ScrewYourItems.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
object Config {

    private val BUILDER: ForgeConfigSpec.Builder = ForgeConfigSpec.Builder()
    private val PRESERVE_HOTBAR: ForgeConfigSpec.BooleanValue = BUILDER.comment("Controls whether the mod should preferentially preserve the items in a users hotbar depending on slot deletion count")
        .define("preserveHotbar", true)
    private val SLOT_DELETE_COUNT: ForgeConfigSpec.IntValue = BUILDER.comment("Controls the number of item slots to be deleted upon death")
        .defineInRange("slotCount", 1, 0, 41)// + 5 because thats how many slots are non-inventory
    /**
     * Stored under the key skipEmptySlots and mirrored in alwaysLose; when true, empty slots are
     * removed from the candidates before any slot is picked.
     */
    private val ALWAYS_LOSE_SOMETHING: ForgeConfigSpec.BooleanValue = BUILDER.comment("Modifies item slot selection behavior; if true empty item slots will be skipped, if false empty slots may be selected possibly resulting in no items lost")
        .define("skipEmptySlots", true)
    private val PRESERVE_NON_INVENTORY_SLOTS: ForgeConfigSpec.BooleanValue = BUILDER.comment("Controls whether the mod should preferentially preserve the items in armor slots and offhand")
        .define("preserveArmorSlots", true)

    /**
     * Built after all four entries are defined, because Kotlin runs object initializers in
     * declaration order; an entry declared below this line would not be part of the spec.
     */
    val SPEC: ForgeConfigSpec = BUILDER.build()

    var preserveHotbar: Boolean = true
    var slotCount: Int = 1
    var alwaysLose: Boolean = true
    var preserveNonInventorySlots: Boolean = true

    @SubscribeEvent
    fun onLoad(event: ModConfigEvent) {
        preserveHotbar = PRESERVE_HOTBAR.get()
        slotCount = SLOT_DELETE_COUNT.get()
        alwaysLose = ALWAYS_LOSE_SOMETHING.get()
        preserveNonInventorySlots = PRESERVE_NON_INVENTORY_SLOTS.get()
    }

    fun save() {
        PRESERVE_HOTBAR.set(preserveHotbar)
        SLOT_DELETE_COUNT.set(slotCount)
        ALWAYS_LOSE_SOMETHING.set(alwaysLose)
        PRESERVE_NON_INVENTORY_SLOTS.set(preserveNonInventorySlots)
        SPEC.save()
    }
}
