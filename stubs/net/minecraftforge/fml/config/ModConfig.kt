// Stand-in for Forge's registered mod config.
package net.minecraftforge.fml.config

import net.minecraftforge.common.ForgeConfigSpec

class ModConfig(val type: Type, val spec: ForgeConfigSpec) {
    enum class Type { SERVER }
}
