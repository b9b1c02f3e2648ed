// Stand-in for Minecraft's command nodes and the source that runs a command.
package net.minecraft.commands

import com.mojang.brigadier.ArgumentBuilder
import com.mojang.brigadier.arguments.ArgumentType
import net.minecraft.network.chat.Component

object Commands {
    // literal
    fun m_82127_(name: String) = ArgumentBuilder<CommandSourceStack>(name)

    // argument
    fun m_82129_(name: String, type: ArgumentType<*>) = ArgumentBuilder<CommandSourceStack>(name, type)
}

class CommandSourceStack(private val permissionLevel: Int, private val output: (String) -> Unit) {
    // hasPermission
    fun m_6761_(level: Int) = permissionLevel >= level

    // sendSystemMessage
    fun m_243053_(component: Component) = output(component.text)
}
