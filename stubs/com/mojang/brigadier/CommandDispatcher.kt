// Stand-in for Mojang's Brigadier: the command tree that the mod registers into and the host runs.
package com.mojang.brigadier

import com.mojang.brigadier.arguments.ArgumentType

class CommandSyntaxException(message: String) : Exception(message)

class CommandContext<S>(val source: S, val arguments: Map<String, Any>)

// A literal node (no type) or an argument node, built and kept as one
class ArgumentBuilder<S>(val name: String, val type: ArgumentType<*>? = null) {
    var requirement: (S) -> Boolean = { true }
    var command: ((CommandContext<S>) -> Int)? = null
    val children = linkedMapOf<String, ArgumentBuilder<S>>()

    fun requires(requirement: (S) -> Boolean) = apply { this.requirement = requirement }

    fun executes(command: (CommandContext<S>) -> Int) = apply { this.command = command }

    // a child whose name is already there merges into it
    fun then(child: ArgumentBuilder<S>): ArgumentBuilder<S> = apply {
        val old = children.putIfAbsent(child.name, child) ?: return@apply
        child.command?.let { old.command = it }
        child.children.values.forEach { old.then(it) }
    }
}

class CommandDispatcher<S> {
    private val root = ArgumentBuilder<S>("")

    fun register(command: ArgumentBuilder<S>) = root.then(command)

    fun execute(input: String, source: S): Int {
        val unknown = CommandSyntaxException("Unknown or incomplete command: $input")
        val arguments = mutableMapOf<String, Any>()
        var node = root
        for (word in input.split(' ')) {
            // Only the first argument child is tried, and its parse error ends the run; Brigadier
            // tries every matching child.
            node = node.children[word]?.takeIf { it.type == null }
                ?: node.children.values.firstOrNull { it.type != null }
                    ?.also { arguments[it.name] = it.type!!.parse(word)!! }
                ?: throw unknown
            if (!node.requirement(source)) throw unknown
        }
        val command = node.command ?: throw unknown
        return command(CommandContext(source, arguments))
    }
}
