// Stand-in for Forge's event bus: listeners get the posted events of their parameter's type.
package net.minecraftforge.eventbus.api

open class Event

annotation class SubscribeEvent

class IEventBus {
    @PublishedApi
    internal val listeners = mutableListOf<Pair<Class<*>, (Event) -> Unit>>()

    inline fun <reified T : Event> addListener(noinline listener: (T) -> Unit) {
        listeners += T::class.java to { listener(it as T) }
    }

    // each @SubscribeEvent method of target
    fun register(target: Any) {
        for (method in target.javaClass.methods.filter { it.isAnnotationPresent(SubscribeEvent::class.java) })
            listeners += method.parameterTypes[0] to { method.invoke(target, it) }
    }

    fun post(event: Event) = listeners.filter { it.first.isInstance(event) }.forEach { it.second(event) }
}
