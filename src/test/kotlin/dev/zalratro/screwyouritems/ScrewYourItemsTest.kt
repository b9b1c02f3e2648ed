/*
 * Runs the mod end to end on one test server started before all tests, with commands given as
 * strings and their replies collected as text. Deaths are simulated by posting a LivingDeathEvent
 * for a new player whose chosen slots were filled, then checking which of those slots were
 * emptied. Settings outlast each test, so each test first sets the ones it checks. Config tests
 * write the TOML file and reload it; command tests check replies, refused input and the saved
 * file.
 */
package dev.zalratro.screwyouritems

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.CommandSyntaxException
import net.minecraft.commands.CommandSourceStack
import net.minecraft.server.loadConfigs
import net.minecraft.server.start
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.entity.living.LivingDeathEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertDoesNotThrow
import org.junit.jupiter.api.assertThrows
import java.nio.file.Files
import java.nio.file.Path

// The mod and the buses are process-wide: one server for all tests, settings set through the commands
class ScrewYourItemsTest {
    companion object {
        /**
         * The file sits under world/serverconfig, so the folder two levels up is the server folder
         * that start resolves back to this same folder.
         */
        private val configFolder: Path = Files.createTempDirectory("server").resolve("world/serverconfig")
        private val configFile: Path = configFolder.resolve("screwyouritems-server.toml")
        private lateinit var dispatcher: CommandDispatcher<CommandSourceStack>

        @BeforeAll
        @JvmStatic
        fun startServer() {
            dispatcher = start(configFolder.parent.parent)
        }
    }

    /**
     * Each command gets a new source at the given permission level (2 by default), and replies
     * from all commands are gathered in order. A command that throws stops the rest, and the
     * exception reaches the caller.
     */
    private fun run(vararg commands: String, level: Int = 2): List<String> {
        val replies = mutableListOf<String>()
        commands.forEach { dispatcher.execute(it, CommandSourceStack(level) { text -> replies += text }) }
        return replies
    }

    /**
     * Gives the refusal's message so a test can check that it names the violated bound or the
     * accepted values.
     */
    private fun refused(command: String) = assertThrows<CommandSyntaxException> { run(command) }.message!!

    // Fills the given slots, lets the player die and returns the slots that were emptied
    private fun die(filled: Iterable<Int>): Set<Int> {
        // A new player each call, so no items carry over from earlier deaths or tests.
        val player = Player()
        val inventory = player.m_150109_()
        filled.forEach { inventory.m_6836_(it, ItemStack("stone")) }
        MinecraftForge.EVENT_BUS.post(LivingDeathEvent(player))
        // Only slots that were filled can be reported, so an unfilled slot never counts as
        // emptied.
        return filled.filter { inventory.m_8020_(it).m_41619_() }.toSet()
    }

    @Test
    fun `config file values reach Config and a value out of range takes its default`() {
        Files.writeString(configFile, "slotCount = 7\npreserveHotbar = false\n")
        // Reloading binds the config to the rewritten file, and values are corrected as they load.
        loadConfigs(configFolder)
        assertEquals(listOf("Slot count is: 7", "preserveHotbar is: false"), run("screwitems slotCount", "screwitems preserveHotbar"))

        // 42 is outside the range, so it falls back to its default, which the next line expects to
        // be 1.
        Files.writeString(configFile, "slotCount = 42\n")
        loadConfigs(configFolder)
        assertEquals(listOf("Slot count is: 1"), run("screwitems slotCount"))
    }

    @Test
    fun `slotCount is shown, set, added and subtracted within 0 to 41 and saved`() {
        // Trace: set 5; 5 minus 6 is -1, held at 0; adding 40 gives 40; adding 40 again gives 80,
        // held at 41; set 3.
        assertEquals(
            listOf(
                "Updated slot count to: 5", "Slot count is: 5", "Updated slot count to: 0",
                "Updated slot count to: 40", "Updated slot count to: 41", "Updated slot count to: 3"
            ),
            run(
                "screwitems slotCount set 5", "screwitems slotCount", "screwitems slotCount subtract 6",
                "screwitems slotCount add 40", "screwitems slotCount add 40", "screwitems slotCount set 3"
            )
        )
        assertTrue(Files.readString(configFile).contains("slotCount = 3"))

        // The integer argument rejects 42 (above 41) and -1 (below 0) before any command runs, so
        // the value stays 3.
        assertTrue(refused("screwitems slotCount set 42").contains("41"))
        assertTrue(refused("screwitems slotCount add -1").contains("0"))
        assertEquals(listOf("Slot count is: 3"), run("screwitems slotCount"))
    }

    @Test
    fun `boolean settings are shown, set and saved, and only true or false is taken`() {
        for (name in listOf("preserveHotbar", "skipEmptySlots", "preserveArmorSlots")) {
            // Setting true first makes the following false a real change.
            run("screwitems $name true")
            assertEquals(listOf("Updated $name to: false", "$name is: false"), run("screwitems $name false", "screwitems $name"))
            assertTrue(Files.readString(configFile).contains("$name = false"))
            // The boolean argument refuses "yes", and its message says true or false is expected.
            assertTrue(refused("screwitems $name yes").contains("true or false"))
        }
    }

    @Test
    fun `only a source of permission level 2 may run the commands`() {
        // A level 1 source fails the requirement and gets a syntax error, as for an unknown
        // command.
        assertThrows<CommandSyntaxException> { run("screwitems slotCount", level = 1) }
        assertEquals(1, run("screwitems slotCount", level = 2).size)
    }

    @Test
    fun `death empties exactly slotCount slots of the main inventory`() {
        // With hotbar and armor preserved, only main slots 9 to 35 can be chosen, even though all
        // 41 slots are filled.
        run("screwitems slotCount set 5", "screwitems preserveHotbar true", "screwitems preserveArmorSlots true", "screwitems skipEmptySlots true")
        val emptied = die(0..40)
        assertEquals(5, emptied.size)
        assertTrue(emptied.all { it in 9..35 })
    }

    @Test
    fun `hotbar and armor slots are taken only once the main inventory runs out`() {
        run("screwitems preserveHotbar true", "screwitems preserveArmorSlots true", "screwitems skipEmptySlots true")
        // Fifteen slots are filled: hotbar 0 to 8, armor and offhand 36 to 40, and main slot 20.
        val hotbarArmorAndOne = (0..8) + (36..40) + 20
        // With 26 the one filled main slot is emptied and nothing else is.
        run("screwitems slotCount set 26")
        assertEquals(setOf(20), die(hotbarArmorAndOne))
        // With 27 the armor and offhand slots are emptied as well, but the hotbar is not.
        run("screwitems slotCount set 27")
        assertEquals(setOf(20) + (36..40), die(hotbarArmorAndOne))
        // With 32, which is 27 main plus 5 armor and offhand slots, everything but the hotbar is
        // emptied.
        run("screwitems slotCount set 32")
        assertEquals((9..40).toSet(), die(0..40))
        // With 33 one hotbar slot, slot 8, is emptied too.
        run("screwitems slotCount set 33")
        assertEquals((8..40).toSet(), die(0..40))
    }

    @Test
    fun `with preserving off hotbar and armor are candidates, and an empty slot is never picked`() {
        // With the hotbar not preserved, 3 of the 10 filled slots (hotbar plus slot 20) are
        // emptied.
        run("screwitems slotCount set 3", "screwitems preserveHotbar false", "screwitems preserveArmorSlots true", "screwitems skipEmptySlots true")
        assertEquals(3, die((0..8) + 20).size)
        // With armor not preserved and only slots 36 to 40 filled, 2 of them are emptied.
        run("screwitems slotCount set 2", "screwitems preserveHotbar true", "screwitems preserveArmorSlots false")
        assertEquals(2, die(36..40).size)
        // With all 27 main slots filled and a count of 27, every one of them is emptied.
        run("screwitems slotCount set 27")
        assertEquals((9..35).toSet(), die(9..35))
    }

    @Test
    fun `the death of an entity that is not a player changes nothing`() {
        // The highest count with armor not preserved still has to leave a non-player death free of
        // errors.
        run("screwitems slotCount set 41", "screwitems preserveArmorSlots false")
        assertDoesNotThrow { MinecraftForge.EVENT_BUS.post(LivingDeathEvent(LivingEntity())) }
    }
}
