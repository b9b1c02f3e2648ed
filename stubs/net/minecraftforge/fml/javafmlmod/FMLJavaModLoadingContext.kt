// Stand-in for Forge's Java mod loading context: it holds the mod event bus.
package net.minecraftforge.fml.javafmlmod

import net.minecraftforge.eventbus.api.IEventBus

object FMLJavaModLoadingContext {
    val modEventBus = IEventBus()

    fun get() = this
}
