// Stand-in for Forge's annotations that mark a mod and its event subscribers.
package net.minecraftforge.fml.common

annotation class Mod(val value: String) {
    annotation class EventBusSubscriber(val modid: String, val bus: Bus) {
        enum class Bus { MOD }
    }
}
