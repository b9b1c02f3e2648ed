// Stand-in for the Minecraft server with Forge: it loads the mod, its config and its commands,
// keeps one player, and runs each line of standard input as a console command.
package net.minecraft.server

import com.electronwill.nightconfig.core.file.CommentedFileConfig
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.CommandSyntaxException
import com.mojang.brigadier.arguments.ArgumentType
import com.mojang.brigadier.arguments.IntegerArgumentType
import dev.zalratro.screwyouritems.ScrewYourItems
import net.minecraft.commands.CommandSourceStack
import net.minecraft.commands.Commands
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.event.RegisterCommandsEvent
import net.minecraftforge.event.entity.living.LivingDeathEvent
import net.minecraftforge.fml.ModLoadingContext
import net.minecraftforge.fml.common.Mod
import net.minecraftforge.fml.event.config.ModConfigEvent
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext
import java.nio.file.Files
import java.nio.file.Path

val player = Player()

// Binds each config that the mod registered to <modid>-<type>.toml in folder and posts its ModConfigEvent
fun loadConfigs(folder: Path) {
    val modid = ScrewYourItems::class.java.getAnnotation(Mod::class.java).value
    Files.createDirectories(folder)
    for (config in ModLoadingContext.get().configs) {
        val file = folder.resolve("$modid-${config.type.name.lowercase()}.toml")
        config.spec.setConfig(CommentedFileConfig.builder(file).sync().build())
        FMLJavaModLoadingContext.get().modEventBus.post(ModConfigEvent())
    }
}

// Constructs the mod, loads its config under the server folder and hands it the command dispatcher
fun start(serverFolder: Path): CommandDispatcher<CommandSourceStack> {
    ScrewYourItems()
    loadConfigs(serverFolder.resolve("world/serverconfig"))
    val dispatcher = CommandDispatcher<CommandSourceStack>()
    // This give takes a slot and an item word and sets that inventory slot outright, unlike
    // Minecraft's give, which takes target players and an item.
    dispatcher.register(
        Commands.m_82127_("give").then(
            Commands.m_82129_("slot", IntegerArgumentType.integer(0, 40)).then(
                Commands.m_82129_("item", ArgumentType { it }).executes { cmd ->
                    val slot = IntegerArgumentType.getInteger(cmd, "slot")
                    val item = cmd.arguments["item"] as String
                    player.m_150109_().m_6836_(slot, ItemStack(item))
                    cmd.source.m_243053_(Component.m_237113_("Gave $item in slot $slot"))
                    1
                }
            )
        )
    )
    // This kill posts the death event for the one kept player, then reports and empties every held
    // slot, unlike Minecraft's kill, which kills its targets or the source's entity.
    dispatcher.register(
        Commands.m_82127_("kill").executes { cmd ->
            MinecraftForge.EVENT_BUS.post(LivingDeathEvent(player))
            val inventory = player.m_150109_()
            val held = (0..40).filter { !inventory.m_8020_(it).m_41619_() }
            val drops = held.joinToString { "$it ${inventory.m_8020_(it).item}" }
            cmd.source.m_243053_(Component.m_237113_("Player died; dropped: ${drops.ifEmpty { "nothing" }}"))
            held.forEach { inventory.m_6836_(it, ItemStack.f_41583_) }
            1
        }
    )
    MinecraftForge.EVENT_BUS.post(RegisterCommandsEvent(dispatcher))
    return dispatcher
}

fun main() {
    val dispatcher = start(Path.of(""))
    val console = CommandSourceStack(4, ::println)
    generateSequence(::readlnOrNull).forEach { line ->
        try {
            dispatcher.execute(line.removePrefix("/"), console)
        } catch (e: CommandSyntaxException) {
            println(e.message)
        }
    }
}
