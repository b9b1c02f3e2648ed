// Stand-in for Forge's mod loading context: it keeps the configs that the mod registers for the host.
package net.minecraftforge.fml

import net.minecraftforge.common.ForgeConfigSpec
import net.minecraftforge.fml.config.ModConfig

object ModLoadingContext {
    val configs = mutableListOf<ModConfig>()

    fun get() = this

    fun registerConfig(type: ModConfig.Type, spec: ForgeConfigSpec) {
        configs += ModConfig(type, spec)
    }
}
