/*
 * Sets up the mod, exposes its settings as operator commands, and empties some of a player's item
 * slots when that player dies. The constructor sends config load events to Config.onLoad,
 * subscribes this instance to the game event bus so registerCommands and onDeath are called, and
 * registers Config.SPEC as a server config. Each command either reports a Config property or
 * changes it and then calls Config.save, so the change persists. onDeath reads the same properties
 * at every death to build a pool of slot indices, then empties randomly chosen ones.
 */
package dev.zalratro.screwyouritems

import com.mojang.brigadier.arguments.BoolArgumentType
import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.logging.LogUtils
import net.minecraft.commands.Commands
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.EquipmentSlot
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.RegisterCommandsEvent
import net.minecraftforge.event.entity.living.LivingDeathEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.ModLoadingContext
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.config.ModConfig
import net.minecraftforge.fml.event.config.ModConfigEvent
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext
import org.slf4j.Logger

@Mod(ScrewYourItems.MODID)
class ScrewYourItems {
    init {
        val modEventBus = FMLJavaModLoadingContext.get().modEventBus
        // Every config load or reload event refreshes the cached properties in Config.
        modEventBus.addListener<ModConfigEvent> {
            Config.onLoad(it)
        }
        // Needed so the @SubscribeEvent methods of this instance receive RegisterCommandsEvent and
        // LivingDeathEvent.
        MinecraftForge.EVENT_BUS.register(this)
        // Until a config event fires, Config holds only its built-in defaults.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, Config.SPEC)
    }

    companion object {
        const val MODID = "screwyouritems"
        /**
         * Root literal shared by every command below.
         */
        const val CMD_ID = "screwitems"
        val LOGGER: Logger = LogUtils.getLogger()
    }

    @SubscribeEvent
    fun registerCommands(event: RegisterCommandsEvent) {
        // Each register call adds a separate tree under the same root literal. Brigadier merges
        // nodes of equal name, so slotCount alone reports the value while slotCount set, add and
        // subtract change it, all behind the same requires predicate.
        event.dispatcher.register(
            Commands.m_82127_(CMD_ID)
                .requires { cs -> cs.m_6761_(2) }
                .then(
                    Commands.m_82127_("slotCount")
                        .executes { cmd ->
                            cmd.source.m_243053_(
                                Component.m_237113_("Slot count is: %d".format(Config.slotCount))
                            )
                            // Returned as the command's result count; every handler here returns
                            // 1.
                            1
                        }
                )
        )

        //set command
        event.dispatcher.register(
            Commands.m_82127_(CMD_ID)
                .requires { cs -> cs.m_6761_(2) }
                .then(
                    Commands.m_82127_("slotCount")
                        .then(
                            Commands.m_82127_("set")
                                .then(
                                    Commands.m_82129_("amount", IntegerArgumentType.integer(0, 41))
                                        .executes { cmd ->
                                            Config.slotCount = IntegerArgumentType.getInteger(cmd, "amount")
                                            // Writes all four properties back to the spec, not
                                            // just slotCount, and persists the file.
                                            Config.save()
                                            val text = "Updated slot count to: %d".format(Config.slotCount)
                                            // The message goes both to the server log and to the
                                            // command source.
                                            LOGGER.info(text)
                                            cmd.source.m_243053_(Component.m_237113_(text))
                                            1
                                        }
                                )
                        )
                )
        )

        //add command
        event.dispatcher.register(
            Commands.m_82127_(CMD_ID)
                .requires { cs -> cs.m_6761_(2) }
                .then(
                    Commands.m_82127_("slotCount")
                        .then(
                            Commands.m_82127_("add")
                                .then(
                                    Commands.m_82129_("amount", IntegerArgumentType.integer(0, 41))
                                        .executes { cmd ->
                                            with(Config.slotCount + IntegerArgumentType.getInteger(cmd, "amount")){
                                                // The sum can pass the config's upper bound of 41,
                                                // so it is clamped to 0..41 before saving; for
                                                // example, 40 plus 5 gives 45 and is stored as 41.
                                                Config.slotCount = this.coerceAtMost(41).coerceAtLeast(0)
                                            }
                                            Config.save()
                                            val text = "Updated slot count to: %d".format(Config.slotCount)
                                            LOGGER.info(text)
                                            cmd.source.m_243053_(Component.m_237113_(text))
                                            1
                                        }
                                )
                        )
                )
        )

        //subtract command
        event.dispatcher.register(
            Commands.m_82127_(CMD_ID)
                .requires { cs -> cs.m_6761_(2) }
                .then(
                    Commands.m_82127_("slotCount")
                        .then(
                            Commands.m_82127_("subtract")
                                .then(
                                    Commands.m_82129_("amount", IntegerArgumentType.integer(0, 41))
                                        .executes { cmd ->
                                            with(Config.slotCount - IntegerArgumentType.getInteger(cmd, "amount")){
                                                // Clamped the same way; subtracting 3 from 1 gives
                                                // -2, which is stored as 0.
                                                Config.slotCount = this.coerceAtMost(41).coerceAtLeast(0)
                                            }
                                            Config.save()
                                            val text = "Updated slot count to: %d".format(Config.slotCount)
                                            LOGGER.info(text)
                                            cmd.source.m_243053_(Component.m_237113_(text))
                                            1
                                        }
                                )
                        )
                )
        )

        //preserve hotbar command
        event.dispatcher.register(
            Commands.m_82127_(CMD_ID)
                .requires { cs -> cs.m_6761_(2) }
                .then(
                    Commands.m_82127_("preserveHotbar")
                        .executes { cmd ->
                            cmd.source.m_243053_(
                                Component.m_237113_("preserveHotbar is: %s".format(Config.preserveHotbar))
                            )
                            1
                        }
                )
        )

        //set preserve hotbar command
        event.dispatcher.register(
            Commands.m_82127_(CMD_ID)
                .requires { cs -> cs.m_6761_(2) }
                .then(
                    Commands.m_82127_("preserveHotbar")
                        .then(
                            Commands.m_82129_("Boolean", BoolArgumentType.bool())
                                .executes { cmd ->
                                    Config.preserveHotbar = BoolArgumentType.getBool(cmd, "Boolean")
                                    Config.save()
                                    val text = "Updated preserveHotbar to: %s".format(Config.preserveHotbar)
                                    LOGGER.info(text)
                                    cmd.source.m_243053_(Component.m_237113_(text))
                                    1
                                }
                        )
                )
        )

        //skip empty slot command
        event.dispatcher.register(
            Commands.m_82127_(CMD_ID)
                .requires { cs -> cs.m_6761_(2) }
                .then(
                    Commands.m_82127_("skipEmptySlots")
                        .executes { cmd ->
                            cmd.source.m_243053_(
                                Component.m_237113_("skipEmptySlots is: %s".format(Config.alwaysLose))
                            )
                            1
                        }
                )
        )

        //set skip empty slot command
        event.dispatcher.register(
            Commands.m_82127_(CMD_ID)
                .requires { cs -> cs.m_6761_(2) }
                .then(
                    Commands.m_82127_("skipEmptySlots")
                        .then(
                            Commands.m_82129_("Boolean", BoolArgumentType.bool())
                                .executes { cmd ->
                                    Config.alwaysLose = BoolArgumentType.getBool(cmd, "Boolean")
                                    // Saved under the config key skipEmptySlots, the same name the
                                    // command uses.
                                    Config.save()
                                    val text = "Updated skipEmptySlots to: %s".format(Config.alwaysLose)
                                    LOGGER.info(text)
                                    cmd.source.m_243053_(Component.m_237113_(text))
                                    1
                                }
                        )
                )
        )

        //preserve armor slots command
        event.dispatcher.register(
            Commands.m_82127_(CMD_ID)
                .requires { cs -> cs.m_6761_(2) }
                .then(
                    Commands.m_82127_("preserveArmorSlots")
                        .executes { cmd ->
                            cmd.source.m_243053_(
                                Component.m_237113_("preserveArmorSlots is: %s".format(Config.preserveNonInventorySlots))
                            )
                            1
                        }
                )
        )

        //set preserve armor slots command
        event.dispatcher.register(
            Commands.m_82127_(CMD_ID)
                .requires { cs -> cs.m_6761_(2) }
                .then(
                    Commands.m_82127_("preserveArmorSlots")
                        .then(
                            Commands.m_82129_("Boolean", BoolArgumentType.bool())
                                .executes { cmd ->
                                    Config.preserveNonInventorySlots = BoolArgumentType.getBool(cmd, "Boolean")
                                    // The command name matches the config key, which covers
                                    // indices 100 to 104 in onDeath, the four armor slots and the
                                    // offhand.
                                    Config.save()
                                    val text = "Updated preserveArmorSlots to: %s".format(Config.preserveNonInventorySlots)
                                    LOGGER.info(text)
                                    cmd.source.m_243053_(Component.m_237113_(text))
                                    1
                                }
                        )
                )
        )
    }

    /**
     * Builds a list of candidate slot indices, then empties up to Config.slotCount of them at
     * random by replacing their stacks with ItemStack.f_41583_. Inventory indices 9 to 35 are
     * always candidates. Hotbar indices join the main pool in full or in part, depending on
     * preserveHotbar. The five indices 100 to 104 either join the main pool or wait in nonInv as a
     * fallback that is used only once the main pool runs out.
     */
    @SubscribeEvent
    fun onDeath(event: LivingDeathEvent){
        // Only players are handled; the deaths of other entities pass through untouched.
        if(event.entity is Player){
            //index 0-8 = hotbar
            //index 9-35 = inventory
            //index 100-103 = armor slots
            //index 104 = offhand
            var slotsToKill = mutableListOf<Int>()
            slotsToKill.addAll((9..35).toList())
            if(Config.preserveHotbar){
                // With preserveHotbar on, hotbar slots become candidates only when slotCount
                // exceeds 32, filling from slot 8 downward. slotCount 35 gives num 6 and adds
                // slots 6, 7 and 8, and 33 adds only slot 8. Any value up to 32 gives num 9 or
                // more and adds none.
                val num = (41-Config.slotCount).coerceAtLeast(0)
                if(num <= 8){
                    slotsToKill.addAll((num..8).toList())
                }
            } else {
                slotsToKill.addAll((0..8).toList())
            }

            // Fallback pool for the armor and offhand indices; the loop moves it into slotsToKill
            // only after slotsToKill is empty.
            val nonInv = mutableListOf<Int>()
            //only keep non empty inventory slots
            //otherwise a lucky user could lose 0 items
            val player = event.entity as Player
            // When alwaysLose is set, indices whose stack m_41619_ reports as true are dropped, so
            // picks land only on slots for which m_41619_ is false.
            if(Config.alwaysLose) slotsToKill = slotsToKill.filter { !player.m_150109_().m_8020_(it).m_41619_() }.toMutableList()
            // Position in this list equals index minus 100, so 100 is HEAD and 104 is OFFHAND.
            val equipment = listOf(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.OFFHAND)
            // Applies the same filter to equipment; with alwaysLose off, all five indices stay.
            val nonInvSlots = (100..104).filter { !Config.alwaysLose || !player.m_6844_(equipment[it - 100]).m_41619_() }
            if(Config.preserveNonInventorySlots){
                // With preserveNonInventorySlots on, armor and offhand go into nonInv only when
                // slotCount is 27 or more. slotCount 30 gives num 2, so they become the fallback.
                // slotCount 26 gives num 6, so they are left out entirely and those slots are
                // never emptied.
                val num = (32-Config.slotCount).coerceAtLeast(0)
                if(num <= 5){
                    nonInv.addAll(nonInvSlots)
                }
            } else {
                // Otherwise they compete with inventory and hotbar slots on equal odds from the
                // first pick.
                slotsToKill.addAll(nonInvSlots)
            }
            // One pick per counted slot. Fewer slots are emptied when both pools run out first: if
            // only three candidates remain after filtering, slotCount 10 empties three.
            for(i in 0..<Config.slotCount){
                // When the main pool is exhausted, the fallback is swapped in once; the loop stops
                // when nothing is left.
                if(slotsToKill.isEmpty()) {
                    if (nonInv.isNotEmpty()) {
                        slotsToKill.addAll(nonInv)
                        nonInv.clear()
                    } else {
                        break
                    }
                }
                // random() uses Kotlin's default Random. Removing the pick prevents the same index
                // from being chosen twice, and the ranges that fill the pools never overlap.
                val slotIndex = slotsToKill.random()
                slotsToKill.remove(slotIndex)
                // Indices 100 to 104 map to equipment slots through m_8061_; every other index is
                // passed as a slot number to the container from m_150109_.
                when(slotIndex){
                    100 -> { player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_) }
                    101 -> { player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_) }
                    102 -> { player.m_8061_(EquipmentSlot.LEGS, ItemStack.f_41583_) }
                    103 -> { player.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_) }
                    104 -> { player.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_) }
                    else -> { player.m_150109_().m_6836_(slotIndex, ItemStack.f_41583_) }
                }
            }
        }
    }
}
