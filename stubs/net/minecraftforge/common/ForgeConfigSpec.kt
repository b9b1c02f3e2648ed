// Stand-in for Forge's config spec: NightConfig checks, corrects and writes the TOML file.
package net.minecraftforge.common

import com.electronwill.nightconfig.core.CommentedConfig
import com.electronwill.nightconfig.core.ConfigSpec
import com.electronwill.nightconfig.core.file.CommentedFileConfig

class ForgeConfigSpec(private val spec: ConfigSpec, private val values: List<ConfigValue<*>>) {
    private lateinit var file: CommentedFileConfig

    // The host binds the spec to its file: a missing, mistyped or out-of-range value takes its default
    fun setConfig(file: CommentedFileConfig) {
        this.file = file
        file.load()
        spec.correct(file)
        values.forEach {
            it.config = file
            file.setComment(it.path, " " + it.comment)
        }
        file.save()
    }

    fun save() = file.save()

    class Builder {
        private val spec = ConfigSpec()
        private val values = mutableListOf<ConfigValue<*>>()
        private var comment = ""

        // Here a comment stays on every later define until it is replaced, unlike Forge, whose
        // builder clears it after each define.
        fun comment(text: String) = apply { comment = text }

        fun define(path: String, default: Boolean) =
            BooleanValue(path, comment).also { spec.define(path, default); values += it }

        fun defineInRange(path: String, default: Int, min: Int, max: Int) =
            IntValue(path, comment).also { spec.defineInRange(path, default, min, max); values += it }

        fun build() = ForgeConfigSpec(spec, values)
    }

    open class ConfigValue<T>(val path: String, val comment: String) {
        lateinit var config: CommentedConfig

        fun get(): T = config.get(path)

        fun set(value: T) {
            config.set<T>(path, value)
        }
    }

    class BooleanValue(path: String, comment: String) : ConfigValue<Boolean>(path, comment)

    class IntValue(path: String, comment: String) : ConfigValue<Int>(path, comment)
}
