// Stand-in for Brigadier's argument types: each parses one word of a command.
package com.mojang.brigadier.arguments

import com.mojang.brigadier.CommandContext
import com.mojang.brigadier.CommandSyntaxException

fun interface ArgumentType<T> {
    /**
     * Here parse is given one whole word split on spaces, unlike Brigadier, whose parse reads from
     * a StringReader.
     */
    fun parse(word: String): T
}

class IntegerArgumentType(private val min: Int, private val max: Int) : ArgumentType<Int> {
    override fun parse(word: String): Int {
        val value = word.toIntOrNull() ?: throw CommandSyntaxException("Invalid integer '$word'")
        if (value < min) throw CommandSyntaxException("Integer must not be less than $min, found $value")
        if (value > max) throw CommandSyntaxException("Integer must not be more than $max, found $value")
        return value
    }

    companion object {
        fun integer(min: Int, max: Int) = IntegerArgumentType(min, max)

        fun getInteger(context: CommandContext<*>, name: String) = context.arguments[name] as Int
    }
}

object BoolArgumentType : ArgumentType<Boolean> {
    override fun parse(word: String) = word.toBooleanStrictOrNull()
        ?: throw CommandSyntaxException("Invalid bool, expected true or false but found '$word'")

    fun bool() = this

    fun getBool(context: CommandContext<*>, name: String) = context.arguments[name] as Boolean
}
